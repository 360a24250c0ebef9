/*
 * Makes the map fragment fetch its data again, passing false, then hides the activity's layout.
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.R;
import com.daltetix.doctors.mainactivity.MainActivityMapViewFragment;

class MapCloseClickListener implements View.OnClickListener {
    final DoctorSearchActivity activity;

    MapCloseClickListener(DoctorSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((MainActivityMapViewFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.mapview_fragment))
                .fetchData(false);
        activity.setLayoutVisibility(View.GONE);
    }
}
