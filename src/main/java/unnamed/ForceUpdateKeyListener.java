/*
 * Key listener for the retry dialog built in VersionManager.showRetryDialog. Back finishes the
 * manager's activity, and returning true consumes every key, so Back never just cancels the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ForceUpdateKeyListener implements DialogInterface.OnKeyListener {

    final VersionManager manager;

    ForceUpdateKeyListener(VersionManager versionManager) {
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
