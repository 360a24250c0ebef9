/*
 * Each tap passes View.GONE, true and an empty label to the activity's showPanel.
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.mapandlistviewActivity.DoctorMapAndListViewActivity;

public class SearchButtonClickListener implements View.OnClickListener {
    final DoctorMapAndListViewActivity activity;

    public SearchButtonClickListener(DoctorMapAndListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPanel(View.GONE, true, "");
    }
}
