/* Stand-in for the ViewPagerIndicator library (com.viewpagerindicator), which is not on Maven Central: only the members the app's code and layouts use. */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import unnamed.IndicatorDimensionResources;
import unnamed.IndicatorIdResources;
import unnamed.LinePageIndicatorSavedStateCreator;

/**
 * One short line per page of a ViewPager, the current page's line in the fill colour.
 */
public class LinePageIndicator extends CirclePageIndicator {
    final float lineWidth;
    final float gapWidth;

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Line width, gap, centring and stroke always come from the default resources here; the
        // library reads them from the layout's attributes and uses these only as defaults.
        lineWidth = getResources().getDimension(IndicatorDimensionResources.default_line_indicator_line_width);
        gapWidth = getResources().getDimension(IndicatorDimensionResources.default_line_indicator_gap_width);
        centered = getResources().getBoolean(IndicatorIdResources.default_line_indicator_centered);
        float stroke = getResources().getDimension(IndicatorDimensionResources.default_line_indicator_stroke_width);
        pagePaint.setStrokeWidth(stroke);
        fillPaint.setStrokeWidth(stroke);
        pagePaint.setColor(strokePaint.getColor());
        radius = stroke / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        float left = getPaddingLeft();
        if (centered) {
            left += (getWidth() - getPaddingLeft() - getPaddingRight() - count * (lineWidth + gapWidth) + gapWidth) / 2f;
        }
        // Centres on the full height, ignoring padding; the library centres between the top and
        // bottom padding.
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float x = left + i * (lineWidth + gapWidth);
            canvas.drawLine(x, y, x + lineWidth, y, i == currentPage ? fillPaint : pagePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getPaddingLeft() + getPaddingRight() + getCount() * (lineWidth + gapWidth) + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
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
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new LinePageIndicatorSavedStateCreator();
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
