/*
 * Logs the choice, opens the system location-source settings screen through an intent, then
 * dismisses the GPS prompt held by SearchActivity. The dismiss runs right after startActivity
 * returns, so the prompt is already closed when the user comes back.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.daltetix.doctors.searchActivity.SearchActivity;

public class GpsEnableListener implements View.OnClickListener {
    final SearchActivity activity;

    public GpsEnableListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.d("1mg", SearchActivity.getLogTag(activity) + ": showGPSEnableDialog() - Enable GPS");
        Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(callGPSSettingIntent);
        SearchActivity.getGpsDialog(activity).dismiss();
    }
}
