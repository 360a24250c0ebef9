/*
 * Click handler that hides the activity's loading status, passing true and an empty message to
 * setLoadingStatus.
 */
package unnamed;

import android.view.View;

class ResetClickListener implements View.OnClickListener {

    final DoctorSearchActivity activity;

    ResetClickListener(DoctorSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setLoadingStatus(View.GONE, true, "");
    }
}
