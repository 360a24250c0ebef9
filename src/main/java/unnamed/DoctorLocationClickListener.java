/*
 * Handles a tap on one row of a practice location list. It reads the doctor guid, id and name from
 * the adapter's shared locationList and adds this row's location id, name, address and
 * coordinates. It passes all of these to the host activity's onLocationSelected.
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;
import com.daltetix.doctors.mapandlistviewActivity.DoctorMapAndListViewActivity;

/**
 * Forwards a tapped practice location to the activity hosting the list. The activity is chosen by
 * matching activityName to each activity's simple class name, so any other name does nothing.
 */
class DoctorLocationClickListener implements View.OnClickListener {

    final PracticeLocationAdapter parent;
    final Doctor location;

    DoctorLocationClickListener(PracticeLocationAdapter parent, Doctor location) {
        this.parent = parent;
        this.location = location;
    }

    @Override
    public void onClick(View v) {
        // The cast is valid only because activityName is checked first. Coordinates are joined
        // with a comma and no space, so latitude 12.9 and longitude 77.6 become "12.9,77.6".
        if (this.parent.locationList.activityName.equals(DoctorDetailActivity.class.getSimpleName())) {
            ((DoctorDetailActivity) this.parent.locationList.activity).onLocationSelected(this.parent.locationList.guid, this.parent.locationList.id, this.parent.locationList.doctorName, this.location.getLocationId(), this.location.getLocationName(), this.location.getAddress(), this.location.getLatitude() + "," + this.location.getLongitude());
        } else if (this.parent.locationList.activityName.equals(DoctorMapAndListViewActivity.class.getSimpleName())) {
            ((DoctorMapAndListViewActivity) this.parent.locationList.activity).onLocationSelected(this.parent.locationList.guid, this.parent.locationList.id, this.parent.locationList.doctorName, this.location.getLocationId(), this.location.getLocationName(), this.location.getAddress(), this.location.getLatitude() + "," + this.location.getLongitude());
        }

    }
}
