/*
 * Marks the user as logged in, logs a Facebook logged-in event and dismisses the login dialog.
 * loggedIn is set before dismiss, so a dismiss listener that reads it, such as
 * LoginDismissListener, sees true.
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.R;
import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;

public class FacebookLoginClickListener implements View.OnClickListener {

    final DoctorDetailActivity activity;

    public FacebookLoginClickListener(DoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loggedIn = true;
        AppUtils.sendEventWithAllResIds(this.activity, R.string.doctor_detail_page_category, R.string.fb_login_action, R.string.fb_loggedin_label, 1);
        DoctorDetailActivity.getLoginDialog(this.activity).dismiss();
    }

}
