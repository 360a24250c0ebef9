/*
 * Starts the app by building a VersionManager with the app's typefaces, the /is_update_needed
 * endpoint and setCancelable(false). It then either takes the first-launch path or checks for an
 * update at once. The first-launch task and MatInitTask are posted to a Handler on the main
 * thread, so they run after onCreate returns, in the order posted. The walkthrough pager stays
 * empty until initWalkthrough sets its adapter. onLoadingStarted and onLoadingFinished disable and
 * re-enable the pages' skip and done buttons around loading.
 */
package com.daltetix.doctors.splash;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.daltetix.doctors.R;

import unnamed.AppUtils;
import unnamed.MatInitTask;
import unnamed.SplashStartTask;
import unnamed.VersionManager;
import unnamed.WalkthroughPagerAdapter;

/**
 * Launcher. On the first launch it shows the walkthrough and checks the version when the user
 * skips it; otherwise it checks at once. VersionManager opens the home screen or its dialogs.
 */
public class SplashActivity extends Activity {

    private final String logTag = SplashActivity.class.getSimpleName();
    private VersionManager versionManager;
    private View walkthroughView;
    private ViewPager walkthroughPager;
    private Typeface titleTypeface, bodyTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        walkthroughView = findViewById(R.id.walkthrough_container);
        walkthroughPager = (ViewPager) findViewById(R.id.walkthrough_pager);
        titleTypeface = AppUtils.getBoldTypeface(this);
        bodyTypeface = AppUtils.getRegularTypeface(this);

        versionManager = new VersionManager(this);
        versionManager.setTitleTypeface(titleTypeface);
        versionManager.setMessageTypeface(bodyTypeface);
        versionManager.setVersionContentUrl("/is_update_needed");
        versionManager.setCancelable(false);

        Handler handler = new Handler();
        if (AppUtils.isFirstTimeLaunch(this)) {
            // A fresh install: MatInitTask reports it as a new user.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("matKey", true).commit();
            // commit writes synchronously, so matKey is stored before the posted MatInitTask runs.
            // Clearing the flag sends the next launch straight to the update check.
            AppUtils.setFirstTimeLaunched(this, false);
            // On this path no update check is started here.
            handler.post(new SplashStartTask(this));
        } else {
            versionManager.checkForUpdate();
        }
        handler.post(new MatInitTask(getApplicationContext(), this));
    }

    @Override
    protected void onDestroy() {
        versionManager.showPendingUpdate();
        super.onDestroy();
    }

    public void onLoadingStarted() {
        setWalkthroughButtonsEnabled(false);
    }

    public void onLoadingFinished() {
        setWalkthroughButtonsEnabled(true);
    }

    private void setWalkthroughButtonsEnabled(boolean enabled) {
        // Only pages the pager has attached as children are touched; with no adapter set yet the
        // loop runs zero times. Each page must hold both a skip and a done view, as findViewById's
        // result is used directly.
        for (int i = 0; i < walkthroughPager.getChildCount(); i++) {
            View page = walkthroughPager.getChildAt(i);
            page.findViewById(R.id.skip).setEnabled(enabled);
            page.findViewById(R.id.done).setEnabled(enabled);
        }
    }

    public static VersionManager getVersionManager(SplashActivity activity) {
        return activity.versionManager;
    }

    public static View getWalkthroughView(SplashActivity activity) {
        return activity.walkthroughView;
    }

    public static void initWalkthrough(SplashActivity activity) {
        activity.walkthroughPager.setAdapter(new WalkthroughPagerAdapter(activity));
    }

    public static void setCurrentPage(SplashActivity activity, int page) {
        activity.walkthroughPager.setCurrentItem(page);
    }

    public static String getLogTag(SplashActivity activity) {
        return activity.logTag;
    }

    public static Typeface getTitleTypeface(SplashActivity activity) {
        return activity.titleTypeface;
    }

    public static Typeface getBodyTypeface(SplashActivity activity) {
        return activity.bodyTypeface;
    }
}
