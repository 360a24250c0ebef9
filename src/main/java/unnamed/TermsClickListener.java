/*
 * Opens TermsAndConditionsActivity on a tap, using an explicit intent with no extras and the
 * detail activity as its context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.daltetix.doctors.TermsAndConditionsActivity;
import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;

public class TermsClickListener implements View.OnClickListener {

    final DoctorDetailActivity activity;

    public TermsClickListener(DoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, TermsAndConditionsActivity.class);
        this.activity.startActivity(intent);
    }

}
