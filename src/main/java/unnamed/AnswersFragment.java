/*
 * Shows the answers to one recommendation request, which MyRecommendationsActivity adds on a tap
 * or from a push. onCreateView reads the question from the arguments, fills the title and count,
 * wires the list, footer and scroll listener, and posts page 1 to /recommendation_details.
 * onScroll posts later pages. Each request carries an AnswersResponseHandler built with this
 * fragment, the page and the load-more flag.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetix.doctors.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The doctors recommended for one question, a page at a time as the list is scrolled to its footer.
 * The arguments are the question's "id", "speciality", "city" and "count".
 */
public class AnswersFragment extends Fragment implements AbsListView.OnScrollListener {

    ArrayList<Answer> answers;
    /**
     * Captured in onCreateView. loadAnswers passes it to SearchTask, so no request can be made
     * before the view exists.
     */
    Activity activity;
    Typeface typeface;
    String tag = AnswersFragment.class.getSimpleName();
    boolean isLoading;
    View progressBar;
    /**
     * 0 until set by other code; onScroll does nothing while it is 0.
     */
    int pageNo;
    AnswersAdapter adapter;
    boolean loadMore = true;
    View footerView;
    private TextView messageView;

    public static AnswersFragment newInstance(Bundle question) {
        AnswersFragment fragment = new AnswersFragment();
        fragment.setArguments(question);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        typeface = AppUtils.getRegularTypeface(activity);
        Bundle question = getArguments();
        // The title below reads "<speciality> in <city>"; a missing key shows as "null" in it.
        View view = inflater.inflate(R.layout.fragment_answers, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(question.getString("speciality") + " in " + question.getString("city"));
        ((TextView) view.findViewById(R.id.count)).setText(getString(R.string.answers_count, question.getString("count")));
        progressBar = view.findViewById(R.id.loading);
        messageView = (TextView) view.findViewById(R.id.message);
        ListView listView = (ListView) view.findViewById(R.id.list);
        footerView = inflater.inflate(R.layout.recommendations_footer, listView, false);
        listView.addFooterView(footerView, null, false);
        adapter = new AnswersAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // Page 1 is asked for each time the view is created.
        loadAnswers(1, false);
        return view;
    }

    private void loadAnswers(int page, boolean loadMore) {
        SearchTask task = new SearchTask(activity, new AnswersResponseHandler(this, page, loadMore));
        task.setUrl("/recommendation_details");
        try {
            // Example: question id "42" and page 2 give {"question_id":"42","page":2}.
            task.sendRequest("POST", new JSONObject().put("question_id", getArguments().getString("id")).put("page", page).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // When the footer comes into view, the next page is asked for, unless one is on its way or the
    // last page was empty.
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 5 answers plus the footer give totalItemCount 6, so firstVisibleItem 0 with
        // visibleItemCount 6 asks for the next page.
        if (!isLoading && loadMore && pageNo > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadAnswers(pageNo + 1, true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // The message takes the place of the progress bar.
    static void showMessage(AnswersFragment fragment, boolean show, String message) {
        // With show false the text stays set but hidden, and the progress bar shows again.
        fragment.messageView.setText(message);
        fragment.messageView.setVisibility(show ? View.VISIBLE : View.GONE);
        fragment.progressBar.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
