// Stand-in for Google Play services' com.google.android.gms.analytics.GoogleAnalytics (v4): it makes the
// trackers, which log their hits.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** Hits are logged when sent; nothing waits in a queue. */
    public void dispatchLocalHits() {
        Log.d("GAv4", "dispatchLocalHits");
    }
}
