/*
 * Exercises DoctorSearchActivity against ReplacementServer. Top doctors are fetched for the last
 * known location and drawn as markers; a cluster tap zooms, an info window opens the doctor
 * detail, and a locationChanged broadcast refetches. Popup-menu filter and sort change the query,
 * typed search suggestions open a detail, and a location-off panel offers the settings. setFix
 * plants the location on the shadow LocationManager, waitFor advances the main looper until a
 * condition holds, and requests and requested count recorded server request lines by substring.
 * Assertions are mostly about request text and marker counts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;
import com.daltetix.doctors.homeScreenActivity.HomeScreenActivityTest;
import com.daltetix.doctors.mainactivity.MainActivityMapViewFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import doctors.server.ReplacementServer;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DoctorSearchActivityTest {
    private ReplacementServer server;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start();
        server.reset();
        // The GPS tracker is reset for each test so that a location from an earlier test is not
        // reused.
        HomeScreenActivityTest.resetGpsTracker();
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Only the network provider's last known location is set; the activity is expected to read it
     * when it fetches.
     */
    private void setFix(double lat, double lng) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /**
     * Unlike StartTest.await, each round first moves the main looper 100 ms, then checks, then
     * sleeps 25 ms. Over at most 200 rounds that is 20 s simulated and about 5 s real. Even a
     * condition that is already true costs one idle.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /**
     * Matching is by substring, so requests("top_doctors") counts every top-doctors call whatever
     * its parameters; the last test expects 2.
     */
    private int requests(String text) {
        int n = 0;
        for (String request : server.requests()) if (request.contains(text)) n++;
        return n;
    }

    private boolean requested(String text) {
        return requests(text) > 0;
    }

    private static MainActivityMapViewFragment map(DoctorSearchActivity activity) {
        return (MainActivityMapViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapview_fragment);
    }

    /**
     * This relies on the map view's child i standing for marker i. Every marker at the exact
     * position is clicked, and a position with no marker clicks nothing and does not fail.
     */
    private static void clickMarkerAt(MainActivityMapViewFragment map, double lat, double lng) {
        List<Marker> markers = map.getGoogleMap().getMarkers();
        for (int i = 0; i < markers.size(); i++)
            if (markers.get(i).getPosition().equals(new LatLng(lat, lng))) ((ViewGroup) map.getView()).getChildAt(i).performClick();
    }

    /**
     * Each call takes the intent out of the shadow's queue, so a second call returns the next
     * started activity, not the same one.
     */
    private Intent nextStarted(DoctorSearchActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTopDoctorsAsMarkersWithWindowsAndRefreshesOnLocationChange() throws Exception {
        setFix(21.1458, 79.0882);
        DoctorSearchActivity activity = Robolectric.buildActivity(DoctorSearchActivity.class).setup().get();
        MainActivityMapViewFragment map = map(activity);
        waitFor(() -> map.getGoogleMap().getMarkers().size() > 0);
        // The exact request line fixes the path, the coordinates as set by setFix, and rating as
        // the default sort.
        assertTrue(requested("GET /api/top_doctors?lat=21.1458&lng=79.0882&sort=rating"));
        // Eight practices of the seven Nagpur doctors: two doctors share one clinic, so seven markers.
        assertEquals(7, map.getGoogleMap().getMarkers().size());
        TextView status = (TextView) activity.findViewById(R.id.status_message);
        assertEquals("7 top doctors on the map", status.getText().toString());
        // The test expects the status reset button to leave the loading status gone.
        activity.findViewById(R.id.status_reset).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.loading_status).getVisibility());

        clickMarkerAt(map, 21.1397, 79.0631); // the shared clinic's cluster: tapping it zooms in, no window
        // A delta of 0 demands exactly zoom 17 after the cluster tap.
        assertEquals(17f, map.getGoogleMap().getCameraPosition().zoom, 0f);
        // A missing name view proves that the cluster tap opened no info window.
        assertNull(map.getView().findViewById(R.id.name));
        clickMarkerAt(map, 21.1452, 79.0861);
        assertEquals("Dr. Sunil Joshi", ((TextView) map.getView().findViewById(R.id.name)).getText().toString());
        assertTrue(((TextView) map.getView().findViewById(R.id.description)).getText().toString().contains("Consultation: Rs 300"));
        ((View) map.getView().findViewById(R.id.name).getParent()).performClick();
        Intent detail = nextStarted(activity);
        assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("dr-sunil-joshi", detail.getStringExtra("Guid"));

        // The new fix alone does nothing; the locationChanged broadcast makes the activity fetch
        // again with the new coordinates, and the test then waits for the three markers expected
        // there.
        setFix(28.5494, 77.2588);
        activity.sendBroadcast(new Intent("locationChanged"));
        waitFor(() -> requested("lat=28.5494&lng=77.2588"));
        waitFor(() -> map.getGoogleMap().getMarkers().size() == 3);
    }

    /**
     * Takes the latest dialog and clicks the radio child whose text equals label, casting every
     * child to TextView, then presses apply. If no label matches, apply is pressed with the
     * dialog's current choice.
     */
    private static void chooseAndApply(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup choices = (RadioGroup) dialog.findViewById(R.id.choices);
        for (int i = 0; i < choices.getChildCount(); i++)
            if (((TextView) choices.getChildAt(i)).getText().toString().equals(label)) choices.getChildAt(i).performClick();
        dialog.findViewById(R.id.apply_button).performClick();
    }

    @Test
    public void filterAndSortFromThePopupMenuRefetchTheMap() throws Exception {
        setFix(21.1458, 79.0882);
        DoctorSearchActivity activity = Robolectric.buildActivity(DoctorSearchActivity.class).setup().get();
        MainActivityMapViewFragment map = map(activity);
        waitFor(() -> map.getGoogleMap().getMarkers().size() == 7);
        activity.findViewById(R.id.menu_button).performClick();
        // popupMenu is read directly from the activity after the menu button opened it, and
        // performIdentifierAction stands for picking that item.
        activity.popupMenu.getMenu().performIdentifierAction(R.id.map_filter, 0);
        chooseAndApply("Fee up to Rs 300");
        // The expected query keeps the rating sort and adds the fee cap after it.
        waitFor(() -> requested("sort=rating&max_fee=300"));
        // Rohan Kulkarni (300) now stands alone at the shared clinic, with Sunil Joshi (300) and Manoj Patil (250).
        waitFor(() -> map.getGoogleMap().getMarkers().size() == 3);
        activity.popupMenu.getMenu().performIdentifierAction(R.id.map_sort, 0);
        chooseAndApply("Fees");
        // Changing the sort keeps the fee filter already applied, so both parameters appear in the
        // new request.
        waitFor(() -> requested("sort=fees&max_fee=300"));
    }

    @Test
    public void searchShowsResultsAndAPickedDoctorOpensItsDetail() throws Exception {
        setFix(21.1458, 79.0882);
        DoctorSearchActivity activity = Robolectric.buildActivity(DoctorSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_text)).setText("sharma");
        ListView results = (ListView) activity.findViewById(R.id.search_results);
        waitFor(() -> results.getAdapter() instanceof SearchResultAdapter);
        assertTrue(requested("GET /api/search_suggestions?q=sharma"));
        // populateItems makes the ListView create its rows, so getChildAt can find the row by its
        // text.
        shadowOf(results).populateItems();
        int row = -1;
        for (int i = 0; i < results.getChildCount(); i++)
            if (((TextView) results.getChildAt(i).findViewById(R.id.text)).getText().toString().equals("Dr. Anil Sharma")) row = i;
        shadowOf(results).performItemClick(row);
        Intent detail = nextStarted(activity);
        assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("dr-anil-sharma", detail.getStringExtra("Guid"));
    }

    @Test
    public void withLocationOffThePanelOffersTheSettingsAndClosingItFetches() throws Exception {
        // With location disabled, the activity shows the location panel in place of fetching.
        shadowOf(locationManager).setLocationEnabled(false);
        ActivityController<DoctorSearchActivity> controller = Robolectric.buildActivity(DoctorSearchActivity.class).setup();
        DoctorSearchActivity activity = controller.get();
        View panel = activity.findViewById(R.id.location_layout);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.location_settings).performClick();
        // The settings button starts the system location-settings screen, hides the panel, and
        // sends no top-doctors request yet.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(activity).getAction());
        waitFor(() -> panel.getVisibility() == View.GONE);
        assertEquals(0, requests("top_doctors"));
        // Pausing and resuming, as when the user comes back from settings, is what triggers the
        // fetch. The test expects these coordinates even though no fix was set.
        controller.pause().resume();
        waitFor(() -> requested("top_doctors?lat=28.537356&lng=77.259502"));

        // The second activity still has location disabled. Closing its panel with map_close
        // fetches too, and the server is not reset, so the count covers both activities.
        DoctorSearchActivity second = Robolectric.buildActivity(DoctorSearchActivity.class).setup().get();
        View secondPanel = second.findViewById(R.id.location_layout);
        waitFor(() -> secondPanel.getVisibility() == View.VISIBLE);
        second.findViewById(R.id.map_close).performClick();
        waitFor(() -> secondPanel.getVisibility() == View.GONE && map(second).getGoogleMap().getMarkers().size() == 3);
        assertEquals(2, requests("top_doctors"));
    }
}
