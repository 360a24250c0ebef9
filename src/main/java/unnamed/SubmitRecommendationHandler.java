/*
 * Shows the outcome of one recommendation submission. onStart also hides the keyboard.
 * parseResponse accepts any JSON reply that contains a success key. onResult either reveals the
 * activity's success view or shows an error toast.
 */
package unnamed;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.R;
import com.daltetix.doctors.socialIntegration.AskForRecommendationsActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the response to a recommendation request submitted from AskForRecommendationsActivity. A
 * non-cancelable progress dialog is shown in onStart and closed in onResult.
 */
public class SubmitRecommendationHandler implements ResponseHandler {

    final AskForRecommendationsActivity activity;

    ProgressDialog progressDialog;

    public SubmitRecommendationHandler(AskForRecommendationsActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the key's presence is checked, so a reply such as {"success": false} still counts as
     * SUCCESS.
     */
    private static final String SUCCESS_KEY = "success";

    @Override
    public void onStart(int code) {
        // The spinner is passed as the view the keyboard is hidden from.
        AppUtils.hideKeyboard(activity, AskForRecommendationsActivity.getSpecialitySpinner(activity));
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Submitting...");
        progressDialog.show();
    }

    @Override
    public ResultCode parseResponse(String response) {
        JSONObject responseJSON;
        // Starts as SERVER_ERROR, so both unparseable JSON and a reply without the success key
        // report SERVER_ERROR.
        ResultCode resultCode = ResultCode.SERVER_ERROR;
        try {
            responseJSON = JSONObjectInstrumentation.init(response);
            if (responseJSON.has(SUCCESS_KEY)) {
                resultCode = ResultCode.SUCCESS;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultCode;
    }

    @Override
    public void onResult(ResultCode result) {
        try {
            switch (result) {
                case SUCCESS:
                    progressDialog.dismiss();
                    // The success view is only made visible here; it is never hidden again in this
                    // handler.
                    AskForRecommendationsActivity.getSuccessView(activity).setVisibility(View.VISIBLE);
                    break;
                // The error branches leave the dialog open for the finally block to close. There
                // is no default branch, so any other code only closes the dialog.
                case NO_NETWORK:
                    Toast.makeText(activity, activity.getString(R.string.network_error_text), Toast.LENGTH_LONG).show();
                    Log.d("MedApp", AskForRecommendationsActivity.getLogTag(activity) + ": No Network");
                    break;
                case SERVER_ERROR:
                    Toast.makeText(activity, activity.getString(R.string.server_error_text), Toast.LENGTH_LONG).show();
                    Log.d("MedApp", AskForRecommendationsActivity.getLogTag(activity) + ": SERVER_ERROR");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including an exception. The checks skip a dialog that was never
            // created or that the success branch already closed.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

}
