// Stand-in for the Facebook SDK 3.x class com.facebook.UiLifecycleHelper: it keeps an activity's status
// callback attached to the active Session while the activity is resumed.
package com.facebook;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class UiLifecycleHelper {
    private final Activity activity;
    private final Session.StatusCallback callback;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Session session = Session.getActiveSession();
            if (session != null) session.addCallback(callback);
        }
    };

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (Session.getActiveSession() == null) Session.setActiveSession(new Session(activity));
    }

    public void onResume() {
        Session session = Session.getActiveSession();
        if (session != null) session.addCallback(callback);
        activity.registerReceiver(receiver, new IntentFilter(Session.ACTION_ACTIVE_SESSION_SET),
                Context.RECEIVER_NOT_EXPORTED);
    }

    public void onPause() {
        activity.unregisterReceiver(receiver);
        Session session = Session.getActiveSession();
        if (session != null) session.removeCallback(callback);
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    /** The stand-in signs in without a login activity, so no result comes back here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
