/* Stand-in for the vendored TwoWayView widget: a small working replacement with only the members the app's code and layouts use. */
package com.daltetix.doctors.test;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import unnamed.ClearPressedRunnable;
import unnamed.PendingAction;

/**
 * A list that lays its adapter's items out in one row (android:orientation="vertical" for a column),
 * scrolls by dragging, and reports a tap as an item click after showing the item pressed.
 */
public class TwoWayView extends AdapterView<ListAdapter> {
    private static final int TOUCH_MODE_REST = -1;
    private static final int TOUCH_MODE_DOWN = 0;
    private static final int TOUCH_MODE_DRAGGING = 1;
    private final boolean vertical;
    private final int touchSlop;
    private ListAdapter adapter;
    private boolean dataChanged;
    private int touchMode = TOUCH_MODE_REST;
    private Runnable touchModeReset;
    private float downPos, lastPos;
    private int contentLength;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation});
        vertical = a.getInt(0, 0) == LinearLayout.VERTICAL;
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setTouchMode(TwoWayView view, int mode) {
        view.touchMode = mode;
    }

    public static boolean isDataChanged(TwoWayView view) {
        return view.dataChanged;
    }

    public static void setTouchModeReset(TwoWayView view, Runnable reset) {
        view.touchModeReset = reset;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // Always null here, so no item is ever selected; the library's widget returns the selected
        // item's view when there is one.
        return null;
    }

    @Override
    public void setSelection(int position) {
        // This only scrolls the item to the start and selects nothing, whereas the library's
        // widget records the position as the selection.
        if (getChildAt(position) == null) {
            return;
        }
        int pos = vertical ? getChildAt(position).getTop() : getChildAt(position).getLeft();
        scrollTo(vertical ? 0 : pos, vertical ? pos : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            removeAllViewsInLayout();
            // Every adapter item is created and kept as a child in one pass, with no view
            // recycling; the library's widget creates only the visible items and reuses views that
            // scroll out.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
            }
        }
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int length = 0, breadth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(vertical ? getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width) : free,
                    vertical ? free : getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            length += vertical ? child.getMeasuredHeight() : child.getMeasuredWidth();
            breadth = Math.max(breadth, vertical ? child.getMeasuredWidth() : child.getMeasuredHeight());
        }
        contentLength = length;
        setMeasuredDimension(resolveSize(vertical ? breadth : length, widthMeasureSpec), resolveSize(vertical ? length : breadth, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pos = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            child.layout(vertical ? 0 : pos, vertical ? pos : 0, vertical ? w : pos + w, vertical ? pos + h : h);
            pos += vertical ? h : w;
        }
        dataChanged = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pos = vertical ? ev.getY() : ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = TOUCH_MODE_DOWN;
                downPos = lastPos = pos;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_MODE_DOWN && Math.abs(pos - downPos) > touchSlop) {
                    touchMode = TOUCH_MODE_DRAGGING;
                }
                if (touchMode == TOUCH_MODE_DRAGGING) {
                    int max = Math.max(0, contentLength - (vertical ? getHeight() : getWidth()));
                    int to = (int) Math.max(0, Math.min(max, (vertical ? getScrollY() : getScrollX()) + lastPos - pos));
                    scrollTo(vertical ? 0 : to, vertical ? to : 0);
                    lastPos = pos;
                }
                return true;
            // A drag stops where the finger lifts, with no fling; the library's widget keeps
            // scrolling with the release velocity.
            case MotionEvent.ACTION_UP:
                if (touchMode == TOUCH_MODE_DOWN) {
                    int position = pointToPosition((int) ev.getX() + getScrollX(), (int) ev.getY() + getScrollY());
                    if (position != INVALID_POSITION) {
                        View child = getChildAt(position);
                        child.setPressed(true);
                        setPressed(true);
                        if (touchModeReset != null) {
                            removeCallbacks(touchModeReset);
                        }
                        touchModeReset = new ClearPressedRunnable(this, child, new PendingAction(this, child, position));
                        postDelayed(touchModeReset, ViewConfiguration.getPressedStateDuration());
                        return true;
                    }
                }
                touchMode = TOUCH_MODE_REST;
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchMode = TOUCH_MODE_REST;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** The position of the item at the point, in content coordinates, or INVALID_POSITION. */
    public int pointToPosition(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return INVALID_POSITION;
    }
}
