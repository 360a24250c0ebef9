// Stand-in for android-maps-utils' com.google.maps.android.ui.IconGenerator: it draws its
// background and content view into a Bitmap.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class IconGenerator {
    private View content;
    /**
     * A plain white fill by default in this stub, unlike the library, whose default background is
     * a speech-bubble shape.
     */
    private Drawable background = new ColorDrawable(Color.WHITE);

    public IconGenerator(Context context) {
    }

    public void setContentView(View contentView) {
        content = contentView;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Bitmap makeIcon() {
        int w = 1, h = 1;
        if (content != null) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            content.measure(unspecified, unspecified);
            w = Math.max(1, content.getMeasuredWidth());
            h = Math.max(1, content.getMeasuredHeight());
            content.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            background.setBounds(0, 0, w, h);
            background.draw(canvas);
        }
        if (content != null) content.draw(canvas);
        return bitmap;
    }
}
