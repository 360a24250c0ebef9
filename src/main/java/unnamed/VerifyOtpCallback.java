/*
 * Runs the server round trip that checks the OTP entered in OtpVerificationFragment. onStart hides
 * the keyboard and shows a blocking dialog. parseResponse records success, an optional phone
 * access token, or the server's error text. onResult shows the error, or on success saves the
 * token if asked and then finishes the host activity with RESULT_OK or reports the verified phone
 * to the booking activity. The finally block in onResult always dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.R;
import com.daltetix.doctors.appointmentBooking.AppointmentBookingActivity;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyOtpCallback implements ResponseHandler{
    final OtpVerificationFragment owner;
    ProgressDialog progressDialog;

    /**
     * Set only when the fragment's savePhoneToken is true and the reply succeeded.
     */
    String phoneAccessToken;
    String errorMessage;

    VerifyOtpCallback(OtpVerificationFragment a){
        owner=a;
        // This default is shown for a reply that is not JSON, lacks "success", or throws while
        // being read.
        errorMessage="Something went wrong, please try again";
    }

    @Override
    public void onStart(int code) {

        //Hiding virtual keyboard
        AppUtils.hideKeyboard(owner.hostActivity, owner.otpEditText);

        progressDialog= new ProgressDialog(owner.hostActivity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Verifying");
        progressDialog.show();
    }

    @Override
    public ResultCode parseResponse(String response) {
        try {
            JSONObject jsonObject = JSONObjectInstrumentation.init(response);

            if(jsonObject.has("success")){
                // getBoolean throws when "success" is not a boolean or boolean-like string. That
                // case ends as SERVER_ERROR with the default message.
                if(jsonObject.getBoolean("success")){
                    // When a token is required, a successful reply without "phone_access_token"
                    // throws. It is then reported as SERVER_ERROR, not SUCCESS.
                    if(owner.savePhoneToken)
                        phoneAccessToken=jsonObject.getString("phone_access_token");
                    return ResultCode.SUCCESS;
                }
                else{
                    errorMessage=jsonObject.getString("message");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ResultCode.SERVER_ERROR;
    }

    @Override
    public void onResult(final ResultCode result){
        try {
            switch (result){
                case NO_NETWORK:
                    Toast.makeText(owner.hostActivity, owner.getString(R.string.network_error_text), Toast.LENGTH_LONG).show();
                    Log.d("1mg", owner.logTag+": No Network");
                    break;
                case SERVER_ERROR:
                    Log.d("1mg", owner.logTag + ": SERVER_ERROR");
                    owner.errorTextView.setVisibility(View.VISIBLE);
                    owner.errorTextView.setText(errorMessage);
                    break;
                case SUCCESS:
                    owner.errorTextView.setVisibility(View.INVISIBLE);
                    progressDialog.dismiss();
                    // The token is saved against the fragment's phone number before the host
                    // activity is finished or notified.
                    if(owner.savePhoneToken) {
                        AppUtils.saveOtpVerification(owner.hostActivity, owner.phoneNumber, phoneAccessToken);
                    }


                    Intent i = new Intent();
                        // When returnResult is false, the host activity must be an
                        // AppointmentBookingActivity. Otherwise the cast throws, and the catch
                        // below only prints the exception.
                        if(owner.returnResult) {
                            owner.hostActivity.setResult(Activity.RESULT_OK, i);
                            owner.hostActivity.finish();
                        }
                        else{
                            ((AppointmentBookingActivity)owner.hostActivity).onPhoneVerified();
                        }


                    break;
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            // This also covers the SUCCESS path, which has already dismissed the dialog; the
            // isShowing check skips it there.
            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }
}
