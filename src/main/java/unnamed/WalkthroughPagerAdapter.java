/*
 * Builds the four pages of the splash walkthrough for a ViewPager. Each page is inflated fresh,
 * filled in by its position, added to the pager and returned as its own key. That is why
 * isViewFromObject compares the view with the key by identity, and destroyItem removes that same
 * view. Skip and Done clicks both go through listeners that start the version manager's update
 * check.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.splash.SplashActivity;

public class WalkthroughPagerAdapter extends PagerAdapter {

    final SplashActivity activity;

    public WalkthroughPagerAdapter(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Fixed at four pages. Positions 0 to 3 each have a case below, so changing the count
        // needs a matching case.
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Logs every page build, at error level.
        Log.e("MedApp", SplashActivity.getLogTag(activity) + ": instantiateItem(" + position + ");");
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the page is attached to the pager only at the end of this
        // method.
        View layout = inflater.inflate(R.layout.walkthrough_single_view, null);

        ImageView imageView = (ImageView) layout.findViewById(R.id.image_view);
        TextView titleTextView = (TextView) layout.findViewById(R.id.title);
        titleTextView.setTypeface(SplashActivity.getTitleTypeface(activity));
        TextView descriptionTextView = (TextView) layout.findViewById(R.id.description);
        descriptionTextView.setTypeface(SplashActivity.getBodyTypeface(activity));
        TextView skipTextView = (TextView) layout.findViewById(R.id.skip);
        skipTextView.setTypeface(SplashActivity.getBodyTypeface(activity));
        // A new listener is created for each page; each one holds this adapter to reach the
        // activity's version manager.
        skipTextView.setOnClickListener(new SkipClickListener(this));
        Button doneButton = (Button) layout.findViewById(R.id.done);
        doneButton.setTypeface(SplashActivity.getBodyTypeface(activity));
        doneButton.setOnClickListener(new DoneClickListener(this));

        // The enabled state is read only once, when the page is built. The click listeners check
        // isLoading again, so a press while loading still does nothing.
        if (SplashActivity.getVersionManager(activity).isLoading()) {
            skipTextView.setEnabled(false);
            doneButton.setEnabled(false);
        } else {
            skipTextView.setEnabled(true);
            doneButton.setEnabled(true);
        }

        // Pages 0 to 2 show Skip and only the last page shows Done. Both buttons lead to the same
        // checkForUpdate call.
        switch (position) {
            case 0:
                imageView.setImageResource(R.drawable.onboarding_screen_1);
                titleTextView.setText(R.string.search_screen_title);
                descriptionTextView.setText(R.string.search_screen_description);
                skipTextView.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.GONE);
                break;
            case 1:
                imageView.setImageResource(R.drawable.onboarding_screen_3);
                titleTextView.setText(R.string.recommendation_screen_title);
                descriptionTextView.setText(R.string.recommendation_screen_description);
                skipTextView.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.GONE);
                break;
            case 2:
                imageView.setImageResource(R.drawable.onboarding_screen_2);
                titleTextView.setText(R.string.appointment_screen_title);
                descriptionTextView.setText(R.string.appointment_screen_description);
                skipTextView.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.GONE);
                break;
            case 3:
                imageView.setImageResource(R.drawable.onboarding_screen_4);
                titleTextView.setText(R.string.ratings_screen_title);
                descriptionTextView.setText(R.string.ratings_screen_description);
                skipTextView.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
                break;
        }
        // Adding the page to the container is what shows it, and the same view is returned as the
        // page's key.
        collection.addView(layout);
        return layout;
    }

    /**
     * Removes the view that instantiateItem returned as the key. The container is cast to
     * ViewPager, so this adapter works only inside one.
     */
    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }
}
