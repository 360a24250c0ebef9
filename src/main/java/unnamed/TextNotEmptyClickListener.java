/*
 * Click handler that opens the status dialog's confirm prompt only when the given text view's text
 * does not equal ""; otherwise the click does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class TextNotEmptyClickListener implements View.OnClickListener {
    final AppointmentStatusDialog statusDialog;
    final TextView textView;

    TextNotEmptyClickListener(AppointmentStatusDialog statusDialog, TextView textView) {
        this.statusDialog = statusDialog;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        if (!textView.getText().equals("")) {
            statusDialog.showConfirmDialog();
        }
    }
}
