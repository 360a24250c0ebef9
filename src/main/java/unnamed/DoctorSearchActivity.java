/*
 * Runs the doctor search screen over the map. Typed text goes through DoctorSearchTextWatcher to
 * searchRequest, which starts a SearchTask with a SearchResultsTask handler, and results or status
 * rows are shown through showStatusMessage. The popup menu sends its filter item to
 * FilterMenuItemListener and every other item to SortMenuItemListener. The single-choice dialog
 * from showFilterDialog or showSortDialog stores feeFilter or sortIndex on Apply and calls
 * refreshMap, and getFilterQuery turns those two fields into query parameters. When no location
 * provider is on, the location panel is shown instead of a refresh, and onResume refreshes once
 * whenever waitingForLocationSettings is set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.homeScreenActivity.HomeScreenActivity;
import com.daltetix.doctors.mainactivity.MainActivityMapViewFragment;

import java.util.ArrayList;

/**
 * The top doctors map (MainActivityMapViewFragment) with a search field above it, a popup menu to
 * filter and sort what the map shows, the loading status and the location-off panel.
 */
public class DoctorSearchActivity extends ActionBarActivity {
    /**
     * Indexed by sortIndex, so the default 0 sorts by rating and 2 sorts by fees.
     */
    private static final String[] SORT_KEYS = {"rating", "distance", "fees"};

