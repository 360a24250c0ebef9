/*
 * Loads one page of reviews into ReviewsFragment. onStart sets the fragment's loading flag, and
 * parseResponse turns the JSON array into Clinic objects. onResult then replaces or extends the
 * fragment's list, updates the page counter and refreshes the adapter. Whatever the outcome,
 * onResult finally clears loading and hides the progress bar and footer.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.daltetix.doctors.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReviewsResponseHandler implements ResponseHandler {

    final ReviewsFragment owner;
    final int page;
    /**
     * True for a follow-up page that is added to the existing list. False replaces the list and
     * resets the page count.
     */
    final boolean append;
    /**
     * Set by parseResponse and read by onResult, so parseResponse must run first for a SUCCESS
     * result.
     */
    ArrayList<Clinic> reviews;

    ReviewsResponseHandler(ReviewsFragment owner, int page, boolean append) {
        this.owner = owner;
        this.page = page;
        this.append = append;
    }

    @Override
    public void onStart(int code) {
        Log.d("1mg", ReviewsFragment.tag + ": Loading reviews for page no = " + this.page);
        this.owner.loading = true;
        // Only the first page shows the full progress bar; later pages use the footer
        if (!this.append) {
            this.owner.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ResultCode parseResponse(String response) {
        try {
            this.reviews = new ArrayList<>();
            JSONArray reviewArray = JSONArrayInstrumentation.init(response);

            // A missing description, user, rating, value or child_ratings key throws
            // JSONException, so one malformed review makes the whole page a SERVER_ERROR.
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
                    childRatings.put(ratingType, value);
                }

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

    @Override
    public void onResult(ResultCode result) {
        try {
            switch (result) {
                case SUCCESS:
                    // The fragment's list must already exist here. If it is null, the
                    // NullPointerException is caught below and only printed.
                    if (this.append) {
                        for (int i = 0; i < this.reviews.size(); ++i) {
                            this.owner.reviews.add(this.reviews.get(i));
                        }
                    } else {
                        // The fragment takes this handler's list itself, with no copy made.
                        this.owner.reviews = this.reviews;
                    }

                    // page counts loaded pages: a first load sets it to 1 and each appended page
                    // adds one, giving 1, 2, 3 and so on. It is incremented even when the appended
                    // page comes back empty.
                    if (this.append) {
                        ++this.owner.page;
                    } else {
                        this.owner.page = 1;
                    }

                    this.owner.adapter.notifyDataSetChanged();
                    // An empty page ends paging: hasMoreReviews becomes false and the footer is
                    // hidden along with its text and spinner.
                    if (this.reviews == null || this.reviews.isEmpty()) {
                        this.owner.hasMoreReviews = false;
                        this.owner.footer.setVisibility(View.GONE);
                        this.owner.footer.findViewById(R.id.textView1).setVisibility(View.GONE);
                        this.owner.footer.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    }
                    break;
                // Errors show a long toast and leave the fragment's list and page count unchanged.
                case SERVER_ERROR:
                    Toast.makeText(this.owner.activity, this.owner.getResources().getString(R.string.server_error_text), Toast.LENGTH_LONG).show();
                    Log.d("1mg", ReviewsFragment.tag + ": SERVER_ERROR");
                    break;
                case NO_NETWORK:
                    Toast.makeText(this.owner.activity, this.owner.getResources().getString(R.string.network_error_text), Toast.LENGTH_LONG).show();
                    Log.d("1mg", ReviewsFragment.tag + ": No Network");
            }
        } catch (Exception e) {
            // Any exception while updating the list or views is printed and not rethrown.
            e.printStackTrace();
        } finally {
            // Runs for every result, including results the switch does not handle, so loading is
            // reset after each response.
            this.owner.loading = false;
            this.owner.progressBar.setVisibility(View.GONE);
            this.owner.footer.setVisibility(View.GONE);
        }

    }

}
