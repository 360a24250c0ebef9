package unnamed;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.daltetix.doctors.homeScreenActivity.HomeScreenActivity;

/**
 * Drawer toggle that tells the home screen when the drawer opens. The host activity and the home
 * screen are passed separately.
 */
public class HomeDrawerToggle extends ActionBarDrawerToggle {
    final HomeScreenActivity activity;

    /**
     * Construct a DrawerToggle for use with a DrawerLayout.
     *
     * @param homeScreenActivity           The home screen that is notified when the drawer opens
     * @param hostActivity         An activity to host this ActionBarDrawerToggle
     * @param drawerLayout         The DrawerLayout to link to the given Toolbar
     * @param toolbar              The toolbar to use if it is available
     * @param openDrawerContentDescRes A <code>String</code> resource to describe the "open drawer" action for accessibility
     * @param closeDrawerContentDescRes A <code>String</code> resource to describe the "close drawer" action for accessibility
     */
    public HomeDrawerToggle(HomeScreenActivity homeScreenActivity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(hostActivity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        activity = homeScreenActivity;
    }

    /** Called when a drawer has settled in a completely closed state. */
    @Override
    public void onDrawerClosed(View view) {
    }

    /** Called when a drawer has settled in a completely open state. */
    @Override
    public void onDrawerOpened(View drawerView) {
        // Runs only after the drawer has fully settled open, not while it slides. Closing does
        // nothing here.
        HomeScreenActivity.handleDrawerOpened(activity);
    }
}
