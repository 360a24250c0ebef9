/*
 * Handles the reply to one login attempt. When the request starts, onStart shows a progress dialog
 * that cannot be cancelled. parseResponse counts the reply as success only if its JSON object has
 * a "success" key. onResult then does one of three things: it saves the credentials and names
 * locally, logs out with an error toast, or warns that there is no network. The dialog is
 * dismissed after any outcome, even when handling the outcome throws.
 */
package unnamed;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one login request: shows a progress dialog in onStart, judges the reply in parseResponse
 * and acts on the outcome in onResult.
 */
class LoginTask implements ResponseHandler {

    /**
     * Null until onStart builds it; onResult closes it.
     */
    ProgressDialog progressDialog;
    final FacebookLoginManager host;
    final String email;
    final String password;
    final String firstName;
    final String lastName;


    /**
     * Keeps the values that are saved on success. The host supplies the activity context and the
     * save and logout actions.
     */
    LoginTask(FacebookLoginManager facebookLoginManager, String email,
              String password, String firstName, String lastName) {
        host = facebookLoginManager;
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public void onStart(int code) {
        try {
            progressDialog = new ProgressDialog(host.activity);
            progressDialog.setMessage(host.activity.getResources().getString(R.string.register_process));
            // The user cannot cancel the dialog while the request runs; only onResult closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResultCode parseResponse(String jsonStr) {

        try {
            // Only the presence of the key is checked. A reply such as {"success": false} still
            // has the key and so gives SUCCESS, while text that is not a JSON object gives
            // SERVER_ERROR.
            JSONObject response = JSONObjectInstrumentation.init(jsonStr);

            if (response.has("success")) {
                return ResultCode.SUCCESS;
            } else {
                return ResultCode.SERVER_ERROR;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return ResultCode.SERVER_ERROR;
        }
    }

    @Override
    public void onResult(ResultCode code) {
        try {
            switch (code) {
                case SUCCESS:
                    host.saveLoginLocally(email, password, firstName, lastName);
                    break;
                case SERVER_ERROR:
                    Log.d("HealthApp", FacebookLoginManager.TAG + ": Server Error in logging in..");
                    // Logs out through the host before the error toast is shown, so a failed
                    // server login does not stay signed in on the device.
                    host.logout();
                    Toast.makeText(host.activity, host.activity.getResources().getString(R.string.login_server_error),
                            Toast.LENGTH_SHORT).show();
                    break;
                // No network only shows a toast and a log line; it neither logs out nor saves
                // anything.
                case NO_NETWORK:
                    Toast.makeText(host.activity,
                            host.activity.getResources().getString(R.string.network_error_text),
                            Toast.LENGTH_LONG).show();
                    Log.d("HealthApp", FacebookLoginManager.TAG + ": No Network");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs after every branch, even if one threw; the null check covers the case where
                // onStart never created the dialog.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception ignored) {

            }
        }
    }
}
