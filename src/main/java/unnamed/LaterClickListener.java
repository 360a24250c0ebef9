/*
 * Handles the update dialog's Later button. It clears updateAvailable so showPendingUpdate no
 * longer logs a discard event, sends the update-later analytics event, dismisses the dialog and
 * opens the home screen.
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.R;

class LaterClickListener implements View.OnClickListener {

    final VersionManager manager;

    LaterClickListener(VersionManager versionManager) {
        manager = versionManager;
    }

    @Override
    public void onClick(View v) {
        manager.updateAvailable = false;
        AppUtils.sendEventWithAllResIds(manager.activity, R.string.splash_screen_page_category, R.string.update_available_action, R.string.update_later_label, 1);
        manager.dialog.dismiss();
        manager.openHomeScreen();
    }
}
