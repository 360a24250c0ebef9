/*
 * Handles one search request for the home screen. onStart shows the "getting results" status,
 * parseResponse builds a new result list from the response, and onResult either publishes that
 * list to HomeScreenActivity or shows an error status. The list is a field, so onResult sees
 * whatever the latest parseResponse call built.
 */
package unnamed;

import android.util.Log;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.R;
import com.daltetix.doctors.homeScreenActivity.HomeScreenActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultsCallback implements ResponseHandler {
    final HomeScreenActivity host;
    /**
     * Replaced by a new list at the start of each parse, so a list already handed to the host is
     * not changed by a later parse.
     */
    private ArrayList<SearchItem> results;

    public SearchResultsCallback(HomeScreenActivity host) {
        this.host = host;
    }

    @Override
    public void onStart(int code) {
        try {
            // Before every request the same status text shows; exceptions thrown while showing it
            // are only printed.
            HomeScreenActivity.showStatusMessage(host, true, host.getResources().getString(R.string.getting_results_text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResultCode parseResponse(String response) {
        results = new ArrayList<SearchItem>();
        ResultCode resultCode = ResultCode.SUCCESS;
        try {
            JSONObject jsonObject = JSONObjectInstrumentation.init(response);
            // All three arrays must be present. A missing key throws, so the code becomes
            // SERVER_ERROR, which onResult shows as the server error text.
            JSONArray jsonArray = jsonObject.getJSONArray("specialities");
            // Items are appended in a fixed order, specialities first, then doctors, then practice
            // locations, so the list keeps that grouping.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                String id = json.getString("id");
                String name = json.getString("name");
                String type = json.getString("_type");
                // Only doctor entries carry a guid; specialities and practice locations pass null
                // in that slot.
                results.add(new SearchItem(id, name, null, type, false));
            }

            JSONArray jsonDoctorsArray = jsonObject.getJSONArray("doctors");
            for (int i = 0; i < jsonDoctorsArray.length(); i++) {
                JSONObject json = jsonDoctorsArray.getJSONObject(i);
                String id = json.getString("id");
                String name = json.getString("name");
                String guid = json.getString("guid");
                String type = json.getString("_type");
                results.add(new SearchItem(id, name, guid, type, false));
            }

            JSONArray jsonSublocArray = jsonObject.getJSONArray("practiceLocations");
            for (int i = 0; i < jsonSublocArray.length(); i++) {
                JSONObject json = jsonSublocArray.getJSONObject(i);
                String id = json.getString("id");
                String name = json.getString("name");
                String type = json.getString("_type");
                results.add(new SearchItem(id, name, null, type, false));
            }
        } catch (JSONException e) {
            // Items added before the failing entry stay in the list, but onResult with
            // SERVER_ERROR does not publish it.
            resultCode = ResultCode.SERVER_ERROR;
            e.printStackTrace();
        }
        return resultCode;
    }

    @Override
    public void onResult(ResultCode resultCode) {
        try {
            switch (resultCode) {
                case SUCCESS:
                    Log.d("DocApp", HomeScreenActivity.getLogTag(host) + ": searchResultsFetcherTask | Success");
                    // Emptiness is checked on what the host returns after storing the list, so a
                    // valid but empty response shows the no_results text instead of hiding the
                    // status.
                    HomeScreenActivity.setSearchResults(host, results);
                    if (HomeScreenActivity.getSearchResults(host).isEmpty()) {

                        HomeScreenActivity.showStatusMessage(host, true, host.getResources().getString(R.string.no_results));
                    } else
                        HomeScreenActivity.showStatusMessage(host, false, "");
                    break;
                case NO_NETWORK:
                    HomeScreenActivity.showStatusMessage(host, true, host.getResources().getString(R.string.network_error_text));
                    Log.d("DocApp", HomeScreenActivity.getLogTag(host) + ": searchResultsFetcherTask | Network Error");
                    break;
                // Unlike the other two branches, a server error is shown without a log line.
                case SERVER_ERROR:
                    HomeScreenActivity.showStatusMessage(host, true, host.getResources().getString(R.string.server_error_text));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
