/*
 * Holds the title and body text views of a question row for QuestionsAdapter. It applies the
 * typeface from MyRecommendationsActivity to both views once, when the row is first inflated.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.socialIntegration.MyRecommendationsActivity;

class QuestionViewHolder {
    final QuestionsAdapter adapter;
    public TextView titleView, bodyView;

    public QuestionViewHolder(QuestionsAdapter adapter, View view) {
        this.adapter = adapter;
        titleView = (TextView) view.findViewById(R.id.text1);
        titleView.setTypeface(MyRecommendationsActivity.getTypeface(adapter.activity));
        bodyView = (TextView) view.findViewById(R.id.text2);
        bodyView.setTypeface(MyRecommendationsActivity.getTypeface(adapter.activity));
    }
}
