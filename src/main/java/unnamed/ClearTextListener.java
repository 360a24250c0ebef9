/*
 * Clears the activity's search text when the bound view is clicked, which also fires any text
 * watchers attached to that field.
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.searchActivity.SearchActivity;

public class ClearTextListener implements View.OnClickListener {
    final SearchActivity activity;

    public ClearTextListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SearchActivity.getSearchText(activity).setText("");
    }
}
