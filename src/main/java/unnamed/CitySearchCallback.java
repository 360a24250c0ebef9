/*
 * Parses a JSON array of place records into City2 objects and, on success, saves that list through
 * AppUtils and then reports the location given at construction to SearchActivity. parseResponse
 * fills the results field that the SUCCESS branch of onResult reads, so the two must run in that
 * order on one instance. Network and server failures are ignored without feedback.
 */
package unnamed;

import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.daltetix.doctors.searchActivity.SearchActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitySearchCallback implements ResponseHandler {
    final SearchActivity activity;
    final String city;
    final String locality;
    final String coordinates;
    /**
     * Passed unchanged to onCurrentLocationResolved.
     */
    final int source;
    private ArrayList<City2> results;

    public CitySearchCallback(SearchActivity activity, String city, String locality, String coordinates, int source) {
        this.activity = activity;
        this.city = city;
        this.locality = locality;
        this.coordinates = coordinates;
        this.source = source;
    }

    @Override
    public void onStart(int code) {
    }

    @Override
    public void onResult(ResultCode resultCode) {
        try {
            // Any exception from saving or resolving is printed and not rethrown.
            switch (resultCode) {
                case NO_NETWORK:
                    break;
                case SUCCESS:
                    AppUtils.saveCityList(activity, results);                                       // Update locality list
                    SearchActivity.onCurrentLocationResolved(activity, city, locality, coordinates, source);
                    break;
                case SERVER_ERROR:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResultCode parseResponse(String response) {
        // A fresh list for each parse, so a second call replaces earlier results.
        results = new ArrayList<>();
        ResultCode result = ResultCode.SUCCESS;
        try {
            JSONArray cityArray = JSONArrayInstrumentation.init(response);
            for (int i = 0; i < cityArray.length(); i++){
                // Each element needs all four string keys; a missing one throws JSONException,
                // leaving the elements read so far in results and returning SERVER_ERROR.
                JSONObject cityObject = cityArray.getJSONObject(i);
                String name      = cityObject.getString("name");
                String city_name = cityObject.getString("city_name");
                String type      = cityObject.getString("_type");                                 // City or locality
                String lat_lon   = cityObject.getString("lat_lon");                             // Coordinates
                City2 cityObj = new City2(name, type, lat_lon, city_name);
                results.add(cityObj);
            }
            return result;
        } catch (JSONException ex) {
            ex.printStackTrace();
            result = ResultCode.SERVER_ERROR;
            return result;
        }
    }
}
