// Stand-in for the Facebook SDK 3.x class com.facebook.Request: the "me" request answers with the account
// that the Session stand-in signed in.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    /**
     * No Graph API call is made: the user is the session's signed-in account, or null when the
     * session isn't open.
     */
    public void executeAsync() {
        final GraphUser user = session != null && session.isOpened() && session.user != null
                ? new GraphUser(session.user) : null;
        final Response response = new Response(user != null ? "graphObject: " + session.user
                : "error: the session is not open");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (callback != null) callback.onCompleted(user, response);
            }
        });
    }
}
