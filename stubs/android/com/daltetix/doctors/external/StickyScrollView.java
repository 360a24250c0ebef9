/* Stand-in for a widget the app vendored from a third-party library: a small working replacement with only the members the app's code and layouts use. */
package com.daltetix.doctors.external;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

import unnamed.StickyScrollRefresher;

/**
 * A ScrollView whose descendants tagged "sticky" stay at its top once scrolled past, until the next
 * sticky view pushes them away. A tag with "-nonconstant" redraws the sticking view every frame.
 */
public class StickyScrollView extends ScrollView {
    public static final String STICKY_TAG = "sticky";
    public static final String FLAG_NONCONSTANT = "-nonconstant";
    private final ArrayList<View> stickyViews = new ArrayList<>();
    private final Runnable invalidateRunnable = new StickyScrollRefresher(this);
    private View currentlyStickingView;
    private float stickyViewTopOffset;

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static View getStickingView(StickyScrollView sv) {
        return sv.currentlyStickingView;
    }

    public static int getLeftForView(StickyScrollView sv, View v) {
        return sv.offsetInChild(v, true);
    }

    public static int getTopForView(StickyScrollView sv, View v) {
        return sv.offsetInChild(v, false);
    }

    public static int getRightForView(StickyScrollView sv, View v) {
        return sv.offsetInChild(v, true) + v.getWidth();
    }

    public static float getStickyOffset(StickyScrollView sv) {
        return sv.stickyViewTopOffset;
    }

    /** The view's left or top edge in the coordinates of this view's only child. */
    private int offsetInChild(View v, boolean left) {
        int offset = left ? v.getLeft() : v.getTop();
        while (v.getParent() != getChildAt(0) && v.getParent() instanceof View) {
            v = (View) v.getParent();
            offset += left ? v.getLeft() : v.getTop();
        }
        return offset;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        stickyViews.clear();
        if (getChildCount() > 0) {
            findStickyViews(getChildAt(0));
        }
        updateStickyView();
    }

    private void findStickyViews(View v) {
        if (v.getTag() instanceof String && ((String) v.getTag()).contains(STICKY_TAG)) {
            stickyViews.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findStickyViews(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateStickyView();
    }

    private void updateStickyView() {
        View stick = null;
        View approaching = null;
        for (View v : stickyViews) {
            int top = offsetInChild(v, false) - getScrollY();
            if (top <= 0) {
                if (stick == null || top > offsetInChild(stick, false) - getScrollY()) {
                    stick = v;
                }
            } else if (approaching == null || top < offsetInChild(approaching, false) - getScrollY()) {
                approaching = v;
            }
        }
        if (stick != null) {
            stickyViewTopOffset = approaching == null ? 0
                    : Math.min(0, offsetInChild(approaching, false) - getScrollY() - stick.getHeight());
        }
        if (stick != currentlyStickingView) {
            if (currentlyStickingView != null && ((String) currentlyStickingView.getTag()).contains(FLAG_NONCONSTANT)) {
                removeCallbacks(invalidateRunnable);
            }
            currentlyStickingView = stick;
            if (stick != null && ((String) stick.getTag()).contains(FLAG_NONCONSTANT)) {
                post(invalidateRunnable);
            }
        }
        invalidate();
    }

    /**
     * Only a copy is drawn over the content: the original stays visible below it, no shadow is
     * drawn, and taps reach whatever lies underneath. The library's widget hides the original
     * unless its tag has -hastransparency, can draw a shadow, and sends touches on the copy to the
     * sticking view.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentlyStickingView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft() + offsetInChild(currentlyStickingView, true), getScrollY() + stickyViewTopOffset);
            canvas.clipRect(0, -stickyViewTopOffset, currentlyStickingView.getWidth(), currentlyStickingView.getHeight());
            currentlyStickingView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(invalidateRunnable);
        super.onDetachedFromWindow();
    }
}
