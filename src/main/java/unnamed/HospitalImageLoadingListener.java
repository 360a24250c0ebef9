/*
 * Switches one ImageView's scale type as an image load moves along. It uses CENTER when loading
 * starts or fails, and CENTER_CROP once a bitmap has arrived, so the bitmap fills the view and any
 * overflow is cropped.
 */
package unnamed;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Only sets the scale type: CENTER in the callbacks without a Bitmap, CENTER_CROP in the one that
 * receives a Bitmap. onLoadingCancelled does nothing.
 */
class HospitalImageLoadingListener implements ImageLoadingListener {

    final HospitalImagePagerAdapter adapter;
    /**
     * Every callback changes this view and ignores the view argument the loader passes in.
     */
    final ImageView imageView;

    HospitalImageLoadingListener(HospitalImagePagerAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.imageView.setScaleType(ImageView.ScaleType.CENTER);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.imageView.setScaleType(ImageView.ScaleType.CENTER);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
