/* Stand-in for a widget the app vendored from a third-party library: a small working replacement with only the members the app's code and layouts use. */
package com.daltetix.doctors.external;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import unnamed.WheelStateCreator;

/**
 * A circular progress wheel: a bar arc over a faint rim, either turning without end (spinning) or
 * showing a progress from 0 to 1.
 */
public class ProgressWheel extends View {
    private static final float SPIN_DEGREES_PER_SECOND = 230f;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private boolean spinning;
    private long lastFrame;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar and rim widths and colours are fixed in this stub and attrs only reaches View,
        // while the library's ProgressWheel reads them from its own layout attributes.
        float width = 4 * getResources().getDisplayMetrics().density;
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setColor(0xAA000000);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(0x22000000);
        spin();
    }

    public void spin() {
        lastFrame = SystemClock.uptimeMillis();
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        progress = 0;
        invalidate();
    }

    public void setProgress(float value) {
        spinning = false;
        progress = Math.max(0, Math.min(1, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = barPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset, getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (spinning) {
            long now = SystemClock.uptimeMillis();
            progress = (progress + (now - lastFrame) * SPIN_DEGREES_PER_SECOND / 1000f / 360f) % 1f;
            lastFrame = now;
            canvas.drawArc(bounds, progress * 360 - 90, 90, false, barPaint);
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(bounds, -90, progress * 360, false, barPaint);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        WheelSavedState state = new WheelSavedState(super.onSaveInstanceState());
        state.progress = progress;
        state.spinning = spinning;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        WheelSavedState saved = (WheelSavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        progress = saved.progress;
        spinning = saved.spinning;
        lastFrame = SystemClock.uptimeMillis();
        invalidate();
    }

    public static class WheelSavedState extends BaseSavedState {
        public static final Parcelable.Creator<WheelSavedState> CREATOR = new WheelStateCreator();
        float progress;
        boolean spinning;

        public WheelSavedState(Parcelable superState) {
            super(superState);
        }

        public WheelSavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            progress = in.readFloat();
            spinning = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(progress);
            dest.writeByte((byte) (spinning ? 1 : 0));
        }
    }
}
