/*
 * Carries one set of profile values so FacebookLoginManager.scheduleLogin can post it on a Handler
 * and run sendLoginRequest with them 200 ms later.
 */
package unnamed;

class DelayedLoginTask implements Runnable {
	final FacebookLoginManager manager;
	final String firstName;
	final String lastName;
	final String email;
	final String uid;

	DelayedLoginTask(FacebookLoginManager manager, String firstName, String lastName, String email, String uid) {
		this.manager = manager;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.uid = uid;
	}

	@Override
	public void run() {
		manager.sendLoginRequest(firstName, lastName, email, uid);
	}
}
