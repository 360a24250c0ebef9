/* Stand-in for the ViewPagerIndicator library (com.viewpagerindicator), which is not on Maven Central: only the members the app's code and layouts use. */
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.daltetix.doctors.R;

import unnamed.CirclePageIndicatorSavedStateCreator;
import unnamed.IndicatorDimensionResources;
import unnamed.IndicatorIdResources;
import unnamed.PageChangeListener;

/**
 * One dot per page of a ViewPager, the current page's dot filled; it follows the pager as it
 * scrolls, or jumps from page to page when snap is set.
 */
public class CirclePageIndicator extends View implements PageChangeListener {
    final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float radius;
    boolean centered;
    boolean snap;
    ViewPager viewPager;
    int currentPage;
    float pageOffset;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
        radius = a.getDimension(R.styleable.CirclePageIndicator_radius, res.getDimension(IndicatorDimensionResources.default_circle_indicator_radius));
        centered = a.getBoolean(R.styleable.CirclePageIndicator_centered, res.getBoolean(IndicatorIdResources.default_circle_indicator_centered));
        snap = a.getBoolean(R.styleable.CirclePageIndicator_snap, res.getBoolean(IndicatorIdResources.default_circle_indicator_snap));
        pagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, Color.TRANSPARENT));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, 0xFFDDDDDD));
        strokePaint.setStrokeWidth(res.getDimension(IndicatorDimensionResources.default_circle_indicator_stroke_width));
        fillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, Color.WHITE));
        a.recycle();
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // A pager without an adapter is accepted here, unlike the library, which throws
        // IllegalStateException.
        viewPager.addOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        pageOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float spacing = radius * 3;
        float left = getPaddingLeft() + radius;
        if (centered) {
            left += (getWidth() - getPaddingLeft() - getPaddingRight() - count * spacing + radius) / 2f;
        }
        float y = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            float x = left + i * spacing;
            canvas.drawCircle(x, y, radius, pagePaint);
            canvas.drawCircle(x, y, radius, strokePaint);
        }
        // With snap on, the dot here follows the page each scroll reports, while the library moves
        // it only when a page is selected.
        canvas.drawCircle(left + (currentPage + (snap ? 0 : pageOffset)) * spacing, y, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getPaddingLeft() + getPaddingRight() + getCount() * radius * 3 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Lacking scroll state, this stub treats a zero offset as an idle pager, where the library
        // tests the last scroll state.
        if (snap || pageOffset == 0) {
            currentPage = position;
            invalidate();
        }
    }

    /**
     * Empty here, while the library records the state for onPageSelected.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentPage = currentPage;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        currentPage = saved.currentPage;
        requestLayout();
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new CirclePageIndicatorSavedStateCreator();
        int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }
    }
}
