package unnamed;

/**
 * Told by FacebookLoginManager after a login is stored or the session closed.
 */
public interface LoginListener {
	void onLoginStateChanged();
}
