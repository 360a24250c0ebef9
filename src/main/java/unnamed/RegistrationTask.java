/*
 * Gets a GCM registration id off the UI thread and stores it through the GcmRegistrar before
 * returning it, so it is saved even if the later server post fails. onPostExecute then passes it
 * to registerWithServer on the UI thread. An IOException is logged and yields null, so nothing is
 * stored or sent.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers with GCM in the background, stores the new id, then posts it to the server.
 */
class RegistrationTask extends AsyncTask<Void, Void, String> {
	final GcmRegistrar registrar;

	RegistrationTask(GcmRegistrar registrar) {
		this.registrar = registrar;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			String regId = GoogleCloudMessaging.getInstance(registrar.context).register(registrar.senderId);
			Log.d("AppLog", registrar.tag + ": Device registered, registration ID=" + regId);
			registrar.storeRegistrationId(regId);
			return regId;
		} catch (IOException e) {
			Log.d("AppLog", registrar.tag + ": Error :" + e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(String regId) {
		if (regId != null) {
			registrar.registerWithServer(regId);
		}
	}
}
