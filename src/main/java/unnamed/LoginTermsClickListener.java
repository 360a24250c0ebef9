/*
 * Opens TermsAndConditionsActivity when the log-in screen's terms link is tapped; parentActivity
 * is the log-in screen itself, so context and launcher are the same activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.daltetix.doctors.TermsAndConditionsActivity;

class LoginTermsClickListener implements View.OnClickListener {
    final LoginActivity owner;

    LoginTermsClickListener(LoginActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        // The intent's context is parentActivity, but the owner launches it.
        Intent tandcIntent = new Intent(owner.parentActivity, TermsAndConditionsActivity.class);
        owner.startActivity(tandcIntent);
    }
}
