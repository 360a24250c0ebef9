/*
 * On click, starts the OTP verification screen from the owner with request code 128, flagged as a
 * first login that asks for a phone number, then dismisses the parent activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.daltetix.doctors.OTP.OTPVerificationActivity;

class OtpClickListener implements View.OnClickListener {
    final LoginActivity owner;

    OtpClickListener(LoginActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        Intent otpVerfIntent = new Intent(owner.parentActivity, OTPVerificationActivity.class);
        otpVerfIntent.putExtra("first_time_login", true);
        otpVerfIntent.putExtra("ask_for_phone_number", true);
        owner.startActivityForResult(otpVerfIntent, 128);
        ((Dismissible) owner.parentActivity).dismiss();
    }
}
