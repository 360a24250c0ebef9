/*
 * Opens the full review list on a tap by delegating entirely to
 * DoctorDetailActivity.showAllReviews with the held activity.
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;

public class DetailActionClickListener implements View.OnClickListener {

    final DoctorDetailActivity activity;

    public DetailActionClickListener(DoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DoctorDetailActivity.showAllReviews(this.activity);
    }

}
