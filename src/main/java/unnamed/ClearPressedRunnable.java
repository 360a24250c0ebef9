package unnamed;

import android.view.View;

import com.daltetix.doctors.test.TwoWayView;

public class ClearPressedRunnable implements Runnable {
    final View child;
    final PendingAction pendingAction;
    final TwoWayView view;

    public ClearPressedRunnable(TwoWayView view, View child, PendingAction pendingAction) {
        this.view = view;
        this.child = child;
        this.pendingAction = pendingAction;
    }

    // Clears the pressed state and runs the pending action unless the view's data changed meanwhile.
    @Override
    public void run() {
        TwoWayView.setTouchMode(view, -1);
        view.setPressed(false);
        child.setPressed(false);

        // If the view's data changed since the press, the pending action is dropped.
        if (!TwoWayView.isDataChanged(view)) {
            pendingAction.run();
        }

        // The touch-mode reset reference is cleared whether or not the action ran.
        TwoWayView.setTouchModeReset(view, null);
    }
}
