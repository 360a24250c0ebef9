/*
 * Checks how GCM receive broadcasts become notifications: the title and big text, the back stack a
 * tap opens for each message type, the delete intent's log entry, the defaults used when a title
 * or list type is missing, and a big picture that is downloaded once and then reused. push sends a
 * key/value message to the app and waits for the notification with the given id; each test numbers
 * its pushes from 1. opens flattens the notification's content intent into a single string, so one
 * assertEquals covers the whole stack along with every extra.
 */
package com.daltetix.doctors.notifications;

import static com.daltetix.doctors.splash.StartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import doctors.server.ReplacementServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * A new test instance is created for each test, so these fields are fetched again every time.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** Sends a GCM message (key, value, ...) and returns the id-th notification. */
	private Notification push(int id, String... extras) throws InterruptedException {
		// setPackage limits delivery to this app's own receivers.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
		// Arguments are read as key/value pairs; an odd count throws when the last key has no
		// value after it.
		for (int i = 0; i < extras.length; i += 2) message.putExtra(extras[i], extras[i + 1]);
		app.sendBroadcast(message);
		await(() -> shadowOf(manager).getNotification(id) != null);
		return shadowOf(manager).getNotification(id);
	}

	/** The back stack the tap opens, the screen on top last: "Screen{key=value ...}". */
	private static String opens(Notification notification) {
		List<String> stack = new ArrayList<>();
		// The saved intents come in stack order, parent first and the opened screen last.
		for (Intent intent : shadowOf(notification.contentIntent).getSavedIntents()) {
			// The greedy pattern strips everything up to the last dot, so a fully qualified class
			// name becomes just "DoctorDetailActivity".
			StringBuilder s = new StringBuilder(intent.getComponent().getClassName().replaceFirst(".*\\.", "")).append('{');
			// A TreeSet sorts the keys so the output is stable; uppercase sorts first, which gives
			// FeesType, LocationType, docGetUrl. An intent without extras yields an empty set and
			// prints as "Name{}".
			for (String key : new TreeSet<>(intent.getExtras() == null ? new TreeSet<String>() : intent.getExtras().keySet()))
				s.append(key).append('=').append(intent.getExtras().get(key)).append(' ');
			// trim drops the space left after the last pair before the brace closes.
			stack.add(s.toString().trim() + "}");
		}
		return stack.toString();
	}

	@Test
	public void eachTypeShowsItsNotificationWhichOpensItsScreenOverItsParents() throws Exception {
		// launch_page opens only the splash screen, with no parent under it.
		Notification n = push(1, "type", "launch_page", "title", "Welcome back", "short_message", "New doctors joined",
				"long_message", "Twelve new doctors joined in Nagpur this week.");
		assertEquals("Welcome back", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Twelve new doctors joined in Nagpur this week.", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertEquals("[SplashActivity{}]", opens(n));
		n = push(2, "type", "doctors_list_page", "title", "Cardiologists", "short_message", "Top rated", "doctor_list_type", "speciality", "doctor_list_name", "Cardiology");
		// The speciality list type becomes docGetUrl "spc=" plus the list name, with both filters
		// set to NONE.
		assertEquals("[HomeScreenActivity{}, DoctorMapAndListViewActivity{FeesType=NONE LocationType=NONE docGetUrl=spc=Cardiology name=Cardiology}]", opens(n));
		n = push(3, "type", "doctor_detail_page", "title", "Meet Dr. Rao", "short_message", "Now here", "doctor_guid", "g-1");
		assertEquals("[HomeScreenActivity{}, DoctorDetailActivity{Guid=g-1}]", opens(n));
		n = push(4, "type", "doctor_rating_page", "title", "Rate Dr. Rao", "short_message", "How was it?", "doctor_guid", "g-1", "doctor_name", "Dr. Rao");
		assertEquals("[HomeScreenActivity{}, DoctorDetailActivity{Guid=g-1}, DoctorRatingActivity{Name=Dr. Rao guid=g-1}]", opens(n));
		n = push(5, "type", "recommendations_page", "title", "2 answers", "short_message", "Friends answered", "question_id", "q-1", "speciality", "Dentist", "location", "Nagpur", "count", "2");
		// launchFragment is present but empty.
		assertEquals("[HomeScreenActivity{}, MyRecommendationsActivity{city=Nagpur count=2 id=q-1 launchFragment= speciality=Dentist}]", opens(n));
		n = push(6, "type", "appointment_page", "title", "Appointment confirmed", "short_message", "See you", "appointment_ref_id", "R-7");
		assertEquals("Appointment confirmed", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("[HomeScreenActivity{}, AppointmentsActivity{appoint_ref_id=R-7 launchFragment=}]", opens(n));

		// Sending the delete intent, as a dismissal would, logs the message's extras under the tag
		// "Extras".
		n.deleteIntent.send();
		await(() -> !ShadowLog.getLogsForTag("Extras").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("Extras").get(0).msg.contains("type-appointment_page"));
	}

	@Test
	public void pushesLackingATitleOrListTypeStillShowAndEachOpensItsOwnData() throws Exception {
		Notification first = push(1, "type", "doctor_detail_page", "short_message", "Now here", "doctor_guid", "g-1");
		// With no title, the notification falls back to "Example Health".
		assertEquals("Example Health", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		push(2, "type", "doctor_detail_page", "title", "Meet Dr. Joshi", "short_message", "Now here", "doctor_guid", "g-2");
		// This is checked after a second push with another guid, so each notification keeps its
		// own data.
		assertEquals("[HomeScreenActivity{}, DoctorDetailActivity{Guid=g-1}]", opens(first));
		Notification list = push(3, "type", "doctors_list_page", "title", "Top rated", "short_message", "Near you");
		// A list push without doctor_list_type opens the unfiltered "Top Doctors" list with an
		// empty docGetUrl.
		assertEquals("[HomeScreenActivity{}, DoctorMapAndListViewActivity{FeesType=NONE LocationType=NONE docGetUrl= name=Top Doctors}]", opens(list));
	}

	@Test
	public void aBigPictureIsDownloadedOnceAndShown() throws Exception {
		// External storage has to be mounted for the picture to be saved under the app's external
		// files directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReplacementServer server = ReplacementServer.start();
		server.reset();
		String[] message = {"type", "doctor_detail_page", "title", "Meet Dr. Rao", "short_message", "Now on the app", "doctor_guid", "g-1",
				"big_picture_url", "https://api.medapp.example/api/images/offer.png"};
		Notification n = push(1, message);
		// A width above 1 shows that a real decoded image was attached.
		assertTrue(((Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth() > 1);
		assertEquals("[HomeScreenActivity{}, DoctorDetailActivity{Guid=g-1}]", opens(n));
		// The file is named after the last segment of the URL.
		assertTrue(new File(app.getExternalFilesDir(null), "Example-Health/offer.png").exists());
		int requests = server.requests().size();
		push(2, message);
		// An unchanged request count after the same push shows the saved file was reused rather
		// than downloaded again.
		assertEquals(requests, server.requests().size());
	}
}
