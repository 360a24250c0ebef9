/*
 * Collects a doctor rating in two POST requests. onClick checks the overall stars and sends them
 * alone. send gives each request a RatingSubmitCallback flagged with whether it is the general
 * stage. onGeneralRatingSaved receives the id of the stored overall rating and posts the
 * sub-ratings and the comment under it. onReviewSaved then closes the screen with RESULT_OK.
 * showProgress keeps one ProgressDialog in a field so that a later call can dismiss it.
 */
package com.daltetix.doctors.doctorratingactivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daltetix.doctors.R;
import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RatingSubmitCallback;
import unnamed.SearchTask;

/**
 * Rates a doctor (extras "guid" and "Name"): the overall stars go to create_general_rating, then
 * the five sub-ratings and the comment to create_child_ratings_and_comments.
 */
public class DoctorRatingActivity extends ActionBarActivity implements View.OnClickListener {

    static final String tag = DoctorRatingActivity.class.getSimpleName();
    /**
     * Order matters: bar i is sent with DoctorDetailActivity.RATING_TYPES[i] as its rating_type,
     * so both arrays must list the categories in the same order.
     */
    static final int[] CHILD_BARS = {R.id.cleanliness_rating, R.id.staff_rating, R.id.diagnosis_rating, R.id.politeness_rating, R.id.explanation_rating};

    private String guid;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_rating);
        // The guid goes into both request bodies; the name extra only titles the screen.
        guid = getIntent().getStringExtra("guid");
        setTitle(getIntent().getStringExtra("Name"));
        ((TextView) findViewById(R.id.doctor_name)).setText(getIntent().getStringExtra("Name"));
        findViewById(R.id.submit_rating).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The float rating is truncated, so 3.5 stars sends 3 and anything under one star becomes
        // 0 and is refused.
        int stars = (int) ((RatingBar) findViewById(R.id.overall_rating)).getRating();
        if (stars == 0) {
            Toast.makeText(this, getString(R.string.rating_required_text), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("guid", guid);
            body.put("value", stars);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the overall value goes first; the sub-ratings wait for the rating id that
        // onGeneralRatingSaved receives.
        send("/create_general_rating", body, true);
    }

    private void send(String path, JSONObject body, boolean general) {
        // A new task per request; the general flag tells the callback which of the two stages
        // answered.
        SearchTask task = new SearchTask(this, new RatingSubmitCallback(this, general));
        task.setUrl(path);
        task.sendRequest("POST", body.toString());
    }

    public static void showProgress(DoctorRatingActivity activity, boolean show) {
        if (show) {
            // Indeterminate and not cancelable, so the back key cannot dismiss it; the reference
            // is kept for the hide branch.
            activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.submitting_rating_message), true, false);
        } else if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    /**
     * The overall rating is stored: the sub-ratings and the comment follow under its id.
     */
    public static void onGeneralRatingSaved(DoctorRatingActivity activity, String ratingId) {
        JSONObject body = new JSONObject();
        try {
            body.put("guid", activity.guid);
            body.put("rating_id", ratingId);
            JSONArray children = new JSONArray();
            for (int i = 0; i < CHILD_BARS.length; i++) {
                int value = (int) ((RatingBar) activity.findViewById(CHILD_BARS[i])).getRating();
                // Unrated bars (0) are left out, so with only cleanliness at 4 the array holds one
                // entry {rating_type: RATING_TYPES[0], value: 4}; with none rated it is sent
                // empty.
                if (value > 0) {
                    children.put(new JSONObject().put("rating_type", DoctorDetailActivity.RATING_TYPES[i]).put("value", value));
                }
            }
            body.put("child_ratings", children);
            // An untouched comment box is sent as an empty string.
            body.put("description", ((EditText) activity.findViewById(R.id.review_comment)).getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.send("/create_child_ratings_and_comments", body, false);
    }

    public static void onReviewSaved(DoctorRatingActivity activity) {
        Toast.makeText(activity, activity.getString(R.string.rating_submitted_text), Toast.LENGTH_LONG).show();
        // RESULT_OK tells the screen that started this one that the review was stored.
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    public static String getTag(DoctorRatingActivity activity) {
        return tag;
    }
}
