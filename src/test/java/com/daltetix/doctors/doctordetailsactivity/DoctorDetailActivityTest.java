/*
 * Tests the doctor detail screen against ReplacementServer: the profile and rating summary, the
 * review preview and its paged full list, the practice locations, the map, directions and
 * all-clinics intents, an unknown doctor, and a first review posted after a Facebook login. open()
 * waits for the ratings reply before a test inspects the screen. await is shared with
 * AllClinicsListActivityTest.
 */
package com.daltetix.doctors.doctordetailsactivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.allclinicsActivity.AllClinicsListActivity;
import com.daltetix.doctors.appointmentBooking.AppointmentBookingActivity;
import com.daltetix.doctors.doctorratingactivity.DoctorRatingActivity;
import com.facebook.Session;

import doctors.server.ReplacementServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoctorDetailActivityTest {
    private ReplacementServer server;

    @Before
    public void setUp() {
        server = ReplacementServer.start();
        server.reset();
    }

    /**
     * Polls up to 300 times. Each pass advances the main looper by 50 ms of simulated time and
     * then sleeps 20 ms of real time so that server replies can arrive. If the condition still
     * fails, about 6 s of real time have passed, and the final assertTrue fails the test.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private DoctorDetailActivity open(String guid) throws InterruptedException {
        DoctorDetailActivity a = Robolectric.buildActivity(DoctorDetailActivity.class,
                new Intent().putExtra("Guid", guid)).setup().get();
        ViewGroup preview = (ViewGroup) a.findViewById(R.id.reviews_preview);
        View first = a.findViewById(R.id.be_first_to_review);
        // Either condition means the ratings reply has been handled: dr-anil-sharma has reviews to
        // preview, while dr-rohan-kulkarni has none and shows the be-first prompt.
        await(() -> preview.getChildCount() > 0 || first.getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void showsProfileLocationsAndFirstReviews() throws Exception {
        DoctorDetailActivity a = open("dr-anil-sharma");
        View root = a.getWindow().getDecorView();
        assertEquals("Dr. Anil Sharma", text(root, R.id.doctor_name));
        assertEquals("Cardiology", text(root, R.id.doctor_speciality));
        assertEquals("MBBS, MD, DM (Cardiology)", text(root, R.id.doctor_qualification));
        assertTrue(text(root, R.id.rating_text).endsWith("( 7 Feedbacks )"));
        // The toggle reveals rating_details and changes its own label to "-".
        a.findViewById(R.id.expand_toggle).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rating_details).getVisibility());
        assertEquals("-", text(root, R.id.expand_toggle));

        ViewGroup reviews = (ViewGroup) a.findViewById(R.id.reviews_preview);
        // The preview holds three reviews, not all seven counted in the rating text.
        assertEquals(3, reviews.getChildCount());
        View review = reviews.getChildAt(0);
        assertEquals("Rahul Khanna", text(review, R.id.name));
        assertEquals("5/5", text(review, R.id.user_rating));
        // One click expands a collapsed preview review, and the label changes to "less".
        review.findViewById(R.id.less_more_toggle).performClick();
        assertEquals(View.VISIBLE, review.findViewById(R.id.review_rating_container).getVisibility());
        assertEquals("less", text(review, R.id.less_more_toggle));

        // The location ListView is the first child of the practice_locations container. Its rows
        // fill in asynchronously, hence the wait for two children.
        ListView locations = (ListView) ((ViewGroup) a.findViewById(R.id.practice_locations)).getChildAt(0);
        await(() -> locations.getChildCount() == 2);
        assertEquals("City Care Hospital", text(locations.getChildAt(1), R.id.pl_name));
        locations.getChildAt(1).performClick();
        // The selected location shows the name, a newline, then the address.
        assertEquals("City Care Hospital\nMunje Chowk, Sitabuldi", text(root, R.id.selected_location));
        // Row 0 is pl-201. The booking intent carries the doctor guid, the location id and the
        // coordinates, the same extras AppointmentsTest builds by hand.
        locations.getChildAt(0).findViewById(R.id.book_appointment).performClick();
        Intent booking = shadowOf(a).getNextStartedActivity();
        assertEquals(AppointmentBookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("dr-anil-sharma", booking.getStringExtra("doctor_guid"));
        assertEquals("pl-201", booking.getStringExtra("practice_location_id"));
        assertEquals("21.141,79.065", booking.getStringExtra("lat_lon"));
    }

    @Test
    public void unknownDoctorShowsTheServerError() throws Exception {
        Robolectric.buildActivity(DoctorDetailActivity.class, new Intent().putExtra("Guid", "nobody")).setup();
        // An unknown guid ends in the generic error toast.
        await(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void allReviewsLoadTheNextPageAtTheEnd() throws Exception {
        DoctorDetailActivity a = open("dr-anil-sharma");
        a.findViewById(R.id.all_reviews).performClick();
        // Idling lets the click build the reviews list view before it is looked up.
        shadowOf(getMainLooper()).idle();
        ListView list = (ListView) a.findViewById(R.id.reviews_list);
        // The first page holds six reviews. Each poll of the next wait scrolls 300 px until page 2
        // brings the total to eight.
        await(() -> list.getAdapter().getCount() == 6);
        await(() -> {
            list.scrollListBy(300);
            return list.getAdapter().getCount() == 8;
        });
        assertTrue(server.requests().contains("GET /api/get_ratings?guid=dr-anil-sharma&page=2"));
        // Position 6 is the first review from page 2, built as a fresh detached row.
        View last = list.getAdapter().getView(6, null, list);
        assertEquals("Prakash Jain", text(last, R.id.name));
        last.findViewById(R.id.less_more_toggle).performClick();
        assertEquals("more", text(last, R.id.less_more_toggle));
        assertEquals(View.GONE, last.findViewById(R.id.review_rating_container).getVisibility());
    }

    @Test
    public void mapDirectionsAndAllClinicsStartTheirIntents() throws Exception {
        DoctorDetailActivity a = open("dr-anil-sharma");
        ShadowActivity shadow = shadowOf(a);
        a.findViewById(R.id.show_on_map).performClick();
        // The place label is URL-encoded, so the space in "Sharma Heart" becomes %20.
        assertEquals("geo:21.141,79.065?q=21.141,79.065(Sharma%20Heart%20Clinic)", shadow.getNextStartedActivity().getDataString());
        a.findViewById(R.id.directions).performClick();
        // Only the end is checked because saddr depends on the device location.
        assertTrue(shadow.getNextStartedActivity().getDataString().endsWith("&daddr=21.141,79.065&dirflg=c"));
        a.findViewById(R.id.all_clinics).performClick();
        Intent clinics = shadow.getNextStartedActivity();
        assertEquals(AllClinicsListActivity.class.getName(), clinics.getComponent().getClassName());
        // The clinics travel as a Serializable ArrayList holding both locations.
        assertEquals(2, ((ArrayList<?>) clinics.getSerializableExtra("clinics")).size());
    }

    @Test
    public void rateAfterLoginPostsTheReviewAndShowsIt() throws Exception {
        // Seeds the account the Facebook login yields. Its email becomes the server's user key,
        // checked after login.
        Session.setAccount(new JSONObject().put("id", "fb-7").put("first_name", "Asha").put("last_name", "Nair")
                .put("email", "asha@example.com").put("gender", "female"));
        DoctorDetailActivity a = open("dr-rohan-kulkarni");
        // With no reviews and no login yet, the be-first prompt opens a login dialog.
        a.findViewById(R.id.be_first_to_review).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.fb_login_button).performClick();
        assertFalse(login.isShowing());
        // The rating screen is started for a result only after the login has registered the user
        // on the server.
        await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        assertTrue(server.users().has("asha@example.com"));
        Intent rate = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("Dr. Rohan Kulkarni", rate.getStringExtra("Name"));

        DoctorRatingActivity r = Robolectric.buildActivity(DoctorRatingActivity.class, rate).setup().get();
        ((RatingBar) r.findViewById(R.id.overall_rating)).setRating(4);
        ((EditText) r.findViewById(R.id.review_comment)).setText("Listened carefully.");
        r.findViewById(R.id.submit_rating).performClick();
        // The rating screen finishes once the review has been posted.
        await(r::isFinishing);
        JSONObject saved = server.reviews("dr-rohan-kulkarni").getJSONObject(0);
        assertEquals("Asha Nair", saved.getString("user"));
        // A four-star rating is stored as the string "4".
        assertEquals("4", saved.getString("value"));

        // Returning RESULT_OK makes the detail screen reload its reviews, so the new review
        // appears in the preview.
        shadowOf(a).receiveResult(rate, Activity.RESULT_OK, null);
        ViewGroup reviews = (ViewGroup) a.findViewById(R.id.reviews_preview);
        await(() -> reviews.getChildCount() == 1);
        assertEquals("Asha Nair", text(reviews.getChildAt(0), R.id.name));
        assertEquals("4/5", text(reviews.getChildAt(0), R.id.user_rating));
        assertEquals("Listened carefully.", text(reviews.getChildAt(0), R.id.review_comment));
    }
}
