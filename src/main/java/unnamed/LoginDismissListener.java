/*
 * Logs a Facebook login analytics event each time the dialog it is attached to closes. It picks
 * the logged-in or not-logged-in label from the activity's loggedIn flag, so closing the dialog
 * without the Facebook button is also recorded.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltetix.doctors.R;
import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;

public class LoginDismissListener implements DialogInterface.OnDismissListener {

    final DoctorDetailActivity activity;

    public LoginDismissListener(DoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!this.activity.loggedIn) {
            AppUtils.sendEventWithAllResIds(this.activity, R.string.doctor_detail_page_category, R.string.fb_login_action, R.string.fb_not_loggedin_label, 1);
        } else {
            AppUtils.sendEventWithAllResIds(this.activity, R.string.doctor_detail_page_category, R.string.fb_login_action, R.string.fb_loggedin_label, 1);
        }

    }

}
