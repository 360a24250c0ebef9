package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import android.graphics.Bitmap;

/**
 * Builds display options of fixed width, height and corner radius.
 */
public class DisplayOptionsFactory {

	private int width;
	private int height;
	private BitmapProcessor fallbackDisplayer;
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
	public DisplayOptionsFactory(int _width, int _height, int _cornerRadius, BitmapProcessor _fallback)
	{
		width = _width;
		height = _height;
		cornerRadius = _cornerRadius;
		fallbackDisplayer = _fallback;
	}
	
	public DisplayImageOptions createOptions(boolean forRound)
	{
		// The branches differ only in that the non-round one passes fallbackDisplayer to preProcessor and
		// postProcessor.
		return forRound ? 
			new DisplayImageOptions.Builder()
					.showImageOnLoading(width)
					.showImageForEmptyUri(height)
					.showImageOnFail(cornerRadius)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.displayer(new SimpleBitmapDisplayer())
					.build()
			:
			new DisplayImageOptions.Builder()
					.showImageOnLoading(width)
					.showImageForEmptyUri(height)
					.showImageOnFail(cornerRadius)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.preProcessor(fallbackDisplayer)
					.postProcessor(fallbackDisplayer)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.displayer(new SimpleBitmapDisplayer())
					.build();
	}
	
}
