// Stand-in for the Facebook SDK 3.x class com.facebook.Session (a sign-in service that can't be had here).
// Opening a session signs in the account that a test or the start set with setAccount (a Graph API "me"
// object); with none set, the sign-in fails. State changes reach the session's callbacks on the main looper.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    /** Sent when a session becomes the active one; UiLifecycleHelper then attaches its callback. */
    public static final String ACTION_ACTIVE_SESSION_SET = "com.facebook.sdk.ACTIVESESSION_SET";

    private static Session activeSession;
    private static JSONObject account;
    private static Context staticContext;

    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;
    private String accessToken;
    JSONObject user;

    public Session(Context context) {
        staticContext = context.getApplicationContext();
    }

    /** Sets the account that the next opened session signs in (a Graph API "me" object: id, first_name,
     *  last_name, email, gender); null leaves nobody to sign in. */
    public static void setAccount(JSONObject me) {
        account = me;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        if (session == activeSession) return;
        activeSession = session;
        if (session != null && staticContext != null) {
            staticContext.sendBroadcast(new Intent(ACTION_ACTIVE_SESSION_SET).setPackage(staticContext.getPackageName()));
        }
    }

    /** Makes a new active session and opens it. Without the login UI, and with nobody to sign in, it
     *  returns null as the SDK does when no token is cached. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        if (!allowLoginUI && account == null) return null;
        final Session session = new Session(activity);
        setActiveSession(session);
        session.addCallback(callback);
        // After the broadcast above, so that the helpers are attached when the state changes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                session.user = account;
                if (session.user != null) {
                    session.accessToken = UUID.randomUUID().toString();
                    session.setState(SessionState.OPENED);
                } else {
                    session.setState(SessionState.CLOSED_LOGIN_FAILED);
                }
            }
        });
        return session;
    }

    public void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void close() {
        if (state == SessionState.OPENED) setState(SessionState.CLOSED);
        else if (state == SessionState.CREATED) setState(SessionState.CLOSED_LOGIN_FAILED);
    }

    public void closeAndClearTokenInformation() {
        accessToken = null;
        user = null;
        close();
    }

    private void setState(final SessionState newState) {
        state = newState;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
                    callback.call(Session.this, newState, null);
                }
            }
        });
    }
}
