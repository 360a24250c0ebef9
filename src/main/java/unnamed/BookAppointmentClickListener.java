/*
 * Book button handler for one practice-location row. It finds the screen hosting the list by
 * comparing the list's activityName with a class's simple name. It then calls that activity's
 * bookAppointment with the doctor's guid, id and name, plus the row's location id, name, address
 * and coordinates. If the name matches neither class, the click does nothing.
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;
import com.daltetix.doctors.mapandlistviewActivity.DoctorMapAndListViewActivity;

class BookAppointmentClickListener implements View.OnClickListener {
    final Doctor location;
    final PracticeLocationAdapter adapter;

    BookAppointmentClickListener(PracticeLocationAdapter adapter, Doctor location) {
        this.adapter = adapter;
        this.location = location;
    }

    public void onClick(View view) {
        // Coordinates are passed as one "lat,lon" string; for example, 12.9 and 77.6 become
        // "12.9,77.6".
        if (adapter.locationList.activityName.equals(DoctorDetailActivity.class.getSimpleName())) {
            ((DoctorDetailActivity) adapter.locationList.activity).bookAppointment(adapter.locationList.guid,
                    adapter.locationList.id,
                    adapter.locationList.doctorName,
                    location.getLocationId(),
                    location.getLocationName(),
                    location.getAddress(),
                    location.getLatitude() + "," + location.getLongitude());
        } else if (adapter.locationList.activityName.equals(DoctorMapAndListViewActivity.class.getSimpleName())) {
            ((DoctorMapAndListViewActivity) adapter.locationList.activity).bookAppointment(adapter.locationList.guid,
                    adapter.locationList.id,
                    adapter.locationList.doctorName, location.getLocationId(), location.getLocationName(), location.getAddress(), location.getLatitude() + "," + location.getLongitude());
        }
    }
}
