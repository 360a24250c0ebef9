/*
 * Tests the location search screen: saved cities shown on focus, the locality search with its
 * progress and error views, choosing a locality, current location resolved through geocoding or
 * the GPS settings dialog, and the city picker. setUp resets the server and the GPS tracker and
 * stores two cities, so the saved list and the picker always start as Nagpur then Noida. Every
 * choice finishes the screen, and the tests read the result back through AppUtils.getLocation and
 * getLatLng.
 */
package com.daltetix.doctors.searchActivity;

import static android.os.Looper.getMainLooper;
import static com.daltetix.doctors.homeScreenActivity.HomeScreenActivityTest.await;
import static com.daltetix.doctors.homeScreenActivity.HomeScreenActivityTest.setFix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.homeScreenActivity.HomeScreenActivity;
import com.daltetix.doctors.homeScreenActivity.HomeScreenActivityTest;

import doctors.server.ReplacementServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppUtils;
import unnamed.City2;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private ReplacementServer server;
	private SearchActivity screen;
	private EditText field;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		server = ReplacementServer.start();
		server.reset();
		HomeScreenActivityTest.resetGpsTracker();
		// Two saved cities give the focus list and the picker a known length of two, with Noida at
		// position 1.
		AppUtils.saveCityList(RuntimeEnvironment.getApplication(), new ArrayList<City2>(Arrays.asList(
				new City2("Nagpur", "City", "21.1458,79.0882", "Nagpur"), new City2("Noida", "City", "28.5355,77.3910", "Noida"))));
	}

	/**
	 * Tests pass null to open the screen directly, or pass the intent that home started.
	 */
	private void open(Intent intent) {
		screen = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		field = (EditText) screen.findViewById(R.id.location_search_text);
		list = (ListView) screen.findViewById(R.id.city_list);
	}

	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private String text(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	@Test
	public void focusListsSavedCitiesAndTypingSearchesLocalities() throws Exception {
		open(null);
		// Focus with an empty field lists only the saved cities.
		field.requestFocus();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Noida", text(1, R.id.text));

		// The progress view shows as soon as the text changes and is hidden once locality results
		// push the count past the two cities.
		field.setText("nag");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.locality_progress).getVisibility());
		await(() -> list.getAdapter().getCount() > 2);
		assertEquals(View.GONE, screen.findViewById(R.id.locality_progress).getVisibility());
		int dharampeth = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (text(i, R.id.text).equals("Dharampeth")) dharampeth = i;
		// A locality row shows its city in text2.
		assertEquals("Nagpur", text(dharampeth, R.id.text2));
		assertTrue(server.requests().contains("GET /api/localities?q=nag"));

		screen.findViewById(R.id.clear_location_text).performClick();
		assertEquals("", field.getText().toString());
		// Clearing empties the list entirely; it does not go back to the saved cities.
		assertEquals(0, list.getAdapter().getCount());

		field.setText("sitab");
		await(() -> list.getAdapter().getCount() == 1);
		// With a single result, the search key picks it, and the location saved is the locality
		// and its city joined with ", ".
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(screen.isFinishing());
		assertEquals("Sitabuldi, Nagpur", AppUtils.getLocation(screen));
	}

	@Test
	public void aServerErrorShowsTheErrorLayout() throws Exception {
		open(null);
		// The failure is set after the screen opens, so only the locality request fails.
		server.fail("localities");
		field.setText("nag");
		View error = screen.findViewById(R.id.locality_error);
		await(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(screen.getString(R.string.server_error_text), ((TextView) error.findViewById(R.id.error_message)).getText());
	}

	@Test
	public void aChosenLocalityBecomesTheLocationShownAtHome() throws Exception {
		ActivityController<HomeScreenActivity> home = Robolectric.buildActivity(HomeScreenActivity.class).setup();
		home.get().findViewById(R.id.location_bar).performClick();
		// The intent home started is fed to open, so the search runs as home launched it.
		open(shadowOf(home.get()).getNextStartedActivity());
		field.setText("dharam");
		await(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(row(0), 0, 0);
		assertTrue(screen.isFinishing());
		// Pausing and resuming home makes it show the location the search saved.
		home.pause().resume();
		assertEquals("Dharampeth, Nagpur", ((TextView) home.get().findViewById(R.id.location_text)).getText().toString());
		assertEquals("21.1397,79.0631", AppUtils.getLatLng(screen));
	}

	@Test
	public void currentLocationResolvesTheCityOrOffersTheSettings() throws Exception {
		open(null);
		// The fix 21.1400,79.0640 is sent and stored as "21.14,79.064", and the resolved city is
		// added to the city list, which then holds more than the two saved cities.
		setFix(21.1400, 79.0640);
		screen.findViewById(R.id.current_location).performClick();
		await(screen::isFinishing);
		assertEquals("Dharampeth, Nagpur", AppUtils.getLocation(screen));
		assertEquals("21.14,79.064", AppUtils.getLatLng(screen));
		assertTrue(server.requests().contains("GET /maps/api/geocode/json?latlng=21.14,79.064"));
		assertTrue(AppUtils.getCityList(screen).size() > 2);

		// With the GPS provider disabled, the same button shows a dialog instead of resolving a
		// location.
		open(null);
		LocationManager lm = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		screen.findViewById(R.id.current_location).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.gps_enable).performClick();
		// Enabling opens the system location settings and dismisses the dialog.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
		assertFalse(dialog.isShowing());
		screen.findViewById(R.id.current_location).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.gps_cancel).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Cancelling only dismisses the dialog; no activity is started.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void aCityPickedInThePickerBecomesTheLocation() {
		open(null);
		screen.findViewById(R.id.pick_city).performClick();
		// Idling lets the picker dialog show before it is read.
		shadowOf(getMainLooper()).idle();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		picker.getListView().performItemClick(null, 1, 1);
		assertTrue(screen.isFinishing());
		assertEquals("Noida", AppUtils.getLocation(screen));
		assertEquals("28.5355,77.3910", AppUtils.getLatLng(screen));
	}
}
