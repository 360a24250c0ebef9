/*
 * Forwards a tap on a doctor row's book button to the hosting map-and-list activity.
 * DoctorListAdapter builds one listener per bound row. Each listener holds that row's location
 * list, its first location and the full location map, so the click uses values captured when the
 * row was filled and does not read the adapter's data again.
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.mapandlistviewActivity.DoctorMapAndListViewActivity;
import com.daltetix.doctors.mapandlistviewActivity.DoctorsListViewFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * All fields are set once in the constructor. The adapter builds locations from
 * locationMap.values(), so the list and the map hold the same entries in the same order.
 */
class BookAppointmentListener implements View.OnClickListener {
    final DoctorListAdapter adapter;
    final ArrayList locations;
    final String guid;
    final String locationId;
    final String doctorName;
    final Doctor location;
    final LinkedHashMap locationMap;

    BookAppointmentListener(DoctorListAdapter adapter, ArrayList locations, String guid, String locationId, String doctorName, Doctor location, LinkedHashMap locationMap) {
        this.adapter = adapter;
        this.locations = locations;
        this.guid = guid;
        this.locationId = locationId;
        this.doctorName = doctorName;
        this.location = location;
        this.locationMap = locationMap;
    }

    @Override
    public void onClick(View v) {
        // One entry is booked directly, passing the location as "lat,lng", so 28.5 and
        // 77.2 give "28.5,77.2". Several entries pass the whole map. An empty list does nothing.
        if (locations.size() == 1) {
            ((DoctorMapAndListViewActivity) DoctorsListViewFragment.getHostActivity(adapter.fragment)).bookSlot(guid, locationId, doctorName, location.getLocationId(), location.getLocationName(), location.getAddress(), location.getLatitude() + "," + location.getLongitude());
        } else if (locations.size() > 1) {
            ((DoctorMapAndListViewActivity) DoctorsListViewFragment.getHostActivity(adapter.fragment)).bookSlots(guid, locationId, doctorName, locationMap);
        }
    }
}
