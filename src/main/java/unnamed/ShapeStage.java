package unnamed;

/**
 * Required interface for selecting a shape for the {@link TextDrawableBuilder builder}
 * to use when creating a {@link LetterTileDrawable}.
 *
 * Used when building a {@link LetterTileDrawable} to select a shape.
 *
 * @see TextDrawableBuilder
 */
public interface ShapeStage {

    /**
     * Opens the settings; the current shape stays, which is a rectangle unless an oval was chosen.
     */
    SettingsStage beginConfig();

    /**
     * Create a Round {@link LetterTileDrawable} with the settings configured for this builder.
     *
     * @return a {@link LetterTileDrawable} which is complete and has been given the
     * <code>text</code> and <code>color</code> specified
     */
    LetterTileDrawable buildRound(String text, int color);
}
