/*
 * Covers asking contacts for a doctor recommendation: choosing a speciality and a location,
 * picking contacts in a fragment fed by a local contacts provider, the ten-contact limit, phone
 * verification by OTP before the question is sent, and a server refusal. setUp registers
 * ContactsProvider under the ContactsContract authority, so the app's contact queries run as SQL
 * against its single data table, which addContacts fills with phone rows. openPicker brings the
 * screen to the point where the contact list is showing, and each test carries on from there.
 */
package com.daltetix.doctors.socialIntegration;

import static com.daltetix.doctors.socialIntegration.MyRecommendationsActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daltetix.doctors.ContactsListFragment;
import com.daltetix.doctors.R;
import com.daltetix.doctors.OTP.OTPVerificationActivity;

import doctors.server.ReplacementServer;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AskForRecommendationsActivityTest {

    /** The phone's contacts provider: its data rows in a database, queried with the app's own selection. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * An in-memory database, which lasts as long as the provider instance.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // The column names equal the ContactsContract.Data constants (contact_id,
            // display_name, data1 for Phone.NUMBER, mimetype), so the ContentValues from
            // addContacts map straight onto columns.
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id TEXT, display_name TEXT, data1 TEXT, mimetype TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The uri is ignored: every query reads the same table with the app's own selection,
            // arguments and sort order.
            return db.query("data", projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The given uri is returned, not one pointing at the new row.
            db.insert("data", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ReplacementServer server;
    private ContactsProvider contacts;

    @Before
    public void setUp() {
        server = ReplacementServer.start();
        server.reset();
        // Creates the provider and registers it under the contacts authority; the returned
        // instance lets addContacts insert rows directly.
        contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        addContacts("Ravi Kumar", "Asha Rao", "Meena Iyer");
    }

    private void addContacts(String... names) {
        for (String name : names) {
            ContentValues row = new ContentValues();
            row.put(ContactsContract.Data.CONTACT_ID, "c" + name.hashCode());
            row.put(ContactsContract.Data.DISPLAY_NAME, name);
            // The remainder is taken first, so it has at most eight digits and Math.abs cannot
            // overflow; every number therefore starts with "98", which the first test checks in
            // the sent question.
            row.put(Phone.NUMBER, "98" + Math.abs(name.hashCode() % 100000000));
            row.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            contacts.insert(ContactsContract.Data.CONTENT_URI, row);
        }
    }

    private AskForRecommendationsActivity openPicker() throws Exception {
        AskForRecommendationsActivity activity = Robolectric.buildActivity(AskForRecommendationsActivity.class).setup().get();
        Spinner spinner = (Spinner) activity.findViewById(R.id.speciality_spinner);
        // The speciality spinner fills in later, so the test waits before selecting.
        waitFor(() -> spinner.getCount() > 0);
        spinner.setSelection(AskForRecommendationsActivity.getSpecialities(activity).indexOf("Dermatology"));
        ((EditText) activity.findViewById(R.id.location)).setText("Nagpur");
        activity.findViewById(R.id.select_contacts).performClick();
        // The list exists only after the click, and row needs attached children, so the wait
        // requires at least one laid-out row.
        waitFor(() -> activity.findViewById(R.id.list) != null && ((ListView) activity.findViewById(R.id.list)).getChildCount() > 0);
        return activity;
    }

    private static View row(AskForRecommendationsActivity activity, int position) {
        // getChildAt only sees attached rows, so a position is valid only for a row that is on
        // screen; this is why the eleven-contact test asks for a tall screen.
        return ((ListView) activity.findViewById(R.id.list)).getChildAt(position);
    }

    private static ContactsListFragment picker(AskForRecommendationsActivity activity) {
        return (ContactsListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contacts_container);
    }

    @Test
    public void asksTwoContactsForADermatologistAfterVerifyingThePhone() throws Exception {
        AskForRecommendationsActivity activity = openPicker();
        assertEquals(3, ((ListView) activity.findViewById(R.id.list)).getCount());
        // Rows are sorted by name: Asha, Meena, Ravi, even though Ravi was inserted first.
        assertEquals("Asha Rao", ((TextView) row(activity, 0).findViewById(R.id.name)).getText().toString());

        // Tapping rows 0, 1 and 2 and then row 1 again deselects Meena, which leaves Asha and
        // Ravi, as asserted below; the idle between taps runs posted work.
        for (int position : new int[] {0, 1, 2, 1}) {
            row(activity, position).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        ContactsListFragment picker = picker(activity);
        assertEquals("2 selected", ContactsListFragment.getActionMode(picker).getTitle().toString());
        assertTrue(((CheckBox) row(activity, 2).findViewById(R.id.checkbox)).isChecked());
        ImageView avatar = (ImageView) row(activity, 0).findViewById(R.id.avatar);
        // The first row's avatar paint color equals this value and the second row's does not, so
        // avatar colors differ from row to row.
        assertEquals(0xFF546E7A, ((ShapeDrawable) avatar.getDrawable()).getPaint().getColor());
        avatar = (ImageView) row(activity, 1).findViewById(R.id.avatar);
        assertTrue(0xFF546E7A != ((ShapeDrawable) avatar.getDrawable()).getPaint().getColor());

        activity.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Done removes the picker fragment and writes the chosen names into selected_contacts.
        assertEquals(null, picker(activity));
        String chosen = ((TextView) activity.findViewById(R.id.selected_contacts)).getText().toString();
        assertTrue(chosen, chosen.contains("Asha Rao") && chosen.contains("Ravi Kumar") && !chosen.contains("Meena"));

        activity.findViewById(R.id.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        ShadowActivity.IntentForResult verify = shadowOf(activity).getNextStartedActivityForResult();
        // Robolectric records the started activity but does not run it, so the OTP screen is built
        // here from the captured intent.
        OTPVerificationActivity otp = Robolectric.buildActivity(OTPVerificationActivity.class, verify.intent).setup().get();
        ((EditText) otp.findViewById(R.id.phone_input)).setText("9123456789");
        otp.findViewById(R.id.send_code).performClick();
        waitFor(() -> otp.findViewById(R.id.otp_input) != null);
        ((EditText) otp.findViewById(R.id.otp_input)).setText(server.otp("9123456789"));
        otp.findViewById(R.id.verify_otp).performClick();
        waitFor(() -> otp.isFinishing());
        assertEquals(2, server.questions().length());
        // The OTP screen's result is handed back to the asking screen by hand, which then shows
        // success_view.
        shadowOf(activity).receiveResult(verify.intent, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        View success = activity.findViewById(R.id.success_view);
        waitFor(() -> success.getVisibility() == View.VISIBLE);

        // The latest stored question carries the verified phone, the speciality, the location and
        // the two chosen contacts.
        JSONObject question = server.questions().getJSONObject(server.questions().length() - 1);
        assertEquals("9123456789", question.getString("phone"));
        assertEquals("Dermatology", question.getString("speciality"));
        assertEquals("Nagpur", question.getString("location"));
        assertEquals(2, question.getJSONArray("contacts").length());
        assertTrue(question.getJSONArray("contacts").toString().contains("\"phone\":\"98"));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void eleventhContactIsRefused() throws Exception {
        // Eleven contacts in all; the h1200dp qualifier makes the screen tall enough for every row
        // to be an attached child.
        addContacts("B1", "B2", "B3", "B4", "B5", "B6", "B7", "B8");
        AskForRecommendationsActivity activity = openPicker();
        for (int i = 0; i < 11; i++) row(activity, i).performClick();
        // The selection stays at ten after the eleventh tap, and that row stays unchecked.
        assertEquals(10, picker(activity).selectedContacts.size());
        assertFalse(((CheckBox) row(activity, 10).findViewById(R.id.checkbox)).isChecked());
        assertEquals("You can select maximum 10 conatcts ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedQuestionShowsAnErrorAndNoSuccess() throws Exception {
        // With an OTP verification saved, confirming sends the question without driving the OTP
        // screen.
        AppUtils.saveOtpVerification(RuntimeEnvironment.getApplication(), "9123456789", "token");
        server.fail("ask_recommendations");
        AskForRecommendationsActivity activity = openPicker();
        row(activity, 1).performClick();
        activity.findViewById(R.id.done).performClick();
        activity.findViewById(R.id.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> activity.getString(R.string.server_error_text).equals(ShadowToast.getTextOfLatestToast()));
        // The confirm dialog is closed after the error, and no success view appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.success_view).getVisibility());
        assertEquals(2, server.questions().length());
    }
}
