/*
 * Holds the views of one doctor_list_item row, so DoctorListAdapter can refill a recycled row
 * without searching it again. The constructor looks up each child once and sets the fixed icons.
 * It applies the fragment's bold typeface to the name and the regular typeface to the other text
 * views and the button. After that, the adapter only sets text, images and visibility.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.mapandlistviewActivity.DoctorsListViewFragment;

class DoctorViewHolder {
    /**
     * Kept to reach the fragment for its typefaces.
     */
    final DoctorListAdapter adapter;
    public ImageView docImage;
    public ImageView certifiedImage;
    public TextView name;
    public TextView specialityText;
    public ImageView qualificationIcon;
    public TextView qualificationText;
    public TextView hospitalNameText;
    public TextView hospitalAreaText;
    public TextView feesText;
    public ImageView ratingIcon;
    public TextView reviewText;
    public Button bookButton;

    public DoctorViewHolder(DoctorListAdapter adapter, View convertView) {
        this.adapter = adapter;

        docImage = (ImageView) convertView.findViewById(R.id.doc_image);
        certifiedImage = (ImageView) convertView.findViewById(R.id.certified_image);
        name = (TextView) convertView.findViewById(R.id.name);
        name.setTypeface(DoctorsListViewFragment.getBoldTypeface(adapter.fragment));
        // The speciality, qualification and practice-location blocks each contain children with
        // shared ids such as icon and text. Each block is found first, and its children are then
        // looked up inside it, so the same ids do not collide.
        View view = convertView.findViewById(R.id.speciality);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_speciality);
        specialityText = (TextView) view.findViewById(R.id.text);
        specialityText.setTypeface(DoctorsListViewFragment.getRegularTypeface(adapter.fragment));
        view = convertView.findViewById(R.id.qualification);
        qualificationIcon = (ImageView) view.findViewById(R.id.icon);
        qualificationIcon.setImageResource(R.drawable.ic_qualification);
        qualificationText = (TextView) view.findViewById(R.id.text);
        qualificationText.setTypeface(DoctorsListViewFragment.getRegularTypeface(adapter.fragment));

        // In the practice-location block, text1 holds the hospital name, text2 the area and text
        // the fees, matching how the adapter fills them.
        view = convertView.findViewById(R.id.pracloc_address);
        icon = (ImageView) view.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_hospital);
        hospitalNameText = (TextView) view.findViewById(R.id.text1);
        hospitalAreaText = (TextView) view.findViewById(R.id.text2);
        feesText = (TextView) view.findViewById(R.id.text);
        feesText.setTypeface(DoctorsListViewFragment.getRegularTypeface(adapter.fragment));
        hospitalNameText.setTypeface(DoctorsListViewFragment.getRegularTypeface(adapter.fragment));
        hospitalAreaText.setTypeface(DoctorsListViewFragment.getRegularTypeface(adapter.fragment));
        ratingIcon = (ImageView) convertView.findViewById(R.id.rating_icon);
        reviewText = (TextView) convertView.findViewById(R.id.review);
        reviewText.setTypeface(DoctorsListViewFragment.getRegularTypeface(adapter.fragment));
        bookButton = (Button) convertView.findViewById(R.id.book_appointment);
        bookButton.setTypeface(DoctorsListViewFragment.getRegularTypeface(adapter.fragment));
    }
}
