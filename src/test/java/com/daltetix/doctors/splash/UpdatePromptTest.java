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

/** The version check's prompts: update (optional or required), and retry after an error. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
	private ReplacementServer server;
	private SplashActivity splash;

	@Before
	public void setUp() {
		server = ReplacementServer.start();
		server.reset();
		AppUtils.setFirstTimeLaunched(RuntimeEnvironment.getApplication(), false);
	}

	private AlertDialog launch() throws InterruptedException {
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private String nextScreen() {
		Intent next = shadowOf(splash).getNextStartedActivity();
		return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
	}

	@Test
	public void anOptionalUpdateOffersLaterWhichGoesHome() throws Exception {
		server.setVersions(1, 2);
		AlertDialog dialog = launch();
		assertEquals("A new version of the app is available.", text(dialog, R.id.message));
		dialog.findViewById(R.id.update_later).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(HomeScreenActivity.class.getName(), nextScreen());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void anUnsupportedVersionOnlyOffersTheUpdateWhichOpensTheStore() throws Exception {
		server.setVersions(2, 2);
		AlertDialog dialog = launch();
		assertEquals("This version is no longer supported. Please update the app to continue.", text(dialog, R.id.message));
		assertEquals(View.GONE, dialog.findViewById(R.id.update_later).getVisibility());
		dialog.findViewById(R.id.update_now).performClick();
		assertEquals("market://details?id=com.daltetix.doctors", nextScreen());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void backOnThePromptClosesTheApp() throws Exception {
		server.setVersions(2, 2);
		AlertDialog dialog = launch();
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void aServerErrorOffersRetryWhichAsksAgain() throws Exception {
		server.fail("is_update_needed");
		AlertDialog dialog = launch();
		assertEquals("Server error", text(dialog, R.id.title));
		assertEquals("Retry", text(dialog, R.id.update_now));
		assertEquals(View.GONE, dialog.findViewById(R.id.update_later).getVisibility());
		server.reset();
		dialog.findViewById(R.id.update_now).performClick();
		await(() -> splash.isFinishing());
		assertEquals(HomeScreenActivity.class.getName(), nextScreen());
	}

	@Test
	public void withoutANetworkNothingIsSentAndRetryIsOffered() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).clearAllNetworks();
		AlertDialog dialog = launch();
		assertEquals("No internet connection", text(dialog, R.id.title));
		assertEquals("Retry", text(dialog, R.id.update_now));
		assertTrue(server.requests().isEmpty());
	}
}
