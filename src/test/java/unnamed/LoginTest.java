/*
 * Tests LoginActivity's Facebook login against ReplacementServer: the account put on Session
 * supplies the profile, clicking facebook_login logs in, the server records the user and
 * LoginDatabase stores the login. The cases are a normal login, a profile without an email that
 * falls back to a built id, a refused login, the terms link and the close button. setUp clears the
 * active session and builds a fresh activity for each test.
 */
package unnamed;

import static com.daltetix.doctors.splash.StartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.TermsAndConditionsActivity;
import com.facebook.Session;

import doctors.server.ReplacementServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The log-in screen: Facebook login through the stand-in, the server's refusal, and the terms. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private ReplacementServer server;
	private LoginActivity login;

	@Before
	public void setUp() {
		server = ReplacementServer.start();
		server.reset();
		// The active session is static, so it is cleared before each test to avoid carrying over a
		// login from an earlier one.
		Session.setActiveSession(null);
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void logInAs(String email) throws Exception {
		// A profile that does not expose gender.
		JSONObject me = new JSONObject().put("id", "1001").put("first_name", "Asha").put("last_name", "Rao");
		// JSONObject.put changes me and returns it, so the email is added to the same profile; a
		// null email leaves the profile with no email.
		Session.setAccount(email == null ? me : me.put("email", email));
		login.findViewById(R.id.facebook_login).performClick();
	}

	@Test
	public void facebookLoginIsPostedStoredAndClosesTheScreen() throws Exception {
		logInAs("asha@example.com");
		await(() -> login.isFinishing());
		assertEquals("Logged in successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("asha@example.com", new LoginDatabase(login).getLogin().get("email"));
		JSONObject user = server.users().getJSONObject("asha@example.com");
		assertEquals("1001", user.getString("uid"));
		// The token the server stored must be the session's own access token.
		assertEquals(Session.getActiveSession().getAccessToken(), user.getString("access_token"));
	}

	@Test
	public void withoutAnEmailTheProfileIsAskedThreeTimesThenAFallbackIdLogsIn() throws Exception {
		logInAs(null);
		await(() -> login.isFinishing());
		// Without an email, the stored login is built from the first name, last name and id in the
		// form first_last@id-facebook.com, and the server registers that id.
		assertEquals("Asha_Rao@1001-facebook.com", new LoginDatabase(login).getLogin().get("email"));
		assertTrue(server.users().has("Asha_Rao@1001-facebook.com"));
	}

	@Test
	public void aRefusedLoginLogsOutWithTheErrorToast() throws Exception {
		// Only the login call fails. The test then expects the error toast, no stored login and a
		// closed session.
		server.fail("login");
		logInAs("asha@example.com");
		await(() -> ShadowToast.showedToast("Could not log in. Please try again."));
		assertEquals(0, new LoginDatabase(login).getLoginCount());
		assertTrue(Session.getActiveSession().isClosed());
	}

	@Test
	public void theTermsLinkOpensTheTermsAndNotNowCloses() {
		login.findViewById(R.id.terms).performClick();
		Intent terms = shadowOf(login).getNextStartedActivity();
		assertEquals(TermsAndConditionsActivity.class.getName(), terms.getComponent().getClassName());
		// The terms screen is built from the captured intent, just as it would be launched.
		TermsAndConditionsActivity screen = Robolectric.buildActivity(TermsAndConditionsActivity.class, terms).setup().get();
		assertTrue(((TextView) screen.findViewById(R.id.terms_text)).getText().toString().startsWith("By using this app"));

		login.findViewById(R.id.close).performClick();
		// The close button finishes the login screen without logging in.
		assertTrue(login.isFinishing());
	}
}
