/*
 * Retry button handler: dismisses the manager's current dialog, then starts a fresh version-check
 * request through requestVersionCheck.
 */
package unnamed;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final VersionManager manager;

    RetryClickListener(VersionManager versionManager) {
        manager = versionManager;
    }

    @Override
    public void onClick(View v) {
        manager.dialog.dismiss();
        manager.requestVersionCheck();
    }
}
