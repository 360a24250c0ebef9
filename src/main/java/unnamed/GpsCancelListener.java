/*
 * Logs the cancel choice and closes the GPS prompt dialog held by SearchActivity, without opening
 * location settings or changing any other state.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.daltetix.doctors.searchActivity.SearchActivity;

public class GpsCancelListener implements View.OnClickListener {
    final SearchActivity activity;

    public GpsCancelListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.d("1mg", SearchActivity.getLogTag(activity) + ": showGPSEnableDialog() - Cancel");
        SearchActivity.getGpsDialog(activity).dismiss();
    }
}
