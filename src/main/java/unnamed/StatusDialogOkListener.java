/*
 * OK button of the activity's appointment status dialog. Each click logs a debug line with the
 * activity's tag, then dismisses the dialog returned by getStatusDialog.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.daltetix.doctors.appointmentBooking.AppointmentsActivity;

public class StatusDialogOkListener implements View.OnClickListener {
    final AppointmentsActivity activity;

    public StatusDialogOkListener(AppointmentsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Log.d("HealthApp", AppointmentsActivity.getTag(activity) + ": showAppointmentStatusDialog() - OK");
        AppointmentsActivity.getStatusDialog(activity).dismiss();
    }
}
