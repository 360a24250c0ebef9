package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

/**
 * A subclass of {@link BitmapDrawable} which is capable of
 * recycling its Bitmap once it's no longer being displayed or used in the cache
 */
public class CountingBitmapDrawable extends BitmapDrawable {
	
    private int cacheCount;
    private int referenceCount;
    private boolean hasBeenDisplayed;

    public CountingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * Keep track of whether this Drawable is currently being used
     * and therefore the bitmap must not be recycled.
     * 
     * @param isBeingUsed true if bitmap must not be recycled
     */
    public void setInUse(boolean isBeingUsed) {
        // The count changes under the lock, while the recycle check takes the lock again
        // separately.
        synchronized (this) {
            if (isBeingUsed) {
                referenceCount++;
                hasBeenDisplayed = true;
            } else {
                referenceCount--;
            }
        }

        recycleIfUnused();
    }

    /**
     * Recycle the Bitmap if it's no longer counted as cached or in use.
     */
    private synchronized void recycleIfUnused() {
        // The bitmap is recycled only after the drawable was in use at least once and both counts
        // are zero. hasBitmap() prevents recycling twice.
        if (cacheCount <= 0 && referenceCount <= 0 && hasBeenDisplayed && hasBitmap()) {
            Log.d("AppLog", "CountingBitmapDrawable No longer being used or cached so recycling. " + toString());
            getBitmap().recycle();
        }
    }

    /**
     * @return whether there's a Bitmap available for recycling
     */
    private synchronized boolean hasBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
