package unnamed;

import android.graphics.Bitmap;

/**
 * Builds display options of fixed width, height and corner radius.
 */
public class DisplayOptionsFactory {

	private int width;
	private int height;
	private fg fallbackDisplayer;
	private int cornerRadius;

	public DisplayOptionsFactory(int _width, int _height, int _cornerRadius)
	{
		width = _width;
		height = _height;
		cornerRadius = _cornerRadius;
	}
	
	/**
	 * The fallback is used only when forRound is false. With the other constructor it stays null.
	 */
	public DisplayOptionsFactory(int _width, int _height, int _cornerRadius, fg _fallback)
	{
		width = _width;
		height = _height;
		cornerRadius = _cornerRadius;
		fallbackDisplayer = _fallback;
	}
	
	public df createOptions(boolean forRound)
	{
		// The branches differ only in that the non-round one passes fallbackDisplayer to a(fg) and
		// b(fg).
		return forRound ? 
			new dh()
					.a(width)
					.b(height)
					.c(cornerRadius)
					.a(true)
					.b(true)
					.a(eb.EXACTLY)
					.a(Bitmap.Config.ARGB_8888)
					.a(new ev())
					.a()
			:
			new dh()
					.a(width)
					.b(height)
					.c(cornerRadius)
					.a(true)
					.b(true)
					.a(fallbackDisplayer)
					.b(fallbackDisplayer)
					.a(eb.EXACTLY)
					.a(Bitmap.Config.ARGB_8888)
					.a(new ev())
					.a();
	}
	
}
