/*
 * Second step of phone verification. It shows the number the code went to and sends the typed
 * code, with that number, as JSON to /verify_otp through a SearchTask whose VerifyOtpCallback
 * handles the reply. SmsOtpReceiver listens for incoming SMS only between onResume and onPause.
 * newInstance sets the arguments and onCreateView reads them back, so building the fragment any
 * other way leaves getArguments() null and onCreateView throws. The change-number link works only
 * when returnResult is set; otherwise it is hidden.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daltetix.doctors.OTP.OTPVerificationActivity;
import com.daltetix.doctors.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The code step of phone verification: the code is typed, or read from an SMS of one of the sender
 * ids while this step is shown, and sent to verify_otp.
 */
public class OtpVerificationFragment extends Fragment {

	final String logTag = OtpVerificationFragment.class.getSimpleName();
	/**
	 * Matches exactly four digits bounded by non-word characters: in "code is 4821." it finds
	 * 4821, while "48213" gives no match.
	 */
	final Pattern otpPattern = Pattern.compile("\\b\\d{4}\\b");
	Activity hostActivity;
	EditText otpEditText;
	TextView errorTextView;
	String phoneNumber;
	ArrayList<String> senderIds;
	boolean returnResult, savePhoneToken;
	private SmsOtpReceiver smsReceiver;

	/**
	 * returnResult: finish the host with RESULT_OK (OTPVerificationActivity); otherwise the host is
	 * the booking screen and is told through onPhoneVerified().
	 */
	public static OtpVerificationFragment newInstance(String phoneNumber, ArrayList<String> senderIds, boolean returnResult, boolean savePhoneToken) {
		Bundle args = new Bundle();
		args.putString("phone_number", phoneNumber);
		args.putStringArrayList("sender_ids", senderIds);
		args.putBoolean("return_result", returnResult);
		args.putBoolean("save_phone_token", savePhoneToken);
		OtpVerificationFragment fragment = new OtpVerificationFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		hostActivity = getActivity();
		phoneNumber = getArguments().getString("phone_number");
		senderIds = getArguments().getStringArrayList("sender_ids");
		returnResult = getArguments().getBoolean("return_result");
		savePhoneToken = getArguments().getBoolean("save_phone_token");
		View view = inflater.inflate(R.layout.fragment_otp_verification, container, false);
		((TextView) view.findViewById(R.id.otp_message)).setText(getString(R.string.otp_code_sent, phoneNumber));
		otpEditText = (EditText) view.findViewById(R.id.otp_input);
		errorTextView = (TextView) view.findViewById(R.id.otp_error);
		view.findViewById(R.id.verify_otp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				verifyOtp();
			}
		});
		View changeNumber = view.findViewById(R.id.change_number);
		if (returnResult) {
			changeNumber.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Posted to this thread's Looper so the back-stack pop runs after the click
					// handling returns; the cast throws ClassCastException if the host is not
					// OTPVerificationActivity.
					new Handler().post(new PopBackStackTask((OTPVerificationActivity) hostActivity));
				}
			});
		} else {
			changeNumber.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fresh receiver is registered on every resume and unregistered in onPause, so each
		// registration has exactly one matching unregister.
		smsReceiver = new SmsOtpReceiver(this);
		IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		// The registerReceiver overload with an export flag exists only from API 33 (TIRAMISU), so
		// older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			hostActivity.registerReceiver(smsReceiver, filter, Context.RECEIVER_EXPORTED);
		else
			hostActivity.registerReceiver(smsReceiver, filter);
	}

	@Override
	public void onPause() {
		// Unregistering here pairs with onResume; reaching onPause without a preceding onResume
		// would make unregisterReceiver throw.
		hostActivity.unregisterReceiver(smsReceiver);
		super.onPause();
	}

	void verifyOtp() {
		SearchTask task = new SearchTask(hostActivity, new VerifyOtpCallback(this));
		task.setUrl("/verify_otp");
		// JSONObject.quote escapes each value and wraps it in quotes, and trim drops spaces around
		// the typed code, so phone 9876543210 with input " 4821 " sends
		// {"phone":"9876543210","otp":"4821"}.
		task.sendRequest("POST", "{\"phone\":" + JSONObject.quote(phoneNumber) + ",\"otp\":"
				+ JSONObject.quote(otpEditText.getText().toString().trim()) + "}");
	}
}
