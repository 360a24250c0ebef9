/*
 * Broadcast receiver that reads incoming SMS messages and fills in the OTP automatically. For each
 * message in the "pdus" extra, it takes the part of the sender address after the first hyphen and
 * checks it against the fragment's senderIds. For a known sender, it looks for otpPattern in the
 * body. When that pattern matches, the code is placed in the fragment's input field and
 * verification starts.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;

class SmsOtpReceiver extends BroadcastReceiver{
    final OtpVerificationFragment owner;

    SmsOtpReceiver(OtpVerificationFragment a){
        owner=a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                // Each entry in the "pdus" array is the raw byte form of one message and is
                // decoded below.
                final Object[] pdusObj = (Object[]) bundle.get("pdus");
                for (int i = 0; i < pdusObj.length; i++) {
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    // Takes the text after the first hyphen, so "AB-SENDER" gives "SENDER". An
                    // address without a hyphen throws here, outside the inner try. The outer catch
                    // then handles it, and the remaining PDUs are not read.
                    String senderId = currentMessage.getDisplayOriginatingAddress().split("\\-")[1];
                    String message = currentMessage.getDisplayMessageBody();
                    try {
                      // Only senders listed in the fragment's senderIds are read; messages from
                      // any other sender are ignored.
                      if (owner.senderIds.contains(senderId)) {


                          Matcher m = owner.otpPattern.matcher(message);
                          String verificationCode = "";
                          // keep the last match found in the message body
                          while (m.find()) {
                              verificationCode = m.group();
                          }
                          // An empty string here means the pattern never matched, so nothing is
                          // filled in and no verification starts.
                          if (verificationCode != null && !verificationCode.isEmpty()) {

                              owner.otpEditText.setText(verificationCode);
                              // Verification starts straight away, with no user action needed.
                              owner.verifyOtp();

                          }


                      }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }


                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
