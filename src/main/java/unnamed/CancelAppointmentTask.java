/*
 * Response handler for cancelling an appointment from AppointmentStatusDialog. onStart shows a
 * progress dialog, parseResponse maps the reply to a ResultCode, and onResult reports the outcome
 * with a toast and a log line. On success it also records an analytics event, marks the dialog's
 * Appointment as user-cancelled and recreates the activity so the screen is rebuilt.
 */
package unnamed;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.R;

import org.json.JSONException;
import org.json.JSONObject;

class CancelAppointmentTask implements ResponseHandler {
    final AppointmentStatusDialog statusDialog;
    private ProgressDialog progressDialog;

    CancelAppointmentTask(AppointmentStatusDialog statusDialog) {
        this.statusDialog = statusDialog;
    }

    @Override
    public void onStart(int code) {
        progressDialog = new ProgressDialog(statusDialog.activity);
        progressDialog.setMessage(statusDialog.activity.getResources().getString(R.string.cancelling_appointment_dialog_message));
        progressDialog.show();
    }

    @Override
    public ResultCode parseResponse(String response) {
        // Starts as SERVER_ERROR. It changes only when the reply parses as a JSON object holding a
        // "success" key; a JSONException keeps SERVER_ERROR.
        ResultCode result = ResultCode.SERVER_ERROR;
        try {
            JSONObject bookingJsonObject = JSONObjectInstrumentation.init(response);
            if (bookingJsonObject.has("success"))
                result = ResultCode.SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onResult(ResultCode resultCode) {
        // An exception raised while reporting is printed and swallowed, so the finally block still
        // runs.
        try {
            switch (resultCode) {
                case SUCCESS:
                    Log.d("HealthApp", statusDialog.tag + ": cancelAppointmentTask | SUCCESS");
                    AppUtils.sendEventWithAllResIds(statusDialog.activity, R.string.book_appointment_page_category, R.string.appointment_cancelled_action, statusDialog.getEventLabel(), 1);
                    Toast.makeText(statusDialog.activity, statusDialog.activity.getResources().getString(R.string.appointment_cancelled_text), Toast.LENGTH_SHORT).show();
                    // Uses the same resource string that AppointmentsAdapter tests when choosing
                    // the cancelled icon.
                    statusDialog.appointment.setStatus(statusDialog.activity.getResources().getString(R.string.appointment_status_user_cancelled));
                    statusDialog.activity.recreate();
                    break;
                case SERVER_ERROR:
                    Toast.makeText(statusDialog.activity, statusDialog.getResources().getString(R.string.server_error_text), Toast.LENGTH_SHORT).show();
                    Log.d("HealthApp", statusDialog.tag + ": cancelAppointmentTask | SERVER_ERROR");
                    break;
                case NO_NETWORK:
                    Toast.makeText(statusDialog.activity, statusDialog.getResources().getString(R.string.network_error_text), Toast.LENGTH_SHORT).show();
                    Log.d("HealthApp", statusDialog.tag + ": cancelAppointmentTask | NO_NETWORK");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Dismissed for every outcome. The field is null if onStart never ran.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }
}
