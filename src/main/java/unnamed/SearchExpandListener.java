/*
 * Keeps the activity's search-expanded flag in step with the search action view, and redraws the
 * options menu each time the view opens or closes. Both callbacks return true, which lets the
 * expand or collapse go ahead.
 */
package unnamed;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

import com.daltetix.doctors.mapandlistviewActivity.DoctorMapAndListViewActivity;

/**
 * Search Expand Collapse Listener of the options menu
 */
public class SearchExpandListener implements MenuItemCompat.OnActionExpandListener
{
    final DoctorMapAndListViewActivity activity;

    public SearchExpandListener(DoctorMapAndListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        DoctorMapAndListViewActivity.setSearchExpanded(activity, true);
        // The flag is set before the menu is invalidated, so the menu rebuilt afterwards can read
        // the new value.
        activity.invalidateOptionsMenu();
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        DoctorMapAndListViewActivity.setSearchExpanded(activity, false);
        activity.invalidateOptionsMenu();
        return true;
    }
}
