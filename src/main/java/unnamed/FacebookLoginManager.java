/*
 * Drives a Facebook SDK login and keeps a local record of it. The host activity forwards its
 * lifecycle calls and activity results to a UiLifecycleHelper, and session changes come back
 * through SessionStatusCallback into onSessionStateChanged. On OPENED, requestUserInfo asks for
 * the profile through UserInfoCallback, which writes firstName, lastName and facebookId here and
 * calls scheduleLogin once it has an email. scheduleLogin posts a DelayedLoginTask that calls
 * sendLoginRequest, a POST to /login. On CLOSED the local login table is cleared and the listener
 * is told.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginManager {
    /**
     * Attempts 1, 2 and 3 each send a profile request; a call with attempt 4 takes the fallback
     * branch in requestUserInfo.
     */
    private final int maxRetries = 3;
    static final String TAG = FacebookLoginManager.class.getSimpleName();

    private UiLifecycleHelper lifecycleHelper;
    private Session.StatusCallback statusCallback;
    Activity activity;
    /**
     * Written by UserInfoCallback on each non-null profile response and read by requestUserInfo
     * when the retries run out.
     */
    String firstName, lastName, facebookId;
    boolean loggedIn;
    private LoginListener listener;

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public FacebookLoginManager(Activity activity) {
        statusCallback = new SessionStatusCallback(this);
        this.activity = activity;
        lifecycleHelper = new UiLifecycleHelper(this.activity, statusCallback);
    }

    public void onCreate(Bundle saved) {
        lifecycleHelper.onCreate(saved);
    }

    void onSessionStateChanged(Session session, SessionState state,
                               Exception exception) {
        // Only the exact OPENED and CLOSED states act here; any other state leaves the database
        // and the listener alone.
        if (state.equals(SessionState.OPENED)) {
            loggedIn = true;
            Log.d("DocApp", TAG + ": Logged in...");
            requestUserInfo(session, 1);
        } else if (state.equals(SessionState.CLOSED)) {
            Log.d("DocApp", TAG + ": Logged out");
            new LoginDatabase(activity).clearLogin();
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.logout_success_text), Toast.LENGTH_SHORT)
                    .show();
            if (listener != null)
                listener.onLoginStateChanged();
        }
    }


    final void requestUserInfo(Session session, final int retryNumber) {
        if (retryNumber <= maxRetries) {
            Request.newMeRequest(session, new UserInfoCallback(this, retryNumber, session)).executeAsync();
        } else {
            // No email after all retries: fall back to an id built from the profile
            Log.d("DocApp", TAG + ": Failed to get email,creating dummyId");
            // The fallback needs all three profile values from an earlier response; without them
            // the session is closed and its token cleared instead.
            if (firstName != null && lastName != null && facebookId != null) {
                String dummyId = buildDummyId(firstName, lastName, facebookId);
                scheduleLogin(firstName, lastName, dummyId, facebookId);
            } else {
                session.closeAndClearTokenInformation();
            }
        }
    }

    /**
     * For firstName Ann, lastName Lee and id 123 this yields Ann_Lee@123-facebook.com, which is
     * then sent as the email, with the id as uid.
     */
    private String buildDummyId(String firstName, String lastName, String facebookid) {
        return new StringBuilder().append(firstName)
                .append("_").append(lastName)
                .append("@").append(facebookid)
                .append("-facebook.com").toString();
    }

    final void scheduleLogin(String firstName, String lastName, String email, String facebookId) {
        // A non-empty local login table means a login is already stored, so no request is posted.
        int loginCount = new LoginDatabase(activity).getLoginCount();
        if (loginCount == 0) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one.
            Handler handler = new Handler();
            handler.postDelayed(new DelayedLoginTask(this, firstName, lastName, email, facebookId), 200);
        }
    }

    final void saveLoginLocally(String firstName, String lastName, String email, String facebookId) {
        long createdAt = System.currentTimeMillis();
        LoginDatabase loginDb = new LoginDatabase(activity);
        if (loginDb.getLoginCount() == 0) {
            // The creation time is stored as the decimal text of epoch milliseconds. The row is
            // only added while the table is empty, but the listener is notified either way.
            loginDb.insertLogin(firstName, lastName, email, facebookId, "" + createdAt);
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.login_success_text), Toast.LENGTH_SHORT)
                    .show();
        }
        if (listener != null)
            listener.onLoginStateChanged();
    }

    public final void logout() {
        Session session = Session.getActiveSession();
        if (session != null) {
            // An active session that is already closed is left as it is, and the database is not
            // cleared.
            if (!session.isClosed()) {
                session.closeAndClearTokenInformation();
                Log.d("DocApp", TAG + " if end...");
                clearDatabase();
            }
        } else {
            // With no active session, a new one is created, made active and closed so that any
            // cached token is cleared along with the local row.
            session = new Session(activity);
            Session.setActiveSession(session);
            session.closeAndClearTokenInformation();
            clearDatabase();
        }
    }

    private void clearDatabase() {
        new LoginDatabase(activity).clearLogin();
        Log.d("DocApp", TAG + ": Database deleted.");
    }

    public void onResume() {
        lifecycleHelper.onResume();
    }


    public void onPause() {
        lifecycleHelper.onPause();
    }

    public void onStop() {
        lifecycleHelper.onStop();
    }

    public void onSaveInstanceState(Bundle outState) {
        lifecycleHelper.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        lifecycleHelper.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

    final void sendLoginRequest(String firstName, String lastName, String email, String facebookId) {
        SearchTask loginTask = new SearchTask(activity,
                new LoginTask(this, firstName, lastName, email, facebookId));
        JSONObject obj = new JSONObject();
        try {
            obj.put("email", email);
            obj.put("provider", "facebook");
            obj.put("uid", facebookId);
            // A JSONException here is only printed, and the request still goes out with whatever
            // fields were put before it.
            obj.put("access_token", AppUtils.getFacebookAccessToken(activity));
            obj.put("first_name", firstName);
            obj.put("last_name", lastName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("DocApp", new StringBuilder().append(TAG).append(": ").append("sending login request").toString());
        // The path is set before sendRequest is called with the method and the serialized JSON.
        loginTask.setUrl("/login");
        loginTask.sendRequest("POST", JSONObjectInstrumentation.toString(obj));
    }
}
