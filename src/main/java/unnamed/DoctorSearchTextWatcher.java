/*
 * Reacts to each edit of the search text. Every pending search task is cancelled, then a new
 * search starts, or the results are cleared when the text is empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

class DoctorSearchTextWatcher implements TextWatcher {
    final DoctorSearchActivity activity;

    DoctorSearchTextWatcher(DoctorSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Spaces become %20 for use in a request URL; e.g. "heart doctor" gives "heart%20doctor".
        String queryString = s.toString().replaceAll(" ", "%20");
        for (SearchTask task : activity.searchTasks) {
            task.cancel(true);
        }
        activity.searchTasks.clear();
        // The check is on length, so text made only of spaces still starts a search.
        if (s.length() > 0)
            activity.searchRequest(queryString);
        else
            activity.clearResults();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
