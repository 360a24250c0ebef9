/*
 * Click listener bound to a HomeScreenActivity. The clicked view itself is ignored; the activity's
 * dismissible view is set to GONE, which unlike INVISIBLE also frees its layout space.
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.homeScreenActivity.HomeScreenActivity;

/**
 * Hides the home screen's dismissible view when clicked.
 */

public class HideViewClickListener implements View.OnClickListener {

    final HomeScreenActivity activity;

    public HideViewClickListener(HomeScreenActivity homeScreenActivity) {
        activity = homeScreenActivity;
    }

    @Override
    public void onClick(View view) {
        HomeScreenActivity.getDismissibleView(activity).setVisibility(View.GONE);
    }
}
