/*
 * Runs the app's version check for one Activity and shows the resulting dialogs. checkForUpdate
 * resets the attempt counter and, once a version content URL is set, requestVersionCheck sends GET
 * /is_update_needed with the installed version code through SearchTask. VersionCheckCallback then
 * calls back into showUpdateDialog, showRetryDialog, openHomeScreen and fetchCities. The
 * package-private fields dialog, activity, updateAvailable and loading are shared state that the
 * callback and listener classes read and change directly. Reminder times and the ignored version
 * code live in the default SharedPreferences.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.homeScreenActivity.HomeScreenActivity;

import java.util.Calendar;

public class VersionManager {

    /* Dialog Variables*/
    AlertDialog dialog;
    /**
     * Typefaces are read only while a dialog is being built, so set them before checkForUpdate for
     * them to affect its dialogs.
     */
    Typeface messageTypeface;
    Typeface titleTypeface;
    /* Dialog Variables*/
    Activity activity;
    private UpdateDialogClickListener dialogListener;
    private boolean cancelable;
    private String updateUrl;
    private String versionContentUrl;
    private String ignoreVersionKey;
    private int ignoredVersionCode;
    private int reminderInterval;
    private String reminderTimeKey;
    private boolean wasChecked;
    private int checkAttempts;
    /**
     * Set true when an update dialog is built and cleared by its Later and Update Now buttons.
     * showPendingUpdate uses it to tell whether that dialog was left without a choice.
     */
    boolean updateAvailable = false;
    /**
     * True from the callback's onStart until its onResult.
     */
    boolean loading = false;


    public VersionManager(Activity activity) {
        ignoreVersionKey = "w.ignore.version.code";
        reminderTimeKey = "w.reminder.time";
        cancelable = true;
        wasChecked = false;
        checkAttempts = 100;
        this.activity = activity;
        dialogListener = new UpdateDialogClickListener(this);
    }

    public void setMessageTypeface(Typeface messageTypeFace) {
        this.messageTypeface = messageTypeFace;
    }

    public void setTitleTypeface(Typeface titleTypeface) {
        this.titleTypeface = titleTypeface;
    }

    /**
     * use this method to check if version check is loading
     *
     * @return boolean loading
     */

    public boolean isLoading() {
        return loading;
    }

    /**
     * Requests the version check from the server; does nothing but log if no
     * version content url is set.
     */
    public void checkForUpdate() {
        checkAttempts = 100;
        // The URL only gates the request; the path built in requestVersionCheck is fixed and does
        // not include it.
        if (getVersionContentUrl() == null) {
            Log.d("1mg", "VersionManager Please set versionContentUrl first");
        } else {
            requestVersionCheck();
        }
    }

    void showRetryDialog(int title_id, int message_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View customView = activity.getLayoutInflater().inflate(R.layout.force_update_dialog, (FrameLayout) activity.findViewById(android.R.id.content), false);
        builder.setView(customView);
        TextView titleText = (TextView) customView.findViewById(R.id.title);
        titleText.setText(activity.getResources().getString(title_id));
        TextView messageText = (TextView) customView.findViewById(R.id.message);
        messageText.setText(activity.getResources().getString(message_id));
        titleText.setTypeface(titleTypeface);
        messageText.setTypeface(messageTypeface);
        Button updateNow = (Button) customView.findViewById(R.id.update_now);
        updateNow.setTypeface(titleTypeface);
        // Reuses the update layout: the update button becomes Retry and the later button is
        // hidden.
        updateNow.setText("Retry");
        updateNow.setOnClickListener(new RetryClickListener(this));
        Button later = (Button) customView.findViewById(R.id.update_later);
        later.setVisibility(View.GONE);
        // Even when cancelable, Back does not cancel the dialog, because ForceUpdateKeyListener
        // consumes it and finishes the activity instead.
        builder.setCancelable(isCancelable());
        // Overwrites the dialog field, so only the newest dialog can later be dismissed or checked
        // through the manager.
        dialog = builder.create();
        dialog.setOnKeyListener(new ForceUpdateKeyListener(this));
        // A dialog for a finishing activity is built and stored but not shown, so later isShowing
        // checks treat it as hidden.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    void showUpdateDialog(String message, boolean forceUpdate) {
        updateAvailable = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View customView = activity.getLayoutInflater().inflate(R.layout.force_update_dialog, (FrameLayout) activity.findViewById(android.R.id.content), false);
        builder.setView(customView);
        TextView titleText = (TextView) customView.findViewById(R.id.title);
        TextView messageText = (TextView) customView.findViewById(R.id.message);
        // Only the message comes from the server; the title keeps the layout's text.
        messageText.setText(message);
        titleText.setTypeface(titleTypeface);
        messageText.setTypeface(messageTypeface);
        Button updateNow = (Button) customView.findViewById(R.id.update_now);
        updateNow.setTypeface(titleTypeface);
        updateNow.setOnClickListener(new UpdateNowClickListener(this, forceUpdate));
        Button later = (Button) customView.findViewById(R.id.update_later);
        later.setTypeface(titleTypeface);
        later.setOnClickListener(new LaterClickListener(this));
        // Later stays visible only when forceUpdate is true. For example, a response with only
        // update_required set reaches here with true and offers both buttons.
        if (!forceUpdate) {
            later.setVisibility(View.GONE);
        }
        builder.setCancelable(isCancelable());
        dialog = builder.create();
        dialog.setOnKeyListener(new UpdateDialogKeyListener(this));
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public String getUpdateUrl() {
        return updateUrl != null ? updateUrl : getMarketUrl();
    }

    public String getVersionContentUrl() {

        return versionContentUrl;
    }

    public void setVersionContentUrl(String versionContentUrl) {
        this.versionContentUrl = versionContentUrl;
    }

    public int getReminderInterval() {
        // An unset or non-positive interval falls back to 60 minutes.
        return reminderInterval > 0 ? reminderInterval : 60;
    }

    void openUrl(String url) {
        if (url != null) {
            // Any failure, such as no app handling the market scheme, is logged and the user stays
            // on the current screen.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (Exception e) {

                Log.d("1mg", "VersionManageris update url correct?" + e);
            }
        }
    }

    void remindLater(int interval) {
        Calendar now = Calendar.getInstance();
        // Stores now plus the interval, so an interval of 60 saves the epoch millis one hour from
        // now.
        now.add(Calendar.MINUTE, interval);
        long nowTime = now.getTimeInMillis();
        saveReminderTime(nowTime);
    }

    private void saveReminderTime(long time) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong(reminderTimeKey, time).commit();
    }

    private long getReminderTime() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getLong(reminderTimeKey, 0);
    }

    final void ignoreVersion() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(ignoreVersionKey, ignoredVersionCode).commit();
    }

    private String getMarketUrl() {
        return "market://details?id=" + activity.getApplicationInfo().packageName;
    }

    final void requestVersionCheck() {
        SearchTask searchTask = new SearchTask(activity, new VersionCheckCallback(this));
        // Version code 0 is sent when the package lookup fails.
        searchTask.setUrl("/is_update_needed?app_version_code=" + getVersionCode());
        searchTask.sendRequest("GET", "");
    }

    final void openHomeScreen() {
        Intent i = new Intent(activity, HomeScreenActivity.class);
        activity.startActivity(i);
        // Finishing the splash activity keeps Back on the home screen from returning to it.
        activity.finish();
    }

    public int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void showPendingUpdate() {
        // Logs the discard event only when an update dialog was built and neither of its buttons
        // cleared the flag.
        if (updateAvailable) {
            AppUtils.sendEventWithAllResIds(activity, R.string.splash_screen_page_category, R.string.update_available_action, R.string.discard_label, 1);
        }
    }

    final void fetchCities() {
        // Its CityListCallback saves the returned cities on success, separately from the cities
        // VersionCheckCallback already saved.
        SearchTask searchTask = new SearchTask(activity, new CityListCallback(this));
        searchTask.setUrl("/cities");
        searchTask.sendRequest("GET", null);
    }

}
