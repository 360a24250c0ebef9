/*
 * Receives one Facebook profile response for a given attempt and copies the name and id into the
 * FacebookLoginManager. It then either schedules the login with the email or asks for the profile
 * again.
 */
package unnamed;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

class UserInfoCallback implements Request.GraphUserCallback {
	final FacebookLoginManager manager;
	final int attempt;
	final Session session;

	UserInfoCallback(FacebookLoginManager manager, int attempt, Session session) {
		this.manager = manager;
		this.attempt = attempt;
		this.session = session;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		// A null user is only logged; no retry is made, and the login flow stops here.
		if (user != null) {
			manager.firstName = user.getFirstName();
			manager.lastName = user.getLastName();
			manager.facebookId = user.getId();
			// String.valueOf turns a null gender into the text "null" rather than throwing.
			String gender = String.valueOf(user.getProperty("gender"));
			Log.d("DocApp", FacebookLoginManager.TAG + ": facebookid: " + manager.facebookId);
			Log.d("DocApp", FacebookLoginManager.TAG + ": firstName: " + manager.firstName);
			Log.d("DocApp", FacebookLoginManager.TAG + ": lastName: " + manager.lastName);
			Log.d("DocApp", FacebookLoginManager.TAG + ": gender: " + gender);

			String email = "";
			try {
				// If reading the email throws, for example because the property is null, the next
				// attempt is requested. email then stays empty, so no login is scheduled from this
				// response.
				email = user.getProperty("email").toString();
				Log.d("DocApp", FacebookLoginManager.TAG + ": Success in getting email..");
				Log.d("DocApp", FacebookLoginManager.TAG + ": email" + email);
			} catch (Exception e) {
				Log.d("DocApp", FacebookLoginManager.TAG + ": Error in getting email,retrying...");
				manager.requestUserInfo(session, (attempt + 1));
			}
			if (email != null && !email.isEmpty()) {
				manager.scheduleLogin(manager.firstName, manager.lastName, email, manager.facebookId);
			}
		} else
			Log.d("DocApp", FacebookLoginManager.TAG + ": user is null, " + response);
	}
}
