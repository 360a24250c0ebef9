/*
 * Opens the given date picker dialog fragment each time its view is clicked. It uses the
 * activity's platform fragment manager and the fixed tag "datePickerDialogFragment".
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.appointmentBooking.AppointmentBookingActivity;

public class DatePickerClickListener implements View.OnClickListener {
    final AppointmentBookingActivity activity;
    final DatePickerFragment dialog;

    public DatePickerClickListener(AppointmentBookingActivity a, DatePickerFragment d){
        activity=a;
        dialog=d;
    }

    @Override
    public void onClick(View v) {
        dialog.show(activity.getFragmentManager(), "datePickerDialogFragment");
    }
}
