/*
 * Shows search suggestions as rows, each with a type icon and a name. Each SearchItem's type
 * string selects the icon for doctor, speciality or practice_location. The adapter stores the list
 * reference it is given, so changes made to that list appear on the next refresh.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetix.doctors.R;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
    private Activity activity;
    private Typeface typeface;
    ArrayList<SearchItem> items;

    public SearchResultAdapter(Activity activity, ArrayList<SearchItem> items) {
        this.activity = activity;
        this.items = items;

        typeface = AppUtils.getRegularTypeface(this.activity);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows. getItem has no such check, so it needs a non-null list.
        return (items == null ? 0 : items.size());
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.search_result_item, parent, false);
            convertView.setTag("SearchListAdapter");
        }
        ImageView typeImage = (ImageView) convertView.findViewById(R.id.icon);
        TextView resultText = (TextView) convertView.findViewById(R.id.text);
        resultText.setTypeface(typeface);
        SearchItem item = items.get(position);
        String objectType = item.getType();
        // The type string is mapped first to a number and then to an icon: "speciality" becomes 1
        // and shows ic_speciality. An unknown type keeps -1, and the row keeps whatever icon the
        // recycled view had. A null type throws, because a switch on a null String does.
        int type = -1;
        switch (objectType) {
            case "doctor":
                type = 0;
                break;
            case "speciality":
                type = 1;
                break;
            case "practice_location":
                type = 2;
                break;
        }
        switch (type) {
            case 0:
                typeImage.setImageResource(R.drawable.ic_doctor);
                break;
            case 1:
                typeImage.setImageResource(R.drawable.ic_speciality);
                break;
            case 2:
                typeImage.setImageResource(R.drawable.ic_hospital);
                break;
            default:
                break;
        }
        String text = item.getName();
        resultText.setText(text);
        return convertView;
    }
}
