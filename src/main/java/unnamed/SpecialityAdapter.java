/*
 * Adapter that shows one row per speciality icon, with the matching entry from names set in the
 * regular typeface.
 */
package unnamed;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetix.doctors.R;

public class SpecialityAdapter extends BaseAdapter {
	/**
	 * icons and names are indexed together, so names needs at least as many entries as icons has.
	 */
	private TypedArray icons;
	private String[] names;
	private LayoutInflater inflater;
	private Activity activity;
	private Typeface regularTypeface;
	private Typeface boldTypeface;

	public SpecialityAdapter(Activity activity, LayoutInflater inflater, TypedArray icons, String[] names) {
		this.inflater = inflater;
		this.activity = activity;
		this.icons = icons;
		this.names = names;
		regularTypeface = AppUtils.getRegularTypeface(activity);
		boldTypeface = AppUtils.getBoldTypeface(activity);
	}

	@Override
	public int getCount() {
		// Three extra positions follow the icons: with 10 icons the count is 13, and positions 10,
		// 11 and 12 are hidden.
		return icons != null ? icons.length() + 3 : 0;
	}

	@Override
	public Object getItem(int position) {
		return icons.getDrawable(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Recycled views are reused, so visibility is set on both branches to undo whatever a
		// previous position left.
		if (view == null)
			view = inflater.inflate(R.layout.speciality_list_item, null);
		// Positions past the icon list are hidden padding rows
		if (position >= icons.length())
			view.setVisibility(View.GONE);
		else {
			view.setVisibility(View.VISIBLE);
			ImageView specialityImage = (ImageView) view.findViewById(R.id.speciality_image);
			specialityImage.setImageDrawable(icons.getDrawable(position));
			TextView specialityName = (TextView) view.findViewById(R.id.speciality_name);
			specialityName.setTypeface(regularTypeface);
			specialityName.setText(names[position]);
		}
		return view;
	}
}
