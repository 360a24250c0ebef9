/*
 * Robolectric tests of phone verification against a ReplacementServer that is started and reset
 * before each test. setUp goes from the log-in screen's phone button to OTPVerificationActivity,
 * enters a number and asks for a code until the code step appears. The tests then verify with a
 * simulated SMS or a wrong typed code, and a separate activity checks that a too-short number is
 * refused. smsPdu and pack build the raw SMS that the broadcast carries.
 */
package com.daltetix.doctors.OTP;

import static com.daltetix.doctors.splash.StartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Telephony;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltetix.doctors.R;

import doctors.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppUtils;
import unnamed.LoginActivity;

/** Phone verification from the log-in screen: the code comes by SMS, or is typed wrong. */
@RunWith(RobolectricTestRunner.class)
public class OTPVerificationTest {
	private static final String PHONE = "9876543210";
	private ReplacementServer server;
	private OTPVerificationActivity otp;

	@Before
	public void setUp() throws Exception {
		server = ReplacementServer.start();
		server.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.otp_login).performClick();
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		// The log-in screen has to start the verification screen for a result with request code
		// 128, asking for a phone number, and finish itself.
		assertEquals(128, started.requestCode);
		assertTrue(started.intent.getBooleanExtra("ask_for_phone_number", false));
		assertTrue(login.isFinishing());

		// Built from the started intent, so it carries the same extras the log-in screen set.
		otp = Robolectric.buildActivity(OTPVerificationActivity.class, started.intent).setup().get();
		((EditText) otp.findViewById(R.id.phone_input)).setText(PHONE);
		otp.findViewById(R.id.send_code).performClick();
		// Polls until the code step's input exists, that is, until the send-code reply came back
		// and the code step was shown.
		await(() -> otp.findViewById(R.id.otp_input) != null);
		assertEquals(View.GONE, otp.findViewById(R.id.phone_entry).getVisibility());
	}

	@Test
	public void theCodeReadFromAnSmsVerifiesThePhone() throws Exception {
		// The sender has to be among the ids the code step listens for, and the body carries the
		// server's current code for this number.
		otp.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
				.putExtra("pdus", new Object[] {smsPdu("VM-MEDAPP", "Your Doctors code is " + server.otp(PHONE))}));
		// Success finishes the screen with RESULT_OK and stores both the phone number and a token,
		// which this server issues starting with "pt-" and the number.
		await(() -> otp.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
		assertEquals(PHONE, AppUtils.getOtpPhoneNumber(otp));
		assertTrue(AppUtils.getOtpAccessToken(otp).startsWith("pt-" + PHONE));
	}

	@Test
	public void aWrongCodeShowsTheServersError() throws Exception {
		((EditText) otp.findViewById(R.id.otp_input)).setText("0000".equals(server.otp(PHONE)) ? "1111" : "0000");
		otp.findViewById(R.id.verify_otp).performClick();
		TextView error = (TextView) otp.findViewById(R.id.otp_error);
		await(() -> error.getVisibility() == View.VISIBLE);
		assertEquals("The code is not valid. Please try again.", error.getText().toString());
		assertFalse(otp.isFinishing());
	}

	@Test
	public void anInvalidNumberShowsTheServersErrorAndNoCodeStep() throws Exception {
		// Built without an intent, so it has none of the log-in screen's extras; "98765" has only
		// five digits.
		OTPVerificationActivity other = Robolectric.buildActivity(OTPVerificationActivity.class).setup().get();
		((EditText) other.findViewById(R.id.phone_input)).setText("98765");
		other.findViewById(R.id.send_code).performClick();
		TextView error = (TextView) other.findViewById(R.id.phone_error);
		await(() -> error.getVisibility() == View.VISIBLE);
		assertEquals("Please enter a valid 10 digit mobile number", error.getText().toString());
		// After the refusal the phone entry stays visible and no code step is shown.
		assertEquals(View.VISIBLE, other.findViewById(R.id.phone_entry).getVisibility());
	}

	/** A GSM SMS-DELIVER PDU from an alphanumeric sender, 7-bit text. */
	private static byte[] smsPdu(String sender, String body) {
		byte[] from = pack(sender), text = pack(body);
		// Size is 4 header bytes, the packed sender, 10 more (2 left zero, 7 fixed, 1 length) and
		// the packed text; "VM-MEDAPP" packs to 8 bytes, so a 28-character body packing to 25
		// gives 4 + 8 + 10 + 25 = 47.
		byte[] pdu = new byte[4 + from.length + 10 + text.length];
		pdu[1] = 0x04;
		// Computed from the sender's length: 9 characters give (63 + 3) / 4 = 16.
		pdu[2] = (byte) ((sender.length() * 7 + 3) / 4);
		pdu[3] = (byte) 0xD0;
		System.arraycopy(from, 0, pdu, 4, from.length);
		// Skips two bytes after the sender, which stay zero.
		int at = 4 + from.length + 2;
		System.arraycopy(new byte[] {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, pdu, at, 7);
		// Counts characters, not packed bytes: a 28-character body writes 28 here although its
		// text takes 25 bytes.
		pdu[at + 7] = (byte) body.length();
		System.arraycopy(text, 0, pdu, at + 8, text.length);
		return pdu;
	}

	private static byte[] pack(String s) {
		// Rounds 7 bits per character up to whole bytes, e.g. 9 characters need (63 + 7) / 8 = 8
		// bytes.
		byte[] out = new byte[(s.length() * 7 + 7) / 8];
		for (int i = 0; i < s.length(); i++) {
			// Character i starts at bit i * 7, and only its low 7 bits are used.
			int bit = i * 7, c = s.charAt(i) & 0x7f;
			// The byte cast keeps only the bits that fit in this byte; for i = 1 (bit 7) just the
			// character's lowest bit lands in the top of out[0].
			out[bit / 8] |= (byte) (c << (bit % 8));
			// At offset 0 or 1 all 7 bits fit in one byte; above that the rest spills into the
			// next byte, e.g. for i = 1 the other 6 bits go to out[1] via c >> 1.
			if (bit % 8 > 1) out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
		}
		return out;
	}
}
