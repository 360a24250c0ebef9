/*
 * Tests the home screen against ReplacementServer: search suggestions, speciality tiles, location
 * fixes that name the locality, device registration for pushes, and the navigation drawer. Before
 * each test, GpsTracker's singleton is cleared so that a new activity gets a tracker bound to the
 * current application. setFix then feeds a simulated GPS fix through the LocationManager shadow.
 * This await idles the looper fully on each pass instead of advancing a fixed time.
 */
package com.daltetix.doctors.homeScreenActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.appointmentBooking.AppointmentsActivity;
import com.daltetix.doctors.mapandlistviewActivity.DoctorMapAndListViewActivity;
import com.daltetix.doctors.searchActivity.SearchActivity;
import com.daltetix.doctors.socialIntegration.AskForRecommendationsActivity;
import com.daltetix.doctors.socialIntegration.MyRecommendationsActivity;

import doctors.server.ReplacementServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppUtils;
import unnamed.DistanceBucket;
import unnamed.DoctorSearchActivity;
import unnamed.GpsTracker;
import unnamed.LoginActivity;
import unnamed.LoginDatabase;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {
	private ReplacementServer server;
	private HomeScreenActivity home;

	@Before
	public void setUp() throws Exception {
		server = ReplacementServer.start();
		server.reset();
		resetGpsTracker();
		home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
	}

	/** GpsTracker is a process-wide singleton; each test's application needs a fresh one. */
	public static void resetGpsTracker() throws Exception {
		// Clears the private static field by reflection, so the next getInstance call builds a new
		// tracker.
		Field instance = GpsTracker.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Allows up to 400 passes of 20 ms each, roughly 8 s, before the final assertion fails the
	 * test.
	 */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/** A GPS fix at the given point, as the fused provider delivers it to the tracker that the app's start made. */
	public static void setFix(double lat, double lng) {
		// Creates the tracker if the reset left none, then idles so that it registers for updates
		// before the fix is simulated.
		GpsTracker.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		shadowOf(getMainLooper()).idle();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		// The fix is stamped with the current time.
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void typingShowsServerSuggestionsAndTappingOneOpensTheDoctorsList() throws Exception {
		EditText search = (EditText) home.findViewById(R.id.search_text);
		ListView results = (ListView) home.findViewById(R.id.search_results);
		search.setText("card");
		// Before the server answers, row 0 is a placeholder reading "Getting results…".
		assertEquals("Getting results…", text(results, 0, R.id.textView1));
		// Once real suggestions arrive, getItem(0) is no longer null.
		await(() -> results.getAdapter().getItem(0) != null);
		assertEquals("Cardiology", text(results, 0, R.id.text));
		assertTrue(server.requests().contains("GET /api/search_suggestions?q=card"));

		// A suggestion opens the doctor map and list screen with the query "spc=Cardiology" and
		// the FeesType NONE.
		results.performItemClick(null, 0, 0);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(DoctorMapAndListViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("spc=Cardiology", next.getStringExtra("docGetUrl"));
		assertEquals("Cardiology", next.getStringExtra("name"));
		assertEquals(DistanceBucket.NONE, next.getSerializableExtra("FeesType"));

		// These lines go through no matches, then a forced server failure, then a reset; each case
		// shows its own message in row 0.
		search.setText("zzzq");
		await(() -> "No results found".equals(text(results, 0, R.id.textView1)));
		server.fail("search_suggestions");
		search.setText("derm");
		await(() -> "Something went wrong. Please try again.".equals(text(results, 0, R.id.textView1)));
		server.reset();
		search.setText("ca");
		// After 500 ms of animation time for "ca", the results panel sits at its hidden offset,
		// within half a pixel.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(HomeScreenActivity.getResultsHiddenOffset(home), results.getTranslationY(), 0.5f);
		home.findViewById(R.id.clear_search).performClick();
		assertEquals("", search.getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.clear_search).getVisibility());
	}

	@Test
	public void tappingASpecialityOpensItsDoctorsList() {
		GridView grid = (GridView) home.findViewById(R.id.speciality_grid);
		// Grid position 1 is Dermatology, whose query the click below passes on.
		assertEquals("Dermatology", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.speciality_name)).getText());
		grid.performItemClick(null, 1, 1);
		assertEquals("spc=Dermatology", shadowOf(home).getNextStartedActivity().getStringExtra("docGetUrl"));
	}

	@Test
	public void aFixNamesTheCityAndLocalityAndTheLocationOpensTheLocationScreen() throws Exception {
		// The location dialog stays up until the first fix arrives.
		assertTrue(HomeScreenActivity.getLocationDialog(home).isShowing());
		setFix(21.1400, 79.0640);
		TextView location = (TextView) home.findViewById(R.id.location_text);
		await(() -> location.getText().toString().equals("Dharampeth, Nagpur"));
		assertFalse(HomeScreenActivity.getLocationDialog(home).isShowing());
		// The saved coordinates drop trailing zeros: 21.1400 becomes "21.14" and 79.0640 becomes
		// "79.064".
		assertEquals("21.14,79.064", AppUtils.getLatLng(home));

		home.findViewById(R.id.location_bar).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theFirstFixRegistersTheDeviceForPushes() throws Exception {
		setFix(21.1400, 79.0640);
		// The first fix leads to the device being posted. The server keys devices by GCM
		// registration id and stores the latitude.
		await(() -> AppUtils.isGcmIdPosted(home));
		JSONObject device = server.devices().getJSONObject(AppUtils.getGcmRegistrationId(home));
		assertEquals("21.14", device.getString("latitude"));
	}

	@Test
	public void theDrawerReachesEveryScreenAndLogsOut() throws Exception {
		ListView entries = (ListView) home.findViewById(R.id.drawer_list);
		// Drawer positions 0 to 4 open these screens in order. Position 4 is LoginActivity while
		// nobody is logged in.
		Class<?>[] screens = {AppointmentsActivity.class, MyRecommendationsActivity.class, AskForRecommendationsActivity.class,
				DoctorSearchActivity.class, LoginActivity.class};
		for (int i = 0; i < screens.length; i++) {
			entries.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}

		// Inserting a login row, then reopening the drawer and idling, turns item 4 into "Log
		// out". Tapping it deletes the login and changes the label back to "Log in".
		new LoginDatabase(home).insertLogin("Asha", "Rao", "asha@example.com", "42", "0");
		((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
		shadowOf(getMainLooper()).idle();
		assertEquals("Log out", entries.getAdapter().getItem(4));
		entries.performItemClick(null, 4, 4);
		assertEquals(0, new LoginDatabase(home).getLoginCount());
		assertEquals("Log in", entries.getAdapter().getItem(4));
	}
}
