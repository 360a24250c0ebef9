/*
 * Caches the views of one clinic row so that ClinicListAdapter can rebind a recycled row without
 * looking them up again. The constructor also does the setup that is the same for every clinic: it
 * puts the hospital icon on the address block and applies the activity's typeface to the text
 * views. It reaches that typeface through the adapter's activity.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.allclinicsActivity.AllClinicsListActivity;
import com.viewpagerindicator.CirclePageIndicator;

class ClinicViewHolder {
    /**
     * The constructor uses this adapter's activity to fetch the shared typeface.
     */
    final ClinicListAdapter adapter;

    public ViewPager pager;
    public CirclePageIndicator pagerIndicator;
    public ImageView addressIcon;
    public TextView addressTitle;
    public TextView addressSubtitle;
    public View navContainer;
    public ImageView navIcon;
    public TextView distanceText;
    public View timingsView;
    public View feesView;

    public ClinicViewHolder(ClinicListAdapter a, View view){
        adapter=a;
        pager=(ViewPager)view.findViewById(R.id.viewpager);
        pagerIndicator=(CirclePageIndicator)view.findViewById(R.id.pager_indicator);
        // The address icon and both address text views are found inside this sub-layout, not in
        // the whole row.
        View addressContainer = view.findViewById(R.id.pracloc_address);
        addressIcon=(ImageView)addressContainer.findViewById(R.id.icon);
        addressIcon.setImageResource(R.drawable.ic_hospital);
        addressTitle=(TextView)addressContainer.findViewById(R.id.text1);
        addressTitle.setTypeface(AllClinicsListActivity.getTypeface(a.activity));
        addressSubtitle=(TextView)addressContainer.findViewById(R.id.text2);
        addressSubtitle.setTypeface(AllClinicsListActivity.getTypeface(a.activity));
        navContainer=view.findViewById(R.id.nav_container);
        navIcon=(ImageView)view.findViewById(R.id.nav_icon);
        distanceText=(TextView)view.findViewById(R.id.distance);
        distanceText.setTypeface(AllClinicsListActivity.getTypeface(adapter.activity));

        // These are the containers that bindTimings and bindFees fill; each holds its own icon and
        // sub-text container.
        timingsView=view.findViewById(R.id.timings);
        feesView=view.findViewById(R.id.fees);
    }
}
