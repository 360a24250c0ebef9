package unnamed;

/**
 * Last stage of the {@link TextDrawableBuilder builder}: builds a {@link LetterTileDrawable} in the
 * shape chosen so far.
 *
 * @see TextDrawableBuilder#asOval()
 */
public interface OvalStage {

    LetterTileDrawable buildRect(String text, int color);
}
