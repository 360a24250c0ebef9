package unnamed;

/**
 * Required settings for building a {@link LetterTileDrawable}.
 *
 * @see TextDrawableBuilder
 */
public interface SettingsStage {

    /**
     * Each setter returns the same stage, so calls can be chained.
     */
    SettingsStage allCaps();

    SettingsStage setHeight(int height);

    SettingsStage setWidth(int width);

    ShapeStage chooseShape();
}
