package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import android.graphics.Bitmap;

/**
 * Builds display options with fixed images shown while loading, for an empty url and on failure.
 */
public class DisplayOptionsFactory {

	private int loadingImage;
	private int emptyUriImage;
	private BitmapProcessor processor;
	private int failImage;

	public DisplayOptionsFactory(int _loadingImage, int _emptyUriImage, int _failImage)
	{
		loadingImage = _loadingImage;
		emptyUriImage = _emptyUriImage;
		failImage = _failImage;
	}
	
	/**
	 * The processor is used only when forRound is false. With the other constructor it stays null.
	 */
	public DisplayOptionsFactory(int _loadingImage, int _emptyUriImage, int _failImage, BitmapProcessor _processor)
	{
		loadingImage = _loadingImage;
		emptyUriImage = _emptyUriImage;
		failImage = _failImage;
		processor = _processor;
	}
	
	public DisplayImageOptions createOptions(boolean forRound)
	{
		// The branches differ only in that the non-round one passes processor to preProcessor and
		// postProcessor.
		return forRound ? 
			new DisplayImageOptions.Builder()
					.showImageOnLoading(loadingImage)
					.showImageForEmptyUri(emptyUriImage)
					.showImageOnFail(failImage)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.displayer(new SimpleBitmapDisplayer())
					.build()
			:
			new DisplayImageOptions.Builder()
					.showImageOnLoading(loadingImage)
					.showImageForEmptyUri(emptyUriImage)
					.showImageOnFail(failImage)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.preProcessor(processor)
					.postProcessor(processor)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.displayer(new SimpleBitmapDisplayer())
					.build();
	}
	
}