    /**
     * Every started search task is kept here so DoctorSearchTextWatcher can cancel them all on the
     * next keystroke.
     */
    ArrayList<SearchTask> searchTasks = new ArrayList<>();
    ArrayList<SearchItem> searchResults;
    boolean waitingForLocationSettings;
    Dialog dialog;
    PopupMenu popupMenu;
    /**
     * Its ordinal doubles as the index of the checked fee radio button, and a chosen index maps
     * back through DistanceBucket.values().
     */
    private DistanceBucket feeFilter = DistanceBucket.NONE;
    private int sortIndex;
    private ListView resultsList;
    private RelativeLayout loadingStatus;
    private RelativeLayout locationLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_search);
        setTitle(R.string.map_screen_title);
        ((EditText) findViewById(R.id.search_text)).addTextChangedListener(new DoctorSearchTextWatcher(this));
        resultsList = (ListView) findViewById(R.id.search_results);
        resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeScreenActivity.openSearchItem(DoctorSearchActivity.this, parent.getItemAtPosition(position));
            }
        });
        loadingStatus = (RelativeLayout) findViewById(R.id.loading_status);
        findViewById(R.id.status_reset).setOnClickListener(new ResetClickListener(this));
        locationLayout = (RelativeLayout) findViewById(R.id.location_layout);
        findViewById(R.id.location_settings).setOnClickListener(new LocationSettingsClickListener(this));
        findViewById(R.id.map_close).setOnClickListener(new MapCloseClickListener(this));

        View menuButton = findViewById(R.id.menu_button);
        popupMenu = new PopupMenu(this, menuButton);
        popupMenu.inflate(R.menu.map_popup);
        final FilterMenuItemListener filterListener = new FilterMenuItemListener(this);
        final SortMenuItemListener sortListener = new SortMenuItemListener(this);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the map_filter item goes to the filter listener; any other item, whatever
                // its id, is treated as a sort choice.
                return item.getItemId() == R.id.map_filter
                        ? filterListener.onMenuItemClick(item) : sortListener.onMenuItemClick(item);
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.show();
            }
        });

        // With both providers off, the map is not fetched here and the location panel fades in
        // instead.
        if (isLocationOn(this))
            refreshMap();
        else
            setLayoutVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the location settings: the map is fetched for whatever location there is now.
        if (waitingForLocationSettings) {
            // Cleared first so that later resumes do not fetch again.
            waitingForLocationSettings = false;
            refreshMap();
        }
    }

    /** True when the network or GPS provider is on (SearchActivity's check too). */
    public static boolean isLocationOn(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough; this returns false only when both are off.
        return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void refreshMap() {
        // Posting defers the refresh to a later turn of this thread's message queue, after the
        // current callback, such as onCreate or a dialog click, has returned.
        new Handler().post(new FragmentRefreshRunnable((MainActivityMapViewFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapview_fragment), true));
    }

    /** The map's filter and sort as query parameters of the top doctors request. */
    public static String getFilterQuery(DoctorSearchActivity a) {
        // With sortIndex 1 and no fee filter the result is "&sort=distance"; a fee band adds
        // max_fee with the part of its constant name after "Less_than_".
        String query = "&sort=" + SORT_KEYS[a.sortIndex];
        if (a.feeFilter != DistanceBucket.NONE)
            query += "&max_fee=" + a.feeFilter.name().substring("Less_than_".length());
        return query;
    }

    /** The status line above the map: a progress while not done, a message, and the reset button. */
    public void setLoadingStatus(int visibility, boolean done, String message) {
        loadingStatus.setVisibility(visibility);
        // done only hides or shows the spinner; the message text is set either way.
        findViewById(R.id.status_progress).setVisibility(done ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.status_message)).setText(message);
    }

    /** Slides the location-off panel in or out; the visibility is set when the animation ends. */
    void setLayoutVisibility(int visibility) {
        Animation animation = visibility == View.VISIBLE ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        animation.setAnimationListener(new VisibilityAnimationListener(this, locationLayout, visibility));
        // Made visible before animating so that a fade-out is still drawn; the listener applies
        // the requested visibility when the 300 ms fade ends.
        locationLayout.setVisibility(View.VISIBLE);
        locationLayout.startAnimation(animation);
    }

    void searchRequest(String query) {
        SearchTask task = new SearchTask(this, new SearchResultsTask(this));
        // The query arrives with spaces already turned into %20 by the watcher; other characters
        // are sent as typed.
        task.setUrl("/search_suggestions?q=" + query);
        searchTasks.add(task);
        task.sendRequest("GET", null);
    }

    void clearResults() {
        // Hides the list and drops the old results instead of keeping them for the next query.
        searchResults = null;
        resultsList.setVisibility(View.GONE);
    }

    /** Shows the status row (getting results, no results, network error) or else the results. */
    void showStatusMessage(boolean show, String message) {
        resultsList.setVisibility(View.VISIBLE);
        // The list is shown in both cases and only its adapter changes: a one-row placeholder when
        // show is true, the stored results otherwise.
        resultsList.setAdapter(show ? new SearchPlaceHolderAdapter(this, message) : new SearchResultAdapter(this, searchResults));
    }

    void showFilterDialog() {
        showChoiceDialog(R.string.map_filter, R.array.map_fee_filters, feeFilter.ordinal(), true);
    }

    void showSortDialog() {
        showChoiceDialog(R.string.map_sort, R.array.map_sort_options, sortIndex, false);
    }

    /** A single-choice dialog; Apply keeps the choice (as the fee filter, else as the sort) and fetches the map
     *  again, Cancel dismisses. */
    private void showChoiceDialog(int title, int labels, int checked, final boolean filter) {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.map_choice_dialog);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        final RadioGroup choices = (RadioGroup) dialog.findViewById(R.id.choices);
        String[] texts = getResources().getStringArray(labels);
        for (int i = 0; i < texts.length; i++) {
            RadioButton button = new RadioButton(this);
            // Button ids are index + 1, so the checked index maps to id checked + 1 and back with
            // - 1: the third label gets id 3, which gives choice 2.
            button.setId(i + 1);
            button.setText(texts[i]);
            choices.addView(button);
        }
        choices.check(checked + 1);
        dialog.findViewById(R.id.cancel_button).setOnClickListener(new ChoiceDialogCancelListener(this));
        dialog.findViewById(R.id.apply_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int choice = choices.getCheckedRadioButtonId() - 1;
                // The filter's choice index is used as a DistanceBucket ordinal, so the label
                // array's order has to match the enum's order.
                if (filter) feeFilter = DistanceBucket.values()[choice];
                else sortIndex = choice;
                dialog.dismiss();
                // getFilterQuery reads the stored choice when the posted refresh runs.
                refreshMap();
            }
        });
        dialog.show();
    }
}
