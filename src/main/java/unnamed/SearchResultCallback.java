/*
 * Handles the search-suggestion request in three steps called in order: onStart shows a loading
 * message, parseResponse turns the JSON body into SearchItem entries, and onResult either
 * publishes them or shows a message. The parsed list is kept in the results field between
 * parseResponse and onResult. onResult(SUCCESS) therefore publishes only what the last parse
 * produced.
 */
package unnamed;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.R;
import com.daltetix.doctors.mapandlistviewActivity.DoctorMapAndListViewActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ResultCallback corresponding to the search query
 */
public class SearchResultCallback implements ResponseHandler {
    final DoctorMapAndListViewActivity activity;
    /**
     * Replaced on each parse. It holds specialities first, then doctors, then practice locations,
     * each in the order of its JSON array.
     */
    private ArrayList<SearchItem> results;

    public SearchResultCallback(DoctorMapAndListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int code) {
        // Exceptions thrown while showing the message are printed and not rethrown.
        try {
            // Before every request, the getting-results text shows with the flag true.
            DoctorMapAndListViewActivity.showStatusMessage(activity, true, activity.getResources().getString(R.string.getting_results_text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResultCode parseResponse(String responseString) {
        ResultCode resultCode;
        // A new list is made for each parse, so a failed parse leaves only the entries read before
        // the error.
        results = new ArrayList<>();

        try {
            JSONObject responseJson = JSONObjectInstrumentation.init(responseString);

            // All three arrays are required. A missing key, or a missing id, name or _type field,
            // throws JSONException and turns the whole parse into SERVER_ERROR. For example, one
            // speciality entry and two empty arrays give one SearchItem.
            JSONArray specialityList = responseJson.getJSONArray("specialities");
            for (int index = 0; index < specialityList.length(); index++) {
                JSONObject specialityObject = specialityList.getJSONObject(index);
                String id = specialityObject.getString("id");
                String name = specialityObject.getString("name");
                String entryType = specialityObject.getString("_type");
                // Specialities and practice locations pass null where doctors pass their guid.
                // Every entry passes false as the last argument.
                SearchItem speciality = new SearchItem(id, name, null, entryType,false);
                results.add(speciality);
            }

            JSONArray doctorList = responseJson.getJSONArray("doctors");
            for (int index = 0; index < doctorList.length(); index++) {
                JSONObject doctorObject = doctorList.getJSONObject(index);
                String id = doctorObject.getString("id");
                String name = doctorObject.getString("name");
                String guid = doctorObject.getString("guid");
                String entryType = doctorObject.getString("_type");
                SearchItem doctor = new SearchItem(id, name, guid, entryType,false);
                results.add(doctor);
            }

            JSONArray locationList = responseJson.getJSONArray("practiceLocations");
            for (int index = 0; index < locationList.length(); index++) {
                JSONObject locationObject = locationList.getJSONObject(index);
                String id = locationObject.getString("id");
                String name = locationObject.getString("name");
                String entryType = locationObject.getString("_type");
                SearchItem location = new SearchItem(id, name, null, entryType, false);
                results.add(location);
            }
            resultCode = ResultCode.SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
            resultCode = ResultCode.SERVER_ERROR;
        }
        return resultCode;
    }

    @Override
    public void onResult(ResultCode code) {
        try {
            // network_error_text and no_results are the two messages for which
            // SearchPlaceHolderAdapter hides its spinner.
            switch (code) {
                case NO_NETWORK:
                    DoctorMapAndListViewActivity.showStatusMessage(activity, true, activity.getResources().getString(R.string.network_error_text));
                    break;
                case SUCCESS:
                    DoctorMapAndListViewActivity.setSearchItems(activity, results);
                    // Emptiness is checked on what the activity returns after storing the list. An
                    // empty parse shows no_results, and a non-empty one clears the message with
                    // false and an empty string.
                    if (DoctorMapAndListViewActivity.getSearchItems(activity).isEmpty()) {
                        DoctorMapAndListViewActivity.showStatusMessage(activity, true, activity.getResources().getString(R.string.no_results));
                    } else {
                        DoctorMapAndListViewActivity.showStatusMessage(activity, false, "");
                    }
                    break;
                case SERVER_ERROR:
                // SERVER_ERROR and any other code both lead to showError.
                default:
                    DoctorMapAndListViewActivity.showError(activity);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
