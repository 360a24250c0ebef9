/*
 * When the search field gains focus, resets the result list to a fresh adapter filled with the
 * saved cities, hides the error and progress panels and the search icon, and shows the clear
 * button only if the field already has text. Losing focus changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.daltetix.doctors.searchActivity.SearchActivity;

public class SearchFocusListener implements View.OnFocusChangeListener {
    final SearchActivity activity;
    final ImageView searchIcon;
    final ImageView clearButton;

    public SearchFocusListener(SearchActivity activity, ImageView searchIcon, ImageView clearButton) {
        this.activity = activity;
        this.searchIcon = searchIcon;
        this.clearButton = clearButton;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            SearchActivity.setAdapter(activity, new CityListAdapter(activity));                             // Set adapter
            SearchActivity.getAdapter(activity).setCities(SearchActivity.getSavedCities(activity));
            SearchActivity.getAdapter(activity).notifyDataSetChanged();
            SearchActivity.getListView(activity).setAdapter(SearchActivity.getAdapter(activity));
            SearchActivity.getErrorLayout(activity).setVisibility(View.GONE);                                   // Hide locality error layout
            SearchActivity.getProgressLayout(activity).setVisibility(View.GONE);                                   // Hide locality progress layout
            searchIcon.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the clear button's space in the layout.
            if(SearchActivity.getSearchText(activity).getText().toString().length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}
