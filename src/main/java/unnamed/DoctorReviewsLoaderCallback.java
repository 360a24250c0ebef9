/*
 * Parses a JSON array of reviews into Clinic objects kept in the reviews field, which onResult
 * hands to DoctorDetailActivity.showReviews. parseResponse must run before a SUCCESS onResult,
 * because that is the only place the list is created.
 */
package unnamed;

import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads reviews for the detail screen from the same JSON layout that ReviewsResponseHandler reads.
 * Only SUCCESS shows anything; every other result and onStart are ignored without feedback.
 */
public class DoctorReviewsLoaderCallback implements ResponseHandler {

    /**
     * Rebuilt on each parse and null before the first one. After a JSONException it keeps the
     * reviews added before the failing element.
     */
    ArrayList<Clinic> reviews;

    final DoctorDetailActivity activity;

    public DoctorReviewsLoaderCallback(DoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int code) {
    }

    @Override
    public void onResult(ResultCode result) {
        switch (result) {
            case SUCCESS:
                DoctorDetailActivity.showReviews(this.activity, this.reviews);
                break;
            default:
        }

    }

    @Override
    public ResultCode parseResponse(String response) {
        try {
            this.reviews = new ArrayList<>();
            JSONArray reviewArray = JSONArrayInstrumentation.init(response);

            // Each element must have description, user.name, rating.value and
            // rating.child_ratings. Any missing key throws JSONException, and the whole parse then
            // reports SERVER_ERROR.
            for (int i = 0; i < reviewArray.length(); ++i) {
                JSONObject reviewJson = reviewArray.getJSONObject(i);
                String description = reviewJson.getString("description");
                JSONObject user = reviewJson.getJSONObject("user");
                String userName = user.getString("name");
                JSONObject rating = reviewJson.getJSONObject("rating");
                String ratingValue = rating.getString("value");
                HashMap<String, String> childRatings = new HashMap<>();
                JSONArray childRatingArray = rating.getJSONArray("child_ratings");

                for (int j = 0; j < childRatingArray.length(); ++j) {
                    JSONObject childRating = childRatingArray.getJSONObject(j);
                    String ratingType = childRating.getString("rating_type");
                    String value = childRating.getString("value");
                    // Keyed by rating_type, so a repeated type keeps only its last value.
                    childRatings.put(ratingType, value);
                }

                // The overall rating stays as the raw string from the response, and the two 1
                // arguments are the same for every review.
                City ratingInfo = new City(1, ratingValue, 1, childRatings);
                Clinic review = new Clinic(ratingInfo, description, userName);
                this.reviews.add(review);
            }

            return ResultCode.SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
            return ResultCode.SERVER_ERROR;
        }
    }
}
