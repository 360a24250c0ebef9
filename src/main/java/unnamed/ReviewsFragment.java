/*
 * Pages through one doctor's reviews. onCreateView asks for page 1, and onScroll asks for page + 1
 * once the last row comes into view, showing the footer while an appended page loads. Each reply
 * goes to a ReviewsResponseHandler given the page number and whether to append. This class reads
 * loading, page and reviews but never sets them, and only reads hasMoreReviews, so the handler
 * must keep them current or paging stops or repeats.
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

import com.daltetix.doctors.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All reviews of one doctor (argument "guid"), a page at a time from get_ratings?. The next page
 * is asked for when the list is scrolled to its end, until a page comes back empty.
 */
public class ReviewsFragment extends Fragment implements AbsListView.OnScrollListener {

    static String tag = ReviewsFragment.class.getSimpleName();

    Activity activity;
    Typeface typeface;
    ArrayList<Clinic> reviews;
    HashMap<Integer, Boolean> expanded = new HashMap<>();
    boolean loading;
    boolean hasMoreReviews = true;
    int page;
    View progressBar;
    View footer;
    ReviewsAdapter adapter;

    public static ReviewsFragment newInstance(String guid) {
        ReviewsFragment fragment = new ReviewsFragment();
        Bundle args = new Bundle();
        args.putString("guid", guid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        typeface = AppUtils.getRegularTypeface(activity);
        View view = inflater.inflate(R.layout.reviews_list, container, false);
        progressBar = view.findViewById(R.id.progress_bar);
        ListView list = (ListView) view.findViewById(R.id.reviews_list);
        footer = inflater.inflate(R.layout.reviews_footer, list, false);
        footer.setVisibility(View.GONE);
        // Added before setAdapter, which older ListView versions require; false makes the footer
        // unselectable and unclickable.
        list.addFooterView(footer, null, false);
        adapter = new ReviewsAdapter(this);
        list.setAdapter(adapter);
        list.setOnScrollListener(this);
        // Page 1 is loaded without append, so its rows replace any list and the footer stays
        // hidden.
        loadReviews(1, false);
        return view;
    }

    void loadReviews(int pageNo, boolean append) {
        if (append) {
            footer.setVisibility(View.VISIBLE);
        }
        SearchTask task = new SearchTask(activity, new ReviewsResponseHandler(this, pageNo, append));
        // For guid "abc" and page 2 this requests /get_ratings?guid=abc&page=2.
        task.setUrl("/get_ratings?guid=" + getArguments().getString("guid") + "&page=" + pageNo);
        task.sendRequest("GET", null);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll fires repeatedly, so loading blocks duplicate requests and an empty first page
        // never triggers more. With 10 rows plus the footer, totalItemCount is 11, and
        // firstVisibleItem 4 with 7 visible gives 11 >= 11, which requests the next page.
        if (!loading && hasMoreReviews && reviews != null && !reviews.isEmpty()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadReviews(page + 1, true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
