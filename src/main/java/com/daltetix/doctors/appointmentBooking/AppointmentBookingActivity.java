/*
 * Collects a date, a time, a patient name and a phone, then books the chosen practice location. On
 * start it requests the doctor's profile, and TimingsCallback keeps only this location's opening
 * hours. Date and time pickers report back through setBookingDate and setBookingTime, and every
 * new date refreshes the hours text. book() checks its inputs in order and then either posts the
 * appointment at once or asks the server to verify the phone first. The code step calls
 * onPhoneVerified, which removes that step and posts create_appointment.
 */
package com.daltetix.doctors.appointmentBooking;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daltetix.doctors.R;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.AppUtils;
import unnamed.AppointmentBookingCallback;
import unnamed.DatePickerClickListener;
import unnamed.DatePickerFragment;
import unnamed.OtpVerificationFragment;
import unnamed.ResponseHandler;
import unnamed.ResultCode;
import unnamed.SearchTask;
import unnamed.TimePickerClickListener;
import unnamed.TimePickerFragment;
import unnamed.VerifyPhoneTask;

/**
 * Books one practice location of a doctor (extras "doctor_guid", "doctor_name", "practice_location_id",
 * "practice_location_name", "practice_location_address"): a date and a time within the location's
 * timings (from doctor_profile), the patient's name and phone. A phone other than the verified one
 * goes through the code step (OtpVerificationFragment) first; Book then posts create_appointment.
 */
public class AppointmentBookingActivity extends ActionBarActivity {

    static final String tag = AppointmentBookingActivity.class.getSimpleName();
    /**
     * Locale.US keeps the digits and the AM/PM markers the same whatever the device language. DATE
     * is also the booking_date format sent to the server.
     */
    static final SimpleDateFormat DATE = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    /**
     * Used both for showing times and for booking_start_time, so the server receives the time
     * exactly as the button shows it.
     */
    static final SimpleDateFormat TIME = new SimpleDateFormat("hh:mm a", Locale.US);
    /**
     * Gives English weekday names, which are lowercased and compared with the "day" values from
     * the server.
     */
    static final SimpleDateFormat DAY = new SimpleDateFormat("EEEE", Locale.US);

