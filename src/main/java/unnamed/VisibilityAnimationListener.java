/*
 * Applies a stored visibility to a layout when an animation ends, so a view changes visibility
 * only after its animation finishes. The start and repeat events do nothing.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class VisibilityAnimationListener implements Animation.AnimationListener {
    final RelativeLayout layout;
    final DoctorSearchActivity activity;
    final int visibility;

    VisibilityAnimationListener(DoctorSearchActivity activity, RelativeLayout layout, int visibility) {
        this.activity = activity;
        this.layout = layout;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The visibility value is fixed when the listener is built and applied as is, e.g.
        // View.GONE to hide the layout.
        layout.setVisibility(visibility);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
