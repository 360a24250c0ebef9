/*
 * Turns the keyboard's search action into picking the first place offered by SearchActivity.
 * Returning true marks the action as consumed; any other action returns false, leaving default
 * handling to the framework.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.daltetix.doctors.searchActivity.SearchActivity;

public class SearchSubmitListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    public SearchSubmitListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            SearchActivity.selectPlace(activity, SearchActivity.getFirstPlace(activity));
            handled = true;
        }
        return handled;
    }
}
