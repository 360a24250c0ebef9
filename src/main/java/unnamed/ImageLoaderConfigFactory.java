/*
 * Builds a Universal Image Loader configuration. Each constructor stores the context, the default
 * display options, the memory cache size in KB, the thread count, the disk cache size in MB and
 * the loader's cache directory, and fixes the largest width and height at which images are kept.
 * createConfiguration then turns those fields into an ImageLoaderConfiguration.
 */
package unnamed;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.daltetix.doctors.R;

import java.io.File;

public class ImageLoaderConfigFactory {

	private Context context;
	private DisplayImageOptions displayOptions;
	private int thumbnailWidth;
	private int thumbnailHeight;
	private int memoryCacheKb;
	private int threadCount;
	private int diskCacheMb;
	private File cacheDir;

	public ImageLoaderConfigFactory(Context _context, DisplayImageOptions _displayOptions, 
									int _memoryCacheKb, int _threadCount, int _diskCacheMb)
	{
		context = _context;
		displayOptions = _displayOptions;
		memoryCacheKb = _memoryCacheKb;
		threadCount = _threadCount;
		diskCacheMb = _diskCacheMb;
		cacheDir  = StorageUtils.getCacheDirectory(_context);
		
		// Thumbnail size: the screen width and the practice location image height.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		
		thumbnailWidth = metrics.widthPixels;
		thumbnailHeight = context.getResources().getDimensionPixelSize(R.dimen.prac_loc_image_height);
	}
	
	/**
	 * Both sides start at the image_thumbnail_size dimension. A non-zero argument replaces either
	 * side, so passing 0 keeps the resource default for that side.
	 */
	public ImageLoaderConfigFactory(Context _context, DisplayImageOptions _displayOptions, int _thumbnailWidth, int _thumbnailHeight, 
									int _memoryCacheKb, int _threadCount, int _diskCacheMb)
	{
		context = _context;
		displayOptions = _displayOptions;
		thumbnailHeight = this.context.getResources()
									   .getDimensionPixelSize(R.dimen.image_thumbnail_size);
		thumbnailWidth = this.context.getResources()
									 .getDimensionPixelSize(R.dimen.image_thumbnail_size);
		
		if(_thumbnailWidth != 0)
			thumbnailWidth = _thumbnailWidth;
		if(_thumbnailHeight != 0)
			thumbnailHeight = _thumbnailHeight;
			
		memoryCacheKb = _memoryCacheKb;
		diskCacheMb = _diskCacheMb;
		threadCount = _threadCount;								   
		cacheDir = StorageUtils.getCacheDirectory(_context);
	}
	
	public ImageLoaderConfiguration createConfiguration()
	{
		// Sizes are converted to bytes in int arithmetic. For example, 4096 KB gives 4096*1024 =
		// 4194304 bytes of LRU memory cache, and 50 MB gives 50*1024*1024 = 52428800 bytes of disk
		// cache. A disk value of 2048 MB or more wraps past Integer.MAX_VALUE. Only one decoded
		// size per image is kept in memory.
		return new ImageLoaderConfiguration.Builder(context)
					.defaultDisplayImageOptions(displayOptions)
					.memoryCacheExtraOptions(thumbnailWidth, thumbnailHeight)
					.diskCacheExtraOptions(thumbnailWidth, thumbnailHeight, null)
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(new LruMemoryCache(memoryCacheKb*1024))
					.memoryCacheSize(memoryCacheKb*1024)
					.threadPoolSize(threadCount)
					.diskCache(new UnlimitedDiskCache(cacheDir))
					.diskCacheSize(diskCacheMb*1024*1024)
					.writeDebugLogs()
					.build();
	}
}
