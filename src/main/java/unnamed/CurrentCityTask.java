/*
 * Handles a JSON address lookup: onStart swaps the city label for a progress bar, parseResponse
 * pulls the city and locality names out of the address components into fields, and onResult
 * restores the label, then either toasts an error or passes city, locality and the original
 * coordinates to SearchActivity. city and locality start as empty strings and keep that value when
 * no matching component is found, yet the parse still counts as a success.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.R;
import com.daltetix.doctors.searchActivity.SearchActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentCityTask implements ResponseHandler {
    final SearchActivity activity;
    final TextView cityView;
    final ProgressBar progressBar;
    final String coordinates;
    /**
     * Set by parseResponse; stays empty if no component has the type sublocality_level_1.
     */
    String locality;
    String city;

    public CurrentCityTask(SearchActivity activity, TextView cityView, ProgressBar progressBar, String coordinates) {
        this.activity = activity;
        this.cityView = cityView;
        this.progressBar = progressBar;
        this.coordinates = coordinates;
        this.locality = "";
        this.city = "";
    }

    @Override
    public void onStart(int code) {
        // Exceptions from the views are logged with their message and swallowed.
        try {
            cityView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.d("1mg", SearchActivity.getLogTag(activity) + ": getCurrentCityTask - Exception:" + e.getMessage());
        }
    }

    @Override
    public void onResult(ResultCode resultCode) {
        try {
            // Restores the text and hides progress for every result code, undoing what onStart
            // showed.
            cityView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            switch (resultCode){
                case NO_NETWORK:
                    Log.d("1mg", SearchActivity.getLogTag(activity) + ": getCurrentCityTask | Network Error");
                    Toast.makeText(activity, activity.getResources().getString(R.string.network_error_text), Toast.LENGTH_SHORT).show();
                    break;
                case SUCCESS:
                    Log.d("1mg", SearchActivity.getLogTag(activity) + ": getCurrentCityTask | city: " + this.city + ", locality: " + this.locality);
                    // Source 1 is passed here, while CitySearchCallback passes whatever source it
                    // was constructed with.
                    SearchActivity.onCurrentLocationResolved(activity, city, locality, coordinates, 1);
                    break;
                case SERVER_ERROR:
                    Log.d("1mg", SearchActivity.getLogTag(activity) + ": getCurrentCityTask | Server Error");
                    Toast.makeText(activity, activity.getResources().getString(R.string.server_error_text), Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResultCode parseResponse(String response) {
        try {
            JSONObject jsonObject = JSONObjectInstrumentation.init(response);
            String status = jsonObject.getString("status");

            // Any status other than OK, compared without case, becomes SERVER_ERROR without
            // reading results.
            if (status.equalsIgnoreCase("OK")) {
                JSONArray results = jsonObject.getJSONArray("results");
                for (int i = 0; i < results.length(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    JSONArray addressComponents = result.getJSONArray("address_components");
                    for (int j = 0; j < addressComponents.length(); j++) {
                        JSONObject component = addressComponents.getJSONObject(j);
                        JSONArray types = component.getJSONArray("types");
                        // Only the first matching type of each component counts, because break
                        // leaves the type loop but not the component or result loops, so across
                        // all results the last matching component wins. Example: a component typed
                        // [sublocality_level_1, political] with long_name X sets locality to X,
                        // and a later result's locality component overwrites city.
                        for (int typeIndex = 0; typeIndex < types.length(); typeIndex++) {
                            String type = (String) types.get(typeIndex);
                            if (type.equalsIgnoreCase("sublocality_level_1")) {
                                locality = component.getString("long_name");
                                break;
                            } else if (type.equalsIgnoreCase("locality")) {
                                city = component.getString("long_name");
                                break;
                            }
                        }
                    }
                }
                // SUCCESS is returned even when neither name was found.
                return ResultCode.SUCCESS;
            } else {
                return ResultCode.SERVER_ERROR;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // Reached only after a JSONException, such as a missing status or results key.
        return ResultCode.SERVER_ERROR;                                        // Parsing error
    }
}
