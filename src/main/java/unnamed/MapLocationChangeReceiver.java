/*
 * Broadcast receiver that refetches the map fragment's data when a "locationChanged" broadcast
 * arrives. It does so only when the GPS tracker has a last known location and the fragment has
 * fetched before.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daltetix.doctors.mainactivity.MainActivityMapViewFragment;

public class MapLocationChangeReceiver extends BroadcastReceiver {
    final MainActivityMapViewFragment fragment;
    public MapLocationChangeReceiver(MainActivityMapViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action return at once.
        if (!intent.getAction().equals("locationChanged")) return;

        // The tracker is looked up from the fragment's host activity on each broadcast.
        GpsTracker gpsTracker = GpsTracker.getInstance(fragment.getHostActivity());


        // Fetches only when a last known location exists and the fragment has fetched before;
        // otherwise the broadcast is dropped.
        if (gpsTracker.getLastKnownLocation() != null && fragment.hasFetched()) {
            Log.d("HealthApp", fragment.getLogTag() + ": onReceive()fetching curr loc data");
            fragment.fetchData(false);
        }
    }
}
