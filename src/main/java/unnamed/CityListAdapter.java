/*
 * Feeds a list view with City2 entries held in a swappable list. setCities only replaces the
 * reference, so callers follow it with notifyDataSetChanged, and a null list makes the adapter
 * report zero rows. Typefaces are loaded once in the constructor and applied to each row in
 * getView, which shows the entry's name and, for non-city entries, its parent city.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltetix.doctors.R;

import java.util.ArrayList;

/**
 * Adapter for city list.
 */
public class CityListAdapter extends BaseAdapter {
    /**
     * Null until setCities is called; getCount and getItem treat null as empty.
     */
    private ArrayList<City2> cities;
    private Activity activity;
    private Typeface regularFont;
    private Typeface boldFont;

    public CityListAdapter(Activity activity) {
        this.activity = activity;

        // Create fonts
        buildTypefaces();
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities != null && cities.size() != 0 ? cities.get(position) : null;
    }

    private void buildTypefaces() {
        regularFont = AppUtils.getRegularTypeface(activity);
        boldFont    = AppUtils.getBoldTypeface(activity);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates a new row only when the list view offers none to reuse; recycled rows keep
        // their old state, so both text views are reset below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.city_list_item, null);
        }

        TextView textName = (TextView) convertView.findViewById(R.id.text);
        textName.setTypeface(regularFont);
        textName.setText(cities.get(position).getName());

        // Show city names only for localities and not cities
        TextView cityName = (TextView) convertView.findViewById(R.id.text2);
        cityName.setTypeface(regularFont);
        // The type compare ignores case: "City" or "CITY" hides the second line, while "locality"
        // shows that entry's city name.
        if (!cities.get(position).getType().equalsIgnoreCase("City")) {
            cityName.setVisibility(View.VISIBLE);
            cityName.setText(cities.get(position).getCityName());
        } else {
            cityName.setVisibility(View.GONE);
        }
        return convertView;
    }

    public ArrayList<City2> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City2> cities) {
        this.cities = cities;
    }
}
