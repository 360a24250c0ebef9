package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Only sets the scale type: CENTER in the callbacks without a Bitmap, CENTER_CROP in the one that
 * receives a Bitmap. b does nothing.
 */
class ImageLoadListener2 implements fd {

    final HospitalImagePagerAdapter adapter;
    final ImageView imageView;

    ImageLoadListener2(HospitalImagePagerAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void a(String imageUri, View view) {
        this.imageView.setScaleType(ImageView.ScaleType.CENTER);
    }

    @Override
    public void a(String imageUri, View view, dy failReason) {
        this.imageView.setScaleType(ImageView.ScaleType.CENTER);
    }

    @Override
    public void a(String imageUri, View view, Bitmap bitmap) {
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
