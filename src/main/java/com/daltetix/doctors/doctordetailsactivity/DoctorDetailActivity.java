/*
 * Loads a doctor's profile by guid and fills the header, the rating summary and the practice
 * locations from it. Once the profile is shown it requests the first page of reviews, so the
 * review preview always follows a profile load. Rating needs a Facebook login: reviewAfterLogin
 * marks that the review screen should open once onLoginStateChanged sees a session. A successful
 * rating reloads the whole profile. FacebookLoginManager receives every lifecycle call and every
 * activity result.
 */
package com.daltetix.doctors.doctordetailsactivity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.allclinicsActivity.AllClinicsListActivity;
import com.daltetix.doctors.appointmentBooking.AppointmentBookingActivity;
import com.daltetix.doctors.doctorratingactivity.DoctorRatingActivity;
import com.facebook.Session;
import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActionHost;
import unnamed.AppUtils;
import unnamed.BeFirstToReviewClickListener;
import unnamed.Clinic;
import unnamed.DetailActionClickListener;
import unnamed.Doctor;
import unnamed.DoctorInfo;
import unnamed.DoctorProfileCallback;
import unnamed.DoctorReviewsLoaderCallback;
import unnamed.ExpandCollapseClickListener;
import unnamed.FacebookLoginClickListener;
import unnamed.FacebookLoginManager;
import unnamed.GoogleMapsClickListener;
import unnamed.LoginDismissListener;
import unnamed.LoginListener;
import unnamed.PracticeLocationList;
import unnamed.RatingContainerToggleListener;
import unnamed.RatingsClickListener;
import unnamed.ReviewsFragment;
import unnamed.SearchResponse;
import unnamed.SearchTask;
import unnamed.TermsClickListener;

/**
 * A doctor's profile (extra "Guid"): photo, name, speciality, qualification, the rating summary,
 * the practice locations with map, directions and booking, the first reviews, all reviews, and
 * rating the doctor after a Facebook login.
 */
public class DoctorDetailActivity extends ActionBarActivity implements LoginListener {

    static final String tag = DoctorDetailActivity.class.getSimpleName();
    /**
     * The request code of the review screen, matched in onActivityResult.
     */
    static final int REQUEST_RATING = 77;
    /**
     * The most reviews the profile shows directly; the rest are reached through all reviews.
     */
    static final int PREVIEW_REVIEWS = 3;
    /**
     * RATING_ROWS, RATING_LABELS and RATING_TYPES are read by the same index. Index 0 is the
     * cleanliness row, its label and the key "clinic_cleanliness", so a new rating must go at the
     * same position in all three.
     */
    static final int[] RATING_ROWS = {R.id.cleanliness_preview, R.id.staff_preview, R.id.diagnosis_preview, R.id.politeness_preview, R.id.explanation_preview};
    static final int[] RATING_LABELS = {R.string.reviews_clenliness, R.string.reviews_staff, R.string.reviews_diagnosis, R.string.reviews_politeness, R.string.reviews_explanation};
    public static final String[] RATING_TYPES = {"clinic_cleanliness", "courteous_staff", "accurate_diagnosis", "doctor_politeness", "spends_time_to_explain_condition"};
    static final int[] BARS = {R.id.progress_bar1, R.id.progress_bar2, R.id.progress_bar3, R.id.progress_bar4, R.id.progress_bar5};
    /**
     * Indexed by the number of filled bars minus one, so a row with 4 filled bars draws each of
     * them with the fourth drawable.
     */
    static final int[] BAR_DRAWABLES = {R.drawable.progress_bar_rating_1, R.drawable.progress_bar_rating_2, R.drawable.progress_bar_rating_3, R.drawable.progress_bar_rating_4, R.drawable.progress_bar_rating_5};

