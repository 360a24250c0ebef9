/*
 * Runs the app's home screen: a search box whose typed text sends suggestion requests, a grid of
 * specialities, the current location and a navigation drawer. onCreate wires every view and hands
 * text changes, drawer events and location broadcasts to helper objects. Those helpers reach back
 * through the static methods that take the activity, which read and write its private fields.
 * Results arrive through searchFor and setSearchResults and are drawn by showStatusMessage. A
 * location fix goes through fetchCurrentCity, onCurrentLocationResolved and saveCurrentPlace
 * before it shows in locationText. The login manager follows the activity lifecycle, and each
 * login change rebuilds the drawer.
 */
package com.daltetix.doctors.homeScreenActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.appointmentBooking.AppointmentsActivity;
import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;
import com.daltetix.doctors.mapandlistviewActivity.DoctorMapAndListViewActivity;
import com.daltetix.doctors.searchActivity.SearchActivity;
import com.daltetix.doctors.socialIntegration.AskForRecommendationsActivity;
import com.daltetix.doctors.socialIntegration.MyRecommendationsActivity;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppUtils;
import unnamed.CurrentLocationCallback;
import unnamed.DistanceBucket;
import unnamed.DistanceFilter;
import unnamed.DoctorSearchActivity;
import unnamed.FacebookLoginManager;
import unnamed.GpsTracker;
import unnamed.HideProgressRunnable;
import unnamed.HideViewClickListener;
import unnamed.HomeDrawerToggle;
import unnamed.LocationChangeReceiver;
import unnamed.LoginActivity;
import unnamed.LoginListener;
import unnamed.SearchItem;
import unnamed.SearchPlaceHolderAdapter;
import unnamed.SearchResultAdapter;
import unnamed.SearchResultsCallback;
import unnamed.SearchTask;
import unnamed.SearchTextWatcher;
import unnamed.SpecialityAdapter;

/**
 * The home screen: search suggestions, the speciality grid, the current location and the drawer.
 */
