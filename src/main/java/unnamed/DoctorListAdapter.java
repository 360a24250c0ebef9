/*
 * Binds the host activity's list of search results to doctor rows. The adapter keeps no data of
 * its own: getCount and getItem fetch the list from the activity through the fragment on every
 * call, so a replaced list appears on the next refresh. getView reuses rows through
 * DoctorViewHolder and fills in name, specialty, verification badge, qualification, photo, rating
 * and the first practice location. It attaches a BookAppointmentListener only when the doctor is
 * verified and a slot is available.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daltetix.doctors.R;
import com.daltetix.doctors.mapandlistviewActivity.DoctorMapAndListViewActivity;
import com.daltetix.doctors.mapandlistviewActivity.DoctorsListViewFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DoctorListAdapter extends BaseAdapter {
    /**
     * Links the adapter to the host activity and supplies typefaces, image options, resources and
     * the slot check.
     */
    final DoctorsListViewFragment fragment ;

    public DoctorListAdapter(DoctorsListViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        ArrayList<SearchRequest> items = ((DoctorMapAndListViewActivity) DoctorsListViewFragment.getHostActivity(fragment)).getDoctorItems();
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        return (items != null ? items.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        ArrayList<SearchRequest> items = ((DoctorMapAndListViewActivity) DoctorsListViewFragment.getHostActivity(fragment)).getDoctorItems();
        return (items != null ? items.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view gets its holder tagged once. Recycled views reuse that holder and skip
        // the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctor_list_item, parent, false);
            DoctorViewHolder holder = new DoctorViewHolder(this, convertView);
            convertView.setTag(holder);
        }

        DoctorViewHolder holder = (DoctorViewHolder) convertView.getTag();

        SearchRequest searchRequest = (SearchRequest) getItem(position);
        DoctorInfo info = searchRequest.getDoctorInfo();

        holder.name.setText(info.getDoctorName());

        String speciality = info.getSpeciality();
        holder.specialityText.setText("Specializes in " + speciality);

        // The badge and the book button both follow isVerified().
        boolean verifiedDoctor = searchRequest.isVerified();
        if (verifiedDoctor) {
            holder.certifiedImage.setVisibility(View.VISIBLE);
            holder.certifiedImage.setImageResource(R.drawable.verified_icon);
        } else {
            holder.certifiedImage.setVisibility(View.GONE);
        }
        String qualText = DoctorsListViewFragment.getQualification(fragment, searchRequest);
        // The icon and the text are shown or hidden together, so a row never shows a qualification
        // icon without its text.
        if (qualText == null || qualText.isEmpty() || qualText.equalsIgnoreCase("null")) {
            holder.qualificationIcon.setVisibility(View.GONE);
            holder.qualificationText.setVisibility(View.GONE);
        } else {
            holder.qualificationIcon.setVisibility(View.VISIBLE);
            holder.qualificationText.setVisibility(View.VISIBLE);
            holder.qualificationText.setText(qualText);
        }

        String imgUrl = info.getPhoto();
        ImageLoader.getInstance().displayImage(imgUrl, holder.docImage, DoctorsListViewFragment.getImageOptions(fragment));

        AppUtils.showRating(holder.ratingIcon, holder.reviewText, searchRequest.getRating());

        LinkedHashMap<String, Doctor> locationMap = searchRequest.getLocations();
        ArrayList<Doctor> locations = new ArrayList<>(locationMap.values());
        int fees = 0;
        boolean showBookButton = false;
        // Only the first entry of the locations map, in insertion order, supplies fees, hospital
        // name and area.
        if (locations.size() > 0) {
            Doctor location = locations.get(0);
            fees = location.getFees();
            // A fee of 0 or less hides the line. A fee of 500 is formatted into the
            // consultation_text resource and shown.
            if (fees <= 0) {
                holder.feesText.setVisibility(View.GONE);
            } else {
                holder.feesText.setVisibility(View.VISIBLE);
                String feesLabel = String.format(fragment.getResources().getString(R.string.consultation_text), fees);
                holder.feesText.setText(feesLabel);
            }
            // hasAvailableSlot receives the whole location list, not just the first entry, while
            // the fee and address come only from the first entry.
            if (DoctorsListViewFragment.hasAvailableSlot(fragment, locations) && verifiedDoctor) {
                showBookButton = true;
            }
            String locationName = location.getLocationName();
            holder.hospitalNameText.setText(locationName);
            String address = location.getAddress();
            // getAddress() must not be null. A "null" text or an empty one hides the area line.
            if (!address.equalsIgnoreCase("null") && !address.isEmpty()) {
                holder.hospitalAreaText.setVisibility(View.VISIBLE);
                holder.hospitalAreaText.setText(location.getAddress());
            } else {
                holder.hospitalAreaText.setVisibility(View.GONE);
            }
        } else {
            // With no locations, the fees line stays hidden even though its text is set, and the
            // hospital name shows the not_known string.
            holder.feesText.setVisibility(View.GONE);
            holder.feesText.setText(fragment.getResources().getString(R.string.not_known));
            holder.hospitalNameText.setText(fragment.getResources().getString(R.string.not_known));
            holder.hospitalAreaText.setText("");
        }
        // Visibility is set on both branches because a recycled row can still carry the button
        // state of the doctor it showed before.
        if (!showBookButton) {
            holder.bookButton.setVisibility(View.GONE);
        } else {
            holder.bookButton.setVisibility(View.VISIBLE);
            final String doctorName = info.getDoctorName();
            final String locationId = info.getLocationId();
            final String guid = info.getGuid();

            // showBookButton is true only when locations is non-empty, so get(0) always has an
            // element.
            final Doctor location = locations.get(0);
            // A new listener is set on each bind and replaces the one left from the row's earlier
            // use, so a tap books the doctor currently shown.
            holder.bookButton.setOnClickListener(new BookAppointmentListener(this, locations, guid, locationId, doctorName, location, locationMap));
        }
        return convertView;
    }
}
