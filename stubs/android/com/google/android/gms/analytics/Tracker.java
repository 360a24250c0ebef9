// Stand-in for Google Play services' com.google.android.gms.analytics.Tracker (v4): it logs each hit with
// Log.d, with the GA parameter names ("&t", "&ec", "&ea", "&el", "&ev", "&cd", "&tid").
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<String, String>(params);
        hit.put("&tid", trackingId);
        if (screenName != null) hit.put("&cd", screenName);
        Log.d("GAv4", "Hit: " + hit);
    }
}
