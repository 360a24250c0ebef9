/*
 * Runs the server round trip that submits a phone number for OTP verification. onStart hides the
 * keyboard and shows a blocking dialog. parseResponse fills operators or errorMessage from the
 * reply and returns a ResultCode, and onResult either shows the error or moves the activity to its
 * code step. The finally block in onResult always dismisses the dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.OTP.OTPVerificationActivity;
import com.daltetix.doctors.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtpSubmitCallback implements ResponseHandler {
    final OTPVerificationActivity activity;
    /**
     * Filled only by parseResponse and never cleared in this class, so it is passed as-is to
     * showCodeStep.
     */
    ArrayList<String> operators;

    String errorMessage;
    ProgressDialog progressDialog;

    public OtpSubmitCallback(OTPVerificationActivity a){
        activity=a;
        // This default is what SERVER_ERROR shows when the reply is not JSON, has no "success"
        // key, or fails while being read.
        errorMessage="Something went wrong, please try again";
        operators=new ArrayList<String>();


    }

    @Override
    public void onStart(int code) {

        //Hiding virtual keyboard
        AppUtils.hideKeyboard(activity,OTPVerificationActivity.getInputView(activity));

        progressDialog= new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Submitting...");
        progressDialog.show();
    }

    @Override
    public ResultCode parseResponse(String response) {
        try {
            JSONObject jsonObject = JSONObjectInstrumentation.init(response);

            if(jsonObject.has("success")){
                // Success means "success" is true. Any other value takes "message" as the error.
                if(jsonObject.optBoolean("success")){
                    // A successful reply must carry an "operators" array. Without one,
                    // getJSONArray throws, and the result becomes SERVER_ERROR with the default
                    // message.
                    JSONArray jsonArray = jsonObject.getJSONArray("operators");
                    for(int i=0;i<jsonArray.length();i++) {
                        operators.add(jsonArray.getString(i));
                    }
                    return ResultCode.SUCCESS;
                }
                else{
                    // errorMessage keeps this server text until a later failed reply replaces it.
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
                    Toast.makeText(activity, activity.getString(R.string.network_error_text), Toast.LENGTH_LONG).show();
                    Log.d("1mg", OTPVerificationActivity.getLogTag(activity)+": No Network");
                    break;
                case SERVER_ERROR:
                    Log.d("1mg", OTPVerificationActivity.getLogTag(activity) + ": SERVER_ERROR");
                    // The error text view is made visible before its text is set, so a server
                    // failure always shows the latest errorMessage.
                    OTPVerificationActivity.getErrorTextView(activity).setVisibility(View.VISIBLE);
                    OTPVerificationActivity.getErrorTextView(activity).setText(errorMessage);
                    break;
                case SUCCESS:
                    OTPVerificationActivity.getErrorTextView(activity).setVisibility(View.INVISIBLE);
                    // The dialog is dismissed before showCodeStep. The isShowing check in finally
                    // keeps it from being dismissed a second time.
                    progressDialog.dismiss();
                    OTPVerificationActivity.showCodeStep(activity,operators);

                    break;
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }
}
