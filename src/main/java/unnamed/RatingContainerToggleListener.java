/*
 * Shows or hides a rating container on the doctor detail screen. It swaps the toggle text between
 * the "less" and "more" strings and logs each change under the activity's log tag.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;

public class RatingContainerToggleListener implements View.OnClickListener {

    final DoctorDetailActivity activity;

    final LinearLayout ratingContainer;

    final TextView toggleText;

    public RatingContainerToggleListener(DoctorDetailActivity activity, LinearLayout ratingContainer, TextView toggleText) {
        this.activity = activity;
        this.ratingContainer = ratingContainer;
        this.toggleText = toggleText;
    }

    @Override
    public void onClick(View v) {
        // Only GONE counts as hidden, so an INVISIBLE container is treated as shown and the tap
        // sets it to GONE.
        if (this.ratingContainer.getVisibility() == View.GONE) {
            Log.d("1mg", DoctorDetailActivity.getLogTag(this.activity) + ": Showing rating container");
            this.toggleText.setText(this.activity.getResources().getString(R.string.less));
            this.ratingContainer.setVisibility(View.VISIBLE);
        } else {
            Log.d("1mg", DoctorDetailActivity.getLogTag(this.activity) + ": Hiding rating container");
            this.toggleText.setText(this.activity.getResources().getString(R.string.more));
            this.ratingContainer.setVisibility(View.GONE);
        }

    }
}
