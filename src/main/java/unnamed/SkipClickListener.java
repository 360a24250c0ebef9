package unnamed;

import android.view.View;

import com.daltetix.doctors.splash.SplashActivity;

class SkipClickListener implements View.OnClickListener {
    final WalkthroughPagerAdapter adapter;

    SkipClickListener(WalkthroughPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Ignored while the version manager is loading, so checkForUpdate runs only once it is idle.
        if (!SplashActivity.getVersionManager(adapter.activity).isLoading()) {
            SplashActivity.getVersionManager(adapter.activity).checkForUpdate();
        }
    }
}
