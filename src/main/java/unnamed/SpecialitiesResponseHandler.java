/*
 * Fetches the list of specialities and fills AskForRecommendationsActivity's speciality spinner
 * with it. parseResponse reads the "specialities" array of strings into a list. onResult stores
 * that list on the activity and puts it into a new dropdown adapter on the spinner.
 */
package unnamed;

import android.widget.ArrayAdapter;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.socialIntegration.AskForRecommendationsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialitiesResponseHandler implements ResponseHandler {

    final AskForRecommendationsActivity activity;
    ArrayList<String> specialities;

    public SpecialitiesResponseHandler(AskForRecommendationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int code) {
    }

    @Override
    public ResultCode parseResponse(String response) {
        JSONObject responseJSON;
        // Created before the try, so after a JSON error it holds only the entries read before the
        // failure, or none at all.
        specialities = new ArrayList<String>();
        ResultCode result;

        try {
            responseJSON = JSONObjectInstrumentation.init(response);
            JSONArray jsonArray = responseJSON.getJSONArray("specialities");
            for (int i = 0; i < jsonArray.length(); i++) {

                // Each array element is read as a string and added in order.
                String speciality = jsonArray.getString(i);
                specialities.add(speciality);
            }
            result = ResultCode.SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
            result = ResultCode.SERVER_ERROR;
        }

        return result;
    }

    @Override
    public void onResult(ResultCode result) {
        // The result code is not checked: the list is stored and shown for SERVER_ERROR too, and
        // in that case it may be partial or empty.
        AskForRecommendationsActivity.setSpecialities(activity, specialities);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (activity, android.R.layout.simple_spinner_dropdown_item, AskForRecommendationsActivity.getSpecialities(activity));
        AskForRecommendationsActivity.getSpecialitySpinner(activity).setAdapter(adapter);
    }

}
