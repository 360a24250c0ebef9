/*
 * Loads one page of the user's recommendation questions for MyRecommendationsActivity through the
 * ResponseHandler callbacks, in the order onStart, parseResponse, then onResult. parseResponse
 * builds the page into its own list. onResult replaces the activity's list for a first load or
 * appends to it for a load-more, sets or advances the page number and refreshes the adapter. All
 * state on the activity is read and written through its static accessors. The loading flag is
 * raised in onStart and lowered in onResult on every path.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.R;
import com.daltetix.doctors.socialIntegration.MyRecommendationsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsResponseHandler implements ResponseHandler {

    final MyRecommendationsActivity activity;
    /**
     * True when the page is appended to the questions already shown; false when it replaces them.
     */
    final boolean loadMore;
    final int pageNo;
    /**
     * Filled by parseResponse and read by onResult.
     */
    ArrayList<Question> questions;

    public QuestionsResponseHandler(MyRecommendationsActivity activity, int pageNo, boolean loadMore) {
        this.activity = activity;
        this.pageNo = pageNo;
        this.loadMore = loadMore;
    }

    @Override
    public void onStart(int code) {
        Log.d("MedApp", MyRecommendationsActivity.getLogTag(activity) + ": Loading Recommendations for page no = " + pageNo);
        MyRecommendationsActivity.setLoading(activity, true);
        // Only a first load clears the activity's message; a load-more leaves it alone.
        if (!loadMore) {
            MyRecommendationsActivity.showMessage(activity, false, "");
        }
    }

    @Override
    public ResultCode parseResponse(String response) {
        // Starts as SERVER_ERROR and becomes SUCCESS only after every element parses, so any JSON
        // error reports SERVER_ERROR.
        ResultCode responseCode = ResultCode.SERVER_ERROR;
        try {
            questions = new ArrayList<Question>();
            JSONObject responseJSON = JSONObjectInstrumentation.init(response);
            JSONArray jsonArray = responseJSON.getJSONArray("questions");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // All five keys are required; one missing key in any element makes the whole page
                // fail.
                String questionId = jsonObject.getString("question_id");
                String speciality = jsonObject.getString("speciality");
                String location = jsonObject.getString("location");
                String date = jsonObject.getString("date");
                String count = jsonObject.getString("count");
                // The activity is passed into each Question along with the parsed strings.
                Question question = new Question(activity, questionId, speciality, location, date, count);
                questions.add(question);
            }
            responseCode = ResultCode.SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return responseCode;
    }

    @Override
    public void onResult(ResultCode result) {
        try {
            switch (result) {
                case SUCCESS:
                    MyRecommendationsActivity.getProgressBar(activity).setVisibility(View.GONE);

                    // Copied one by one into the activity's existing list, which must already
                    // exist from a first load.
                    if (loadMore) {
                        for (int i = 0; i < questions.size(); ++i) {
                            MyRecommendationsActivity.getQuestions(activity).add(questions.get(i));
                        }
                    } else {
                        MyRecommendationsActivity.setQuestions(activity, questions);
                    }
                    // A first load sets the page number to 1 and each load-more adds one, so a
                    // first load and then two more pages leave it at 3.
                    if (loadMore) {
                        MyRecommendationsActivity.incrementPageNo(activity);
                    } else {
                        MyRecommendationsActivity.setPageNo(activity, 1);
                    }

                    MyRecommendationsActivity.getAdapter(activity).notifyDataSetChanged();
                    // An empty page means nothing more to fetch: load-more is switched off, and
                    // the footer, its text and its progress bar are hidden.
                    if (questions == null || questions.isEmpty()) {
                        MyRecommendationsActivity.setLoadMore(activity, false);
                        MyRecommendationsActivity.getFooterView(activity).setVisibility(View.GONE);
                        MyRecommendationsActivity.getFooterView(activity).findViewById(R.id.textView1).setVisibility(View.GONE);
                        MyRecommendationsActivity.getFooterView(activity).findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    }
                    break;
                case NO_NETWORK:
                    Toast.makeText(activity, activity.getResources().getString(R.string.network_error_text), Toast.LENGTH_LONG).show();
                    Log.d("MedApp", MyRecommendationsActivity.getLogTag(activity) + ": No Network");
                    // The toast is always shown, but the full message only on a first load, so a
                    // failed load-more keeps the questions already listed.
                    if (!loadMore) {
                        MyRecommendationsActivity.showMessage(activity, true, activity.getResources().getString(R.string.network_error_text));
                    }
                    break;
                case SERVER_ERROR:
                    Toast.makeText(activity, activity.getResources().getString(R.string.server_error_text), Toast.LENGTH_LONG).show();
                    Log.d("MedApp", MyRecommendationsActivity.getLogTag(activity) + ": SERVER_ERROR");
                    if (!loadMore) {
                        MyRecommendationsActivity.showMessage(activity, true, activity.getResources().getString(R.string.server_error_text));
                    }
                    break;
                // Any other code shows the generic error message, whether or not this is a
                // load-more.
                default:
                    MyRecommendationsActivity.showMessage(activity, true, activity.getResources().getString(R.string.error));
            }
        } catch (Exception e) {
            // Exceptions while updating the views are printed and not rethrown.
            e.printStackTrace();
        } finally {
            // Runs on every path, so the activity never stays in the loading state.
            MyRecommendationsActivity.setLoading(activity, false);
        }
    }
}
