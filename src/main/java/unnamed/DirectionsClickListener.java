/*
 * Click handler for a clinic row's navigation area. It logs the coordinates it was built with,
 * then asks AllClinicsListActivity to show directions for the clinic.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.daltetix.doctors.allclinicsActivity.AllClinicsListActivity;

class DirectionsClickListener implements View.OnClickListener{

    final ClinicListAdapter adapter;
    final double longitude;
    final double latitude;
    final Doctor clinic;

    /**
     * The coordinates are captured when the row is bound and are used only in the log line.
     * showDirections receives the clinic object itself.
     */
    DirectionsClickListener(ClinicListAdapter a, double lat, double lng, Doctor c){
        adapter=a;
        latitude=lat;
        longitude=lng;
        clinic=c;

    }

    @Override
    public void onClick(View v) {
        Log.d("1mg", AllClinicsListActivity.getLogTag(adapter.activity) + ": showing directions for "+latitude+", "+longitude);
        AllClinicsListActivity.showDirections(adapter.activity, clinic);
    }
}
