/*
 * Handles the server's reply to one rating post. Only the general post turns the progress
 * indicator on at start. parseResponse checks the reply and keeps its rating_id, and onResult then
 * hides the indicator or leaves it showing, passes a success to DoctorRatingActivity, or shows a
 * toast and logs the failure.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.R;
import com.daltetix.doctors.doctorratingactivity.DoctorRatingActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply to one of the rating screen's two posts: general (the overall rating, whose rating_id
 * the second post carries) or the sub-ratings and comment. A reply without "success" is an error.
 */
public class RatingSubmitCallback implements ResponseHandler {

    final DoctorRatingActivity activity;
    final boolean general;
    String ratingId;

    public RatingSubmitCallback(DoctorRatingActivity activity, boolean general) {
        this.activity = activity;
        this.general = general;
    }

    @Override
    public void onStart(int code) {
        if (general) {
            DoctorRatingActivity.showProgress(activity, true);
        }
    }

    @Override
    public ResultCode parseResponse(String response) {
        try {
            // Malformed or empty text throws JSONException, which is caught below and reported as
            // a server error.
            JSONObject reply = JSONObjectInstrumentation.init(response);
            // Only the presence of the key counts, so {"success":false} still returns SUCCESS.
            if (!reply.has("success")) {
                return ResultCode.SERVER_ERROR;
            }
            // optString gives "" when rating_id is absent, so after a success ratingId is never
            // null.
            ratingId = reply.optString("rating_id");
            return ResultCode.SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
            return ResultCode.SERVER_ERROR;
        }
    }

    @Override
    public void onResult(ResultCode result) {
        // Only a general post that succeeds leaves the indicator showing. For example,
        // general=true with SUCCESS keeps it, and general=false with SUCCESS or any failure hides
        // it.
        if (result != ResultCode.SUCCESS || !general) {
            DoctorRatingActivity.showProgress(activity, false);
        }
        // A result not listed below only gets the progress hidden above.
        switch (result) {
            case SUCCESS:
                if (general) {
                    DoctorRatingActivity.onGeneralRatingSaved(activity, ratingId);
                } else {
                    DoctorRatingActivity.onReviewSaved(activity);
                }
                break;
            case SERVER_ERROR:
                Toast.makeText(activity, activity.getResources().getString(R.string.server_error_text), Toast.LENGTH_LONG).show();
                Log.d("1mg", DoctorRatingActivity.getTag(activity) + ": SERVER_ERROR");
                break;
            case NO_NETWORK:
                Toast.makeText(activity, activity.getResources().getString(R.string.network_error_text), Toast.LENGTH_LONG).show();
                Log.d("1mg", DoctorRatingActivity.getTag(activity) + ": No Network");
        }
    }
}
