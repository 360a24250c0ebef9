// Stand-in for MobileAppTracker's com.mobileapptracker.MobileAppTracker (install attribution): it keeps the
// user flag and referral sources and logs each measured session.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MobileAppTracker {
    private static MobileAppTracker instance;
    private final String advertiserId;
    private boolean existingUser;
    private String referralSource;
    private String referralUrl;

    private MobileAppTracker(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public static synchronized MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
        if (instance == null) instance = new MobileAppTracker(advertiserId);
        return instance;
    }

    public static synchronized MobileAppTracker getInstance() {
        return instance;
    }

    public void setExistingUser(boolean existingUser) {
        this.existingUser = existingUser;
    }

    /** The app that started the activity, and the link it was opened with. */
    public void setReferralSources(Activity activity) {
        referralSource = activity.getCallingPackage();
        referralUrl = activity.getIntent() == null ? null : activity.getIntent().getDataString();
    }

    public void measureSession() {
        Log.d("MobileAppTracker", "session: advertiser " + advertiserId + ", existing user " + existingUser
                + ", referral " + referralSource + " " + referralUrl);
    }
}
