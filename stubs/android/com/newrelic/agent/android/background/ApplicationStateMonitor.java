// Stand-in for the New Relic agent's com.newrelic.agent.android.background.ApplicationStateMonitor: it
// counts started screens and logs when the app comes to the foreground or goes to the background.
package com.newrelic.agent.android.background;

import android.util.Log;

public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor instance = new ApplicationStateMonitor();
    private int started;

    public static ApplicationStateMonitor getInstance() {
        return instance;
    }

    public synchronized void activityStarted() {
        if (started++ == 0) Log.d("NewRelic", "application foreground");
    }

    public synchronized void activityStopped() {
        if (started > 0 && --started == 0) Log.d("NewRelic", "application background");
    }
}
