/*
 * Sends the user to the system location settings screen, hiding the activity's layout first.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class LocationSettingsClickListener implements View.OnClickListener {
    final DoctorSearchActivity activity;

    LocationSettingsClickListener(DoctorSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before the settings screen starts, so the flag is already true when the activity
        // next runs.
        activity.waitingForLocationSettings = true;
        activity.setLayoutVisibility(View.GONE);
        Intent locationSettings =
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(locationSettings);
    }
}
