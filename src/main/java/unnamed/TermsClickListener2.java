package unnamed;

import android.content.Intent;
import android.view.View;

import com.daltetix.doctors.TermsAndConditionsActivity;

class TermsClickListener2 implements View.OnClickListener {
    final LoginActivity owner;

    TermsClickListener2(LoginActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        // The intent's context is parentActivity, but the owner launches it.
        Intent tandcIntent = new Intent(owner.parentActivity, TermsAndConditionsActivity.class);
        owner.startActivity(tandcIntent);
    }
}
