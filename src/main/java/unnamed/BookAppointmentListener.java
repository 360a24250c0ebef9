package unnamed;

import android.view.View;

import com.daltetix.doctors.mapandlistviewActivity.DoctorMapAndListViewActivity;
import com.daltetix.doctors.mapandlistviewActivity.DoctorsListViewFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Holds values captured at bind time; clicks use those, not the row's current data.
 */
class BookAppointmentListener implements View.OnClickListener {
    final DoctorListAdapter adapter;
    final ArrayList slotList;
    final String guid;
    final String locationId;
    final String doctorName;
    final Doctor slot;
    final LinkedHashMap slotMap;

    BookAppointmentListener(DoctorListAdapter adapter, ArrayList slotList, String guid, String locationId, String doctorName, Doctor slot, LinkedHashMap slotMap) {
        this.adapter = adapter;
        this.slotList = slotList;
        this.guid = guid;
        this.locationId = locationId;
        this.doctorName = doctorName;
        this.slot = slot;
        this.slotMap = slotMap;
    }

    @Override
    public void onClick(View v) {
        // One entry books that slot directly and passes the location as "lat,lng", so 28.5 and
        // 77.2 give "28.5,77.2". Several entries pass the whole map. An empty list does nothing.
        if (slotList.size() == 1) {
            ((DoctorMapAndListViewActivity) DoctorsListViewFragment.getHostActivity(adapter.fragment)).bookSlot(guid, locationId, doctorName, slot.getLocationId(), slot.getLocationName(), slot.getAddress(), slot.getLatitude() + "," + slot.getLongitude());
        } else if (slotList.size() > 1) {
            ((DoctorMapAndListViewActivity) DoctorsListViewFragment.getHostActivity(adapter.fragment)).bookSlots(guid, locationId, doctorName, slotMap);
        }
    }
}
