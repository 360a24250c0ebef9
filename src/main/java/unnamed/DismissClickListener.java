/*
 * On click, casts the owner's parentActivity to Dismissible and dismisses it.
 */
package unnamed;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final LoginActivity owner;

    DismissClickListener(LoginActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        ((Dismissible) owner.parentActivity).dismiss();
    }
}
