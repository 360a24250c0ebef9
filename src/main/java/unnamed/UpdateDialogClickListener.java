/*
 * Maps standard dialog buttons to VersionManager actions. Neutral stores a reminder time
 * getReminderInterval minutes ahead (60 when unset), negative stores the ignored version code, and
 * positive opens the update URL; any other value does nothing.
 */
package unnamed;

import android.content.DialogInterface;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {

    final VersionManager manager;

    UpdateDialogClickListener(VersionManager versionManager) {
        manager = versionManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                manager.remindLater(manager.getReminderInterval());
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                manager.ignoreVersion();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                manager.openUrl(manager.getUpdateUrl());
                break;
        }
    }
}
