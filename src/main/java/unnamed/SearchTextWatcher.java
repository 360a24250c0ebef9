/*
 * Runs a search as the user types into the home screen's search box and shows or hides its clear
 * button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.daltetix.doctors.homeScreenActivity.HomeScreenActivity;

public class SearchTextWatcher implements TextWatcher {
	final HomeScreenActivity host;

	public SearchTextWatcher(HomeScreenActivity host) {
		this.host = host;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.toString().length() > 0)
			HomeScreenActivity.getClearTextButton(host).setVisibility(View.VISIBLE);
		else
			HomeScreenActivity.getClearTextButton(host).setVisibility(View.GONE);
		// Searching starts at three characters. Typing "car" triggers it on the third key, and
		// each later change starts a new search after cancelling the earlier ones.
		if (s.length() >= 3) {
			HomeScreenActivity.getSearchResultsContainer(host).animate().setDuration(400).translationY(0);
			// Only spaces are encoded, so "eye care" becomes "eye%20care" while other characters
			// pass unchanged.
			String query = s.toString().replaceAll(" ", "%20");
			// Cancel any searches still running before starting a new one
			for (SearchTask task : HomeScreenActivity.getSearchTasks(host)) {
				task.cancel(true);
			}
			HomeScreenActivity.getSearchTasks(host).clear();

			HomeScreenActivity.searchFor(host, query);

		} else {
			// Below three characters the results slide to the host's hidden offset, but searches
			// already running are not cancelled.
			HomeScreenActivity.getSearchResultsContainer(host).animate().setDuration(400).translationY(HomeScreenActivity.getResultsHiddenOffset(host));
		}
	}
}
