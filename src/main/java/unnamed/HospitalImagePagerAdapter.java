/*
 * Pager adapter that shows hospital photos by URL, one inflated pager_item page per URL, or a
 * single hospital-icon page when the list is empty. Each page's ImageView shows the icon first and
 * is filled asynchronously by Universal Image Loader with the given display options and a
 * HospitalImageLoadingListener. instantiateItem returns the page view itself as the key object,
 * which is why isViewFromObject compares by identity and destroyItem casts the object back to a
 * View.
 */
package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltetix.doctors.R;

import java.util.ArrayList;

public class HospitalImagePagerAdapter  extends PagerAdapter {

    private final String tag = HospitalImagePagerAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> imageUrls;
    private DisplayImageOptions imageOptions;

    public HospitalImagePagerAdapter(Context context, ArrayList<String> imageUrls, DisplayImageOptions imageOptions) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageUrls = imageUrls;
        this.imageOptions = imageOptions;
    }

    /**
     * For example, null gives 0 pages, an empty list gives 1 and three URLs give 3. With zero
     * pages the pager does not call instantiateItem, so the null list is never dereferenced there.
     */
    public int getCount() {
        // An empty list still shows one placeholder page
        return this.imageUrls == null ? 0 : (this.imageUrls.isEmpty() ? 1 : this.imageUrls.size());
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the page is added to the container explicitly before it is
        // returned.
        View page = this.inflater.inflate(R.layout.pager_item, container, false);

        ImageView imageView = (ImageView) page.findViewById(R.id.imageView);
        if (this.imageUrls.isEmpty()) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.drawable.ic_hospital);
        } else {
            // The icon is set before the request. HospitalImageLoadingListener switches to CENTER_CROP only
            // in its Bitmap callback.
            imageView.setImageResource(R.drawable.ic_hospital);
            String url = this.imageUrls.get(position);
            Log.d("1mg", tag + ": Pl url:" + url);
            ImageLoader.getInstance().displayImage(url, imageView, this.imageOptions, new HospitalImageLoadingListener(this, imageView));
        }

        container.addView(page);
        return page;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
