/*
 * Click handler for one appointment row. It opens that appointment's details on the adapter's
 * activity, which must be an AppointmentsActivity or the cast throws.
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.appointmentBooking.AppointmentsActivity;

class AppointmentClickListener implements View.OnClickListener {
    final AppointmentsAdapter adapter;
    final Appointment appointment;

    AppointmentClickListener(AppointmentsAdapter adapter, Appointment appointment) {
        this.adapter = adapter;
        this.appointment = appointment;
    }

    @Override
    public void onClick(View view) {
        ((AppointmentsActivity) adapter.activity).showAppointmentDetails(appointment);
    }
}
