/*
 * Copies every setting from a TextDrawableBuilder into final fields at construction. In draw,
 * ShapeDrawable paints the fill first, then a border a shade darker than the fill is stroked when
 * borderWidth is positive, and the text is drawn last. Negative width, height and font size are
 * resolved from the current bounds on each draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * A drawable that draws centered text on a shape, with an optional border.
 */
public class LetterTileDrawable extends ShapeDrawable {
    private final RectShape shape;
    private final int height;
    private final int width;
    private final float cornerRadius;
    private final String text;
    private final int color;
    private final int fontSize;
    private final int borderWidth;
    private final Paint textPaint;
    private final Paint borderPaint;

    LetterTileDrawable(TextDrawableBuilder builder) {
        super(builder.shape);


        shape = builder.shape;
        height = builder.height;
        width = builder.width;

        cornerRadius = builder.cornerRadius;
        text = builder.upperCase ? builder.text.toUpperCase() : builder.text;
        color = builder.color;

        fontSize = builder.fontSize;
        textPaint = new Paint();
        textPaint.setColor(builder.textColor);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(builder.bold);
        textPaint.setStyle(Style.FILL);
        textPaint.setTypeface(builder.typeface);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setStrokeWidth(builder.borderWidth);

        borderWidth = builder.borderWidth;
        borderPaint = new Paint();
        borderPaint.setColor(darken(color));
        borderPaint.setStyle(Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        // Fill color of the shape
        getPaint().setColor(color);
    }

    private int darken(int color) {
        // Scales each RGB channel by 0.9 and truncates, so (200, 100, 50) becomes (180, 90, 45).
        // Color.rgb makes the result fully opaque, so any alpha in the fill colour is dropped.
        return Color.rgb((int) (Color.red(color) * 0.9f), (int) (Color.green(color) * 0.9f), (int) (Color.blue(color) * 0.9f));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        final Rect r = getBounds();

        // Draw border
        if (borderWidth > 0)
            drawBorder(canvas);

        // The saved state is restored with restoreToCount, so the translate that makes text
        // coordinates relative to the bounds' top-left corner does not shift later drawing on the
        // same canvas.
        int count = canvas.save();
        canvas.translate(r.left, r.top);

        // Draw text
        int width = this.width < 0 ? r.width() : this.width;
        int height = this.height < 0 ? r.height() : this.height;
        // With no fixed size, bounds of 100 by 80 give a font size of min(100, 80) / 2 = 40.
        int fontSize = this.fontSize < 0 ? (Math.min(width, height) / 2) : this.fontSize;
        textPaint.setTextSize(fontSize);

        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down to centre the glyphs. For example, ascent -30 and descent 8 with height 80
        // put the baseline at 40 + 11 = 51.
        canvas.drawText(text, width / 2, height / 2 - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);

        canvas.restoreToCount(count);
    }

    private void drawBorder(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        // The stroke is centred on the path, so insetting by half its width keeps the border
        // inside the bounds; integer division makes a width of 5 inset by 2.
        rect.inset(borderWidth / 2, borderWidth / 2);

        if (shape instanceof OvalShape) {
            canvas.drawOval(rect, borderPaint);
        } else if (shape instanceof RoundRectShape) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        } else {
            canvas.drawRect(rect, borderPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        textPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // Returns the configured size, which is -1 unless set; Android reads -1 as having no
        // intrinsic size.
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public static ShapeStage builder() {
        return new TextDrawableBuilder();
    }

}
