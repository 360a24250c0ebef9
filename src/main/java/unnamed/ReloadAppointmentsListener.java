/*
 * Click handler that restarts appointment loading by calling AppointmentsActivity.loadAppointments
 * with 1 and false for the given activity.
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.appointmentBooking.AppointmentsActivity;

public class ReloadAppointmentsListener implements View.OnClickListener {
    final AppointmentsActivity activity;

    public ReloadAppointmentsListener(AppointmentsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        AppointmentsActivity.loadAppointments(activity, 1, false);
    }
}
