/*
 * Response handler for checking a phone number during appointment booking. onStart hides the
 * keyboard over the phone input and shows a progress dialog the user cannot cancel, and
 * parseResponse collects operator names from a successful reply. onResult then either moves the
 * booking screen to the code step, passing the number, refresh flag and operators, or shows an
 * error toast. The progress dialog is closed after every outcome.
 */
package unnamed;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.R;
import com.daltetix.doctors.appointmentBooking.AppointmentBookingActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPhoneTask implements ResponseHandler {
    final AppointmentBookingActivity activity;
    final String phoneNumber;
    /**
     * Filled by parseResponse and passed to showCodeStep. It is created once in the constructor,
     * so a second parse on the same task adds to the names already there.
     */
    ArrayList<String> operators;
    final boolean refresh;
    ProgressDialog progressDialog;

    public VerifyPhoneTask(AppointmentBookingActivity activity, String phoneNumber, boolean refresh) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.refresh = refresh;
        operators = new ArrayList<>();
    }

    @Override
    public void onStart(int code) {
        AppUtils.hideKeyboard(activity, AppointmentBookingActivity.getPhoneInput(activity));
        progressDialog = new ProgressDialog(activity);
        // Back presses cannot close it, so it stays open until onResult dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Verifying phone number");
        progressDialog.show();
    }

    @Override
    public ResultCode parseResponse(String response) {
        ResultCode result;
        try {
            JSONObject json = JSONObjectInstrumentation.init(response);
            // Success needs "success" to be true. A reply that lacks "operators" then
            // throws and is reported as SERVER_ERROR.
            if (json.optBoolean("success")) {
                JSONArray operatorsJsonArray = json.getJSONArray("operators");
                for (int i = 0; i < operatorsJsonArray.length(); i++) {
                    operators.add(operatorsJsonArray.getString(i));
                }
                result = ResultCode.SUCCESS;
            } else {
                result = ResultCode.SERVER_ERROR;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = ResultCode.SERVER_ERROR;
        }
        return result;
    }

    @Override
    public void onResult(ResultCode resultCode) {
        // An exception in the branches is printed and swallowed, so the finally block still closes
        // the dialog.
        try {
            switch (resultCode) {
                case SUCCESS:
                    // Dismissed before switching to the code step. The isShowing check in finally
                    // keeps it from being dismissed twice.
                    progressDialog.dismiss();
                    AppointmentBookingActivity.showCodeStep(activity, phoneNumber, refresh, operators);
                    break;
                case SERVER_ERROR:
                    Toast.makeText(activity, activity.getString(R.string.server_error_text), Toast.LENGTH_LONG).show();
                    Log.d("HealthApp", AppointmentBookingActivity.getTag(activity) + ": SERVER_ERROR");
                    break;
                case NO_NETWORK:
                    Toast.makeText(activity, activity.getString(R.string.network_error_text), Toast.LENGTH_LONG).show();
                    Log.d("HealthApp", AppointmentBookingActivity.getTag(activity) + ": No Network");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
