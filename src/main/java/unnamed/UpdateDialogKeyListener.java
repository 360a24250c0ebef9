/*
 * Key listener for the update dialog built in showUpdateDialog. Back finishes the manager's
 * activity, and returning true consumes every key, so Back never just cancels the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateDialogKeyListener implements DialogInterface.OnKeyListener {

    final VersionManager manager;

    UpdateDialogKeyListener(VersionManager versionManager) {
        manager = versionManager;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            manager.activity.finish();
        }
        return true;
    }
}