public class HomeScreenActivity extends AppCompatActivity {
	/** Google's reverse geocoding; the reply gives the city and locality of "lat,lng". */
	public static final String GEOCODE_URL = "https://maps.googleapis.com/maps/api/geocode/json?latlng=";
	private final String tag = HomeScreenActivity.class.getSimpleName();
	/**
	 * Holds every suggestion request started by searchFor; helpers get the list through
	 * getSearchTasks.
	 */
	private final ArrayList<SearchTask> searchTasks = new ArrayList<SearchTask>();
	/**
	 * Last suggestion list stored by setSearchResults; showStatusMessage(false) rebuilds the
	 * adapter from it.
	 */
	private ArrayList<SearchItem> searchResults;
	private DrawerLayout drawerLayout;
	private HomeDrawerToggle drawerToggle;
	private ListView drawerList, resultsList;
	private EditText searchText;
	private View clearButton, dismissibleView, progress;
	private TextView locationText;
	private Dialog locationDialog;
	private LocationChangeReceiver locationReceiver;
	private FacebookLoginManager loginManager;
	private String[] specialityNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_screen);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerToggle = new HomeDrawerToggle(this, this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
		drawerLayout.addDrawerListener(drawerToggle);
		drawerList = (ListView) findViewById(R.id.drawer_list);
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openDrawerEntry(position);
			}
		});
		updateDrawer();

		searchText = (EditText) findViewById(R.id.search_text);
		searchText.addTextChangedListener(new SearchTextWatcher(this));
		clearButton = findViewById(R.id.clear_search);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchText.setText("");
			}
		});
		resultsList = (ListView) findViewById(R.id.search_results);
		// Starts a full screen height below its place, so the list is off screen until moved back.
		resultsList.setTranslationY(getResultsHiddenOffset(this));
		resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openSearchItem(HomeScreenActivity.this, parent.getItemAtPosition(position));
			}
		});

		TypedArray icons = getResources().obtainTypedArray(R.array.speciality_icons);
		specialityNames = getResources().getStringArray(R.array.speciality_names);
		GridView grid = (GridView) findViewById(R.id.speciality_grid);
		grid.setAdapter(new SpecialityAdapter(this, getLayoutInflater(), icons, specialityNames));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions past the end of the names array are ignored, so a grid cell without a
				// name opens nothing.
				if (position < specialityNames.length)
					openDoctorList(HomeScreenActivity.this, "spc=" + specialityNames[position], specialityNames[position]);
			}
		});

		dismissibleView = findViewById(R.id.dismissible_view);
		findViewById(R.id.dismiss_button).setOnClickListener(new HideViewClickListener(this));
		progress = findViewById(R.id.location_progress);
		locationText = (TextView) findViewById(R.id.location_text);
		findViewById(R.id.location_bar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeScreenActivity.this, SearchActivity.class));
			}
		});

		loginManager = new FacebookLoginManager(this);
		loginManager.setListener(new LoginListener() {
			@Override
			public void onLoginStateChanged() {
				// Rebuilding the drawer flips its last entry between log in and log out.
				updateDrawer();
			}
		});
		// The login manager gets the same saved state the activity got; the lifecycle overrides
		// below forward each later callback to it.
		loginManager.onCreate(savedInstanceState);

		GpsTracker.getInstance(getApplicationContext());
		locationReceiver = new LocationChangeReceiver(this);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		GpsTracker.registerLocationReceiver(this, locationReceiver);
		// The prompt appears only when no location can be found and none was saved; Choose
		// location opens the search screen to pick one.
		if (!AppUtils.isLocationAvailable(this) && AppUtils.getLocation(this).isEmpty()) {
			locationDialog = new AlertDialog.Builder(this).setMessage(R.string.finding_location)
					.setPositiveButton(R.string.choose_location, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(HomeScreenActivity.this, SearchActivity.class));
						}
					})
					.setNegativeButton(android.R.string.cancel, null).show();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Called after onCreate has finished so the toolbar toggle matches the drawer's state.
		drawerToggle.syncState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loginManager.onResume();
		String location = AppUtils.getLocation(this);
		// Refreshed on each resume so a location saved on another screen shows on return; with
		// nothing saved a prompt text shows instead.
		locationText.setText(location.isEmpty() ? getString(R.string.select_location) : location);
	}

	@Override
	protected void onPause() {
		super.onPause();
		loginManager.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		loginManager.onStop();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration in onCreate.
		unregisterReceiver(locationReceiver);
		loginManager.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		loginManager.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		loginManager.onActivityResult(requestCode, resultCode, data);
	}

	private void updateDrawer() {
		// A fresh list each time, because the appended entry depends on the current login state.
		ArrayList<String> entries = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.drawer_entries)));
		entries.add(getString(AppUtils.isLoggedIn(this) ? R.string.log_out : R.string.log_in));
		drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries));
	}

	private void openDrawerEntry(int position) {
		drawerLayout.closeDrawers();
		Class<?> screen;
		// Positions 0 to 3 open fixed screens; any other position acts as the log-in or log-out
		// entry that updateDrawer appends last.
		switch (position) {
			case 0: screen = AppointmentsActivity.class; break;
			case 1: screen = MyRecommendationsActivity.class; break;
			case 2: screen = AskForRecommendationsActivity.class; break;
			case 3: screen = DoctorSearchActivity.class; break;
			default:
				if (AppUtils.isLoggedIn(this)) {
					// Logging out starts no screen; the drawer is rebuilt at once so the entry
					// reads log in again.
					loginManager.logout();
					updateDrawer();
					return;
				}
				screen = LoginActivity.class;
		}
		startActivity(new Intent(this, screen));
	}

	/** Opens a picked suggestion (the home screen's and the map's); the status row is no SearchItem. */
	public static void openSearchItem(Activity activity, Object picked) {
		if (!(picked instanceof SearchItem))
			return;
		SearchItem item = (SearchItem) picked;
		// A type other than the three below does nothing.
		switch (item.getType()) {
			case "doctor":
				// The doctor screen reads the guid from the extra "Guid", with a capital G.
				activity.startActivity(new Intent(activity, DoctorDetailActivity.class).putExtra("Guid", item.getGuid()));
				break;
			case "speciality":
				openDoctorList(activity, "spc=" + item.getName(), item.getName());
				break;
			case "practice_location":
				// A practice location named "Old Town" gives docGetUrl "plc=Old Town"; the name
				// goes in unencoded.
				openDoctorList(activity, "plc=" + item.getName(), item.getName());
				break;
		}
	}

	/** Opens the doctors list with the extras a push gives it. */
	private static void openDoctorList(Activity activity, String docGetUrl, String name) {
		Intent intent = new Intent(activity, DoctorMapAndListViewActivity.class);
		intent.putExtra("docGetUrl", docGetUrl);
		intent.putExtra("name", name);
		// Both filters start at NONE, so the list opens unfiltered.
		intent.putExtra("FeesType", DistanceBucket.NONE);
		intent.putExtra("LocationType", DistanceFilter.NONE);
		activity.startActivity(intent);
	}

	public static void handleDrawerOpened(HomeScreenActivity activity) {
		// The keyboard is hidden so it does not cover the drawer, and the drawer is rebuilt in
		// case the login state changed.
		AppUtils.hideKeyboard(activity, activity.searchText);
		activity.updateDrawer();
	}

	public static View getClearTextButton(HomeScreenActivity activity) {
		return activity.clearButton;
	}

	public static View getSearchResultsContainer(HomeScreenActivity activity) {
		return activity.resultsList;
	}

	/** The results list hides by sliding a full screen height down. */
	public static float getResultsHiddenOffset(HomeScreenActivity activity) {
		// On a display 1920 pixels tall this returns 1920, enough to push the list fully off the
		// bottom.
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	public static ArrayList<SearchTask> getSearchTasks(HomeScreenActivity activity) {
		return activity.searchTasks;
	}

	public static void searchFor(HomeScreenActivity activity, String query) {
		SearchTask task = new SearchTask(activity, new SearchResultsCallback(activity));
		// The task is recorded before its request starts, so it is already in the list when its
		// callback runs.
		activity.searchTasks.add(task);
		// The query goes into the URL as typed; "car" gives "/search_suggestions?q=car".
		task.setUrl("/search_suggestions?q=" + query);
		task.sendRequest("GET", null);
	}

	/** Shows the one status row in place of the results, or the results when show is false. */
	public static void showStatusMessage(HomeScreenActivity activity, boolean show, String message) {
		if (show)
			activity.resultsList.setAdapter(new SearchPlaceHolderAdapter(activity, message));
		else
			activity.resultsList.setAdapter(new SearchResultAdapter(activity, activity.searchResults));
	}

	public static String getLogTag(HomeScreenActivity activity) {
		return activity.tag;
	}

	public static void setSearchResults(HomeScreenActivity activity, ArrayList<SearchItem> results) {
		activity.searchResults = results;
	}

	public static ArrayList<SearchItem> getSearchResults(HomeScreenActivity activity) {
		return activity.searchResults;
	}

	public static View getDismissibleView(HomeScreenActivity activity) {
		return activity.dismissibleView;
	}

	public static void showProgress(HomeScreenActivity activity, boolean show) {
		// GONE rather than INVISIBLE, so the hidden spinner takes no room in the location bar.
		activity.progress.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public static Dialog getLocationDialog(HomeScreenActivity activity) {
		return activity.locationDialog;
	}

	/** Reverse-geocodes "lat,lng"; the progress hides when it resolves, or after 15 s at most. */
	public static void fetchCurrentCity(HomeScreenActivity activity, String latLng) {
		showProgress(activity, true);
		// The timed hide runs even when the reply comes first; hiding twice only sets GONE again.
		activity.progress.postDelayed(new HideProgressRunnable(activity), 15000);
		SearchTask task = new SearchTask(activity, new CurrentLocationCallback(activity, latLng));
		// The coordinates go straight onto the geocode URL: "12.5,77.25" asks for
		// latlng=12.5,77.25.
		task.setUrl(GEOCODE_URL + latLng);
		task.sendRequest("GET", null);
	}

	/** Keeps the resolved place as the user's location and shows it. */
	public static void onCurrentLocationResolved(HomeScreenActivity activity, String latLng, String city, String locality) {
		showProgress(activity, false);
		activity.locationText.setText(saveCurrentPlace(activity, latLng, city, locality));
	}

	/** Saves a reverse-geocoded city and locality as the user's location (also SearchActivity's); returns its text. */
	public static String saveCurrentPlace(Context context, String latLng, String city, String locality) {
		// Locality "Old Town" with city "Springfield" gives "Old Town, Springfield"; an empty
		// locality gives just "Springfield". Neither argument may be null, since isEmpty is called
		// on locality and the result is stored.
		String location = locality.isEmpty() ? city : locality + ", " + city;
		// The saved type follows the same test: "Locality" when one was given, else "City".
		AppUtils.saveLocation(context, true, location, locality.isEmpty() ? "City" : "Locality", latLng);
		return location;
	}
}
