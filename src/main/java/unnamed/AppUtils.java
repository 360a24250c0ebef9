/*
 * Static helpers shared by the app's screens. They read and write default shared preferences (OTP
 * credentials, saved location, flags, settings and a serialized city list), check the network,
 * Play Services and installed apps, launch map directions, format ratings and distances, and send
 * analytics hits. The OTP getters feed ApiClient's request headers, and the lat_lng stored by
 * saveLocation is the start point used by openDirections. A static initializer fills the day-name
 * table before getOpenLocationId can use it, and that method's time formatter is a single shared
 * instance.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Session;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;
import com.daltetix.doctors.BaseApplication;
import com.daltetix.doctors.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AppUtils {
	private static final String tag = AppUtils.class.getSimpleName();
	/**
	 * Keys "1" to "7" match Calendar.DAY_OF_WEEK values, where Sunday is 1, so a weekday number
	 * maps to the lowercase day name passed to Doctor.getSlots.
	 */
	private static HashMap<String, String> dayNames;
	/**
	 * A 12-hour clock with an AM/PM marker, such as "09:30 AM"; slot times must be in this form to
	 * parse.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
	static {
		initDayNames();
	}

	private static void initDayNames(){
		dayNames = new HashMap<String, String>();
		dayNames.put("1","sunday");
		dayNames.put("2","monday");
		dayNames.put("3","tuesday");
		dayNames.put("4","wednesday");
		dayNames.put("5","thursday");
		dayNames.put("6","friday");
		dayNames.put("7","saturday");
	}

	/**
	 * Returns the id of the first practice location with a slot for today that contains the current
	 * time, or null if none does. HashMap key order is not defined, so when several locations are
	 * open, which one wins is not fixed.
	 */
	public static String getOpenLocationId(SearchResponse profile) {
		Calendar c = Calendar.getInstance();
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		Date currentTime = c.getTime();
		// The current time is formatted and then parsed again so it carries the same default date
		// as the parsed slot times, and only the time of day is compared.
		String currentTimeStr = timeFormat.format(currentTime);
		HashMap<String,Doctor> locations = profile.getLocations();
		ArrayList<String> locationIds = new ArrayList<String>(locations.keySet());
		for(int i=0; i<locationIds.size(); i++){
			Doctor location = locations.get(locationIds.get(i));
			// A location with no slots for today gets null here and is skipped.
			ArrayList<TimeSlot> slots = location.getSlots(dayNames.get("" + dayOfWeek));
			if(slots != null){
				for (TimeSlot ts : slots) {
					String startTime = ts.getStartTime();
					String endTime = ts.getEndTime();

					Date start = null, end = null;
					Date current = null;
					try {
						start = timeFormat.parse(startTime);
						end = timeFormat.parse(endTime);
						current = timeFormat.parse(currentTimeStr);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					try{
						// Both bounds are exclusive: at exactly the start or end minute, the slot
						// does not count as open.
						if (current.after(start) && current.before(end)) {
							return location.getLocationId();
						}
					}catch(NullPointerException e){
						e.printStackTrace();
					}

				}
			}
		}

		return null;
	}

	/**
	 * Returns true as soon as any network reports CONNECTED, and false when none does or the
	 * service is unavailable.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean isConnected = false;
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conManager != null) {
			NetworkInfo[] netInfo = conManager.getAllNetworkInfo();

			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						isConnected = true;
						Log.d("medapp", tag + ":  NETWORK NAME: "
								+ netInfo[i].getTypeName());
						return isConnected;
					}
				}
			}
		}

		return isConnected;
	}

	public static void showNoNetworkDialog(Context context) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);
		ad.setMessage("No network available.");
		ad.setPositiveButton("OK", new DismissDialogListener());

		ad.show();
	}

	/**
	 * Checks whether an app is installed or not.
	 * 
	 * @param activity
	 *            Activity
	 * @param app_package_name
	 *            String
	 * @return boolean
	 */
	public static boolean isPackageInstalled(Activity activity,
			String app_package_name) {
		// Any package the manager knows counts as installed; only NameNotFoundException makes the
		// result false.
		boolean appInstalled = true;
		PackageManager pm = activity.getApplicationContext()
				.getPackageManager();
		try {
			pm.getPackageInfo(app_package_name,
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			appInstalled = false;
		}
		return appInstalled;
	}

	/**
	 * Shows directions to a point from the saved location.
	 * 
	 * @param activity
	 *            Activity
	 * @param latitude
	 *            double
	 * @param longitude
	 *            double
	 */
	public static void openDirections(Activity activity, double latitude, double longitude) {
		Log.d("medapp", tag + ": showing directions for " + latitude + ", "+ longitude);
		// The saddr value is the lat_lng string stored by saveLocation, so directions start from
		// the saved location rather than a live position.
		String dir = "http://maps.google.com/maps?saddr=" + getLatLng(activity)
				+ "&daddr=" + latitude + "," + longitude + "&dirflg=c";
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(dir));
		// When the maps app is installed, the intent targets its activity directly; otherwise the
		// system chooses a handler for the URL.
		if (isPackageInstalled(activity, "com.google.android.apps.maps")) {
			intent.setClassName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity");
		}
		activity.startActivity(intent);
	}

	public static float getDistanceKm(LatLng dest, double latitude, double longitude) {
		float[] results = new float[1];
		Location.distanceBetween(dest.latitude, dest.longitude, latitude,
				longitude, results);
		// distanceBetween writes metres into results[0]. Dividing by 1000 gives kilometres, which
		// are rounded up to one decimal; for example, 2310 m becomes 2.31 and then 2.4.
		return roundTo(1, results[0] / 1000);
	}

	private static Float roundTo(int n, Float input) {
		// Float.toString gives the short decimal form, so 2.31f becomes exactly 2.31 rather than
		// its longer binary value. ROUND_UP moves away from zero, so 2.31 becomes 2.4 while 2.3
		// stays 2.3.
		BigDecimal bd = new BigDecimal(Float.toString(input));
		bd = bd.setScale(n, BigDecimal.ROUND_UP);
		return bd.floatValue();
	}

	public static void showRating(ImageView imageView, TextView textView,
			City ratingSummary) {
		String ratingText = ratingSummary.getRating();
		int ratingCount = ratingSummary.getRatingCount();
		// parseFloat throws NumberFormatException if the summary's rating text is not a number.
		float rating = Float.parseFloat(ratingText);
		// A count of exactly 1, or a negative count, takes the singular wording in the last
		// branch.
		if (ratingCount > 1) {
			textView.setText(rating + " ( " + ratingCount + " Feedbacks )");
		} else if (ratingCount == 0) {
			textView.setText(rating + " ( No Feedback )");
		} else {
			textView.setText(rating + " ( " + ratingCount + " Feedback )");
		}

		// With no feedback, the empty-rating icon is shown whatever the rating value. Otherwise
		// each icon covers a band ending at a whole number; for example, 3.2 falls in (3, 4] and
		// shows ic_rating4. A rating outside 0 to 5 leaves the image unchanged.
		if (ratingCount == 0) {
			imageView.setImageResource(R.drawable.ic_rating0);
		} else if (rating >= 0 && rating <= 1) {
			imageView.setImageResource(R.drawable.ic_rating1);
		} else if (rating > 1 && rating <= 2) {
			imageView.setImageResource(R.drawable.ic_rating2);
		} else if (rating > 2 && rating <= 3) {
			imageView.setImageResource(R.drawable.ic_rating3);
		} else if (rating > 3 && rating <= 4) {
			imageView.setImageResource(R.drawable.ic_rating4);
		} else if (rating > 4 && rating <= 5) {
			imageView.setImageResource(R.drawable.ic_rating5);
		}

	}

	public static void setGcmIdPostStatus(Context activity,
			boolean postStatus) {

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(activity.getApplicationContext());
		SharedPreferences.Editor editor = pref.edit();
		// Read back by isGcmIdPosted; once this is true, registerGcmIfNeeded returns without doing
		// anything.
		editor.putBoolean("GcmIdPostStatus", postStatus);
		editor.commit();
	}

	public static String getGcmRegistrationId(Context activity) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(activity.getApplicationContext());
		// Empty string when no registration id has been stored.
		return pref.getString("registration_id", "");
	}

	public static boolean isGcmIdPosted(Context activity) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(activity.getApplicationContext());
		return pref.getBoolean("GcmIdPostStatus", false);
	}
	public static long currentTimeSeconds() {
		return System.currentTimeMillis() / 1000;
	}
	public static void registerGcmIfNeeded(Context context) {
		/* Register android phone on GCM if it's not done yet. */
		if (AppUtils.isGcmIdPosted(context)) {
			return;
		}

		// With Play Services available, an empty id from the registrar starts background
		// registration, while an existing id is sent straight to registerWithServer.
		GcmRegistrar gcmRegistrar = new GcmRegistrar(context);
		if (gcmRegistrar.checkPlayServices()) {
			String regid = gcmRegistrar.getRegistrationId();
			if (regid.isEmpty()) {
				gcmRegistrar.registerInBackground();
			} else {
				gcmRegistrar.registerWithServer(regid);
			}
		}										
	}

	public static void sendScreenView(Activity activity, String activityName) {
		// Get tracker.
		Tracker t = ((BaseApplication) activity.getApplication())
				.getTracker(TrackerId.APP_TRACKER);
		// Set screen name.
		t.setScreenName(activityName);
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
		// Dispatches the queued hits now, so this screen view goes out at once; the event methods
		// below leave their hits queued.
		GoogleAnalytics.getInstance(activity
				.getBaseContext()).dispatchLocalHits();
	}

	public static void sendEvent(Activity activity, String category,String action, String label, int value) {
		// Get tracker.
		Tracker t = ((BaseApplication) activity.getApplication())
				.getTracker(TrackerId.APP_TRACKER);
		t.send(new HitBuilders.EventBuilder().setCategory(category)
				.setAction(action).setLabel(label).setValue(value).build());
	}

	public static void sendEventWithResIds(Activity activity,int categoryResId, int actionResId, String label, int value) {
		// Get tracker.
		Tracker t = ((BaseApplication) activity.getApplication())
				.getTracker(TrackerId.APP_TRACKER);
		// Category and action are looked up from string resources, so an unknown id throws
		// Resources.NotFoundException.
		t.send(new HitBuilders.EventBuilder().setCategory(activity.getResources().getString(categoryResId))
			    .setAction(activity.getResources().getString(actionResId)).setLabel(label).setValue(value).build());
	}

	public static void sendEventWithAllResIds(Activity activity,int categoryResId, int actionResId, int labelResId, int value) {
		// Get tracker.
		Tracker t = ((BaseApplication) activity.getApplication()).getTracker(TrackerId.APP_TRACKER);
		t.send(new HitBuilders.EventBuilder().setCategory(activity.getResources().getString(categoryResId))
			    .setAction(activity.getResources().getString(actionResId)).setLabel(activity.getResources().getString(labelResId)).setValue(value).build());
	}

	public static String getFacebookAccessToken(Context ctx) {
		String accessToken = "";
		// An active session supplies its token. Without one, a new Session is built from the
		// context and its token is returned instead.
		Session session = Session.getActiveSession();
		if (session != null) {
			Log.d("medapp", tag + ": Session available");
			accessToken = session.getAccessToken();
		} else {
			Log.d("medapp", tag + ": Session not available..");
			Session sess = new Session(ctx);
			accessToken = sess.getAccessToken();
		}
		return accessToken;
	}
	
	public static boolean canHandleIntent(Context context, String action){
		Intent intent = new Intent(action);
	    PackageManager pm = context.getPackageManager();
	    List<ResolveInfo> resolvers = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	    // True when at least one activity can handle the bare action with the default category.
	    return (resolvers.size() > 0);
	}
	
	public static Typeface getRegularTypeface(Activity activity){
		return Typeface.createFromAsset(activity.getAssets(), "fonts/ClearSans-Regular.ttf");
	}
	
	public static Typeface getBoldTypeface(Activity activity){
	return Typeface.createFromAsset(activity.getAssets(), "fonts/ClearSans-Bold.ttf");
	}
	
	public static LatLng getDefaultLocation(){
		// The fixed coordinate pair is parsed from text, latitude first and then longitude.
		String[] latLong = "28.537356,77.259502".split(",");
		double latitude = Double.parseDouble(latLong[0]);
		double longitude = Double.parseDouble(latLong[1]);
		LatLng defaultLocation = new LatLng(latitude, longitude);
		return defaultLocation;
	}
	
	public static boolean isOtpVerified(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		String phoneNumber = pref.getString("OTPVerifiedPhoneNo", "");
		// Verified means only that a non-empty phone number is stored; the token is not checked.
		if (phoneNumber == null || phoneNumber.isEmpty()) {
			return false;
		}
		return true;
	}

	public static void saveOtpVerification(Context context,	String phoneNumber, String accessToken) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor editor = pref.edit();
		// Number and token are written in one commit, so they are stored together. ApiClient reads
		// them back through getOtpPhoneNumber and getOtpAccessToken.
		editor.putString("OTPVerifiedPhoneNo", phoneNumber);
		editor.putString("OTPAccessToken", accessToken);
		editor.commit();
	}
	
	public static String getOtpPhoneNumber(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		return pref.getString("OTPVerifiedPhoneNo", "");		
	}
	
	public static String getOtpAccessToken(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		return pref.getString("OTPAccessToken", "");		
	}
	
	public static boolean isLoggedIn(Context context) {
		boolean isLoggedIn = false;
		LoginDatabase handler = new LoginDatabase(context);
		// Logged in means the login database holds at least one row; ApiClient uses the same count
		// to decide whether to send the email.
		if (handler.getLoginCount() > 0) {
			isLoggedIn = true;
		}
		return isLoggedIn;
	}
	
	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(
	      Context.INPUT_METHOD_SERVICE);
	   // Any view attached to the window works, since only its window token is used.
	   imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	public static int getNotificationSetting(Context context){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to 1 when it has never been set.
		return settings.getInt("notification", 1);
	}
	
	public static void setNotificationSetting(Context context, int value){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("notification", value);
		editor.commit();
	}
	
	public static void saveLocation(Context context, boolean isMyLocationAvailable, String location, String locationType, String latLng){
		// All four values are saved in one commit. isLocationAvailable, getLocation,
		// getLocationType and getLatLng read them back, defaulting to false and empty strings.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("isMyLocationAvailable", isMyLocationAvailable);
		editor.putString("location", location);
		editor.putString("location_type", locationType);
		editor.putString("lat_lng", latLng);
		editor.commit();
	}
	
	public static boolean isLocationAvailable(Context context) {
		// Uses the passed context rather than its application context. Both reach the same default
		// preferences file, because they belong to the same package.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getBoolean("isMyLocationAvailable", false);
	}
	
	public static String getLocation(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getString("location", "");
	}
	
	public static String getLatLng(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getString("lat_lng", "");
	}
	
	public static String getLocationType(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getString("location_type", "");
	}
	
	public static boolean checkPlayServices(Activity activity) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		// Returns false in two cases. For a recoverable error it shows a dialog that cannot be
		// cancelled or dismissed by touching outside, so the user must act on it. For an
		// unsupported device it finishes the activity.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
						resultCode, activity, 9000);
				errorDialog.setCancelable(false);
				errorDialog.setCanceledOnTouchOutside(false);
				errorDialog.show();
			} else {
				Log.d("medapp", tag
						+ ": This device is not supported.");
				activity.finish();
			}
			return false;
		}
		return true;
	}
	
	public static int getShowcaseState(Context context){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Stays 0 until setShowcaseState stores another value.
		return settings.getInt("showcase", 0);
	}
	
	public static void setShowcaseState(Context context, int value){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("showcase", value);
		editor.commit();
	}
	
	public static boolean isFirstTimeLaunch(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Stays true until setFirstTimeLaunched writes false.
		return pref.getBoolean("firstTimeLaunched", true);
	}

	public static void setFirstTimeLaunched(Context context,boolean value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("firstTimeLaunched",value);
		editor.commit();
	}
	
	public static void saveCityList(Context context,ArrayList<City2> list){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String cityListKey = "cityListKey";
		SharedPreferences.Editor editor = pref.edit();
		  // A null list writes nothing, so any previously saved list stays in place.
		  if (list != null) {
		    try {
		      // The list is stored as the string ObjectSerializer produces, and getCityList turns
		      // it back into a list.
		      editor.putString(cityListKey, ObjectSerializer.serialize(list));
		      editor.commit();
		    } catch (Exception e) {
		      e.printStackTrace();
		      Log.d("medapp", tag + ": Exception occured while saving data locally");
		    }
		  }
	}
	
	/**
	 * Returns null when deserialization throws. The cast is unchecked, so the stored
	 * value must have come from saveCityList.
	 */
	public static ArrayList<City2> getCityList(Context context){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String cityListKey = "cityListKey";
		ArrayList<City2> list = null;		
		    String listString;
			// A missing key gives null, which is passed to deserialize as it is.
			listString = pref.getString(cityListKey, null);
		   try {
			list =  (ArrayList<City2>) ObjectSerializer.deserialize(listString);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("medapp", tag + ": Exception occured while saving data locally");
		}
		return list;
	} 
}
