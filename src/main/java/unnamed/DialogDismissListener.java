/*
 * Dismiss button of the cancel prompt. It only closes the confirm dialog and leaves the
 * appointment unchanged.
 */
package unnamed;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final AppointmentStatusDialog statusDialog;

    DialogDismissListener(AppointmentStatusDialog statusDialog) {
        this.statusDialog = statusDialog;
    }

    @Override
    public void onClick(View view) {
        statusDialog.confirmDialog.dismiss();
    }
}
