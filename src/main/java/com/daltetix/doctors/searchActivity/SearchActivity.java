package com.daltetix.doctors.searchActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.homeScreenActivity.HomeScreenActivity;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.City2;
import unnamed.CityListAdapter;
import unnamed.CityPickerDialog;
import unnamed.CitySearchCallback;
import unnamed.ClearTextListener;
import unnamed.CurrentCityTask;
import unnamed.CurrentLocationListener;
import unnamed.DoctorSearchActivity;
import unnamed.GpsCancelListener;
import unnamed.GpsEnableListener;
import unnamed.GpsTracker;
import unnamed.HideViewRunnable;
import unnamed.LocalitySearchCallback;
import unnamed.SearchFocusListener;
import unnamed.SearchSubmitListener;
import unnamed.SearchTask;
import unnamed.LocalitySearchTextWatcher;

/**
 * The location screen: the saved cities, locality search, the current location and the city
 * picker. The place chosen becomes the user's location and the screen closes.
 */
public class SearchActivity extends AppCompatActivity {
	private final String tag = SearchActivity.class.getSimpleName();
	private final ArrayList<SearchTask> tasks = new ArrayList<SearchTask>();
	private ArrayList<City2> localities;
	private CityListAdapter adapter;
	private ListView list;
	private View errorLayout, progressLayout;
	private EditText searchText;
	private TextView currentLocationText;
	private ProgressBar currentLocationProgress;
	private Dialog gpsDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		list = (ListView) findViewById(R.id.city_list);
		errorLayout = findViewById(R.id.locality_error);
		progressLayout = findViewById(R.id.locality_progress);
		searchText = (EditText) findViewById(R.id.location_search_text);
		currentLocationText = (TextView) findViewById(R.id.current_location_text);
		currentLocationProgress = (ProgressBar) findViewById(R.id.current_location_progress);
		ImageView clearButton = (ImageView) findViewById(R.id.clear_location_text);
		adapter = new CityListAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectPlace(SearchActivity.this, (City2) adapter.getItem(position));
			}
		});
		searchText.addTextChangedListener(new LocalitySearchTextWatcher(this));
		searchText.setOnFocusChangeListener(new SearchFocusListener(this, (ImageView) findViewById(R.id.search_icon), clearButton));
		searchText.setOnEditorActionListener(new SearchSubmitListener(this));
		clearButton.setOnClickListener(new ClearTextListener(this));
		findViewById(R.id.current_location).setOnClickListener(new CurrentLocationListener(this));
		findViewById(R.id.pick_city).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CityPickerDialog.newInstance().show(getSupportFragmentManager(), "cityPicker");
			}
		});
	}

	/** The first place listed, which the keyboard's search action picks. */
	public static City2 getFirstPlace(SearchActivity activity) {
		return (City2) activity.adapter.getItem(0);
	}

	/** Makes the place the user's location and returns to the home screen. */
	public static void selectPlace(SearchActivity activity, City2 place) {
		if (place == null) {
			((TextView) activity.errorLayout.findViewById(R.id.error_message)).setText(R.string.no_results);
			activity.errorLayout.setVisibility(View.VISIBLE);
			activity.errorLayout.postDelayed(new HideViewRunnable(activity, activity.errorLayout), 2000);
			return;
		}
		boolean city = place.getType().equalsIgnoreCase("City");
		AppUtils.saveLocation(activity, false, city ? place.getName() : place.getName() + ", " + place.getCityName(),
				place.getType(), place.getLatLon());
		activity.finish();
	}

	/** The city of that name in the saved list becomes the location (CityPickerDialog). */
	public static void selectCity(SearchActivity activity, CharSequence cityName) {
		String name = cityName.toString().trim();
		ArrayList<City2> cities = getSavedCities(activity);
		if (cities != null)
			for (City2 c : cities)
				if (c.getType().equalsIgnoreCase("City") && c.getName().equalsIgnoreCase(name)) {
					selectPlace(activity, c);
					return;
				}
		selectPlace(activity, new City2(name, "City", "", name));
	}

	public static CityListAdapter setAdapter(SearchActivity activity, CityListAdapter adapter) {
		return activity.adapter = adapter;
	}

	/** Hides the keyboard from the view. */
	public static void hideKeyboard(SearchActivity activity, View view) {
		AppUtils.hideKeyboard(activity, view);
	}

	/** Reverse-geocodes "lat,lng" into a city and locality (CurrentCityTask). */
	public static void fetchCurrentCity(SearchActivity activity, String coordinates) {
		SearchTask task = new SearchTask(activity, new CurrentCityTask(activity, activity.currentLocationText, activity.currentLocationProgress, coordinates));
		task.setUrl(HomeScreenActivity.GEOCODE_URL + coordinates);
		task.sendRequest("GET", null);
	}

	public static ArrayList<City2> setLocalities(SearchActivity activity, ArrayList<City2> localities) {
		return activity.localities = localities;
	}

	/**
	 * The current location's city and locality become the location. Coming from the reverse
	 * geocode (source 1), the saved cities are refreshed first; CitySearchCallback then calls back
	 * with source 2.
	 */
	public static void onCurrentLocationResolved(SearchActivity activity, String city, String locality, String coordinates, int source) {
		if (source == 1) {
			SearchTask task = new SearchTask(activity, new CitySearchCallback(activity, city, locality, coordinates, 2));
			task.setUrl("/cities");
			task.sendRequest("GET", null);
			return;
		}
		HomeScreenActivity.saveCurrentPlace(activity, coordinates, city, locality);
		activity.finish();
	}

	public static ArrayList<City2> getSavedCities(SearchActivity activity) {
		return AppUtils.getCityList(activity);
	}

	/** Searches the server's localities for the text. */
	public static void searchLocalities(SearchActivity activity, String text) {
		SearchTask task = new SearchTask(activity, new LocalitySearchCallback(activity));
		activity.tasks.add(task);
		task.setUrl("/localities?q=" + text);
		task.sendRequest("GET", null);
	}

	public static CityListAdapter getAdapter(SearchActivity activity) {
		return activity.adapter;
	}

	public static ListView getListView(SearchActivity activity) {
		return activity.list;
	}

	public static View getErrorLayout(SearchActivity activity) {
		return activity.errorLayout;
	}

	public static View getProgressLayout(SearchActivity activity) {
		return activity.progressLayout;
	}

	public static EditText getSearchText(SearchActivity activity) {
		return activity.searchText;
	}

	public static View getInputView(SearchActivity activity) {
		return activity.searchText;
	}

	/** True when location is on and a fix is known. */
	public static boolean hasCurrentLocation(SearchActivity activity) {
		return DoctorSearchActivity.isLocationOn(activity) && GpsTracker.getInstance(activity.getApplicationContext()).getLastKnownLocation() != null;
	}

	/** Offers the location settings. */
	public static void showGpsDialog(SearchActivity activity) {
		activity.gpsDialog = new Dialog(activity);
		activity.gpsDialog.setTitle(R.string.gps_dialog_title);
		activity.gpsDialog.setContentView(R.layout.dialog_gps);
		activity.gpsDialog.findViewById(R.id.gps_enable).setOnClickListener(new GpsEnableListener(activity));
		activity.gpsDialog.findViewById(R.id.gps_cancel).setOnClickListener(new GpsCancelListener(activity));
		activity.gpsDialog.show();
	}

	public static String getLogTag(SearchActivity activity) {
		return activity.tag;
	}

	public static ArrayList<SearchTask> getSearchTasks(SearchActivity activity) {
		return activity.tasks;
	}

	public static Dialog getGpsDialog(SearchActivity activity) {
		return activity.gpsDialog;
	}
}
