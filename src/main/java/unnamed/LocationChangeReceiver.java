/*
 * Reacts to "locationChanged" broadcasts by reading the last known location from the GpsTracker
 * singleton. It closes the location dialog if that dialog is showing, then asks the home screen to
 * resolve the city for those coordinates.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.daltetix.doctors.homeScreenActivity.HomeScreenActivity;

public class LocationChangeReceiver extends BroadcastReceiver {
    final HomeScreenActivity host;

    public LocationChangeReceiver(HomeScreenActivity host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action.equals("locationChanged")) {
            Log.d("DocApp", HomeScreenActivity.getLogTag(host) + ": On Location Changed");
            GpsTracker locTracker = GpsTracker.getInstance(host);
            final Location location = locTracker.getLastKnownLocation();
            // With no last known location the broadcast is ignored.
            if (location != null) {
                Log.d("DocApp", HomeScreenActivity.getLogTag(host) + ": OnReceive() | Location-" + location);
                if (HomeScreenActivity.getLocationDialog(host) != null
                        && HomeScreenActivity.getLocationDialog(host).isShowing()) {
                    HomeScreenActivity.getLocationDialog(host).dismiss();
                }
                // Latitude 12.5 and longitude 77.25 give "12.5,77.25".
                final String latlng = location.getLatitude() + "," + location.getLongitude();
                // The city is fetched only when AppUtils reports no location available and the
                // stored location text is null or empty, so a stored non-empty location suppresses
                // the lookup.
                if (!AppUtils.isLocationAvailable(host)
                        && (AppUtils.getLocation(host) == null || AppUtils.getLocation(host)
                        .isEmpty())) {
                    HomeScreenActivity.fetchCurrentCity(host,latlng);
                }
            }
        }
    }
}