    /**
     * Public and set to false each time the login dialog opens.
     */
    public boolean loggedIn;
    /**
     * Set before a login started from Rate or "be the first to review", and cleared when the
     * review screen opens.
     */
    private boolean reviewAfterLogin;
    private String guid;
    private SearchResponse profile;
    private Dialog loginDialog;
    private FacebookLoginManager loginManager;
    private View ratingDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_detail);
        guid = getIntent().getStringExtra("Guid");
        loginManager = new FacebookLoginManager(this);
        loginManager.setListener(this);
        // Passes on the saved state so the login manager can restore a session across recreation.
        loginManager.onCreate(savedInstanceState);
        ratingDetails = findViewById(R.id.rating_details);
        TextView expandToggle = (TextView) findViewById(R.id.expand_toggle);
        expandToggle.setOnClickListener(new ExpandCollapseClickListener(this, expandToggle));
        findViewById(R.id.rate_button).setOnClickListener(new RatingsClickListener(this));
        findViewById(R.id.be_first_to_review).setOnClickListener(new BeFirstToReviewClickListener(this));
        findViewById(R.id.all_reviews).setOnClickListener(new DetailActionClickListener(this));
        // Also called again after a successful rating to refresh the whole screen.
        loadProfile();
    }

    void loadProfile() {
        SearchTask task = new SearchTask(this, new DoctorProfileCallback(this));
        task.setUrl("/doctor_profile?guid=" + guid);
        task.sendRequest("GET", null);
    }

    public static void showLoading(DoctorDetailActivity activity, boolean loading) {
        activity.findViewById(R.id.progress_bar).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public static void showProfile(DoctorDetailActivity activity, SearchResponse profile) {
        // Stored because booking, all clinics, reviews and location selection read it later. Those
        // actions need the profile to have loaded.
        activity.profile = profile;
        DoctorInfo info = profile.getDoctorInfo();
        activity.setTitle(info.getDoctorName());
        ((TextView) activity.findViewById(R.id.doctor_name)).setText(info.getDoctorName());
        ((TextView) activity.findViewById(R.id.doctor_speciality)).setText(info.getSpeciality());
        ((TextView) activity.findViewById(R.id.doctor_qualification)).setText(info.getQualification());
        ImageLoader.getInstance().displayImage(info.getPhoto(), (ImageView) activity.findViewById(R.id.doctor_photo));
        AppUtils.showRating((ImageView) activity.findViewById(R.id.rating_icon), (TextView) activity.findViewById(R.id.rating_text), profile.getRating());
        activity.bindSubRatings(activity.ratingDetails, profile.getRating().getAttributes());

        ViewGroup container = (ViewGroup) activity.findViewById(R.id.practice_locations);
        // Clears the old list so a reload replaces it instead of adding a second list.
        container.removeAllViews();
        PracticeLocationList list = new PracticeLocationList(activity, profile.getLocations().values(), info.getGuid(), info.getDoctorId(), info.getDoctorName());
        // The list is given a fixed height equal to all its rows; see measureRows.
        container.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.measureRows(list)));
        if (!profile.getLocations().isEmpty()) {
            // Preselects the first location in the map's iteration order. With no locations, the
            // selected location, map and directions views stay as the layout left them.
            activity.selectLocation(profile.getLocations().values().iterator().next());
        }

        SearchTask task = new SearchTask(activity, new DoctorReviewsLoaderCallback(activity));
        // Reviews are requested only after the profile is on screen, starting from page 1.
        task.setUrl("/get_ratings?guid=" + activity.guid + "&page=1");
        task.sendRequest("GET", null);
    }

    /**
     * The list sits in a scroll view, which would show only its first row: it gets the height of
     * all its rows.
     */
    private int measureRows(PracticeLocationList list) {
        ListAdapter adapter = list.getAdapter();
        // Each row is measured at most the screen width wide with unlimited height, then the row
        // heights are summed with one divider per row. For example three rows of 120 px and 2 px
        // dividers give 366.
        int width = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // With no convert view, the adapter builds a new row for each position just for
            // measuring.
            View row = adapter.getView(i, null, list);
            row.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight() + list.getDividerHeight();
        }
        return height;
    }

    private void selectLocation(Doctor location) {
        ((TextView) findViewById(R.id.selected_location)).setText(location.getLocationName() + "\n" + location.getAddress());
        findViewById(R.id.show_on_map).setOnClickListener(new GoogleMapsClickListener(this, location));
        // Directions use the chosen location's coordinates.
        new ActionHost(this, new LatLng(location.getLatitude(), location.getLongitude())).bindDirections(findViewById(R.id.directions));
    }

    /**
     * Fills each sub-rating row with its label and one bar per started point of its 0-5 value.
     */
    private void bindSubRatings(View parent, HashMap<String, String> values) {
        for (int i = 0; i < RATING_ROWS.length; i++) {
            View row = parent.findViewById(RATING_ROWS[i]);
            ((TextView) row.findViewById(R.id.text)).setText(RATING_LABELS[i]);
            String value = values == null ? null : values.get(RATING_TYPES[i]);
            int filled = 0;
            // Missing, empty and "null" values count as no rating and give 0 bars. Otherwise the
            // value is rounded up and capped at 5: 3.2 fills 4 bars, 5.0 fills 5 and 7 fills 5.
            if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("null")) {
                filled = Math.min(5, (int) Math.ceil(Float.parseFloat(value)));
            }
            for (int b = 0; b < BARS.length; b++) {
                ProgressBar bar = (ProgressBar) row.findViewById(BARS[b]);
                if (b < filled) {
                    // Only filled bars get a new drawable, chosen by the whole row's value. Empty
                    // bars keep the drawable they had and are set to 0.
                    bar.setProgressDrawable(getResources().getDrawable(BAR_DRAWABLES[filled - 1]));
                }
                bar.setProgress(b < filled ? 100 : 0);
            }
        }
    }

    public static void showReviews(DoctorDetailActivity activity, ArrayList<Clinic> reviews) {
        LinearLayout preview = (LinearLayout) activity.findViewById(R.id.reviews_preview);
        preview.removeAllViews();
        // Stops at PREVIEW_REVIEWS rows even when the page has more.
        for (int i = 0; i < reviews.size() && i < PREVIEW_REVIEWS; i++) {
            Clinic review = reviews.get(i);
            View row = activity.getLayoutInflater().inflate(R.layout.review, preview, false);
            ((TextView) row.findViewById(R.id.name)).setText(review.getUserName());
            ((TextView) row.findViewById(R.id.user_rating)).setText(review.getRating().getRating() + "/5");
            ((TextView) row.findViewById(R.id.review_comment)).setText(review.getComment());
            LinearLayout ratingContainer = (LinearLayout) row.findViewById(R.id.review_rating_container);
            activity.bindSubRatings(ratingContainer, review.getRating().getAttributes());
            // Each review's sub-ratings start hidden until its "more" toggle is tapped.
            ratingContainer.setVisibility(View.GONE);
            TextView toggle = (TextView) row.findViewById(R.id.less_more_toggle);
            toggle.setText(R.string.more);
            toggle.setOnClickListener(new RatingContainerToggleListener(activity, ratingContainer, toggle));
            preview.addView(row);
        }
        // With no reviews the "be the first to review" prompt shows and "all reviews" is hidden;
        // otherwise the other way round.
        activity.findViewById(R.id.be_first_to_review).setVisibility(reviews.isEmpty() ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.all_reviews).setVisibility(reviews.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * A tapped practice location becomes the one that the map and directions buttons lead to.
     */
    public void onLocationSelected(String guid, String doctorId, String doctorName, String locationId, String locationName, String address, String latLng) {
        // Matches by location id only. With no match nothing changes; with several matches the
        // last one wins.
        for (Doctor location : profile.getLocations().values()) {
            if (location.getLocationId().equals(locationId)) {
                selectLocation(location);
            }
        }
    }

    public void bookAppointment(String guid, String doctorId, String doctorName, String locationId, String locationName, String address, String latLng) {
        Intent intent = new Intent(this, AppointmentBookingActivity.class);
        // These extra keys must match the ones the booking screen reads.
        intent.putExtra("doctor_guid", guid);
        intent.putExtra("doctor_id", doctorId);
        intent.putExtra("doctor_name", doctorName);
        intent.putExtra("practice_location_id", locationId);
        intent.putExtra("practice_location_name", locationName);
        intent.putExtra("practice_location_address", address);
        intent.putExtra("lat_lon", latLng);
        startActivity(intent);
    }

    public static void openGoogleMaps(DoctorDetailActivity activity, Doctor location) {
        String point = location.getLatitude() + "," + location.getLongitude();
        // Builds a geo URI that centres on the point and labels it. For example latitude 12.9 and
        // longitude 77.6 with the name "City Clinic" give
        // "geo:12.9,77.6?q=12.9,77.6(City%20Clinic)".
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point + "(" + Uri.encode(location.getLocationName()) + ")")));
    }

    /**
     * The main action: all reviews, over the profile, until Back.
     */
    public static void showAllReviews(DoctorDetailActivity activity) {
        // Added to the back stack, so Back removes the reviews and shows the profile again.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.reviews_container, ReviewsFragment.newInstance(activity.guid))
                .addToBackStack(null).commit();
    }

    /**
     * The "All clinics" button (android:onClick in the layout).
     */
    public void showAllClinics(View view) {
        Intent intent = new Intent(this, AllClinicsListActivity.class);
        intent.putExtra("Name", profile.getDoctorInfo().getDoctorName());
        // The locations are copied into an ArrayList, which the clinics screen casts back to
        // ArrayList of Doctor.
        intent.putExtra("clinics", new ArrayList<>(profile.getLocations().values()));
        startActivity(intent);
    }

    public static void setReviewAfterLogin(DoctorDetailActivity activity, boolean reviewAfterLogin) {
        activity.reviewAfterLogin = reviewAfterLogin;
    }

    public static boolean hasUserSession(DoctorDetailActivity activity) {
        return AppUtils.isLoggedIn(activity);
    }

    public static void openWriteReview(DoctorDetailActivity activity) {
        // Cleared first so a later login change does not open the review screen a second time.
        activity.reviewAfterLogin = false;
        Intent intent = new Intent(activity, DoctorRatingActivity.class);
        intent.putExtra("guid", activity.guid);
        intent.putExtra("Name", activity.profile.getDoctorInfo().getDoctorName());
        activity.startActivityForResult(intent, REQUEST_RATING);
    }

    public static void showLoginDialog(final DoctorDetailActivity a) {
        // Reset on every open, before any login from this dialog.
        a.loggedIn = false;
        a.loginDialog = new Dialog(a);
        a.loginDialog.setContentView(R.layout.login_dialog);
        a.loginDialog.findViewById(R.id.fb_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the active Facebook session with the login UI allowed and no callback,
                // then runs the login click listener with the same view.
                Session.openActiveSession(a, true, null);
                new FacebookLoginClickListener(a).onClick(v);
            }
        });
        a.loginDialog.findViewById(R.id.terms).setOnClickListener(new TermsClickListener(a));
        a.loginDialog.setOnDismissListener(new LoginDismissListener(a));
        a.loginDialog.show();
    }

    public static Dialog getLoginDialog(DoctorDetailActivity activity) {
        return activity.loginDialog;
    }

    public static SearchResponse getDoctorProfile(DoctorDetailActivity activity) {
        return activity.profile;
    }

    public static View getRatingDetailsLayout(DoctorDetailActivity activity) {
        return activity.ratingDetails;
    }

    public static String getLogTag(DoctorDetailActivity activity) {
        return tag;
    }

    /**
     * After a login asked for by Rate or "be the first to review", the review screen opens.
     */
    @Override
    public void onLoginStateChanged() {
        // Opens the review screen only for a login that Rate or "be the first to review" asked
        // for, and only once a session exists.
        if (reviewAfterLogin && AppUtils.isLoggedIn(this)) {
            openWriteReview(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the login manager, the rating result included, so Facebook login
        // results reach it.
        loginManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RATING && resultCode == RESULT_OK) {
            // A review was saved, so the profile, rating summary and reviews load again.
            loadProfile();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginManager.onResume();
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        loginManager.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The login manager is shut down before the activity itself.
        loginManager.onDestroy();
        super.onDestroy();
    }
}
