package unnamed;

/**
 * Last stage of the {@link TextDrawableBuilder builder}: builds a {@link LetterTileDrawable} in the
 * shape chosen so far.
 *
 * @see TextDrawableBuilder#round()
 */
public interface OvalStage {

    LetterTileDrawable build(String text, int color);
}
