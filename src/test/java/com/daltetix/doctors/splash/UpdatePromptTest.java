/*
 * Checks the prompt the splash shows on a launch that is not the first: an optional update whose
 * "later" goes home, an unsupported version that only offers the store, the back key closing the
 * app, a server error with retry, and a missing network with no request sent. setUp resets the
 * server and clears the first-launch flag. launch then builds the splash and polls with
 * StartTest.await until an AlertDialog is showing, and clickAndOpen presses a dialog button and
 * reports where the splash went.
 */
package com.daltetix.doctors.splash;

import static com.daltetix.doctors.splash.StartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.homeScreenActivity.HomeScreenActivity;

import doctors.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
	private final ReplacementServer server = ReplacementServer.start();
	private SplashActivity splash;
	private AlertDialog dialog;

	@Before
	public void setUp() {
		server.reset();
		// With the first-launch flag cleared, the launch is expected to go straight to the prompt,
		// which is what launch waits for.
		AppUtils.setFirstTimeLaunched(RuntimeEnvironment.getApplication(), false);
	}

	/** Launches (not the first time) and returns the prompt's text in view id. */
	private String launch(int id) throws InterruptedException {
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The condition stores the latest alert dialog in the field, so the tests and clickAndOpen
		// read the same dialog that was waited on.
		await(() -> (dialog = ShadowAlertDialog.getLatestAlertDialog()) != null && dialog.isShowing());
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private String clickAndOpen(int id) {
		dialog.findViewById(id).performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		// An explicit intent gives its activity class name; an implicit one, such as the store
		// link, has no component and gives its data URI instead.
		return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
	}

	@Test
	public void anOptionalUpdateOffersLaterWhichGoesHome() throws Exception {
		// The message asserted next shows that this pair of versions yields the optional prompt.
		server.setVersions(1, 2);
		assertEquals("A new version of the app is available.", launch(R.id.message));
		assertEquals(HomeScreenActivity.class.getName(), clickAndOpen(R.id.update_later));
		assertTrue(splash.isFinishing());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void anUnsupportedVersionOnlyOffersTheUpdateWhichOpensTheStore() throws Exception {
		server.setVersions(2, 2);
		assertEquals("This version is no longer supported. Please update the app to continue.", launch(R.id.message));
		// For an unsupported version the "later" button is hidden, which leaves update as the only
		// choice.
		assertEquals(View.GONE, dialog.findViewById(R.id.update_later).getVisibility());
		assertEquals("market://details?id=com.daltetix.doctors", clickAndOpen(R.id.update_now));
		// Opening the store does not finish the splash.
		assertFalse(splash.isFinishing());
	}

	@Test
	public void backOnThePromptClosesTheApp() throws Exception {
		server.setVersions(2, 2);
		launch(R.id.message);
		// Only an ACTION_DOWN back event is sent, and that alone is enough to finish the splash.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aServerErrorOffersRetryWhichAsksAgain() throws Exception {
		// Only the is_update_needed call is made to fail, and the prompt then shows the
		// server-error title.
		server.fail("is_update_needed");
		assertEquals("Server error", launch(R.id.title));
		assertEquals(View.GONE, dialog.findViewById(R.id.update_later).getVisibility());
		// The server is reset before the click so that the retried check succeeds; update_now acts
		// as the retry button here, and the splash then finishes and goes home.
		server.reset();
		dialog.findViewById(R.id.update_now).performClick();
		await(() -> splash.isFinishing());
		assertEquals(HomeScreenActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutANetworkNothingIsSentAndRetryIsOffered() throws Exception {
		// Marking the default network inactive makes the splash report no connection before it
		// contacts the server, which the empty request log confirms.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setDefaultNetworkActive(false);
		assertEquals("No internet connection", launch(R.id.title));
		assertEquals("Retry", ((TextView) dialog.findViewById(R.id.update_now)).getText().toString());
		assertTrue(server.requests().isEmpty());
	}
}
