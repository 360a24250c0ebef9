/*
 * Runs the screen that pages through the user's recommendation requests from /my_recommendations
 * and opens the answers for one of them. onCreate wires the list, its footer and the scroll
 * listener, then asks for page 1. onScroll asks for later pages once the footer shows. Each
 * request carries a QuestionsResponseHandler built with this activity, the page and the load-more
 * flag. The static accessors below let code outside the class read or set the list, page number,
 * flags, adapter and views. Paging waits until pageNo is raised above zero through setPageNo or
 * incrementPageNo, since nothing in this class does so.
 */
package com.daltetix.doctors.socialIntegration;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetix.doctors.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnswersFragment;
import unnamed.AppUtils;
import unnamed.Question;
import unnamed.QuestionsAdapter;
import unnamed.QuestionsResponseHandler;
import unnamed.SearchTask;

/**
 * Lists the user's recommendation requests, a page at a time as the list is scrolled to its footer.
 * Tapping one, or opening the screen from a recommendations push (extra "launchFragment" with the
 * question's "id", "speciality", "city" and "count"), shows its answers in AnswersFragment.
 */
public class MyRecommendationsActivity extends ActionBarActivity implements AbsListView.OnScrollListener {

    private static final String TAG = MyRecommendationsActivity.class.getSimpleName();
    /**
     * Set only through setQuestions; nothing in this class fills it.
     */
    private ArrayList<Question> questions;
    private Typeface typeface;
    /**
     * True while a page request is out, so onScroll does not send a second one; only setLoading
     * changes it.
     */
    private boolean isLoading;
    /**
     * Starts true; once setLoadMore makes it false, onScroll stops asking for pages.
     */
    private boolean loadMore = true;
    /**
     * The last page loaded. It stays 0 until set from outside, and onScroll asks for nothing while
     * it is 0.
     */
    private int pageNo;
    private View progressBar;
    private View footerView;
    private TextView messageView;
    private QuestionsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recommendations);
        setTitle(R.string.my_recommendations_title);
        typeface = AppUtils.getRegularTypeface(this);
        progressBar = findViewById(R.id.loading);
        messageView = (TextView) findViewById(R.id.message);
        ListView listView = (ListView) findViewById(R.id.list);
        footerView = getLayoutInflater().inflate(R.layout.recommendations_footer, listView, false);
        // The footer is not selectable, so tapping it fires no item click. It still counts in
        // onScroll's totalItemCount, which is how reaching it is detected.
        listView.addFooterView(footerView, null, false);
        adapter = new QuestionsAdapter(this, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showAnswers((Question) adapter.getItem(position));
            }
        });
        listView.setOnScrollListener(this);
        loadQuestions(1, false);

        // Only on a fresh start: after recreation the fragment manager restores the answers
        // fragment already on the back stack, and adding it again would stack a second copy.
        if (savedInstanceState == null && getIntent().hasExtra("launchFragment")) {
            showAnswers(getIntent().getExtras());
        }
    }

    private void loadQuestions(int page, boolean loadMore) {
        SearchTask task = new SearchTask(this, new QuestionsResponseHandler(this, page, loadMore));
        task.setUrl("/my_recommendations");
        try {
            // The body is a single field, e.g. {"page":3} for the third page.
            task.sendRequest("POST", new JSONObject().put("page", page).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showAnswers(Question question) {
        Bundle extras = new Bundle();
        extras.putString("id", question.getQuestionId());
        extras.putString("speciality", question.getSpeciality());
        extras.putString("city", question.getLocation());
        extras.putString("count", question.getCount());
        showAnswers(extras);
    }

    private void showAnswers(Bundle question) {
        // The fragment is added to answers_container and put on the back stack, so Back pops it
        // off without reloading the questions.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.answers_container, AnswersFragment.newInstance(question)).addToBackStack(null).commit();
    }

    // When the footer comes into view, the next page is asked for, unless one is on its way or the
    // last page was empty.
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 10 questions plus the footer give totalItemCount 11. With firstVisibleItem 4
        // and visibleItemCount 7 the sum 11 reaches it, and page pageNo + 1 is asked for.
        if (!isLoading && loadMore && pageNo > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadQuestions(pageNo + 1, true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public static ArrayList<Question> getQuestions(MyRecommendationsActivity activity) {
        return activity.questions;
    }

    public static void setQuestions(MyRecommendationsActivity activity, ArrayList<Question> questions) {
        activity.questions = questions;
    }

    public static Typeface getTypeface(MyRecommendationsActivity activity) {
        return activity.typeface;
    }

    public static String getLogTag(MyRecommendationsActivity activity) {
        return TAG;
    }

    public static void setLoading(MyRecommendationsActivity activity, boolean isLoading) {
        activity.isLoading = isLoading;
    }

    // The message takes the place of the progress bar.
    public static void showMessage(MyRecommendationsActivity activity, boolean show, String message) {
        // With show false the text is still set but hidden, and the progress bar shows again.
        activity.messageView.setText(message);
        activity.messageView.setVisibility(show ? View.VISIBLE : View.GONE);
        activity.progressBar.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public static View getProgressBar(MyRecommendationsActivity activity) {
        return activity.progressBar;
    }

    public static void incrementPageNo(MyRecommendationsActivity activity) {
        activity.pageNo++;
    }

    public static void setPageNo(MyRecommendationsActivity activity, int pageNo) {
        activity.pageNo = pageNo;
    }

    public static BaseAdapter getAdapter(MyRecommendationsActivity activity) {
        return activity.adapter;
    }

    public static void setLoadMore(MyRecommendationsActivity activity, boolean loadMore) {
        activity.loadMore = loadMore;
    }

    public static View getFooterView(MyRecommendationsActivity activity) {
        return activity.footerView;
    }
}
