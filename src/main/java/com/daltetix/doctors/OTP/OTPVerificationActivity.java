package com.daltetix.doctors.OTP;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltetix.doctors.R;

import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.OtpSubmitCallback;
import unnamed.OtpVerificationFragment;
import unnamed.SearchTask;

/**
 * Phone verification: the number is sent to the server, which issues a one-time code; the code step
 * (OtpVerificationFragment) then verifies it and finishes this screen with RESULT_OK.
 */
public class OTPVerificationActivity extends ActionBarActivity {

    private final String logTag = OTPVerificationActivity.class.getSimpleName();
    private View phoneEntry;
    private EditText phoneInput;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        setTitle(R.string.otp_title);
        phoneEntry = findViewById(R.id.phone_entry);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        errorText = (TextView) findViewById(R.id.phone_error);
        findViewById(R.id.send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTask task = new SearchTask(OTPVerificationActivity.this, new OtpSubmitCallback(OTPVerificationActivity.this));
                task.setUrl("/phone_login");
                task.sendRequest("POST", "{\"phone\":" + JSONObject.quote(phoneInput.getText().toString().trim()) + "}");
            }
        });
        // The phone step shows only while no code step is on the back stack.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                phoneEntry.setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public static View getInputView(OTPVerificationActivity activity) {
        return activity.phoneInput;
    }

    public static TextView getErrorTextView(OTPVerificationActivity activity) {
        return activity.errorText;
    }

    public static String getLogTag(OTPVerificationActivity activity) {
        return activity.logTag;
    }

    /**
     * The code was sent: the operators are the SMS sender ids the code step listens to.
     */
    public static void showCodeStep(OTPVerificationActivity activity, ArrayList<String> operators) {
        OtpVerificationFragment fragment = OtpVerificationFragment.newInstance(activity.phoneInput.getText().toString().trim(), operators, true, true);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.otp_fragment_container, fragment).addToBackStack(null).commit();
    }
}
