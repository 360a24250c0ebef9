/*
 * Tests the screen that lists the user's recommendation questions and shows the answers to one,
 * reached both by tapping a question and through a recommendations push. setUp saves an OTP
 * verification for a phone before each test. waitFor is the polling helper other tests import, and
 * answers holds the assertions that both paths share.
 */
package com.daltetix.doctors.socialIntegration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.notifications.GcmBroadcastReceiver;

import doctors.server.ReplacementServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class MyRecommendationsActivityTest {
    private ReplacementServer server;

    @Before
    public void setUp() {
        server = ReplacementServer.start();
        server.reset();
        AppUtils.saveOtpVerification(RuntimeEnvironment.getApplication(), "9876543210", "token");
    }

    /**
     * Each round idles the main looper so posted callbacks run, then checks the condition, then
     * sleeps 25 ms so background work can progress; after 200 rounds, about five seconds of
     * sleeping, it fails with "timed out".
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        fail("timed out");
    }

    private static String text(ListView list, int position, int id) {
        // Positions count attached rows only, starting from the first one visible.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    // The shown AnswersFragment holds the two seeded answers of q-1; the second has no address.
    private static void answers(MyRecommendationsActivity activity) throws InterruptedException {
        View container = activity.findViewById(R.id.answers_container);
        // Waits until the answers list exists and has both rows attached.
        waitFor(() -> container.findViewById(R.id.list) != null && ((ListView) container.findViewById(R.id.list)).getChildCount() >= 2);
        ListView list = (ListView) container.findViewById(R.id.list);
        assertEquals("Cardiology in Nagpur", ((TextView) container.findViewById(R.id.title)).getText().toString());
        assertEquals("Recommended by Suresh Kumar", text(list, 0, R.id.recommender));
        assertEquals("Dr. Anil Sharma", text(list, 0, R.id.doctor_name));
        // Only the first answer has an address; the second hides text2.
        assertEquals("12 West High Court Road, Dharampeth", text(list, 0, R.id.text2));
        assertEquals("9822012345", text(list, 0, R.id.text));
        assertEquals("Dr. Meera Kapoor", text(list, 1, R.id.doctor_name));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.text2).getVisibility());
    }

    @Test
    public void listsMyQuestionsAndOpensTheAnswersOfOne() throws Exception {
        MyRecommendationsActivity activity = Robolectric.buildActivity(MyRecommendationsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        View footer = MyRecommendationsActivity.getFooterView(activity);
        // The second page is asked for when the footer shows; it is empty, so the footer goes.
        waitFor(() -> footer.getVisibility() == View.GONE);
        // The request log is searched as a string because this entry includes its JSON body.
        assertTrue(server.requests().toString().contains("POST /api/my_recommendations {\"page\":2}"));
        // The footer takes up one adapter position, so subtracting it leaves the two questions.
        assertEquals(2, list.getAdapter().getCount() - 1);
        assertEquals("Dentist in Pune", text(list, 0, R.id.text1));
        assertEquals("Cardiology in Nagpur", text(list, 1, R.id.text1));
        // The question's date is shown as day, short month name and year.
        assertEquals("02 Jul 2024", text(list, 1, R.id.text2));

        list.performItemClick(list.getChildAt(1), 1, 0);
        answers(activity);
    }

    @Test
    public void recommendationsPushOpensTheAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "recommendations_page")
                .putExtra("question_id", "q-1").putExtra("speciality", "Cardiology").putExtra("location", "Nagpur")
                .putExtra("count", "2").putExtra("title", "New answer").putExtra("short_message", "Suresh recommended a doctor");
        // Calling onReceive directly handles the push synchronously, so the notification can be
        // read straight away without waiting.
        new GcmBroadcastReceiver().onReceive(app, push);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Intent> stack = java.util.Arrays.asList(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntents());
        // The last saved intent is the screen on top of the back stack, the one a tap would show.
        Intent open = stack.get(stack.size() - 1);
        assertEquals(MyRecommendationsActivity.class.getName(), open.getComponent().getClassName());
        answers(Robolectric.buildActivity(MyRecommendationsActivity.class, open).setup().get());
    }
}
