/*
 * Toggles the rating details layout on the doctor detail screen and sets the toggle text to "-"
 * when it opens or "+" when it closes. Before each change it logs an expand or collapse analytics
 * event with the doctor's name.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;

public class ExpandCollapseClickListener implements View.OnClickListener {

    final DoctorDetailActivity activity;

    final TextView expandToggle;

    public ExpandCollapseClickListener(DoctorDetailActivity activity, TextView expandToggle) {
        this.activity = activity;
        this.expandToggle = expandToggle;
    }

    @Override
    public void onClick(View v) {
        // isShown is false when the layout or any ancestor is hidden, so a hidden parent makes
        // every tap count as an expand.
        if (!DoctorDetailActivity.getRatingDetailsLayout(this.activity).isShown()) {
            AppUtils.sendEventWithResIds(this.activity, R.string.doctor_detail_page_category, R.string.expand_action, DoctorDetailActivity.getDoctorProfile(this.activity).getDoctorInfo().getDoctorName(), 1);
            DoctorDetailActivity.getRatingDetailsLayout(this.activity).setVisibility(View.VISIBLE);
            this.expandToggle.setText("-");
        } else {
            AppUtils.sendEventWithResIds(this.activity, R.string.doctor_detail_page_category, R.string.collapse_action, DoctorDetailActivity.getDoctorProfile(this.activity).getDoctorInfo().getDoctorName(), 1);
            DoctorDetailActivity.getRatingDetailsLayout(this.activity).setVisibility(View.GONE);
            this.expandToggle.setText("+");
        }

    }

}
