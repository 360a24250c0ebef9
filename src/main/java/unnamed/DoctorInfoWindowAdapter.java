package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.daltetix.doctors.R;
import com.daltetix.doctors.mainactivity.MainActivityMapViewFragment;

/**
 * Builds the info window from the fragment's current marker data, not from the marker argument.
 */
public class DoctorInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    final MainActivityMapViewFragment fragment;
    public DoctorInfoWindowAdapter(MainActivityMapViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        Log.d("HealthApp", fragment.getLogTag() + ": getInfoWindow()");

        // Getting view from the layout file info_window.xml
        View v = fragment.getHostActivity().getLayoutInflater().inflate(R.layout.info_window, null);
        // Reads the SearchRequest held by the marker data's reference; its rating summary supplies
        // the rating shown below.
        SearchRequest doctorData = fragment.getMarkerData().getDataReference().get();

        TextView nameTv = (TextView) v.findViewById(R.id.name);

        ImageView rating_icon = (ImageView) v.findViewById(R.id.rating_icon);

        TextView rating = (TextView) v.findViewById(R.id.review);

        TextView desc = (TextView) v.findViewById(R.id.description);

        // Setting the Marker title
        nameTv.setText(fragment.getMarkerData().getName());
        // E.g. fee 500 gives "<description>\n<consultation label>: Rs 500\n".
        desc.setText(fragment.getMarkerData().getDescription() + "\n" +
                        fragment.getResources().getString(R.string.consultation) +
                        ": Rs " + fragment.getMarkerData().getFees() + "\n"
        );

        AppUtils.showRating(rating_icon, rating, doctorData.getRating());
        return v;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Only logs and returns null; the whole window is built in getInfoWindow().
        Log.d("HealthApp", fragment.getLogTag() + ": getInfoContents()");
        return null;
    }
}
