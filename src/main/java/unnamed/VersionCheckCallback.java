/*
 * Handles the version-check response for the splash screen. onStart marks the manager as loading,
 * notifies SplashActivity, shows progress, dismisses any open dialog and resets the city list.
 * parseResponse reads the update flags, message and optional cities into fields. On success,
 * onResult saves the cities, starts the separate city fetch, then shows the update dialog or opens
 * the home screen; on errors it shows a retry dialog. The manager's activity must be a
 * SplashActivity, since it is cast to one.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.R;
import com.daltetix.doctors.splash.SplashActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckCallback implements ResponseHandler {
    final VersionManager manager;
    String message;
    boolean updateRequired, forceUpdate;
    View progressView;
    ArrayList<City2> cities;

    VersionCheckCallback(VersionManager versionManager) {
        manager = versionManager;
        updateRequired = false;
        forceUpdate = false;
        message = "";
        progressView = manager.activity.findViewById(R.id.progress_container_splash);
    }

    @Override
    public void onStart(int code) {
        Log.d("1mg", "executeVersionContentRequest()");
        manager.loading = true;
        ((SplashActivity) manager.activity).onLoadingStarted();
        progressView.setVisibility(View.VISIBLE);
        if (manager.dialog != null && manager.dialog.isShowing())
            manager.dialog.dismiss();
        // parseResponse adds to this list, so onStart has to run before it.
        cities = new ArrayList<>();
    }

    @Override
    public ResultCode parseResponse(String jsonResponse) {
        ResultCode resultCode = null;
        try {
            Log.d("1mg", "VersionManager: " + jsonResponse);
            JSONObject jsonObj = JSONObjectInstrumentation.init(jsonResponse);
            // Any "error" key gives SERVER_ERROR without reading the other fields, leaving the
            // flags as they were.
            if (jsonObj.has("error")) {
                resultCode = ResultCode.SERVER_ERROR;
            } else {
                // Both booleans and the message are required; a missing one throws JSONException,
                // which becomes SERVER_ERROR.
                boolean appNotSupported = jsonObj.getBoolean("app_not_supported"),
                        updateRequired = jsonObj.getBoolean("update_required");
                message = jsonObj.getString("message");
                // app_not_supported wins over update_required and sets forceUpdate false;
                // update_required alone sets it true; with neither, only updateRequired is
                // cleared. In showUpdateDialog, false hides the Later button, so an unsupported
                // app gets only Update Now, while update_required alone also offers Later.
                if (appNotSupported) {
                    this.updateRequired = true;
                    this.forceUpdate = false;
                } else if (updateRequired) {
                    this.updateRequired = true;
                    this.forceUpdate = true;
                } else if (!appNotSupported && !updateRequired) {
                    this.updateRequired = false;
                }

                // Parsing cities list
                if (jsonObj.has("cities")) {
                    JSONArray cityArray = jsonObj.getJSONArray("cities");
                    for (int i = 0; i < cityArray.length(); i++) {
                        JSONObject object = cityArray.getJSONObject(i);
                        String name = object.getString("name");
                        String type = object.getString("_type");
                        String cityName = object.getString("city_name");
                        String latLon = object.getString("lat_lon");
                        // A city missing any key fails the whole response as SERVER_ERROR. Cities
                        // added before it stay in the list but are not saved, since only SUCCESS
                        // saves.
                        cities.add(new City2(name, type, latLon, cityName));
                    }
                }
                resultCode = ResultCode.SUCCESS;
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
            resultCode = ResultCode.SERVER_ERROR;
        }
        return resultCode;
    }

    @Override
    public void onResult(ResultCode result) {
        // This runs before the switch, so every result, including one whose branch throws, clears
        // loading and hides the progress.
        manager.loading = false;
        progressView.setVisibility(View.GONE);
        try {
            switch (result) {
                case SUCCESS:
                    // Saving city data
                    AppUtils.saveCityList(manager.activity, cities);
                    manager.fetchCities();
                    // A dialog is built only when none exists or the existing one is hidden, so a
                    // second dialog is not stacked on a showing one.
                    if (updateRequired) {
                        // Show appropriate dialog
                        if (manager.dialog == null)
                            manager.showUpdateDialog(message, forceUpdate);
                        else if (!manager.dialog.isShowing()) {
                            manager.showUpdateDialog(message, forceUpdate);
                        }
                    } else {
                        // No update needed
                        manager.openHomeScreen();
                    }
                    break;

                case SERVER_ERROR:
                    if (manager.dialog == null)
                        manager.showRetryDialog(R.string.server_error_title, R.string.server_error_message);
                    else if (!manager.dialog.isShowing())
                        manager.showRetryDialog(R.string.server_error_title, R.string.server_error_message);
                    break;

                case NO_NETWORK:
                    if (manager.dialog == null)
                        manager.showRetryDialog(R.string.network_error_text, R.string.network_error_message);
                    else if (!manager.dialog.isShowing())
                        manager.showRetryDialog(R.string.network_error_text, R.string.network_error_message);
                    break;
            }
        } catch (Exception e) {
            // Exceptions from any branch are logged and swallowed; the finally block still tells
            // SplashActivity that loading finished.
            e.printStackTrace();
        } finally {
            ((SplashActivity) manager.activity).onLoadingFinished();
        }
    }
}
