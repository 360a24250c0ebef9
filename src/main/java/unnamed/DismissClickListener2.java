package unnamed;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {

    final DoctorSearchActivity activity;

    DismissClickListener2(DoctorSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Expects activity.dialog to be set before this listener fires.
        activity.dialog.dismiss();
    }
}