    private String guid, doctorName, locationId;
    private Calendar date;
    /**
     * Minutes since midnight, or -1 while no time has been picked, which book() checks. For
     * example 14:30 is stored as 870.
     */
    private int time = -1;
    // The location's opening hours: days.get(i) (lower case) from timings.get(i)[0] to [1], in minutes; null until loaded.
    private ArrayList<int[]> timings;
    /**
     * Parallel to timings: entry i of both lists describes one opening period.
     */
    private ArrayList<String> days;
    private Button dateButton, timeButton, bookButton;
    private EditText nameInput, phoneInput;
    private TextView timingsText, confirmation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_booking);
        setTitle(R.string.book_appointment_title);
        guid = getIntent().getStringExtra("doctor_guid");
        doctorName = getIntent().getStringExtra("doctor_name");
        locationId = getIntent().getStringExtra("practice_location_id");
        ((TextView) findViewById(R.id.booking_doctor_name)).setText(doctorName);
        ((TextView) findViewById(R.id.booking_location)).setText(getIntent().getStringExtra("practice_location_name")
                + "\n" + getIntent().getStringExtra("practice_location_address"));
        dateButton = (Button) findViewById(R.id.booking_date);
        timeButton = (Button) findViewById(R.id.booking_time);
        bookButton = (Button) findViewById(R.id.book_button);
        nameInput = (EditText) findViewById(R.id.patient_name);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        timingsText = (TextView) findViewById(R.id.booking_timings);
        confirmation = (TextView) findViewById(R.id.booking_confirmation);
        phoneInput.setText(AppUtils.getOtpPhoneNumber(this));
        dateButton.setOnClickListener(new DatePickerClickListener(this, new DatePickerFragment()));
        timeButton.setOnClickListener(new TimePickerClickListener(this, new TimePickerFragment()));
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                book();
            }
        });
        SearchTask task = new SearchTask(this, new TimingsCallback());
        task.setUrl("/doctor_profile?guid=" + guid);
        task.sendRequest("GET", null);
    }

    public static Calendar getBookingDate(AppointmentBookingActivity activity) {
        return activity.date;
    }

    public static void setBookingDate(AppointmentBookingActivity activity, int year, int month, int day) {
        // Starts from the current moment and replaces only the year, month and day; the month is
        // zero-based as Calendar expects. Only the date part is used afterwards.
        activity.date = Calendar.getInstance();
        activity.date.set(year, month, day);
        activity.dateButton.setText(DATE.format(activity.date.getTime()));
        // Refreshes the hours text for the new day. If the timings have not arrived yet, nothing
        // happens until TimingsCallback calls it.
        activity.showTimings();
    }

    public static int getBookingTime(AppointmentBookingActivity activity) {
        return activity.time;
    }

    public static void setBookingTime(AppointmentBookingActivity activity, int hourOfDay, int minute) {
        // For example 14 and 30 give 870, which the button shows as "02:30 PM".
        activity.time = hourOfDay * 60 + minute;
        activity.timeButton.setText(clock(activity.time));
    }

    /**
     * Turns minutes since midnight into a 12-hour clock string on today's date: 870 gives "02:30
     * PM" and 0 gives "12:00 AM".
     */
    static String clock(int minutes) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, minutes / 60);
        c.set(Calendar.MINUTE, minutes % 60);
        return TIME.format(c.getTime());
    }

    // The location's hours on the chosen day, or "closed".
    private void showTimings() {
        // Runs whenever either piece arrives, and shows nothing until both the hours and a date
        // are there.
        if (timings == null || date == null) {
            return;
        }
        // Several periods on the same day are joined with commas, for example "09:00 AM - 01:00
        // PM, 05:00 PM - 08:00 PM".
        String day = DAY.format(date.getTime()), hours = "";
        for (int i = 0; i < timings.size(); i++) {
            if (days.get(i).equals(day.toLowerCase(Locale.US))) {
                hours += (hours.isEmpty() ? "" : ", ") + clock(timings.get(i)[0]) + " - " + clock(timings.get(i)[1]);
            }
        }
        timingsText.setText(getString(R.string.booking_timings_text, day, hours.isEmpty() ? getString(R.string.booking_closed) : hours));
    }

    /**
     * A start is allowed from the opening time up to but not including the closing time. With
     * hours 540 to 1020 (9 AM to 5 PM), 16:59 passes and 17:00 does not. If the hours never
     * loaded, any time passes. Needs a date to be set, which book() checks first.
     */
    private boolean isOpen() {
        String day = DAY.format(date.getTime()).toLowerCase(Locale.US);
        for (int i = 0; timings != null && i < timings.size(); i++) {
            if (days.get(i).equals(day) && time >= timings.get(i)[0] && time < timings.get(i)[1]) {
                return true;
            }
        }
        return timings == null;
    }

    void book() {
        String phone = phoneInput.getText().toString().trim();
        // The first failing check decides the message: date, then time, then opening hours, then
        // name. 0 means every check passed.
        int problem = date == null ? R.string.booking_choose_date : time < 0 ? R.string.booking_choose_time
                : !isOpen() ? R.string.booking_outside_timings
                : nameInput.getText().toString().trim().isEmpty() ? R.string.booking_name_required : 0;
        if (problem != 0) {
            Toast.makeText(this, getString(problem), Toast.LENGTH_LONG).show();
        } else if (AppUtils.isOtpVerified(this) && phone.equals(AppUtils.getOtpPhoneNumber(this))) {
            onPhoneVerified();
        } else {
            // The last argument tells the verify handler whether a code step is already showing.
            // Uri.encode turns a leading "+" into %2B so it survives the query string.
            SearchTask task = new SearchTask(this, new VerifyPhoneTask(this, phone, getCodeStep() != null));
            task.setUrl("/verify_phone?phone=" + Uri.encode(phone));
            task.sendRequest("GET", null);
        }
    }

    private Fragment getCodeStep() {
        // The code step is whatever fragment sits in otp_container, or null when none has been
        // added or it was removed.
        return getSupportFragmentManager().findFragmentById(R.id.otp_container);
    }

    /**
     * The server sent a code to the phone (again, with refresh): the code step listens for it from
     * the operators' sender ids and saves the phone's token when it is verified.
     */
    public static void showCodeStep(AppointmentBookingActivity activity, String phone, boolean refresh, ArrayList<String> operators) {
        // Uses replace, so a code sent again swaps out the earlier code step instead of stacking a
        // second one.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.otp_container, OtpVerificationFragment.newInstance(phone, operators, false, true)).commit();
    }

    /**
     * The phone is verified: the code step goes and the appointment is requested.
     */
    public void onPhoneVerified() {
        // Takes the code step off the screen before posting, so it does not stay visible during
        // and after the booking.
        if (getCodeStep() != null) {
            getSupportFragmentManager().beginTransaction().remove(getCodeStep()).commit();
        }
        SearchTask task = new SearchTask(this, new AppointmentBookingCallback(this));
        task.setUrl("/create_appointment");
        try {
            // Sends the date as dd-MM-yyyy and the start time in the same "hh:mm a" form the time
            // button shows. The name and phone are trimmed as in book().
            task.sendRequest("POST", new JSONObject().put("doctor_guid", guid).put("practice_location_id", locationId)
                    .put("patient_name", nameInput.getText().toString().trim())
                    .put("appointment_mobile", phoneInput.getText().toString().trim())
                    .put("booking_date", DATE.format(date.getTime())).put("booking_start_time", clock(time)).toString());
        } catch (JSONException e) {
            // If the JSON cannot be built, no request is sent and the user gets no message.
            e.printStackTrace();
        }
    }

    public static void showBookingConfirmation(AppointmentBookingActivity activity, String referenceId, String userMessage) {
        // The reference id and the server's message both fill the booking_confirmation_text
        // string.
        activity.confirmation.setText(activity.getString(R.string.booking_confirmation_text, referenceId, userMessage));
        activity.confirmation.setVisibility(View.VISIBLE);
    }

    public static String getEventLabel(AppointmentBookingActivity activity) {
        return activity.doctorName;
    }

    public static View getBookButton(AppointmentBookingActivity activity) {
        return activity.bookButton;
    }

    public static View getPhoneInput(AppointmentBookingActivity activity) {
        return activity.phoneInput;
    }

    public static String getTag(AppointmentBookingActivity activity) {
        return tag;
    }

    /**
     * Reads the valid_timings of this location from the doctor's profile.
     */
    class TimingsCallback implements ResponseHandler {
        private final ArrayList<int[]> hours = new ArrayList<>();
        private final ArrayList<String> openDays = new ArrayList<>();

        @Override
        public void onStart(int code) {
        }

        @Override
        public ResultCode parseResponse(String response) {
            try {
                JSONArray locations = JSONObjectInstrumentation.init(response).getJSONArray("valid_doctor_practice_locations");
                for (int i = 0; i < locations.length(); i++) {
                    // Skips other locations. If no location matches, both lists stay empty: every
                    // day shows closed and isOpen rejects every time.
                    if (!locations.getJSONObject(i).getString("practice_location_id").equals(locationId)) {
                        continue;
                    }
                    JSONArray valid = locations.getJSONObject(i).getJSONArray("valid_timings");
                    for (int v = 0; v < valid.length(); v++) {
                        openDays.add(valid.getJSONObject(v).getString("day").toLowerCase(Locale.US));
                        // For example "09:00 AM" and "05:30 PM" become 540 and 1050.
                        hours.add(new int[]{minutes(valid.getJSONObject(v).getString("start_tm")), minutes(valid.getJSONObject(v).getString("end_tm"))});
                    }
                }
                return ResultCode.SUCCESS;
            } catch (JSONException | ParseException e) {
                e.printStackTrace();
                return ResultCode.SERVER_ERROR;
            }
        }

        /**
         * Parses with a new 12-hour format and reads only the hour and minute, so "12:00 AM" gives
         * 0 and "12:30 PM" gives 750.
         */
        private int minutes(String clock) throws ParseException {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("hh:mm a", Locale.US).parse(clock));
            return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        }

        @Override
        public void onResult(ResultCode result) {
            if (result == ResultCode.SUCCESS) {
                timings = hours;
                days = openDays;
                showTimings();
            }
        }
    }
}
