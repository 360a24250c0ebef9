/*
 * Runs the locality search UI around a request: onStart hides the error panel and shows progress,
 * parseResponse turns the "localities" array of a JSON object into City2 entries, and onResult
 * hides progress and either shows an error message or hands the list to SearchActivity and its
 * adapter. parseResponse stores the list in a field that the SUCCESS branch of onResult reads, so
 * both must run on the same instance in that order. UI exceptions are printed and swallowed.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.R;
import com.daltetix.doctors.searchActivity.SearchActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalitySearchCallback implements ResponseHandler {
    final SearchActivity activity;
    /**
     * Replaced by each parseResponse call; after a failed parse it holds only the elements read
     * before the error.
     */
    private ArrayList<City2> localities;

    public LocalitySearchCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int code) {
        try {
            SearchActivity.getErrorLayout(activity).setVisibility(View.GONE);                                   // Hide locality error layout
            SearchActivity.getProgressLayout(activity).setVisibility(View.VISIBLE);                                // Show locality progress layout
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResultCode parseResponse(String response) {
        localities = new ArrayList<>();
        ResultCode result = ResultCode.SUCCESS;
        try {
            JSONObject object = JSONObjectInstrumentation.init(response);
            // A missing "localities" key or any element lacking name, city_name, _type or lat_lon
            // throws JSONException and yields SERVER_ERROR.
            JSONArray localityArray = object.getJSONArray("localities");
            for (int i = 0; i < localityArray.length(); i++){
                JSONObject localityObject = localityArray.getJSONObject(i);
                String name      = localityObject.getString("name");
                String city_name = localityObject.getString("city_name");
                String type      = localityObject.getString("_type");                                 // City or locality
                String lat_lon   = localityObject.getString("lat_lon");                             // Coordinates
                City2 cityObj = new City2(name, type, lat_lon, city_name);
                localities.add(cityObj);
            }
            return result;
        } catch (JSONException ex) {
            ex.printStackTrace();
            result = ResultCode.SERVER_ERROR;
            return result;
        }
    }

    @Override
    public void onResult(ResultCode resultCode) {
        try {
            // Progress is hidden for every result code before branching.
            SearchActivity.getProgressLayout(activity).setVisibility(View.GONE);                                   // Hide locality progress layout

            // Looked up once for both error branches; the success branch does not use it.
            TextView errorMessage = (TextView) SearchActivity.getErrorLayout(activity).findViewById(R.id.error_message);
            switch (resultCode) {
                case NO_NETWORK:
                    SearchActivity.getErrorLayout(activity).setVisibility(View.VISIBLE);                        // Show locality error layout
                    errorMessage.setText(activity.getResources().getString(R.string.network_error_text));
                    break;
                case SUCCESS:
                    // The activity and adapter get the same list object, so changes to one are
                    // seen through the other; notifyDataSetChanged then redraws the rows.
                    SearchActivity.setLocalities(activity, localities);
                    SearchActivity.getAdapter(activity).setCities(localities);
                    SearchActivity.getAdapter(activity).notifyDataSetChanged();
                    break;
                case SERVER_ERROR:
                    SearchActivity.getErrorLayout(activity).setVisibility(View.VISIBLE);                        // Show locality error layout
                    errorMessage.setText(activity.getResources().getString(R.string.server_error_text));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
