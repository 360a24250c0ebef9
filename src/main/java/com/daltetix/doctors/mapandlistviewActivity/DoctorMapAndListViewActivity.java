package com.daltetix.doctors.mapandlistviewActivity;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.appointmentBooking.AppointmentBookingActivity;
import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.AppUtils;
import unnamed.DistanceBucket;
import unnamed.DistanceFilter;
import unnamed.Doctor;
import unnamed.DoctorListCallback;
import unnamed.FilterDialog;
import unnamed.GpsTracker;
import unnamed.DoctorListLocationChangeReceiver;
import unnamed.PracticeLocationList;
import unnamed.SearchButtonClickListener;
import unnamed.SearchExpandListener;
import unnamed.SearchItem;
import unnamed.SearchPlaceHolderAdapter;
import unnamed.SearchRequest;
import unnamed.SearchResultAdapter;
import unnamed.SearchResultCallback;
import unnamed.SearchTask;
import unnamed.DoctorListSearchTextWatcher;

/**
 * The doctors of a speciality ("spc="), a place ("plc="), a name ("name=") or the top doctors (""),
 * page by page around the user's location, with the fee and distance filters, a search for another
 * list, and booking from a row.
 */
public class DoctorMapAndListViewActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {
    private final String tag = DoctorMapAndListViewActivity.class.getSimpleName();
    private final ArrayList<SearchRequest> doctorItems = new ArrayList<>();
    private final ArrayList<SearchTask> tasks = new ArrayList<>();
    private ArrayList<SearchItem> searchItems = new ArrayList<>();
    private SearchTask currentRequest;
    private String queryText;
    private DistanceFilter distance;
    private DistanceBucket fees;
    private int page;
    private boolean endReached;
    private boolean searchExpanded;
    private String currentPoint;
    private String fetchedPoint;
    private DoctorListLocationChangeReceiver locationReceiver;
    private DoctorsListViewFragment listFragment;
    private View panel;
    private TextView panelText;
    private TextView clearText;
    private ListView searchList;
    private MenuItem searchItem;
    private FilterDialog filterDialog;
    private Dialog locationsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_list);
        Intent intent = getIntent();
        queryText = intent.getStringExtra("docGetUrl") == null ? "" : intent.getStringExtra("docGetUrl");
        setTitle(intent.getStringExtra("name"));
        fees = intent.getSerializableExtra("FeesType") == null ? DistanceBucket.NONE : (DistanceBucket) intent.getSerializableExtra("FeesType");
        distance = intent.getSerializableExtra("LocationType") == null ? DistanceFilter.NONE : (DistanceFilter) intent.getSerializableExtra("LocationType");
        listFragment = (DoctorsListViewFragment) getSupportFragmentManager().findFragmentById(R.id.list_fragment);
        panel = findViewById(R.id.location_panel);
        panelText = (TextView) findViewById(R.id.panel_text);
        clearText = (TextView) findViewById(R.id.panel_clear_text);
        findViewById(R.id.search_button).setOnClickListener(new SearchButtonClickListener(this));
        searchList = (ListView) findViewById(R.id.search_results);
        searchList.setOnItemClickListener(this);
        showPanel(View.VISIBLE, false, getLocationLabel(this, null));

        locationReceiver = new DoctorListLocationChangeReceiver(this);
        GpsTracker.registerLocationReceiver(this, locationReceiver);
        fetchDoctors(this, 1, queryText, false, getFilterValue(this), null, true);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(locationReceiver);
        for (SearchTask task : tasks) {
            task.cancel(true);
        }
        if (currentRequest != null) {
            currentRequest.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.doctor_list, menu);
        searchItem = menu.findItem(R.id.action_search);
        ((EditText) MenuItemCompat.getActionView(searchItem)).addTextChangedListener(new DoctorListSearchTextWatcher(this));
        // Rebuilt on every expand and collapse: the search stays open, and filtering shows only
        // while it is closed. The listener is set after expanding so that this does not count.
        if (searchExpanded) {
            MenuItemCompat.expandActionView(searchItem);
        }
        MenuItemCompat.setOnActionExpandListener(searchItem, new SearchExpandListener(this));
        menu.findItem(R.id.action_filter).setVisible(!searchExpanded);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            if (filterDialog == null) {
                filterDialog = new FilterDialog(this, distance, fees);
            }
            filterDialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** A picked suggestion: a speciality or place shows its doctors here, a doctor its profile. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!(parent.getAdapter() instanceof SearchResultAdapter)) {
            return;
        }
        SearchItem item = searchItems.get(position);
        if (item.getType().equals("doctor")) {
            startActivity(new Intent(this, DoctorDetailActivity.class).putExtra("Guid", item.getGuid()));
            return;
        }
        MenuItemCompat.collapseActionView(searchItem);
        setTitle(item.getName());
        fetchDoctors(this, 1, (item.getType().equals("speciality") ? "spc=" : "plc=") + item.getName(), false, getFilterValue(this), null, true);
    }

    public ArrayList<SearchRequest> getDoctorItems() {
        return doctorItems;
    }

    /**
     * Shows or hides the panel above the list, with the label when one is given; expandSearch opens
     * the search in the action bar.
     */
    public void showPanel(int visibility, boolean expandSearch, String label) {
        panel.setVisibility(visibility);
        if (!label.isEmpty()) {
            panelText.setText(label);
        }
        if (expandSearch && searchItem != null) {
            MenuItemCompat.expandActionView(searchItem);
        }
    }

    public void applyFilter(DistanceFilter distance, DistanceBucket fees) {
        this.distance = distance;
        this.fees = fees;
        fetchDoctors(this, 1, queryText, false, getFilterValue(this), null, true);
    }

    public void bookSlot(String guid, String locationId, String doctorName, String plId, String plName, String address, String latLng) {
        Intent intent = new Intent(this, AppointmentBookingActivity.class);
        intent.putExtra("doctor_guid", guid);
        intent.putExtra("doctor_name", doctorName);
        intent.putExtra("practice_location_id", plId);
        intent.putExtra("practice_location_name", plName);
        intent.putExtra("practice_location_address", address);
        intent.putExtra("lat_lon", latLng);
        startActivity(intent);
    }

    /** A doctor with several practice locations: the user picks one in a dialog first. */
    public void bookSlots(String guid, String locationId, String doctorName, LinkedHashMap<String, Doctor> locations) {
        locationsDialog = new PracticeLocationList(this, locations.values(), guid, locationId, doctorName).show(getString(R.string.choose_clinic));
    }

    public void onLocationSelected(String guid, String locationId, String doctorName, String plId, String plName, String address, String latLng) {
        bookAppointment(guid, locationId, doctorName, plId, plName, address, latLng);
    }

    public void bookAppointment(String guid, String locationId, String doctorName, String plId, String plName, String address, String latLng) {
        locationsDialog.dismiss();
        bookSlot(guid, locationId, doctorName, plId, plName, address, latLng);
    }

    /**
     * Fetches a page of the list: query selects the doctors, filterValue adds the filters and the
     * sort, latLng the point (null: the current fix, else the saved location). The reply replaces
     * the rows, or with append adds to them; clearList empties the list while it loads.
     */
    public static void fetchDoctors(DoctorMapAndListViewActivity activity, int page, String query, boolean append, String filterValue, String latLng, boolean clearList) {
        if (activity.currentRequest != null) {
            activity.currentRequest.cancel(true);
        }
        activity.queryText = query;
        activity.fetchedPoint = latLng != null ? latLng : (activity.currentPoint != null ? activity.currentPoint : AppUtils.getLatLng(activity));
        String url = "/doctors?page=" + page + (query.isEmpty() ? "" : "&" + query) + "&" + filterValue
                + (activity.fetchedPoint.isEmpty() ? "" : "&latlng=" + activity.fetchedPoint);
        if (clearList) {
            activity.doctorItems.clear();
        }
        activity.currentRequest = new SearchTask(activity, new DoctorListCallback(activity, page, append));
        activity.currentRequest.setUrl(url);
        activity.currentRequest.sendRequest("GET", null);
    }

    /** The next page, unless one is loading or the last one came back empty. */
    static void loadNextPage(DoctorMapAndListViewActivity activity) {
        if (activity.currentRequest == null && !activity.endReached) {
            fetchDoctors(activity, activity.page + 1, activity.queryText, true, getFilterValue(activity), null, false);
        }
    }

    public static void onDoctorsLoaded(DoctorMapAndListViewActivity activity, ArrayList<SearchRequest> doctors, int page, boolean append) {
        activity.currentRequest = null;
        activity.page = page;
        activity.endReached = doctors.isEmpty();
        if (!append) {
            activity.doctorItems.clear();
        }
        activity.doctorItems.addAll(doctors);
        activity.listFragment.refresh(false);
    }

    public static void onDoctorsFailed(DoctorMapAndListViewActivity activity) {
        activity.currentRequest = null;
        activity.endReached = true;
        activity.listFragment.refresh(false);
    }

    public static void showLoading(DoctorMapAndListViewActivity activity, boolean loading) {
        activity.listFragment.refresh(loading);
    }

    /** The sort, the fee band as max_fee and the distance as max_km, as the server reads them. */
    public static String getFilterValue(DoctorMapAndListViewActivity activity) {
        String value = "sort=" + (activity.distance == DistanceFilter.NONE ? "rating" : "distance");
        if (activity.fees != DistanceBucket.NONE) {
            value += "&max_fee=" + activity.fees.name().replaceAll("\\D", "");
        }
        if (activity.distance == DistanceFilter.Less_than_5Km || activity.distance == DistanceFilter.Less_than_10Km) {
            value += "&max_km=" + activity.distance.name().replaceAll("\\D", "");
        }
        return value;
    }

    public static String getQueryText(DoctorMapAndListViewActivity activity) {
        return activity.queryText;
    }

    public static SearchTask getCurrentRequest(DoctorMapAndListViewActivity activity) {
        return activity.currentRequest;
    }

    public static String getLogTag(DoctorMapAndListViewActivity activity) {
        return activity.tag;
    }

    public static void onLocationReceived(DoctorMapAndListViewActivity activity) {
        Log.d("Medora", activity.tag + ": location received, list fetched at " + activity.fetchedPoint);
    }

    /** The list follows the phone's position when the user chose "current location". */
    public static boolean isUsingCurrentLocation(DoctorMapAndListViewActivity activity) {
        return AppUtils.isLocationAvailable(activity);
    }

    public static void setClearText(DoctorMapAndListViewActivity activity, String text) {
        activity.clearText.setText(text);
        activity.clearText.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the fix as the current point; true when it is more than 500 m from where the list was
     * fetched.
     */
    public static boolean shouldUpdateLocation(DoctorMapAndListViewActivity activity, Location location) {
        activity.currentPoint = location.getLatitude() + "," + location.getLongitude();
        if (activity.fetchedPoint == null || !activity.fetchedPoint.contains(",")) {
            return true;
        }
        String[] point = activity.fetchedPoint.split(",");
        return AppUtils.getDistanceKm(new LatLng(Double.parseDouble(point[0]), Double.parseDouble(point[1])), location.getLatitude(), location.getLongitude()) > 0.5;
    }

    public static String getLocationLabel(DoctorMapAndListViewActivity activity, Location location) {
        String place = location == null ? AppUtils.getLocation(activity) : "";
        return activity.getString(R.string.list_near, place.isEmpty() ? activity.getString(R.string.list_current_location) : place);
    }

    public static void setSearchExpanded(DoctorMapAndListViewActivity activity, boolean expanded) {
        activity.searchExpanded = expanded;
        activity.searchList.setVisibility(expanded ? View.VISIBLE : View.GONE);
        activity.panel.setVisibility(expanded ? View.GONE : View.VISIBLE);
    }

    public static ArrayList<SearchTask> getTasks(DoctorMapAndListViewActivity activity) {
        return activity.tasks;
    }

    /** Suggestions for the typed text; an empty text clears them. */
    public static void updateQuery(DoctorMapAndListViewActivity activity, String query) {
        if (query.isEmpty()) {
            setSearchItems(activity, new ArrayList<SearchItem>());
            showStatusMessage(activity, false, "");
            return;
        }
        SearchTask task = new SearchTask(activity, new SearchResultCallback(activity));
        activity.tasks.add(task);
        task.setUrl("/search_suggestions?q=" + query);
        task.sendRequest("GET", null);
    }

    /** The one status row in place of the suggestions, or the suggestions when show is false. */
    public static void showStatusMessage(DoctorMapAndListViewActivity activity, boolean show, String message) {
        activity.searchList.setAdapter(show ? new SearchPlaceHolderAdapter(activity, message) : new SearchResultAdapter(activity, activity.searchItems));
    }

    public static void setSearchItems(DoctorMapAndListViewActivity activity, ArrayList<SearchItem> items) {
        activity.searchItems = items;
    }

    public static ArrayList<SearchItem> getSearchItems(DoctorMapAndListViewActivity activity) {
        return activity.searchItems;
    }

    public static void showError(DoctorMapAndListViewActivity activity) {
        showStatusMessage(activity, true, activity.getString(R.string.server_error_text));
    }
}
