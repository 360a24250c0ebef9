/*
 * Handles the reply to a search request. onStart first shows a loading message. parseResponse
 * flattens the JSON arrays "specialities", "doctors" and "practiceLocations", in that order, into
 * one list of SearchItem. onResult then publishes that list on the activity and sets the status
 * message. The list is kept in a field between the two calls, so parseResponse must run before
 * onResult for a SUCCESS result to carry data.
 */
package unnamed;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchResultsTask implements ResponseHandler {
    /**
     * Filled by parseResponse and handed to the activity on SUCCESS; null before the first parse.
     */
    private ArrayList<SearchItem> results;
    final DoctorSearchActivity activity;

    SearchResultsTask(DoctorSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int code) {
        try {
            activity.showStatusMessage(true, activity.getResources()
                    .getString(R.string.getting_results_text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResultCode parseResponse(String jsonStr) {

        // Each parse starts a fresh list, so a new reply never adds to an earlier one. A parse
        // that fails midway leaves a partial list, which onResult does not publish.
        results = new ArrayList<>();
        try {
            final JSONObject jsonObj = JSONObjectInstrumentation.init(jsonStr);
            JSONArray itemsArray = jsonObj.getJSONArray("specialities");

            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject item = itemsArray.getJSONObject(i);
                String id = item.getString("id");
                String name = item.getString("name");
                String typeName = item.getString("_type");
                results.add(new SearchItem(id, name, null, typeName, false));
            }

            itemsArray = jsonObj.getJSONArray("doctors");

            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject item = itemsArray.getJSONObject(i);
                String id = item.getString("id");
                String name = item.getString("name");
                String typeName = item.getString("_type");
                // Only doctor entries carry a guid, read from "guid"; speciality and location
                // entries pass null in that slot.
                results.add(new SearchItem(id, name, item.getString("guid"), typeName, false));
            }

            itemsArray = jsonObj.getJSONArray("practiceLocations");

            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject item = itemsArray.getJSONObject(i);
                String id = item.getString("id");
                String name = item.getString("name");
                String typeName = item.getString("_type");
                results.add(new SearchItem(id, name, null, typeName, false));
            }
            // A missing array or field raises JSONException, which turns the whole reply into
            // SERVER_ERROR.
            return ResultCode.SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
            return ResultCode.SERVER_ERROR;
        }
    }

    @Override
    public void onResult(ResultCode code) {
        try {
            switch (code) {
                case SUCCESS:
                    activity.searchResults = results;
                    // A valid reply with no items shows the no-results message; otherwise the
                    // status is hidden.
                    if (activity.searchResults.isEmpty()) {
                        activity.showStatusMessage(true, activity.getResources()
                                .getString(R.string.no_results));
                    } else {
                        activity.showStatusMessage(false, "");
                    }
                    break;
                case NO_NETWORK:
                    activity.showStatusMessage(true, activity.getResources()
                            .getString(R.string.network_error_text));
                    break;
                // SERVER_ERROR, and any other code not handled above, clears the results and hides
                // the status without an error message.
                default:
                    activity.searchResults = null;
                    activity.showStatusMessage(false, "");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
