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
    SettingsStage toUpperCase();

    SettingsStage height(int height);

    SettingsStage width(int width);

    ShapeStage endConfig();
}
