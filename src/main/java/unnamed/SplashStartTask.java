/*
 * Makes the splash screen's walkthrough view visible, initialises it through SplashActivity, and
 * then selects its first page, in that order.
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.splash.SplashActivity;

public class SplashStartTask implements Runnable {

    final SplashActivity activity;

    public SplashStartTask(SplashActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        SplashActivity.getWalkthroughView(activity).setVisibility(View.VISIBLE);
        SplashActivity.initWalkthrough(activity);
        SplashActivity.setCurrentPage(activity, 0);
    }
}
