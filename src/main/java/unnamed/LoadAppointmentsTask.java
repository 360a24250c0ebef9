/*
 * Response handler that loads one page of appointments into AppointmentsActivity. The page is
 * either a fresh first page or, when refresh is true, appended as a further page. onStart resets
 * the error views, marks the activity as loading and creates an empty appointmentList, which
 * parseResponse then fills from the reply's "appointments" array. onResult merges that list into
 * the activity, updates the page counter and adapter, and handles an empty page or an error. The
 * calls must come in this order, because parseResponse adds to the list that onStart creates.
 */
package unnamed;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.R;
import com.daltetix.doctors.appointmentBooking.AppointmentsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadAppointmentsTask implements ResponseHandler {
    /**
     * Holds the entries parsed from this response only; they are merged into the activity's list
     * on SUCCESS.
     */
    private ArrayList<Appointment> appointmentList;
    /**
     * Scratch fields overwritten for each array entry; only parseResponse uses them.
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
    /**
     * True appends to the current list and advances the page. False replaces the list and resets
     * the page to 1.
     */
    final boolean refresh;

    public LoadAppointmentsTask(AppointmentsActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onStart(int code) {
        AppointmentsActivity.getMessageView(activity).setText("");
        AppointmentsActivity.getRetryView(activity).setVisibility(View.GONE);
        // Paired with setLoading(false) in onResult's finally block, which runs for every outcome.
        AppointmentsActivity.setLoading(activity, true);
        appointmentList = new ArrayList<>();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading your appointments..");
        progressDialog.show();
    }

    @Override
    public void onResult(ResultCode resultCode) {
        try {
            switch (resultCode) {
                case SUCCESS:
                    // Example: with 10 appointments shown and 5 parsed, refresh gives 15 entries
                    // and moves to the next page number. Without refresh, the list is replaced by
                    // the 5 and the page is set to 1.
                    if (refresh) {
                        for (int i = 0; i < appointmentList.size(); i++) {
                            AppointmentsActivity.getAppointments(activity).add(appointmentList.get(i));
                        }
                    } else {
                        AppointmentsActivity.setAppointments(activity, appointmentList);
                    }
                    if (refresh) {
                        AppointmentsActivity.incrementPage(activity);
                    } else {
                        AppointmentsActivity.setPage(activity, 1);
                    }
                    AppointmentsActivity.getAdapter(activity).notifyDataSetChanged();
                    // An empty parse turns load-more off and hides the footer along with its text
                    // and progress bar. With refresh this means the next page was empty, and the
                    // items already shown stay.
                    if (appointmentList == null || appointmentList.isEmpty()) {
                        AppointmentsActivity.getMessageView(activity).setText(activity.getResources().getString(R.string.empty_appointment_list_text));
                        AppointmentsActivity.setLoadMoreEnabled(activity, false);
                        AppointmentsActivity.getFooterView(activity).setVisibility(View.GONE);
                        AppointmentsActivity.getFooterView(activity).findViewById(R.id.textView1).setVisibility(View.GONE);
                        AppointmentsActivity.getFooterView(activity).findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    }
                    break;
                // The error cases leave the current list and page untouched and show the retry
                // view.
                case SERVER_ERROR:
                    Toast.makeText(activity, activity.getResources().getString(R.string.server_error_text), Toast.LENGTH_LONG).show();
                    Log.d("HealthApp", AppointmentsActivity.getTag(activity) + ": SERVER_ERROR");
                    AppointmentsActivity.getMessageView(activity).setText(activity.getResources().getString(R.string.server_error_text));
                    AppointmentsActivity.getRetryView(activity).setVisibility(View.VISIBLE);
                    break;
                case NO_NETWORK:
                    Toast.makeText(activity, activity.getResources().getString(R.string.network_error_text), Toast.LENGTH_LONG).show();
                    Log.d("HealthApp", AppointmentsActivity.getTag(activity) + ": NO_NETWORK");
                    AppointmentsActivity.getMessageView(activity).setText(activity.getResources().getString(R.string.network_error_text));
                    AppointmentsActivity.getRetryView(activity).setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A first-page load is reported as finished even on SERVER_ERROR or NO_NETWORK.
            if (!refresh) {
                AppointmentsActivity.onFirstPageLoaded(activity);
            }
            AppointmentsActivity.setLoading(activity, false);
            if (progressDialog != null)
                progressDialog.dismiss();
            AppointmentsActivity.getFooterView(activity).setVisibility(View.GONE);
        }
    }

    @Override
    public ResultCode parseResponse(String response) {
        ResultCode result;
        try {
            JSONObject object = JSONObjectInstrumentation.init(response);
            // A reply without an "appointments" array throws here and becomes SERVER_ERROR. An
            // empty array gives SUCCESS with an empty list.
            JSONArray appointments = object.getJSONArray("appointments");
            // If any entry lacks a field, the JSONException ends the loop. Entries added before it
            // stay in appointmentList, but onResult gets SERVER_ERROR and does not merge them.
            for (int i = 0; i < appointments.length(); i++) {
                JSONObject appointment = appointments.getJSONObject(i);
                doctorId = appointment.getString("doctor_id");
                doctorName = appointment.getString("doctor_name");
                practiceLocationId = appointment.getString("practice_location_id");
                practiceLocationName = appointment.getString("practice_location_name");
                practiceLocationAddress = appointment.getString("practice_location_address");
                latLon = appointment.getString("lat_lon");
                referenceId = appointment.getString("reference_id");
                status = appointment.getString("status");
                appointmentMobile = appointment.getString("appointment_mobile");
                appointmentEmail = appointment.getString("appointment_email");
                patientName = appointment.getString("patient_name");
                userMessage = appointment.getString("user_message");
                bookingDate = appointment.getString("booking_date");
                bookingStartTime = appointment.getString("booking_start_time");
                bookingEndTime = appointment.getString("booking_end_time");
                Appointment a = new Appointment(referenceId, status, doctorName, doctorId, practiceLocationId, practiceLocationName, practiceLocationAddress, latLon, patientName, appointmentEmail, appointmentMobile, userMessage, bookingDate, bookingStartTime, bookingEndTime);
                appointmentList.add(a);
            }
            result = ResultCode.SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
            result = ResultCode.SERVER_ERROR;
        }
        return result;
    }
}
