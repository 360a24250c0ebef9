/*
 * Runnable that hides the home screen's progress indicator by calling
 * HomeScreenActivity.showProgress with false.
 */
package unnamed;

import com.daltetix.doctors.homeScreenActivity.HomeScreenActivity;

public class HideProgressRunnable implements Runnable {
	final HomeScreenActivity host;

	public HideProgressRunnable(HomeScreenActivity host) {
		this.host = host;
	}

	@Override
	public void run() {
		HomeScreenActivity.showProgress(host, false);
	}
}
