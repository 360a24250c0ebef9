/*
 * Reacts to each edit of the locality search box: shows the clear button only when text is
 * present, cancels and forgets every pending search task, then clears the list for input of two
 * characters or fewer or starts a new locality search for longer input. Only onTextChanged does
 * work; the other two callbacks are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.searchActivity.SearchActivity;


public class LocalitySearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    public LocalitySearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ImageView clearButton = (ImageView) activity.findViewById(R.id.clear_location_text);       // Clear text button
        if (s.toString().length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            SearchActivity.getErrorLayout(activity).setVisibility(View.GONE);                               // Hide locality error layout
            SearchActivity.getProgressLayout(activity).setVisibility(View.GONE);                               // Hide locality progress layout
            clearButton.setVisibility(View.INVISIBLE);
        }
        // Rebinds the list view to the activity's current adapter on every keystroke.
        SearchActivity.getListView(activity).setAdapter(SearchActivity.getAdapter(activity));
        Log.d("1mg", SearchActivity.getLogTag(activity) + ": text changed: " + s);
        // Spaces become %20 for the request, so "sec 14" is sent as "sec%2014".
        String text = s.toString().replaceAll(" ", "%20");
        // Stop existing search task
        for (SearchTask task : SearchActivity.getSearchTasks(activity)) {
            task.cancel(true);
        }
        SearchActivity.getSearchTasks(activity).clear();
        if (s.toString().length() <= 2) {                                                          // If text length <=2, then don't search, and clear list
            SearchActivity.getAdapter(activity).setCities(null);
            SearchActivity.getAdapter(activity).notifyDataSetChanged();
            SearchActivity.getErrorLayout(activity).setVisibility(View.GONE);
        } else if (!s.toString().isEmpty()) {                                                      // Text is not empty, search for localities
            SearchActivity.searchLocalities(activity, text);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
