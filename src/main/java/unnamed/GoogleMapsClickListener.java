/*
 * Opens a practice location in Google Maps after logging an analytics event. The event label joins
 * the doctor and location names with " & ", for example "Dr A & City Clinic".
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.R;
import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;

public class GoogleMapsClickListener implements View.OnClickListener {

    final DoctorDetailActivity activity;

    final Doctor location;

    public GoogleMapsClickListener(DoctorDetailActivity activity, Doctor location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void onClick(View v) {
        String label = DoctorDetailActivity.getDoctorProfile(this.activity).getDoctorInfo().getDoctorName() + " & " + this.location.getLocationName();
        AppUtils.sendEventWithResIds(this.activity, R.string.doctor_detail_page_category, R.string.google_maps_action, label, 1);
        DoctorDetailActivity.openGoogleMaps(this.activity, this.location);
    }

}
