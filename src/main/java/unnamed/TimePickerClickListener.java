/*
 * Opens the given time picker dialog fragment each time its view is clicked. It uses the
 * activity's platform fragment manager and the fixed tag "timePickerDialogFragment".
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.appointmentBooking.AppointmentBookingActivity;

public class TimePickerClickListener implements View.OnClickListener {
    final AppointmentBookingActivity activity;
    final TimePickerFragment dialog;

    public TimePickerClickListener(AppointmentBookingActivity a, TimePickerFragment d){
        activity=a;
        dialog=d;
    }

    @Override
    public void onClick(View v) {
        dialog.show(activity.getFragmentManager(), "timePickerDialogFragment");
    }
}
