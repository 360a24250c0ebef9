/*
 * Tests appointment booking and the appointments list against ReplacementServer, which is started
 * and reset before each test so that seeded appointments and OTP codes start fresh. The booking
 * tests go through pick(), which opens the booking screen, picks a date in the date dialog, waits
 * for that day's clinic timings, and then picks a time in the time dialog. The list tests first
 * save an OTP-verified phone, because the list requests appointments by that phone number. They
 * then cover paging, a failed load with retry, cancelling, and opening details from a push.
 * waitFor polls until the server's replies have been applied.
 */
package com.daltetix.doctors.appointmentBooking;

import static com.daltetix.doctors.socialIntegration.MyRecommendationsActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.notifications.GcmBroadcastReceiver;

import doctors.server.ReplacementServer;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ReplacementServer server;

    @Before
    public void setUp() {
        server = ReplacementServer.start();
        server.reset();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Passing a null convertView makes the adapter build a new row, so any position can be read,
     * even one that is not on screen.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The booking screen for Dr. Anil Sharma at the clinic open tomorrow, with tomorrow and hour:minute picked. */
    private AppointmentBookingActivity pick(Calendar tomorrow, int hour, int minute) throws Exception {
        // Tomorrow falls on a Sunday, so the test books at pl-202 instead of pl-201. Either way,
        // the wait below expects timings that start at 10:00 AM.
        boolean sunday = tomorrow.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        Intent open = new Intent(app, AppointmentBookingActivity.class).putExtra("doctor_guid", "dr-anil-sharma")
                .putExtra("doctor_id", "101").putExtra("doctor_name", "Dr. Anil Sharma")
                .putExtra("practice_location_id", sunday ? "pl-202" : "pl-201")
                .putExtra("practice_location_name", sunday ? "City Care Hospital" : "Sharma Heart Clinic")
                .putExtra("practice_location_address", "Nagpur").putExtra("lat_lon", "21.14,79.06");
        AppointmentBookingActivity a = Robolectric.buildActivity(AppointmentBookingActivity.class, open).setup().get();

        a.findViewById(R.id.booking_date).performClick();
        // The date dialog may only appear after a looper pass, so the test polls for it rather
        // than reading it at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // Confirming the date is what fills booking_timings with that day's slots, which the next
        // line waits for.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(a.findViewById(R.id.booking_timings)).contains("10:00 AM - "));
        a.findViewById(R.id.booking_time).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog takes a 24-hour clock: 10, 30 shows as "10:30 AM", and 15, 0 is 3 PM.
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return a;
    }

    @Test
    public void booksTomorrowAtHalfPastTenWithAVerifiedPhone() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // 10:30 is expected to fall inside the clinic's morning slot, unlike the 15:00 used in
        // refusesATimeOutsideTheClinicsTimings.
        AppointmentBookingActivity a = pick(tomorrow, 10, 30);
        assertEquals("10:30 AM", text(a.findViewById(R.id.booking_time)));
        ((EditText) a.findViewById(R.id.patient_name)).setText("आशा राव");
        ((EditText) a.findViewById(R.id.phone_input)).setText("91234");
        // With the five-digit number "91234", the generic error toast appears and no OTP field is
        // added. The number is then corrected and the same button is pressed again.
        a.findViewById(R.id.book_button).performClick();
        waitFor(() -> ShadowToast.showedToast("Something went wrong. Please try again."));
        assertNull(a.findViewById(R.id.otp_input));
        ((EditText) a.findViewById(R.id.phone_input)).setText("9123456780");

        a.findViewById(R.id.book_button).performClick();
        waitFor(() -> a.findViewById(R.id.otp_input) != null);
        ((EditText) a.findViewById(R.id.otp_input)).setText(server.otp("9123456780"));
        a.findViewById(R.id.verify_otp).performClick();
        waitFor(() -> a.findViewById(R.id.booking_confirmation).getVisibility() == View.VISIBLE);

        // The last entry is the newest booking, the one just made.
        JSONObject booked = server.appointments().getJSONObject(server.appointments().length() - 1);
        assertEquals("9123456780", booked.getString("appointment_mobile"));
        // The Devanagari patient name must reach the server unchanged.
        assertEquals("आशा राव", booked.getString("patient_name"));
        assertEquals("10:30 AM", booked.getString("booking_start_time"));
        // The date is sent as dd-MM-yyyy. For example, day 7 of March gives "07-03-" followed by
        // the four-digit year.
        assertEquals(String.format("%1$td-%1$tm-%1$tY", tomorrow), booked.getString("booking_date"));
        assertEquals("Appointment requested. Reference id: " + booked.getString("reference_id") + "\n" + booked.getString("user_message"),
                text(a.findViewById(R.id.booking_confirmation)));
        assertFalse(a.findViewById(R.id.book_button).isEnabled());
        // The verified number is kept, the same state that the list tests seed directly with
        // saveOtpVerification.
        assertEquals("9123456780", AppUtils.getOtpPhoneNumber(app));
    }

    @Test
    public void refusesATimeOutsideTheClinicsTimings() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        AppointmentBookingActivity a = pick(tomorrow, 15, 0);
        ((EditText) a.findViewById(R.id.patient_name)).setText("Asha Rao");
        a.findViewById(R.id.book_button).performClick();
        // The refusal happens before any network call, which the next assertion confirms: the
        // request log holds no verify_phone request.
        assertEquals("Please choose a time within the clinic's timings", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().toString().contains("verify_phone"));
    }

    @Test
    public void listsTheVerifiedPhonesAppointmentsPageByPage() throws Exception {
        AppUtils.saveOtpVerification(app, "9876543210", "pt-1");
        // new JSONObject(seeded.toString()) parses an independent copy, so setting reference_id on
        // it leaves the seed untouched. This adds MA20001 through MA20005.
        JSONObject seeded = server.appointments().getJSONObject(0);
        for (int i = 1; i <= 5; i++) {
            server.appointments().put(new JSONObject(seeded.toString()).put("reference_id", "MA2000" + i));
        }
        AppointmentsActivity a = Robolectric.buildActivity(AppointmentsActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.appointments_list);
        // The adapter counts one row beyond the appointments. Six appointments (the seed plus five
        // copies) give 6 + 1, and the first page brings at least five.
        waitFor(() -> list.getAdapter().getCount() >= 5 + 1);
        // Scrolling four list heights reaches the end of the first page, which brings in page 2,
        // as the request asserted below shows.
        for (int i = 0; i < 4; i++) list.scrollListBy(list.getHeight());
        waitFor(() -> list.getAdapter().getCount() == 6 + 1);

        // The newest copy, MA20005, comes first and the seed MA10000 comes last at position 5.
        assertEquals("MA20005", text(row(list, 0).findViewById(R.id.ref_id)));
        assertEquals("Dr. Anil Sharma", text(row(list, 0).findViewById(R.id.doc_name)));
        assertEquals("Sharma Heart Clinic", text(row(list, 0).findViewById(R.id.pl_name)));
        assertEquals("MA10000", text(row(list, 5).findViewById(R.id.ref_id)));
        assertTrue(server.requests().toString().contains("/user/all_appointments?user_phone=9876543210&page=2"));
        // Once the final page has loaded, the footer is hidden.
        assertEquals(View.GONE, AppointmentsActivity.getFooterView(a).getVisibility());
    }

    @Test
    public void aFailedLoadOffersRetryAndAnEmptyListSaysSo() throws Exception {
        AppUtils.saveOtpVerification(app, "9000000001", "pt-1");
        // Requests whose path contains this text fail until the reset below, so the first load
        // shows the server error with the Retry button.
        server.fail("user/all_appointments");
        AppointmentsActivity a = Robolectric.buildActivity(AppointmentsActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.retry).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.server_error_text), text(a.findViewById(R.id.message)));

        server.reset();
        // After the reset, Retry loads again. This phone has no appointments, so the empty message
        // appears and Retry is hidden.
        a.findViewById(R.id.retry).performClick();
        waitFor(() -> text(a.findViewById(R.id.message)).equals("You have no appointments yet."));
        assertEquals(View.GONE, a.findViewById(R.id.retry).getVisibility());
    }

    @Test
    public void cancelsAnAppointmentFromItsDetails() throws Exception {
        AppUtils.saveOtpVerification(app, "9876543210", "pt-1");
        // The controller is kept because the cancel reloads the screen with a new list view.
        // controller.get() then reaches the current views, while the old list reference goes
        // stale.
        ActivityController<AppointmentsActivity> controller = Robolectric.buildActivity(AppointmentsActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.appointments_list);
        // Count 2 is the single seeded appointment, MA10000, plus the extra row.
        waitFor(() -> list.getAdapter().getCount() == 2);
        row(list, 0).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(text(details.findViewById(R.id.appointment_details)).startsWith("Reference id: MA10000\nStatus: Confirmed\n"));

        details.findViewById(R.id.cancel_appointment).performClick();
        // The confirmation is the newest dialog, opened on top of the details dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_yes).performClick();
        // Three conditions are waited on together: the server has marked the seed "Cancelled by
        // user", a new list view has replaced the old one, and that list again holds two rows.
        waitFor(() -> server.appointments().optJSONObject(0).optString("status").equals("Cancelled by user")
                && controller.get().findViewById(R.id.appointments_list) != list
                && ((ListView) controller.get().findViewById(R.id.appointments_list)).getAdapter().getCount() == 2);
        assertEquals("Your appointment has been cancelled", ShadowToast.getTextOfLatestToast());
        ListView reloaded = (ListView) controller.get().findViewById(R.id.appointments_list);
        ImageView icon = row(reloaded, 0).findViewById(R.id.status_icon);
        // getCreatedFromResId shows which drawable resource the status icon was loaded from.
        assertEquals(R.drawable.ic_appointment_cancelled, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(details.isShowing());
    }

    @Test
    public void anAppointmentPushOpensItsDetails() throws Exception {
        AppUtils.saveOtpVerification(app, "9876543210", "pt-1");
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "appointment_page")
                .putExtra("appointment_ref_id", "MA10000").putExtra("title", "Appointment confirmed").putExtra("short_message", "See you");
        // Calls the receiver directly with a push whose type is appointment_page, as Play Services
        // would deliver it.
        new GcmBroadcastReceiver().onReceive(app, push);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's content intent can hold a stack of intents. The last one is the
        // screen that opens on top.
        Intent[] stack = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntents();
        Intent open = stack[stack.length - 1];
        assertEquals(AppointmentsActivity.class.getName(), open.getComponent().getClassName());

        // Launching with that intent makes the screen fetch show_appointment for MA10000 and open
        // its details dialog.
        Robolectric.buildActivity(AppointmentsActivity.class, open).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.appointment_details) != null);
        assertTrue(server.requests().toString().contains("/user/show_appointment?reference_id=MA10000"));
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.appointment_details))
                .contains("Doctor: Dr. Anil Sharma\nClinic: Sharma Heart Clinic"));
    }
}
