package com.daltetix.doctors.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class CustomLayout extends RelativeLayout {

    private static final String TAG = CustomLayout.class.getName();

    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Animator property: the y offset as a fraction of the display height.
     */
    public float getYFraction() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display =wm.getDefaultDisplay();
        int height=display.getHeight();  // deprecated

        // Guards against division by zero. For example, a y of 540 on a 1920-pixel-high display
        // returns 0.28125.
        return height == 0 ? 0 : getY() / height;
    }
    /**
     * Sets the y offset as a fraction of the display height.
     */
    public void setYFraction(float y) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display =wm.getDefaultDisplay();
        int height=display.getHeight();  // deprecated

        // The offset is the fraction times the height, so 0.5 on a 1920-pixel display gives 960. A
        // non-positive height pins it to 0.
        setY(height > 0 ? (y * height) : 0);
    }
}
