/*
 * On click, hides the keyboard, then either asks SearchActivity to look up the city for the last
 * known GPS fix, formatted as "latitude,longitude" (28.4595 and 77.0266 give "28.4595,77.0266"),
 * or shows the GPS dialog when no current location is available.
 */
package unnamed;

import android.location.Location;
import android.view.View;

import com.daltetix.doctors.searchActivity.SearchActivity;

public class CurrentLocationListener implements View.OnClickListener {
    final SearchActivity activity;

    public CurrentLocationListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SearchActivity.hideKeyboard(activity, SearchActivity.getInputView(activity));
        if (SearchActivity.hasCurrentLocation(activity)) {
            GpsTracker gpsTracker = GpsTracker.getInstance(activity);
            Location location = gpsTracker.getLastKnownLocation();
            String coordinates = location.getLatitude() + "," + location.getLongitude();
            SearchActivity.fetchCurrentCity(activity, coordinates);
        } else {
            SearchActivity.showGpsDialog(activity);
        }
    }
}
