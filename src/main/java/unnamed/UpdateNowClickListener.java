/*
 * Handles the update dialog's Update Now button. It clears updateAvailable, sends an analytics
 * event, dismisses the dialog and opens getUpdateUrl, which is the set update URL or else the
 * store page for this package.
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.R;

class UpdateNowClickListener implements View.OnClickListener {
    final VersionManager manager;
    final boolean optional;

    UpdateNowClickListener(VersionManager versionManager, boolean updateRequired) {
        manager = versionManager;
        // The opposite of the forceUpdate value given to showUpdateDialog; it only picks which
        // event action is sent.
        optional = !updateRequired;
    }


    @Override
    public void onClick(View v) {
        manager.updateAvailable = false;
        // For example, showUpdateDialog(message, true) stores optional as false, so the
        // force-update action is sent.
        if (optional) {
            AppUtils.sendEventWithAllResIds(manager.activity, R.string.splash_screen_page_category, R.string.update_available_action, R.string.update_now_label, 1);
        } else {
            AppUtils.sendEventWithAllResIds(manager.activity, R.string.splash_screen_page_category, R.string.force_update_available_action, R.string.update_now_label, 1);
        }
        manager.dialog.dismiss();
        manager.openUrl(manager.getUpdateUrl());
    }
}
