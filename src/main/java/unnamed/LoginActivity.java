/*
 * Hosts the log-in choices and passes each lifecycle callback and activity result on to a
 * FacebookLoginManager, which reports back through onLoginStateChanged. The Facebook button opens
 * an active session, and the phone, terms and close buttons each get their own listener. The
 * screen finishes with RESULT_OK once AppUtils reports a login. Dismissing it finishes it without
 * setting a result, so the caller gets Android's default RESULT_CANCELED.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.daltetix.doctors.R;
import com.facebook.Session;

/**
 * The log-in screen the drawer opens: Facebook login, phone verification and the terms link.
 * It closes itself once a login is stored, or when the user declines.
 */
public class LoginActivity extends ActionBarActivity implements Dismissible, LoginListener {

	// The login offer this screen shows is the screen itself: dismissing it finishes the screen.
	Activity parentActivity = this;
	private FacebookLoginManager loginManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitle(R.string.login_screen_title);
		// The manager is created and given this listener before its onCreate gets the saved state,
		// so state changes it reports from then on reach this screen; every later lifecycle method
		// here relies on it being set.
		loginManager = new FacebookLoginManager(this);
		loginManager.setListener(this);
		loginManager.onCreate(savedInstanceState);
		findViewById(R.id.facebook_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing true lets the Facebook login UI appear; its result comes back through
				// onActivityResult and is handed to the manager.
				Session.openActiveSession(LoginActivity.this, true, null);
			}
		});
		findViewById(R.id.otp_login).setOnClickListener(new OtpClickListener(this));
		findViewById(R.id.terms).setOnClickListener(new LoginTermsClickListener(this));
		findViewById(R.id.close).setOnClickListener(new DismissClickListener(this));
	}

	@Override
	public void dismiss() {
		finish();
	}

	@Override
	public void onLoginStateChanged() {
		// A change that leaves no stored login, such as a closed session, keeps the screen open.
		if (AppUtils.isLoggedIn(this)) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loginManager.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		loginManager.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		loginManager.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		loginManager.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// The manager is torn down before super.onDestroy, the reverse of the order onCreate set
		// it up in.
		loginManager.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		loginManager.onActivityResult(requestCode, resultCode, data);
	}
}
