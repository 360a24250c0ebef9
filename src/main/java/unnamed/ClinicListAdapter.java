/*
 * Feeds the clinics list held by AllClinicsListActivity into a list view. Every method reads the
 * list from the activity on each call, so the count, items and rows follow its current contents.
 * getView inflates a row only when no recycled view is passed in, and keeps that row's views in a
 * ClinicViewHolder stored as the view's tag. It then rebinds every part of the row: image pager,
 * address, timings, fees and directions area. Because rows are reused, each part is set to VISIBLE
 * or GONE explicitly, and the timings and fees containers are cleared before new sub-rows go in.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.allclinicsActivity.AllClinicsListActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ClinicListAdapter extends BaseAdapter {
    final AllClinicsListActivity activity;

    public ClinicListAdapter(AllClinicsListActivity a){
        activity=a;
    }

    @Override
    public int getCount() {
        return AllClinicsListActivity.getClinics(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return AllClinicsListActivity.getClinics(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    /**
     * Adds one sub-row per timing string, walking the days in the map's insertion order. For
     * {"Mon": ["9-12","5-8"], "Tue": ["10-1"]} it adds three rows: "Mon 9-12", then "5-8" with a
     * blank day, then "Tue 10-1". A day with an empty list adds no row.
     */
    private void bindTimings(View v, LinkedHashMap<String, ArrayList<String>> timings){
        ((ImageView) v.findViewById(R.id.icon)).setImageResource(R.drawable.ic_timings);
        ArrayList<String> days = new ArrayList<String>(timings.keySet());
        LinearLayout subTextContainer = ((LinearLayout) v.findViewById(R.id.sub_text_container));
        // A recycled view may still hold sub-rows from the clinic it showed before, so the
        // container is emptied first.
        subTextContainer.removeAllViews();
        for(int i=0;i<timings.size();i++) {
            ArrayList<String> timing = timings.get(days.get(i));
            for(int j=0;j<timing.size();j++){
                // The sub-row is inflated with attachToRoot false and added by addView below, so
                // it gets the container's layout params and is added only once.
                View subtextView = activity.getLayoutInflater().inflate(R.layout.prac_loc_sub_attr, subTextContainer, false);
                TextView dayText=((TextView) subtextView.findViewById(R.id.text1));
                dayText.setTypeface(AllClinicsListActivity.getTypeface(activity));
                TextView timingsText=((TextView) subtextView.findViewById(R.id.text2));
                timingsText.setTypeface(AllClinicsListActivity.getTypeface(activity));
                // the day label is shown only on its first timing row
                if(j==0){
                    dayText.setText(days.get(i));
                }
                timingsText.setText(timing.get(j));
                subTextContainer.addView(subtextView);
            }
        }
    }

    /**
     * Shows a single "consultation" sub-row. The fee is shown as plain digits, so 500 becomes
     * "500", and -1 shows the not-known text.
     */
    private void bindFees(View v, Integer fees){
        //Binding fees
        ((ImageView) v.findViewById(R.id.icon)).setImageResource(R.drawable.ic_fees);
        LinearLayout subTextContainer = (LinearLayout) v.findViewById(R.id.sub_text_container);
        subTextContainer.removeAllViews();
        View subtextView = activity.getLayoutInflater().inflate(R.layout.prac_loc_sub_attr, subTextContainer, false);
        TextView feesText=((TextView) subtextView.findViewById(R.id.text1));
        feesText.setTypeface(AllClinicsListActivity.getTypeface(activity));
        TextView feesValue=((TextView) subtextView.findViewById(R.id.text2));
        feesValue.setTypeface(AllClinicsListActivity.getTypeface(activity));
        feesText.setText(activity.getResources().getString(R.string.consultation));

        if(fees==-1){
            feesValue.setText(activity.getResources().getString(R.string.not_known));
        }
        else{
            feesValue.setText(""+fees);
        }
        subTextContainer.addView(subtextView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView==null){
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.all_prac_locs_list_item, parent, false);
            // The holder looks up the row's views once per inflated view, and later binds read it
            // back from the tag.
            convertView.setTag(new ClinicViewHolder(this, convertView));
        }
        Doctor clinic = AllClinicsListActivity.getClinics(activity).get(position);

        ClinicViewHolder holder = (ClinicViewHolder) convertView.getTag();
        // Clears any click listener left on the pager. A new image adapter is made for this clinic
        // on every bind, and the indicator is reattached so that it follows the new adapter.
        holder.pager.setOnClickListener(null);
        holder.pager.setAdapter(new HospitalImagePagerAdapter(activity,clinic.getImageUrls(), AllClinicsListActivity.getImageOptions(activity)));

        holder.pagerIndicator.setViewPager(holder.pager);

        holder.addressTitle.setText(clinic.getLocationName());

        // The address is hidden when it is empty or is the literal string "null".
        if(clinic.getAddress().equalsIgnoreCase("null")||clinic.getAddress().isEmpty()){
            holder.addressSubtitle.setVisibility(View.GONE);
        }
        else{
            holder.addressSubtitle.setVisibility(View.VISIBLE);
            holder.addressSubtitle.setText(clinic.getAddress());
        }

        if(clinic.getTimings().isEmpty()){
            holder.timingsView.setVisibility(View.GONE);
        }
        else {
            holder.timingsView.setVisibility(View.VISIBLE);
            bindTimings(holder.timingsView, clinic.getTimings());
        }

        // A fee of zero or less hides the fees row, so bindFees is only reached with a positive
        // amount.
        if(clinic.getFees()<=0){
            //Hiding fees
            holder.feesView.setVisibility(View.GONE);
        }
        else {
            holder.feesView.setVisibility(View.VISIBLE);
            bindFees(holder.feesView, clinic.getFees());
        }
        double latitude = clinic.getLatitude();
        double longitude = clinic.getLongitude();
        // A value of -1 in either coordinate hides the navigation area. For example, latitude
        // 12.97 with longitude -1 hides it. The click listener below is attached in both cases.
        if(latitude!=-1 && longitude!=-1){
            holder.navContainer.setVisibility(View.VISIBLE);
        }
        else{
            holder.navContainer.setVisibility(View.GONE);
        }
        holder.navContainer.setOnClickListener(new DirectionsClickListener(this,latitude,longitude, clinic));
        return convertView;
    }

}
