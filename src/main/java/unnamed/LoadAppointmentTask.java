/*
 * Response handler that loads a single appointment for AppointmentsActivity. onStart clears the
 * message text, hides the retry view and shows a progress dialog, and parseResponse turns the
 * reply's "appointment" object into an Appointment. onResult then either appends that appointment
 * to the activity's list, refreshes the adapter and opens its details, or shows an error toast,
 * message and retry view. Afterwards the progress dialog and the footer view are hidden whatever
 * the result.
 */
package unnamed;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.R;
import com.daltetix.doctors.appointmentBooking.AppointmentsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadAppointmentTask implements ResponseHandler {
    /**
     * Set only by a parse that read every field. It stays null if any getString threw.
     */
    private Appointment appointment;
    /**
     * Scratch fields filled from the JSON before the Appointment is built. Only parseResponse
     * reads them.
     */
    private String doctorId;
    private String doctorName;
    private String practiceLocationId;
    private String practiceLocationName;
    private String practiceLocationAddress;
    private String latLon;
    private String referenceId;
    private String status;
    private String appointmentMobile;
    private String appointmentEmail;
    private String patientName;
    private String userMessage;
    private String bookingDate;
    private String bookingStartTime;
    private String bookingEndTime;
    final AppointmentsActivity activity;
    private ProgressDialog progressDialog;

    public LoadAppointmentTask(AppointmentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int code) {
        AppointmentsActivity.getMessageView(activity).setText("");
        AppointmentsActivity.getRetryView(activity).setVisibility(View.GONE);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading appointment");
        progressDialog.show();
    }

    /**
     * Runs after parseResponse. An exception in the branches is printed and swallowed, so the
     * finally block still runs.
     */
    @Override
    public void onResult(ResultCode resultCode) {
        try {
            switch (resultCode) {
                case SUCCESS:
                    // SUCCESS only follows a full parse, which sets appointment. The null check
                    // covers onResult arriving without one. The list that the adapter shows is
                    // changed here, on the UI thread, without checking whether an entry with the
                    // same reference id is already in it.
                    if (appointment != null) {
                        AppointmentsActivity.getAppointments(activity).add(appointment);
                        AppointmentsActivity.getAdapter(activity).notifyDataSetChanged();
                        activity.showAppointmentDetails(appointment);
                    }
                    break;
                case SERVER_ERROR:
                    Toast.makeText(activity, activity.getResources().getString(R.string.server_error_text), Toast.LENGTH_LONG).show();
                    Log.d("HealthApp", AppointmentsActivity.getTag(activity) + ": SERVER_ERROR");
                    AppointmentsActivity.getMessageView(activity).setText("Server Error");
                    // The message and retry view stay as set here until the next onStart clears
                    // them.
                    AppointmentsActivity.getRetryView(activity).setVisibility(View.VISIBLE);
                    break;
                case NO_NETWORK:
                    Toast.makeText(activity, activity.getResources().getString(R.string.network_error_text), Toast.LENGTH_LONG).show();
                    Log.d("HealthApp", AppointmentsActivity.getTag(activity) + ": No Network");
                    AppointmentsActivity.getMessageView(activity).setText("Network Error");
                    AppointmentsActivity.getRetryView(activity).setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Null when onStart never ran. The footer is hidden regardless of the result.
            if (progressDialog != null)
                progressDialog.dismiss();
            AppointmentsActivity.getFooterView(activity).setVisibility(View.GONE);
        }
    }

    @Override
    public ResultCode parseResponse(String response) {
        ResultCode result;
        try {
            // getJSONObject and each getString throw JSONException when the key is missing. So one
            // absent field turns the whole reply into SERVER_ERROR and leaves appointment unset.
            JSONObject appointmentJson = JSONObjectInstrumentation.init(response).getJSONObject("appointment");
            doctorId = appointmentJson.getString("doctor_id");
            doctorName = appointmentJson.getString("doctor_name");
            practiceLocationId = appointmentJson.getString("practice_location_id");
            practiceLocationName = appointmentJson.getString("practice_location_name");
            practiceLocationAddress = appointmentJson.getString("practice_location_address");
            latLon = appointmentJson.getString("lat_lon");
            referenceId = appointmentJson.getString("reference_id");
            status = appointmentJson.getString("status");
            appointmentMobile = appointmentJson.getString("appointment_mobile");
            appointmentEmail = appointmentJson.getString("appointment_email");
            patientName = appointmentJson.getString("patient_name");
            userMessage = appointmentJson.getString("user_message");
            bookingDate = appointmentJson.getString("booking_date");
            bookingStartTime = appointmentJson.getString("booking_start_time");
            bookingEndTime = appointmentJson.getString("booking_end_time");
            // Logs the whole appointment object, including patient name, email and mobile.
            Log.d("HealthApp", AppointmentsActivity.getTag(activity) + ": Appointment" + JSONObjectInstrumentation.toString(appointmentJson));
            // The argument order differs from the read order above; keep it in step with the
            // identical constructor call in LoadAppointmentsTask.
            appointment = new Appointment(referenceId, status, doctorName, doctorId, practiceLocationId, practiceLocationName, practiceLocationAddress, latLon, patientName, appointmentEmail, appointmentMobile, userMessage, bookingDate, bookingStartTime, bookingEndTime);
            result = ResultCode.SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
            result = ResultCode.SERVER_ERROR;
        }
        return result;
    }
}
