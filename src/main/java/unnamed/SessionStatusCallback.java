/*
 * Sets the manager's loggedIn flag from the session state, leaving it unchanged for states that
 * are neither opened nor closed, then forwards every change to onSessionStateChanged.
 */
package unnamed;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusCallback implements Session.StatusCallback {
	final FacebookLoginManager manager;

	SessionStatusCallback(FacebookLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		if (state.isOpened())
			manager.loggedIn = true;
		else if (state.isClosed())
			manager.loggedIn = false;
		manager.onSessionStateChanged(session, state, exception);
	}
}
