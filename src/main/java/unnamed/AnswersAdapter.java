/*
 * Feeds AnswersFragment's answers to a list view, one recommendation row per answer. It reads
 * owner.answers on every call and keeps no copy, so a handler that replaces or extends that list
 * and then calls notifyDataSetChanged is enough to refresh the rows. Recycled rows keep their
 * AnswerViewHolder in the view's tag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daltetix.doctors.R;

class AnswersAdapter extends BaseAdapter {

    final AnswersFragment owner;

    AnswersAdapter(AnswersFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is shown before the first load completes.
        return owner.answers == null ? 0 : owner.answers.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a newly inflated row builds a holder; a recycled view already carries one in its
        // tag.
        if (view == null) {
            view = owner.activity.getLayoutInflater().inflate(R.layout.recommendation_list_item_new, parent, false);
            AnswerViewHolder viewHolder = new AnswerViewHolder(this, view);
            view.setTag(viewHolder);
        }

        AnswerViewHolder viewHolder = (AnswerViewHolder) view.getTag();
        Answer answer = (Answer) getItem(position);

        viewHolder.recommenderView.setText("Recommended by " + answer.getRecommender());
        viewHolder.doctorNameView.setText(answer.getDoctorName());

        viewHolder.locationView.setText(answer.getLocationName());
        String address = answer.getLocationAddress();
        // A null, empty or "null" (in any letter case) address hides the line. Otherwise the line
        // is made visible again, because a recycled row may have hidden it earlier.
        if (address == null || address.equalsIgnoreCase("null") || address.isEmpty()) {
            viewHolder.addressView.setVisibility(View.GONE);
        } else {
            viewHolder.addressView.setVisibility(View.VISIBLE);
            viewHolder.addressView.setText(address);
        }

        String phoneNo = answer.getMobileNo();
        // Same rule as the address: hidden for null, empty or "null", and shown again otherwise.
        if (phoneNo == null || phoneNo.equalsIgnoreCase("null") || phoneNo.isEmpty()) {
            viewHolder.phoneView.setVisibility(View.GONE);
        } else {
            viewHolder.phoneView.setVisibility(View.VISIBLE);
            viewHolder.phoneView.setText(phoneNo);
        }

        return view;
    }
}
