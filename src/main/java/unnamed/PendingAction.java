package unnamed;

import android.view.View;

import com.daltetix.doctors.test.TwoWayView;

/**
 * A tap on a TwoWayView item, reported as the item's click once its pressed state is shown.
 */
public class PendingAction implements Runnable {
    final TwoWayView view;
    final View child;
    final int position;

    public PendingAction(TwoWayView view, View child, int position) {
        this.view = view;
        this.child = child;
        this.position = position;
    }

    @Override
    public void run() {
        if (view.getAdapter() != null && position < view.getAdapter().getCount() && child.getParent() == view) {
            view.performItemClick(child, position, view.getAdapter().getItemId(position));
        }
    }
}
