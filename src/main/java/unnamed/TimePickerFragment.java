/*
 * Lets the user pick the booking time in a dialog. It reads the current time, in minutes, from
 * AppointmentBookingActivity and writes the chosen hour and minute back to it. The host must be
 * that activity, or the casts throw.
 */
package unnamed;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import com.daltetix.doctors.appointmentBooking.AppointmentBookingActivity;

/**
 * The booking time: a time picker starting at the time chosen before, else 10:00.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int minutes = AppointmentBookingActivity.getBookingTime((AppointmentBookingActivity) getActivity());
        // A negative value means no time was chosen, and 10:00 is 600 minutes.
        if (minutes < 0) {
            minutes = 10 * 60;
        }
        // For example, 870 minutes opens at 14 h 30 min; false shows a 12-hour clock.
        return new TimePickerDialog(getActivity(), this, minutes / 60, minutes % 60, false);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        AppointmentBookingActivity.setBookingTime((AppointmentBookingActivity) getActivity(), hourOfDay, minute);
    }
}
