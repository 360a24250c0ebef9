package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

/**
 * Builder used to create {@link LetterTileDrawable}.
 * <p/>
 * Each setting call changes this builder and returns it.
 *
 * @see ShapeStage
 * @see SettingsStage
 * @see OvalStage
 */
public class TextDrawableBuilder implements OvalStage, SettingsStage, ShapeStage {
    public float cornerRadius;
    public int textColor;

    /**
     * Defaults are a gray fill, white text and no border. Sizes of -1 let the drawable bounds
     * decide.
     */
    String text = "";

    int color = Color.GRAY;
    int borderWidth = 0;
    int height = -1;
    int width = -1;
    RectShape shape = new RectShape();

    Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
    int fontSize = -1;
    boolean bold = false;
    boolean upperCase = false;

    TextDrawableBuilder() {
        textColor = Color.WHITE;
    }

    @Override
    public SettingsStage height(int height) {
        this.height = height;
        return this;
    }

    @Override
    public SettingsStage width(int width) {
        this.width = width;
        return this;
    }

    @Override
    public SettingsStage toUpperCase() {
        upperCase = true;
        return this;
    }

    @Override
    public SettingsStage beginConfig() {
        // Keeps the current shape and does not undo an earlier round call.
        return this;
    }

    @Override
    public ShapeStage endConfig() {
        return this;
    }

    /**
     * An oval shape also makes the border draw as an oval.
     */
    public OvalStage round() {
        shape = new OvalShape();
        return this;
    }

    @Override
    public LetterTileDrawable buildRound(String text, int color) {
        // Always replaces any earlier shape with an oval.
        round();
        return build(text, color);
    }

    /**
     * Builds from the builder's current state, so the builder can be reused.
     */
    public LetterTileDrawable build(String text, int color) {
        this.color = color;
        this.text = text;
        return new LetterTileDrawable(this);
    }


}
