/*
 * Runs the server round trip for booking an appointment. onStart shows a blocking progress dialog,
 * parseResponse reads the reply into referenceId and userMessage and returns a ResultCode, and
 * onResult acts on that code. The finally block in onResult always dismisses the dialog. onStart
 * must run before onResult, because onStart is what sets userMessage to an empty string, and
 * onResult calls isEmpty on it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.R;
import com.daltetix.doctors.appointmentBooking.AppointmentBookingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentBookingCallback implements ResponseHandler {
    final AppointmentBookingActivity activity;
    private ProgressDialog progressDialog;
    private String referenceId;
    private String userMessage;
    public AppointmentBookingCallback(AppointmentBookingActivity a){
        activity=a;
    }

    @Override
    public void onStart(int code) {
        // The dialog cannot be cancelled, so it stays up until onResult dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Booking appointment...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // This reset means a reply without "user_message" leaves the value empty, not null and not
        // the text of an earlier reply.
        userMessage="";
    }

    @Override
    public ResultCode parseResponse(String response) {
        try {
            JSONObject jsonObject = JSONObjectInstrumentation.init(response);
            // A reply counts as a success only when it has "reference_id". Valid JSON without that
            // key, such as {"status":"ok"}, falls through to SERVER_ERROR, and so does text that
            // is not JSON.
            if (jsonObject.has("reference_id")) {
                referenceId = jsonObject.getString("reference_id");
                if (jsonObject.has("user_message")) {
                    userMessage = jsonObject.getString("user_message");
                }
                return ResultCode.SUCCESS;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ResultCode.SERVER_ERROR;
    }

    @Override
    public void onResult(ResultCode result) {
        try {
            switch (result){
                case SUCCESS:

                    AppUtils.sendEventWithResIds(activity,R.string.book_appointment_page_category,R.string.appointment_booked_action, AppointmentBookingActivity.getEventLabel(activity),1);
                    // The generic toast appears only when the server sent no message. For example,
                    // {"reference_id":"A1","user_message":"See you"} skips the toast and passes
                    // "See you" to the confirmation.
                    if (userMessage.isEmpty()) {
                        Toast.makeText(activity, "Appointment successfully requested.", Toast.LENGTH_SHORT).show();
                    }
                    // The book button is disabled once the booking succeeds, so it cannot be
                    // pressed again.
                    AppointmentBookingActivity.getBookButton(activity).setEnabled(false);
                    AppointmentBookingActivity.showBookingConfirmation(activity,referenceId,userMessage);
                    break;
                case NO_NETWORK:
                    Toast.makeText(activity, activity.getResources().getString(R.string.network_error_text), Toast.LENGTH_SHORT).show();
                    break;
                case SERVER_ERROR:
                    Toast.makeText(activity, activity.getResources().getString(R.string.server_error_text), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            // The null and isShowing checks skip a dialog that was never created or is already
            // gone. This block still runs after an exception in the switch has been printed.
            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }
}
