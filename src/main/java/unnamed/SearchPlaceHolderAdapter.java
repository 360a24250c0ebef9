/*
 * Fills a list with a single status row that shows a given message. The row shows a progress
 * spinner unless the message equals the no_results or network_error_text string, ignoring case.
 * Any other text therefore appears with a spinner, as if loading.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltetix.doctors.R;

public class SearchPlaceHolderAdapter extends BaseAdapter {
    private Activity activity;
    private Typeface typeface;
    private String placeholderText;

    public SearchPlaceHolderAdapter(Activity activity, String text) {
        this.activity = activity;
        this.placeholderText = text;

        typeface = AppUtils.getRegularTypeface(this.activity);
    }

    @Override
    public int getCount() {
        // There is always one row, whatever the text. getItem returns null and the id is 0, so the
        // row carries no data.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.search_result_list_place_holder, parent, false);
            // This tag differs from the one SearchResultAdapter sets, so a view's tag shows which
            // adapter created it.
            convertView.setTag("SearchListPlaceHolderAdapter");
        }
        TextView placeHolderText = (TextView) convertView.findViewById(R.id.textView1);
        // Typeface and text are set on every call, because a recycled view may still hold older
        // text.
        placeHolderText.setTypeface(typeface);
        placeHolderText.setText(placeholderText);

        ProgressBar pb = (ProgressBar) convertView.findViewById(R.id.progress_bar);
        String noResultText = activity.getResources().getString(R.string.no_results);
        String networkError = activity.getResources().getString(R.string.network_error_text);
        // With the no_results text the spinner is hidden. With any other text, such as a loading
        // message, it is shown.
        if (placeholderText.equalsIgnoreCase(noResultText) || placeholderText.equalsIgnoreCase(networkError)) {
            pb.setVisibility(View.GONE);
        } else {
            pb.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
