/*
 * Expands or collapses one review row's rating breakdown and records the new state in the
 * fragment's expanded map under the row position. ReviewsAdapter.getView uses that map to restore
 * the same state when the row is rebound. Text and padding match what getView sets: "less" with no
 * bottom padding when open, "more" with 16 pixels when closed.
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.R;

class ReviewToggleClickListener implements View.OnClickListener {

    final ReviewsAdapter adapter;

    final ReviewViewHolder holder;
    final int position;

    ReviewToggleClickListener(ReviewsAdapter adapter, ReviewViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.ratingContainer.getVisibility() == View.GONE) {
            this.holder.toggleView.setText(this.adapter.fragment.getResources().getString(R.string.less));
            this.holder.toggleView.setPadding(0, 0, 0, 0);
            this.holder.ratingContainer.setVisibility(View.VISIBLE);
            this.adapter.fragment.expanded.put(this.position, true);
        } else {
            this.holder.toggleView.setText(this.adapter.fragment.getResources().getString(R.string.more));
            this.holder.toggleView.setPadding(0, 0, 0, 16);
            this.holder.ratingContainer.setVisibility(View.GONE);
            this.adapter.fragment.expanded.put(this.position, false);
        }

    }

}
