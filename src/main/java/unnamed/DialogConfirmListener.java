/*
 * Confirm button of the cancel prompt. It closes the confirm dialog first, then starts the
 * cancellation through cancelAppointment on the owning AppointmentStatusDialog.
 */
package unnamed;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
    final AppointmentStatusDialog statusDialog;

    DialogConfirmListener(AppointmentStatusDialog statusDialog) {
        this.statusDialog = statusDialog;
    }

    @Override
    public void onClick(View view) {
        statusDialog.confirmDialog.dismiss();
        statusDialog.cancelAppointment();
    }
}
