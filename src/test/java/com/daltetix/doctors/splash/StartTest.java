/*
 * Drives the app from a launcher intent through the splash walkthrough to the home screen against
 * ReplacementServer, checking each hand-off and dumping the visible text of every screen. Control
 * runs in one test: build the splash, page through and finish the walkthrough, wait for the
 * activity it starts, build the home screen from that same intent, give it a GPS fix and wait
 * until the location text appears. Every print call appends to the shared output buffer, which is
 * written to target/start-output.txt only at the end, so a failed assertion leaves no file. The
 * public static await is also used by other tests.
 */
package com.daltetix.doctors.splash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.homeScreenActivity.HomeScreenActivity;
import com.daltetix.doctors.homeScreenActivity.HomeScreenActivityTest;

import doctors.server.ReplacementServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: opens the launcher against the replacement server and follows the app to the home
 * screen, printing what each screen shows (also to target/start-output.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * JUnit makes a new instance for each test method, so this buffer only ever holds the screens
	 * of one run.
	 */
	private final StringBuilder output = new StringBuilder();

	@Test
	public void theLauncherShowsTheWalkthroughAndReachesHome() throws Exception {
		// The server is reset before the splash is built, because the splash's update check runs
		// against it during the launch.
		ReplacementServer.start().reset();
		// ACTION_MAIN with CATEGORY_LAUNCHER makes the intent look like a launcher tap; setup()
		// takes the activity through create, start and resume before the pager is read.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		ViewPager pager = splash.findViewById(R.id.walkthrough_pager);
		for (int page = 0; page < 4; page++) {
			// Passing false jumps to the page without a scroll animation, and idling the main
			// looper runs the pending page work, so the page's views exist before print reads
			// them.
			pager.setCurrentItem(page, false);
			shadowOf(getMainLooper()).idle();
			print("Splash, walkthrough page " + (page + 1), splash);
		}
		// The pager holds several page views at once, and only the page on screen has a shown done
		// button, so only that button is clicked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View done = pager.getChildAt(i).findViewById(R.id.done);
			if (done.isShown()) done.performClick();
		}
		print("Splash, checking for updates", splash);
		// A lambda cannot assign a local variable, so the one-element array carries the intent out
		// of the await condition.
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent from the shadow's queue, so it is kept on the
		// first non-null poll and not read a second time.
		await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(HomeScreenActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// The GPS tracker is reset before the home screen is built, so the fix set below is the
		// one that screen receives.
		HomeScreenActivityTest.resetGpsTracker();
		HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, next[0]).setup().get();
		print("Home", home);
		HomeScreenActivityTest.setFix(21.1400, 79.0640);
		TextView location = (TextView) home.findViewById(R.id.location_text);
		// The test expects the fix it just set to resolve to this locality text, and it polls
		// because the lookup finishes only after main-looper time has passed.
		await(() -> location.getText().toString().equals("Dharampeth, Nagpur"));
		print("Home, located", home);
		File out = new File("target", "start-output.txt");
		// mkdirs creates target when it is missing; Files.write then replaces any earlier file.
		out.getParentFile().mkdirs();
		Files.write(out.toPath(), output.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The condition is checked before any waiting, so an answer that is already true costs
	 * nothing. Each false check moves the main looper's clock 20 ms and sleeps 20 ms of real time
	 * so background threads can deliver. The assertion fails when i reaches 500, after 500 waits,
	 * about 10 s both simulated and real.
	 */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 500);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	private void print(String screen, Activity activity) {
		StringBuilder text = new StringBuilder("== " + screen + " (" + activity.getClass().getSimpleName() + ")\n");
		View root = activity.getWindow().getDecorView();
		// The decor view is measured and laid out at its current size so that the views have
		// bounds; collect skips any view whose getGlobalVisibleRect is empty.
		root.measure(MeasureSpec.makeMeasureSpec(root.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(root.getHeight(), MeasureSpec.EXACTLY));
		root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
		collect(root, text);
		// The latest dialog can be one from an earlier step, so isShowing filters out a dialog
		// that has been dismissed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			text.append("  -- dialog --\n");
			collect(dialog.getWindow().getDecorView(), text);
		}
		System.out.print(text);
		output.append(text);
	}

	/** The text of each TextView, button or field that is on screen (the hint of an empty field). */
	private static void collect(View view, StringBuilder text) {
		Rect rect = new Rect(), childRect = new Rect();
		// A view that is not shown or has no visible area is skipped together with all its
		// children.
		if (!view.isShown() || !view.getGlobalVisibleRect(rect)) return;
		if (view instanceof TextView) {
			TextView t = (TextView) view;
			// Buttons and EditTexts are TextViews too; an empty text falls back to the hint, and a
			// view with neither adds no line.
			CharSequence shown = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (shown != null && shown.length() > 0) text.append("  ").append(shown).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			int from = 0; // children under one that covers the whole group with its background are hidden
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				// The last child that matches wins. For example, if child 2 of four has a
				// background and exactly the group's rect, only children 2 and 3 are visited.
				if (child.isShown() && child.getBackground() != null && child.getGlobalVisibleRect(childRect) && childRect.equals(rect)) from = i;
			}
			// Children are visited in index order, so the printed lines follow drawing order, with
			// later siblings on top.
			for (int i = from; i < group.getChildCount(); i++) collect(group.getChildAt(i), text);
		}
	}
}
