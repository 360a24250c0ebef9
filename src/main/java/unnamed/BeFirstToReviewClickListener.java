/*
 * Handles the "be the first to review" tap on the doctor detail screen. It flags that a review
 * should follow login and logs an analytics event labelled with the doctor's name. It then opens
 * the review editor if a user session exists, or shows the login dialog otherwise.
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.R;
import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;

public class BeFirstToReviewClickListener implements View.OnClickListener {

    final DoctorDetailActivity activity;

    public BeFirstToReviewClickListener(DoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DoctorDetailActivity.setReviewAfterLogin(this.activity, true);
        AppUtils.sendEventWithResIds(this.activity,  R.string.doctor_detail_page_category, R.string.be_the_first_to_review_action, DoctorDetailActivity.getDoctorProfile(this.activity).getDoctorInfo().getDoctorName(), 1);
        if (DoctorDetailActivity.hasUserSession(this.activity)) {
            DoctorDetailActivity.openWriteReview(this.activity);
        } else {
            DoctorDetailActivity.showLoginDialog(this.activity);
        }

    }

}
