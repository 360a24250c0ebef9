/*
 * Caches the views of one review row so ReviewsAdapter can rebind a recycled row without looking
 * them up again. The constructor finds the name, comment, rating and toggle text views and applies
 * the fragment's typeface to each. It then finds five rating preview rows, which must sit inside
 * review_rating_container because they are searched for from that container and not from the whole
 * row.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltetix.doctors.R;

class ReviewViewHolder {

    public TextView nameView;
    public TextView ratingView;
    public TextView commentView;
    public TextView toggleView;
    public LinearLayout ratingContainer;
    public View cleanlinessPreview;
    public View staffPreview;
    public View diagnosisPreview;
    public View politenessPreview;
    public View explanationPreview;
    final ReviewsAdapter adapter;

    public ReviewViewHolder(ReviewsAdapter adapter, View view) {
        this.adapter = adapter;
        this.nameView = (TextView) view.findViewById(R.id.name);
        this.nameView.setTypeface(adapter.fragment.typeface);
        this.commentView = (TextView) view.findViewById(R.id.review_comment);
        this.commentView.setTypeface(adapter.fragment.typeface);
        this.ratingView = (TextView) view.findViewById(R.id.user_rating);
        this.ratingView.setTypeface(adapter.fragment.typeface);
        this.toggleView = (TextView) view.findViewById(R.id.less_more_toggle);
        this.toggleView.setTypeface(adapter.fragment.typeface);
        this.ratingContainer = (LinearLayout) view.findViewById(R.id.review_rating_container);
        // If the layout lacks review_rating_container, ratingContainer is null and this lookup
        // throws NullPointerException.
        this.cleanlinessPreview = this.ratingContainer.findViewById(R.id.cleanliness_preview);
        this.staffPreview = this.ratingContainer.findViewById(R.id.staff_preview);
        this.diagnosisPreview = this.ratingContainer.findViewById(R.id.diagnosis_preview);
        this.politenessPreview = this.ratingContainer.findViewById(R.id.politeness_preview);
        this.explanationPreview = this.ratingContainer.findViewById(R.id.explanation_preview);
    }
}
