/*
 * Opens the search activity's sort dialog for any chosen popup menu item and reports the click as
 * handled by returning true.
 */
package unnamed;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

class SortMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final DoctorSearchActivity activity;

    SortMenuItemListener(DoctorSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        activity.showSortDialog();
        return true;
    }

}
