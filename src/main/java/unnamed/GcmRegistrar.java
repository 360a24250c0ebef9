package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the device for GCM and keeps the registration ID in the default shared preferences,
 * tied to the app version code that was current when it was stored.
 */
public class GcmRegistrar {

	final String tag = GcmRegistrar.class.getSimpleName();
	Context context;
	
	String senderId = "YOUR_GCM_SENDER_ID";
	boolean locationAvailable = false;
	
	public GcmRegistrar(Context _context)
	{
		context = _context;
	}
	
	/**
	 * Checks whether Google Play Services is available on the device.
	 * 
	 * @return true signifies we have the required GooglePlayServices otherwise returns false
	 */
	public boolean checkPlayServices()
	{
		boolean checkok = false;
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context);
		// Only SUCCESS returns true. A user-recoverable error also returns false; only a
		// non-recoverable error is logged.
		if (resultCode != ConnectionResult.SUCCESS)
		{
			if (!GooglePlayServicesUtil.isUserRecoverableError(resultCode))
			{
				Log.d("AppLog", tag+": This device is not supported.");
			}
		} 
		else
		{
			checkok = true;
		}
		
		return checkok;
	}
	
	/**
	 * Gets the stored GCM registration ID, if there is one.
	 * <p>
	 * If result is empty, the app needs to register.
	 * 
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	public String getRegistrationId()
	{
		final SharedPreferences prefs = getGcmPreferences();
		String registrationId = prefs.getString("registration_id", "");
		if (registrationId.isEmpty())
		{
			Log.d("AppLog", tag+": Registration not found.");
			return "";
		}

		// A registration ID stored by another app version is not used.
		int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
		// An ID stored without a version reads Integer.MIN_VALUE here, so it does not match the
		// current version code and counts as absent.
		int currentVersion = getAppVersion();
		if (registeredVersion != currentVersion)
		{
			Log.d("AppLog", tag+": App version changed.");
			return "";
		}
		return registrationId;
	}

	private SharedPreferences getGcmPreferences()
	{
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}
	
	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	public int getAppVersion()
	{
		// The app's own package should always be found, so the checked exception is rethrown
		// unchecked and callers need not handle it.
		try
		{
			PackageInfo packageInfo = context.getApplicationContext()
					.getPackageManager()
					.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
			return packageInfo.versionCode;
		} 
		catch (PackageManager.NameNotFoundException e)
		{
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
	
	/**
	 * Runs the registration task on the thread pool executor.
	 */
	public void registerInBackground()
	{
		// THREAD_POOL_EXECUTOR runs this task alongside other AsyncTasks instead of queuing it
		// behind them on the serial default.
		new RegistrationTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 * 
	 * @param regId
	 *          registration ID
	 */
	final void storeRegistrationId(String regId)
	{
		final SharedPreferences prefs = getGcmPreferences();
		int appVersion = getAppVersion();
		Log.d("AppLog", tag+": Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);
		// commit() writes synchronously, so the ID and its version are stored together before this
		// returns.
		editor.commit();
	}
	
	/**
	 * Posts the registration ID with the device accounts, app version and
	 * last known location to the app user endpoint.
	 * @param regId
	 *          GCM registration ID
	 */
	public void registerWithServer(String regId)
	{
		// This is reset on every call because RegistrationResponseHandler reads it to decide
		// whether to record the post as done. It must describe this request's location.
		locationAvailable = false;
		SearchTask aTask = new SearchTask(context, new RegistrationResponseHandler(this));
		String lat = "";
		String lng = "";
		
		Location location = GpsTracker.getInstance(context.getApplicationContext()).getLastKnownLocation();
		// With no known location, latitude and longitude are sent as empty strings.
		if(location != null)
		{
			lat = location.getLatitude()+"";
			lng = location.getLongitude()+"";
			locationAvailable = true;
		}
		
		// Get the app version
		int version = getAppVersion();
		
		// The last time of triggering the registration process.
		long activityAt = AppUtils.currentTimeSeconds();
		
		// Only the account names are sent, as a JSON array under "email".
		Account[] accounts = AccountHelper.getGoogleAccounts(context);
		
		// JSONObject for sending post params
		JSONObject regObject = new JSONObject();
		
		JSONArray accountArray = new JSONArray();
		
		for(int i = 0; i < accounts.length; i++)
		{
			accountArray.put(accounts[i].name);
		}
		
		// Version and timestamp are sent as strings, not numbers.
		try {
			regObject.put("email", accountArray);
			regObject.put("platform", "ANDROID");
			regObject.put("app_id", regId);
			regObject.put("app_version", version+"");
			regObject.put("last_activity_at", activityAt+"");
			regObject.put("latitude", lat);
			regObject.put("longitude", lng);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	
		// Setting the POST path to the task instance.
		aTask.setUrl("/app_user");
		
		// Sending the POST params as a string to our server
		aTask.sendRequest("POST", regObject.toString());
		Log.d("AppLog", tag+": "+regObject.toString());
	}
	
}
