/*
 * Runnable that invalidates the strip of a StickyScrollView covered by its sticking view, so the
 * pinned view is redrawn as content scrolls. It reposts itself after 16 ms on every run, even when
 * nothing is sticking. Once posted, it keeps running until its callbacks are removed from the
 * view.
 */
package unnamed;

import com.daltetix.doctors.external.StickyScrollView;

public class StickyScrollRefresher implements Runnable {

    final StickyScrollView scrollView;

    public StickyScrollRefresher(StickyScrollView scrollView) {
        super();
        this.scrollView = scrollView;
    }


    @Override
    public void run() {

        if (StickyScrollView.getStickingView(this.scrollView) != null) {

            int left = StickyScrollView.getLeftForView(scrollView, StickyScrollView
                    .getStickingView(scrollView));
            int top = StickyScrollView.getTopForView(scrollView, StickyScrollView
                    .getStickingView(scrollView));
            int right = StickyScrollView.getRightForView(scrollView, StickyScrollView
                    .getStickingView(scrollView));
            // The bottom edge is scrollY plus the sticking view's height plus the sticky offset,
            // e.g. 300 + 50 + 10 = 360.
            int bottom = (int) (scrollView.getScrollY() + (StickyScrollView
                    .getStickingView(scrollView).getHeight() + StickyScrollView
                    .getStickyOffset(scrollView)));
            scrollView.invalidate(left, top, right, bottom);
        }

        // Redraw roughly once per frame
        scrollView.postDelayed(this, 16);
    }

}
