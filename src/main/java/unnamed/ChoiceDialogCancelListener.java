/*
 * Click handler that closes the search activity's current dialog, reading the activity's dialog
 * field at click time.
 */
package unnamed;

import android.view.View;

class ChoiceDialogCancelListener implements View.OnClickListener {

    final DoctorSearchActivity activity;

    ChoiceDialogCancelListener(DoctorSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
