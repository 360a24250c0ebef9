package unnamed;

/**
 * A screen that can close the login offer it shows (LoginActivity's close and OTP buttons).
 */
public interface Dismissible {
	void dismiss();
}
