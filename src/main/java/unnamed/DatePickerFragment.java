/*
 * Shows a date dialog for the booking screen, opening on the activity's saved booking date or on
 * today when none is saved, and writes the picked date back to the activity.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import com.daltetix.doctors.appointmentBooking.AppointmentBookingActivity;

import java.util.Calendar;

/**
 * The booking date: a date picker from today on, starting at the date chosen before.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = AppointmentBookingActivity.getBookingDate((AppointmentBookingActivity) getActivity());
        if (c == null) {
            c = Calendar.getInstance();
        }
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Days before today are disabled, so today is the earliest date that can be picked.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The month is zero-based on both sides, as Calendar.MONTH is, so picking 5 March passes
        // month 2.
        AppointmentBookingActivity.setBookingDate((AppointmentBookingActivity) getActivity(), year, month, day);
    }
}
