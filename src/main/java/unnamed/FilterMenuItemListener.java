/*
 * Opens the search activity's filter dialog when any popup menu item is chosen, whichever item it
 * is.
 */
package unnamed;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

class FilterMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final DoctorSearchActivity activity;

    FilterMenuItemListener(DoctorSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        activity.showFilterDialog();
        // Returning true marks the click as handled.
        return true;
    }
}
