/*
 * Shows an appointment's details in a dialog opened from AppointmentsActivity and lets the user
 * cancel the appointment. The constructor fills the details text and wires the cancel link and OK
 * button. TextNotEmptyClickListener, DialogConfirmListener, DialogDismissListener and
 * CancelAppointmentTask each receive this dialog. That lets them reach showConfirmDialog,
 * confirmDialog and cancelAppointment.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.appointmentBooking.AppointmentsActivity;

import org.json.JSONObject;

/**
 * The details of one appointment, with OK and, while it is not cancelled, a cancel link that asks
 * for confirmation before it posts user/cancel_appointment.
 */
public class AppointmentStatusDialog extends Dialog {
    final String tag = AppointmentStatusDialog.class.getSimpleName();
    final Activity activity;
    final Appointment appointment;
    Dialog confirmDialog;

    public AppointmentStatusDialog(AppointmentsActivity activity, Appointment appointment) {
        super(activity);
        this.activity = activity;
        this.appointment = appointment;
        setTitle(R.string.appointment_status_title);
        // The details text below fills appointment_details_text with eleven values in a fixed
        // order, from reference id to user message. The resource's placeholders must follow the
        // same order.
        setContentView(R.layout.dialog_appointment_status);
        ((TextView) findViewById(R.id.appointment_details)).setText(activity.getString(R.string.appointment_details_text,
                appointment.getReferenceId(), appointment.getStatus(), appointment.getDoctorName(),
                appointment.getPracticeLocationName(), appointment.getPracticeLocationAddress(), appointment.getBookingDate(),
                appointment.getBookingStartTime(), appointment.getBookingEndTime(), appointment.getPatientName(),
                appointment.getAppointmentMobile(), appointment.getUserMessage()));
        TextView cancel = (TextView) findViewById(R.id.cancel_appointment);
        // A cancelled appointment keeps an empty link, which TextNotEmptyClickListener ignores.
        if (appointment.getStatus().equals(activity.getString(R.string.appointment_status_user_cancelled))) {
            // The match is against the localised resource text, so the stored status must equal
            // that string exactly for the link to be emptied.
            cancel.setText("");
        }
        cancel.setOnClickListener(new TextNotEmptyClickListener(this, cancel));
        findViewById(R.id.status_ok).setOnClickListener(new StatusDialogOkListener(activity));
    }

    Resources getResources() {
        return activity.getResources();
    }

    int getEventLabel() {
        return R.string.my_appointments_title;
    }

    void showConfirmDialog() {
        // Builds a new dialog on each call; confirmDialog holds only the latest one.
        confirmDialog = new Dialog(activity);
        confirmDialog.setTitle(R.string.cancel_appointment_confirm);
        confirmDialog.setContentView(R.layout.dialog_cancel_confirm);
        confirmDialog.findViewById(R.id.confirm_yes).setOnClickListener(new DialogConfirmListener(this));
        confirmDialog.findViewById(R.id.confirm_no).setOnClickListener(new DialogDismissListener(this));
        confirmDialog.show();
    }

    void cancelAppointment() {
        SearchTask task = new SearchTask(activity, new CancelAppointmentTask(this));
        task.setUrl("/user/cancel_appointment");
        // JSONObject.quote adds the quotes and escapes the id, so reference R-105 gives
        // {"reference_id":"R-105"}.
        task.sendRequest("POST", "{\"reference_id\":" + JSONObject.quote(appointment.getReferenceId()) + "}");
    }
}
