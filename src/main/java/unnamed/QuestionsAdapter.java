/*
 * Feeds MyRecommendationsActivity's question list to a list view through static accessors on that
 * activity. It reads the list on every call and keeps no copy, so the response handler only swaps
 * or extends the list and calls notifyDataSetChanged.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daltetix.doctors.R;
import com.daltetix.doctors.socialIntegration.MyRecommendationsActivity;

public class QuestionsAdapter extends BaseAdapter {

    final MyRecommendationsActivity activity;

    private QuestionsAdapter(MyRecommendationsActivity activity) {
        this.activity = activity;
    }

    // Public entry point; the second argument is not used.
    public QuestionsAdapter(MyRecommendationsActivity activity, QuestionsResponseHandler unused) {
        this(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return MyRecommendationsActivity.getQuestions(activity) == null ? 0 : MyRecommendationsActivity.getQuestions(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return MyRecommendationsActivity.getQuestions(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a newly inflated row builds a QuestionViewHolder; recycled views already carry it
        // in their tag.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.questions_list_item, parent, false);
            QuestionViewHolder viewHolder = new QuestionViewHolder(this, view);
            view.setTag(viewHolder);
        }

        QuestionViewHolder viewHolder = (QuestionViewHolder) view.getTag();
        Question question = (Question) getItem(position);

        // For example, speciality "Cardiology" and location "London" give the title "Cardiology in
        // London". The body shows the date string as received.
        viewHolder.titleView.setText(question.getSpeciality() + " in " + question.getLocation());
        viewHolder.bodyView.setText(question.getDate());

        return view;
    }
}
