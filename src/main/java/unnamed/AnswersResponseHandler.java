/*
 * Loads one page of doctor recommendations for AnswersFragment through the ResponseHandler
 * callbacks, in the order onStart, parseResponse on the raw text, then onResult with the returned
 * code. parseResponse collects the page into its own list. onResult either replaces the fragment's
 * list with it, for a first load, or appends it, for a load-more, then updates the fragment's page
 * number and refreshes the adapter. The fragment's isLoading flag is raised in onStart and lowered
 * in onResult whatever the outcome.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AnswersResponseHandler implements ResponseHandler {

    final AnswersFragment owner;
    /**
     * True when the page is appended to the rows already shown; false when it replaces them.
     */
    final boolean loadMore;
    final int pageNo;
    /**
     * Filled by parseResponse and read by onResult.
     */
    ArrayList<Answer> answers;

    AnswersResponseHandler(AnswersFragment owner, int pageNo, boolean loadMore) {
        this.owner = owner;
        this.pageNo = pageNo;
        this.loadMore = loadMore;
    }

    @Override
    public void onStart(int code) {
        Log.d("MedApp", owner.tag + ": Loading Recommendations for page no = " + pageNo);
        owner.isLoading = true;
        // Only a first load clears the fragment's message; a load-more leaves the current screen
        // as it is.
        if (!loadMore) {
            AnswersFragment.showMessage(owner, false, "");
        }
    }

    @Override
    public ResultCode parseResponse(String response) {
        ResultCode result;
        try {
            // Each parse starts from a fresh, empty list.
            answers = new ArrayList<Answer>();
            JSONObject responseJSON = JSONObjectInstrumentation.init(response);
            JSONArray jsonArray = responseJSON.getJSONArray("answers");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Date and recommender name sit at the top level of each element, and the doctor
                // fields sit in a nested "answer" object. A missing required key throws, and the
                // whole page becomes SERVER_ERROR.
                JSONObject ansJSON = jsonObject.getJSONObject("answer");
                String date = jsonObject.getString("date");
                String recommender = jsonObject.getString("recommender_name");
                String doctorName = ansJSON.getString("doctor_name");
                String doctorLocationName = ansJSON.getString("doctor_location_name");

                // Address and mobile number are optional keys. When they are absent they stay
                // null, and AnswersAdapter hides those lines.
                String doctorLocationAddress = null;
                if (ansJSON.has("doctor_location_address")) {
                    doctorLocationAddress = ansJSON.getString("doctor_location_address");
                }
                String doctorMobileNo = null;
                if (ansJSON.has("doctor_mobileno")) {
                    doctorMobileNo = ansJSON.getString("doctor_mobileno");
                }

                Answer answer = new Answer(recommender, doctorName, doctorLocationName, doctorLocationAddress, doctorMobileNo);
                answers.add(answer);
            }
            result = ResultCode.SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON error, such as a missing "answers" array or a malformed element, reports
            // SERVER_ERROR.
            result = ResultCode.SERVER_ERROR;
        }

        return result;
    }

    @Override
    public void onResult(ResultCode result) {
        try {
            switch (result) {
                case SUCCESS:
                    owner.progressBar.setVisibility(View.GONE);

                    if (loadMore) {
                        for (int i = 0; i < answers.size(); ++i) {
                            owner.answers.add(answers.get(i));
                        }
                    } else {
                        owner.answers = answers;
                    }
                    // A first load sets the page number to 1 and each load-more adds one. For
                    // example, a first load followed by two load-mores leaves it at 3.
                    if (loadMore) {
                        owner.pageNo++;
                    } else {
                        owner.pageNo = 1;
                    }

                    owner.adapter.notifyDataSetChanged();
                    // An empty page means nothing more to fetch: load-more is switched off, and
                    // the footer, its text and its progress bar are hidden.
                    if (answers == null || answers.isEmpty()) {
                        owner.loadMore = false;
                        owner.footerView.setVisibility(View.GONE);
                        owner.footerView.findViewById(R.id.textView1).setVisibility(View.GONE);
                        owner.footerView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    }
                    break;
                case NO_NETWORK:
                    Toast.makeText(owner.activity, owner.getResources().getString(R.string.network_error_text), Toast.LENGTH_LONG).show();
                    Log.d("MedApp", owner.tag + ": No Network");
                    // The toast is shown on every load, but the full message only on a first load,
                    // so a failed load-more keeps the rows already shown.
                    if (!loadMore) {
                        AnswersFragment.showMessage(owner, true, owner.getResources().getString(R.string.network_error_text));
                    }
                    break;
                case SERVER_ERROR:
                    Toast.makeText(owner.activity, owner.getResources().getString(R.string.server_error_text), Toast.LENGTH_LONG).show();
                    Log.d("MedApp", owner.tag + ": SERVER_ERROR");
                    if (!loadMore) {
                        AnswersFragment.showMessage(owner, true, owner.getResources().getString(R.string.server_error_text));
                    }
                    break;
                // Any other code shows the generic error message, whether or not this is a
                // load-more.
                default:
                    AnswersFragment.showMessage(owner, true, owner.getResources().getString(R.string.error));
            }
        } catch (Exception e) {
            // Exceptions while updating the views are printed and not rethrown.
            e.printStackTrace();
        } finally {
            // Runs on every path, so a failure never leaves the fragment stuck in the loading
            // state.
            owner.isLoading = false;
        }
    }
}
