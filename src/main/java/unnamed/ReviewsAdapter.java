/*
 * List adapter that renders the reviews held by ReviewsFragment, reading the fragment's list,
 * expanded map, typeface and resources on every call instead of keeping copies. getView recycles
 * rows through ReviewViewHolder and fills in the name, the "x/5" rating and the comment. It draws
 * a five-segment bar for each of five sub-ratings and restores each row's expanded state. Changes
 * to the fragment's list appear after notifyDataSetChanged.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltetix.doctors.R;

class ReviewsAdapter extends BaseAdapter {

    final ReviewsFragment fragment;

    ReviewsAdapter(ReviewsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A null list counts as empty, and getItem has no null guard of its own.
     */
    public int getCount() {
        return this.fragment.reviews == null ? 0 : this.fragment.reviews.size();
    }

    public Object getItem(int position) {
        return this.fragment.reviews.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart, and hasStableIds is not overridden.
     */
    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ReviewViewHolder holder;
        // A row is inflated only when no recycled view is passed in. Its holder is stored as the
        // view's tag and read back when the row is reused.
        if (convertView == null) {
            convertView = this.fragment.activity.getLayoutInflater().inflate(R.layout.review, parent, false);
            holder = new ReviewViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReviewViewHolder) convertView.getTag();
        }

        Clinic review = (Clinic) this.getItem(position);
        holder.nameView.setText(review.getUserName());
        // The overall rating is shown as received with "/5" appended, for example "4.5/5".
        holder.ratingView.setText(review.getRating().getRating() + "/5");
        holder.commentView.setText(review.getComment());
        this.bindRatingLabel(holder.cleanlinessPreview, R.string.reviews_clenliness, review);
        this.bindRatingLabel(holder.staffPreview, R.string.reviews_staff, review);
        this.bindRatingLabel(holder.diagnosisPreview, R.string.reviews_diagnosis, review);
        this.bindRatingLabel(holder.politenessPreview, R.string.reviews_politeness, review);
        this.bindRatingLabel(holder.explanationPreview, R.string.reviews_explanation, review);
        // Positions seen for the first time start expanded. The map keeps each row's state across
        // scrolling and recycling.
        if (!this.fragment.expanded.containsKey(position)) {
            this.fragment.expanded.put(position, true);
        }

        if (this.fragment.expanded.get(position)) {
            holder.toggleView.setText(this.fragment.getResources().getString(R.string.less));
            holder.toggleView.setPadding(0, 0, 0, 0);
            holder.ratingContainer.setVisibility(View.VISIBLE);
        } else {
            holder.toggleView.setText(this.fragment.getResources().getString(R.string.more));
            holder.toggleView.setPadding(0, 0, 0, 16);
            holder.ratingContainer.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so a recycled row toggles the position it now
        // shows, not the one it was created for.
        holder.toggleView.setOnClickListener(new ReviewToggleClickListener(this, holder, position));
        return convertView;
    }

    /**
     * Sets the label text and typeface on the preview's text view, then maps that label to a
     * child-rating key and draws the bars for it.
     */
    private void bindRatingLabel(View preview, int labelResId, Clinic review) {
        TextView labelView = (TextView) preview.findViewById(R.id.text);
        String label = this.fragment.getResources().getString(labelResId);
        labelView.setTypeface(this.fragment.typeface);
        labelView.setText(label);
        // The rating type key is chosen by the displayed label text
        switch (label) {
            case "Clinic cleanliness":
                this.bindProgress(preview, this.getRatingPercent("clinic_cleanliness", review));
                break;
            case "Courteous staff":
                this.bindProgress(preview, this.getRatingPercent("courteous_staff", review));
                break;
            case "Disease diagnosis":
                this.bindProgress(preview, this.getRatingPercent("accurate_diagnosis", review));
                break;
            case "Doctor politeness":
                this.bindProgress(preview, this.getRatingPercent("doctor_politeness", review));
                break;
            case "Disease explained":
                this.bindProgress(preview, this.getRatingPercent("spends_time_to_explain_condition", review));
                break;
            // An unmatched label, such as reworded or translated text, skips bindProgress, so a
            // recycled row keeps the bars from its previous review.
            default:
                break;
        }
    }

    /**
     * Converts a 0–5 child-rating string to a percentage, truncated to an int: "3.5" gives
     * 3.5*100/5 = 70, and "4.9" gives 98. A missing key, an empty string or the literal "null"
     * gives 0, and a non-numeric value throws NumberFormatException.
     */
    private int getRatingPercent(String ratingType, Clinic review) {
        String value = review.getRating().getAttributes().get(ratingType);
        if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("null")) {
            return (int) (Float.parseFloat(value) * 100.0F / 5.0F);
        } else {
            return 0;
        }
    }

    /**
     * Clears all five bars, then fills bars 1 to n with the drawable for band n, where each band
     * covers 20 points. For example, 70 falls in the 60–80 band, so bars 1–4 fill with
     * progress_bar_rating_4. A percent of 0 still fills bar 1, and a value outside 0–100 leaves
     * every bar empty.
     */
    private void bindProgress(View preview, int percent) {
        ProgressBar bar1 = (ProgressBar) preview.findViewById(R.id.progress_bar1);
        bar1.setProgress(0);
        ProgressBar bar2 = (ProgressBar) preview.findViewById(R.id.progress_bar2);
        bar2.setProgress(0);
        ProgressBar bar3 = (ProgressBar) preview.findViewById(R.id.progress_bar3);
        bar3.setProgress(0);
        ProgressBar bar4 = (ProgressBar) preview.findViewById(R.id.progress_bar4);
        bar4.setProgress(0);
        ProgressBar bar5 = (ProgressBar) preview.findViewById(R.id.progress_bar5);
        bar5.setProgress(0);
        if (percent >= 0 && percent <= 20) {
            bar1.setProgressDrawable(this.fragment.getResources().getDrawable(R.drawable.progress_bar_rating_1));
            bar1.setProgress(100);
        } else if (percent > 20 && percent <= 40) {
            Drawable drawable = this.fragment.getResources().getDrawable(R.drawable.progress_bar_rating_2);
            bar2.setProgressDrawable(drawable);
            bar2.setProgress(100);
            bar1.setProgressDrawable(drawable);
            bar1.setProgress(100);
        } else if (percent > 40 && percent <= 60) {
            Drawable drawable = this.fragment.getResources().getDrawable(R.drawable.progress_bar_rating_3);
            bar3.setProgressDrawable(drawable);
            bar3.setProgress(100);
            bar1.setProgressDrawable(drawable);
            bar1.setProgress(100);
            bar2.setProgressDrawable(drawable);
            bar2.setProgress(100);
        } else if (percent > 60 && percent <= 80) {
            Drawable drawable = this.fragment.getResources().getDrawable(R.drawable.progress_bar_rating_4);
            bar4.setProgressDrawable(drawable);
            bar4.setProgress(100);
            bar1.setProgressDrawable(drawable);
            bar1.setProgress(100);
            bar2.setProgressDrawable(drawable);
            bar2.setProgress(100);
            bar3.setProgressDrawable(drawable);
            bar3.setProgress(100);
        } else if (percent > 80 && percent <= 100) {
            Drawable drawable = this.fragment.getResources().getDrawable(R.drawable.progress_bar_rating_5);
            bar5.setProgressDrawable(drawable);
            bar5.setProgress(100);
            bar1.setProgressDrawable(drawable);
            bar1.setProgress(100);
            bar2.setProgressDrawable(drawable);
            bar2.setProgress(100);
            bar3.setProgressDrawable(drawable);
            bar3.setProgress(100);
            bar4.setProgressDrawable(drawable);
            bar4.setProgress(100);
        }

    }
}
