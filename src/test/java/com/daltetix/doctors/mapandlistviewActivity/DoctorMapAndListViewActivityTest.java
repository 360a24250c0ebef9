/*
 * Drives the doctor list screen under Robolectric against the ReplacementServer and checks paging,
 * the fee filter, the speciality search, a refetch after a location broadcast, the error state and
 * booking. Each test starts through open, which launches the screen with the extras home and
 * pushes use and then blocks until the adapter holds an exact row count. position and row find
 * rows by the doctor name they show, so no test depends on the order the server returns. setUp
 * resets the server and the GPS tracker before each test, so logged requests, forced failures and
 * fixes do not carry from one test into the next.
 */
package com.daltetix.doctors.mapandlistviewActivity;

import static com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivityTest.await;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.appointmentBooking.AppointmentBookingActivity;
import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;
import com.daltetix.doctors.homeScreenActivity.HomeScreenActivityTest;

import doctors.server.ReplacementServer;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;
import unnamed.DistanceBucket;
import unnamed.DistanceFilter;
import unnamed.SearchResultAdapter;

@RunWith(RobolectricTestRunner.class)
public class DoctorMapAndListViewActivityTest {
    /**
     * Started and reset before each test; its request log is how the tests check which query
     * string the screen built.
     */
    private ReplacementServer server;
    private DoctorMapAndListViewActivity screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start();
        // Clears the request log and any failure a previous test forced.
        server.reset();
        // One test sets a GPS fix, so the tracker is reset to keep that fix out of later tests.
        HomeScreenActivityTest.resetGpsTracker();
    }

    /** Opens the list the way home and pushes do, and waits for its rows. */
    private void open(String docGetUrl, String name, int rows) throws InterruptedException {
        // These are the same four extras PushTest finds on the list screen's intent; FeesType and
        // LocationType are NONE, so the first load applies no fee or distance filter.
        screen = Robolectric.buildActivity(DoctorMapAndListViewActivity.class, new Intent().putExtra("docGetUrl", docGetUrl)
                .putExtra("name", name).putExtra("FeesType", DistanceBucket.NONE).putExtra("LocationType", DistanceFilter.NONE)).setup().get();
        list = (ListView) screen.findViewById(R.id.doctor_list);
        // The wait needs an exact count, not a minimum, so a first page with more or fewer doctors
        // than expected (five for General Physician) makes the test time out.
        await(() -> list.getAdapter().getCount() == rows);
    }

    /**
     * Inflates a fresh view for each position, with a null convertView, and compares its name
     * text; it returns the first match and throws an AssertionError carrying the doctor's name
     * when nothing matches.
     */
    private int position(String doctor) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list), R.id.name).equals(doctor)) return i;
        }
        throw new AssertionError(doctor);
    }

    private View row(String doctor) {
        // The inflated view is not attached to the list, but clicks on its buttons still reach the
        // listeners the adapter set on them, which the booking test relies on.
        return list.getAdapter().getView(position(doctor), null, list);
    }

    /**
     * Static and package-visible so other tests can reuse it; the cast throws if the id is not a
     * TextView, and getText throws if the id is missing.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsASpecialitysDoctorsPageByPage() throws Exception {
        open("spc=General Physician", "General Physician", 5);
        View sunil = row("Dr. Sunil Joshi");
        // speciality and pracloc_address are containers, each with its own R.id.text child, so the
        // lookup goes through the container first.
        assertEquals("Specializes in General Physician", text(sunil.findViewById(R.id.speciality), R.id.text));
        assertEquals("Consultation fee: Rs 300", text(sunil.findViewById(R.id.pracloc_address), R.id.text));
        assertEquals(View.VISIBLE, sunil.findViewById(R.id.book_appointment).getVisibility());
        assertEquals(View.GONE, row("Dr. Manoj Patil").findViewById(R.id.book_appointment).getVisibility());
        // Selecting the last of the five rows scrolls to the end of the list, which loads page 2:
        // the count grows to six, and the request carries the speciality with its space encoded as
        // %20, along with sort=rating.
        list.setSelection(4);
        await(() -> list.getAdapter().getCount() == 6);
        assertTrue(server.requests().contains("GET /api/doctors?page=2&spc=General%20Physician&sort=rating"));
        list.performItemClick(null, position("Dr. Arjun Verma"), 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the doctor's id in the "Guid" extra.
        assertEquals("dr-arjun-verma", detail.getStringExtra("Guid"));
    }

    @Test
    public void feeFilterFetchesTheListAgain() throws Exception {
        open("spc=General Physician", "General Physician", 5);
        // The filter dialog opens from the menu; choosing the second radio button (index 1) and
        // applying it refetches from page 1 with max_fee=300, which leaves two doctors.
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        Dialog filter = ShadowDialog.getLatestDialog();
        ((RadioGroup) filter.findViewById(R.id.fees_group)).getChildAt(1).performClick();
        filter.findViewById(R.id.filter_apply).performClick();
        await(() -> list.getAdapter().getCount() == 2);
        assertTrue(server.requests().contains("GET /api/doctors?page=1&spc=General%20Physician&sort=rating&max_fee=300"));
        // row throws when a doctor is missing, so these two calls assert that both doctors are
        // present.
        row("Dr. Sunil Joshi");
        row("Dr. Manoj Patil");
    }

    @Test
    public void searchOpensAnotherSpecialitysList() throws Exception {
        open("spc=General Physician", "General Physician", 5);
        screen.findViewById(R.id.search_button).performClick();
        // Idling runs whatever the click posted to the main looper before any text is typed.
        shadowOf(getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.search_text)).setText("derma");
        ListView results = (ListView) screen.findViewById(R.id.search_results);
        // The instanceof check stops the wait from passing on whatever adapter the list held
        // before the search answered.
        await(() -> results.getAdapter() instanceof SearchResultAdapter && results.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, results.getVisibility());
        // Tapping the first result for "derma" replaces the list with a single dermatologist and
        // retitles the screen.
        results.performItemClick(null, 0, 0);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Dr. Priya Deshmukh", text(list.getAdapter().getView(0, null, list), R.id.name));
        assertEquals("Dermatology", screen.getTitle().toString());
    }

    @Test
    public void newFixRefetchesWhenUsingCurrentLocation() throws Exception {
        // The saved location has latlng 21.1466,79.0849; after the broadcast, the request must
        // carry the new fix 19.0596,72.8295 instead.
        AppUtils.saveLocation(org.robolectric.RuntimeEnvironment.getApplication(), true, "Sitabuldi, Nagpur", "Locality", "21.1466,79.0849");
        // An empty docGetUrl with the name "Top Doctors" opens the unfiltered list.
        open("", "Top Doctors", 5);
        // Waiting for no request in flight means the initial load has finished before the fix
        // changes, so only a new fetch can satisfy the later request check.
        await(() -> DoctorMapAndListViewActivity.getCurrentRequest(screen) == null);
        HomeScreenActivityTest.setFix(19.0596, 72.8295);
        screen.sendBroadcast(new Intent("locationChanged"));
        await(() -> server.requests().contains("GET /api/doctors?page=1&sort=rating&latlng=19.0596,72.8295"));
        assertEquals(screen.getString(R.string.clear_text), text(screen.getWindow().getDecorView(), R.id.panel_clear_text));
    }

    @Test
    public void serverErrorShowsToastAndEmptyList() throws Exception {
        // The doctors endpoint is made to fail before the screen opens, so open waits for zero
        // rows, and the test then expects the error toast and the empty-list status.
        server.fail("doctors");
        open("spc=Cardiology", "Cardiology", 0);
        await(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No doctors found", text(screen.getWindow().getDecorView(), R.id.list_status));
    }

    @Test
    public void bookingOpensTheBookingScreenForTheChosenLocation() throws Exception {
        open("spc=Cardiology", "Cardiology", 2);
        // Meera's booking button starts the booking screen directly with her practice location id,
        // while Anil's opens a chooser of locations first.
        View meera = row("Dr. Meera Kapoor");
        meera.findViewById(R.id.book_appointment).performClick();
        Intent booking = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppointmentBookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("pl-212", booking.getStringExtra("practice_location_id"));

        row("Dr. Anil Sharma").findViewById(R.id.book_appointment).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        // The dialog's custom frame holds the locations ListView as its first child; position 1 is
        // the second location.
        ListView locations = (ListView) ((ViewGroup) choose.findViewById(android.R.id.custom)).getChildAt(0);
        View second = locations.getAdapter().getView(1, null, locations);
        assertEquals("City Care Hospital", text(second, R.id.pl_name));
        second.findViewById(R.id.book_appointment).performClick();
        booking = shadowOf(screen).getNextStartedActivity();
        assertEquals("dr-anil-sharma", booking.getStringExtra("doctor_guid"));
        assertEquals("Dr. Anil Sharma", booking.getStringExtra("doctor_name"));
        assertEquals("pl-202", booking.getStringExtra("practice_location_id"));
        assertEquals("Munje Chowk, Sitabuldi", booking.getStringExtra("practice_location_address"));
        // Booking from the chooser also dismisses it.
        assertTrue(!choose.isShowing());
    }
}
