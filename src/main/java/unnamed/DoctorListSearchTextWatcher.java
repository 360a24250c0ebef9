/*
 * Restarts the search on every text change. It cancels every running SearchTask held by the
 * activity, empties that collection and then passes the new query to the activity. Cancelling
 * comes before clearing, so no task loses its reference while it is still running.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.daltetix.doctors.mapandlistviewActivity.DoctorMapAndListViewActivity;

public class DoctorListSearchTextWatcher implements TextWatcher {
    final DoctorMapAndListViewActivity activity;

    public DoctorListSearchTextWatcher(DoctorMapAndListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged (CharSequence s,int start,int count, int after){

    }
    @Override
    public void onTextChanged (CharSequence s,int start,int before, int count){
        // Spaces become %20, so "heart doctor" becomes "heart%20doctor". Other characters pass
        // through unchanged.
        String query = s.toString().replaceAll(" ","%20");
        for (SearchTask task : DoctorMapAndListViewActivity.getTasks(activity)) {
            task.cancel(true);
        }
        DoctorMapAndListViewActivity.getTasks(activity).clear();
        DoctorMapAndListViewActivity.updateQuery(activity, query);
    }

    @Override
    public void afterTextChanged (Editable s){

    }
}
