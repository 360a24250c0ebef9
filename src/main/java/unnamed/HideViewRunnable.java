/*
 * Sets the stored view to GONE each time it runs, hiding it and giving up its layout space.
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.searchActivity.SearchActivity;

public class HideViewRunnable implements Runnable {
    final SearchActivity activity;
    final View view;


    public HideViewRunnable(SearchActivity searchActivity, View view) {
        activity = searchActivity;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
