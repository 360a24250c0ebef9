/*
 * Reacts to the "locationChanged" broadcast by reading the last known location from GpsTracker.
 * When the activity is searching around the current location, it reloads the first page of
 * doctors. It works only through the activity's static accessors and its showPanel method, and
 * holds no state beyond the activity reference. Each step is logged under the "Medora" tag.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.view.View;

import com.daltetix.doctors.R;
import com.daltetix.doctors.mapandlistviewActivity.DoctorMapAndListViewActivity;

/**
 * Receiver expecting the location changes
 */
public class DoctorListLocationChangeReceiver extends BroadcastReceiver {
    final DoctorMapAndListViewActivity activity;

    public DoctorListLocationChangeReceiver(DoctorMapAndListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction() must not be null, since equals is called on it. Any other action is ignored.
        if (intent.getAction().equals("locationChanged")) {
            Location location = GpsTracker.getInstance(activity).getLastKnownLocation();
            Log.d("Medora", DoctorMapAndListViewActivity.getLogTag(activity) + ": onReceive()123, location = " + location);
            // A null location ends handling and leaves the list as it was.
            if (location != null) {
                Log.d("Medora", DoctorMapAndListViewActivity.getLogTag(activity) + ": onReceive()," + "Location is not null");
                DoctorMapAndListViewActivity.onLocationReceived(activity);
                if (DoctorMapAndListViewActivity.isUsingCurrentLocation(activity)) {
                    DoctorMapAndListViewActivity.setClearText(activity, activity.getResources().getString(R.string.clear_text));
                    Log.d("Medora", DoctorMapAndListViewActivity.getLogTag(activity) + ": onReceive()fetching curr loc data");
                    // If shouldUpdateLocation returns true, the panel shows the new place label
                    // and page 1 is fetched only when getCurrentRequest is null. Otherwise page 1
                    // is fetched in any case.
                    if (DoctorMapAndListViewActivity.shouldUpdateLocation(activity, location)) {
                        activity.showPanel(View.VISIBLE, false, DoctorMapAndListViewActivity.getLocationLabel(activity, location));

                        if (DoctorMapAndListViewActivity.getCurrentRequest(activity) == null) {
                            DoctorMapAndListViewActivity.fetchDoctors(activity, 1, DoctorMapAndListViewActivity.getQueryText(activity), false, DoctorMapAndListViewActivity.getFilterValue(activity), null, false);
                        }
                    } else {
                        DoctorMapAndListViewActivity.fetchDoctors(activity, 1, DoctorMapAndListViewActivity.getQueryText(activity), false, DoctorMapAndListViewActivity.getFilterValue(activity), null, false);
                    }
                }
            }
        }
    }
}
