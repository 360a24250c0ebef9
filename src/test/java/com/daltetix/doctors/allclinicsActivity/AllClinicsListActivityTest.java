/*
 * Drives the doctor detail screen against the local ReplacementServer, follows its all-clinics
 * click into AllClinicsListActivity, and checks the first clinic row's name, timings, fees,
 * picture pager and directions link. The location saved up front is the start point of the
 * directions URL, and the clinic's own coordinates come from the server data.
 */
package com.daltetix.doctors.allclinicsActivity;

import static com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;
import com.viewpagerindicator.CirclePageIndicator;

import doctors.server.ReplacementServer;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AllClinicsListActivityTest {

    /**
     * Reads the text of the TextView with the given id under parent; the cast fails if that id is
     * some other kind of view.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachClinicWithPicturesTimingsFeesAndDirections() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        server.reset();
        // The saved coordinates "21.1466,79.0849" come back unchanged as saddr in the maps URL
        // asserted at the end.
        AppUtils.saveLocation(RuntimeEnvironment.getApplication(), true, "Sitabuldi, Nagpur", "Locality", "21.1466,79.0849");
        DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class,
                new Intent().putExtra("Guid", "dr-anil-sharma")).setup().get();
        // A non-empty doctor name means the profile reply has been bound, so the all-clinics click
        // below has clinic data to pass on.
        await(() -> ((TextView) detail.findViewById(R.id.doctor_name)).getText().length() > 0);
        detail.findViewById(R.id.all_clinics).performClick();
        // Reusing the intent the detail screen started gives the list screen exactly the extras
        // the app itself sends.
        AllClinicsListActivity clinics = Robolectric.buildActivity(AllClinicsListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView list = (ListView) clinics.findViewById(R.id.clinics_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Dr. Anil Sharma", clinics.getTitle().toString());

        // getChildAt indexes laid-out rows, which exist here because setup() ran a layout pass.
        View first = list.getChildAt(0);
        assertEquals("Sharma Heart Clinic", text(first.findViewById(R.id.pracloc_address), R.id.text1));
        ViewGroup timings = (ViewGroup) first.findViewById(R.id.timings).findViewById(R.id.sub_text_container);
        assertEquals("Monday", text(timings.getChildAt(0), R.id.text1));
        assertEquals("10:00 AM - 01:00 PM", text(timings.getChildAt(0), R.id.text2));
        assertEquals("05:00 PM - 08:00 PM", text(timings.getChildAt(1), R.id.text2));
        assertEquals("800", text(first.findViewById(R.id.fees), R.id.text2));

        ViewPager pager = (ViewPager) first.findViewById(R.id.viewpager);
        CirclePageIndicator dots = (CirclePageIndicator) first.findViewById(R.id.pager_indicator);
        assertEquals(2, pager.getAdapter().getCount());
        // Waits until the server has logged the request for the first clinic picture.
        await(() -> server.requests().contains("GET /images/clinic_sharma_1.png"));
        // Passing false switches pages at once, so the indicator's page can be read without idling
        // through a scroll animation.
        pager.setCurrentItem(1, false);
        assertEquals(1, dots.getCurrentPage());

        first.findViewById(R.id.nav_container).performClick();
        // The clinic's coordinates "21.141,79.065" go in daddr, and the saved location goes in
        // saddr.
        assertEquals("http://maps.google.com/maps?saddr=21.1466,79.0849&daddr=21.141,79.065&dirflg=c",
                shadowOf(clinics).getNextStartedActivity().getDataString());
    }
}
