/*
 * Runnable that pops the top entry of the OTP activity's support fragment back stack when it runs.
 */
package unnamed;

import com.daltetix.doctors.OTP.OTPVerificationActivity;

public class PopBackStackTask implements Runnable {
    final OTPVerificationActivity activity;

    public PopBackStackTask(OTPVerificationActivity a){
        activity=a;
    }

    @Override
    public void run() {

        activity.getSupportFragmentManager().popBackStack();
    }
}
