/*
 * Keeps one process-wide source of device location, fed by both the LocationManager network
 * provider and the Play Services fused provider. The first getInstance call builds the tracker,
 * which connects a GoogleApiClient and subscribes to network updates; once onConnected runs, it
 * also subscribes to fused updates. Every update from either source arrives in onLocationChanged.
 * There it is stored and broadcast as "locationChanged" with a "Location" extra for receivers
 * added through registerLocationReceiver, and AppUtils is asked to register for GCM if needed.
 * getLastKnownLocation picks a fix through a fixed order of fallbacks.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class GpsTracker implements LocationListener, GoogleApiClient.ConnectionCallbacks,
								   GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {

	private final String tag = GpsTracker.class.getSimpleName();
	private Context context;
	/**
	 * Static and set by the single constructor run; getLastKnownLocation checks its connection
	 * before asking the fused provider.
	 */
	private static GoogleApiClient apiClient;
	private static LocationManager locationManager;
	private String provider;
	private Location lastLocation;
	
	/**
	 * volatile, so a thread that sees a non-null value in the unlocked first check of getInstance
	 * also sees a fully built tracker.
	 */
	private static volatile GpsTracker instance = null;

	/*Location update attributes*/

	private static final LocationRequest locationRequest = LocationRequest.create()
			.setInterval(300000L)
			.setFastestInterval(120000L)
			.setSmallestDisplacement(500.0F)
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	private GpsTracker(Context _context)
	{
		Log.d("AppLog", tag+": GPSTracker()");
		context = _context;
		apiClient = new GoogleApiClient.Builder(context)
		.addApi(LocationServices.API)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.build();
		apiClient.connect();
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		provider = LocationManager.NETWORK_PROVIDER;
		// Network updates use the same 300000 ms (five minute) interval and 500 m minimum
		// displacement as locationRequest, and go to onLocationChanged.
		locationManager.requestLocationUpdates(provider, 300000L, 500.0F, this);
	}
	
	/**
	 * Double-checked locking. The outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from building two trackers. Only the first
	 * caller's context is kept; later arguments are ignored.
	 */
	public static GpsTracker getInstance(Context _context)
	{
		if(instance == null)
		{
			synchronized (GpsTracker.class) {
				if(instance == null)
				 instance = new GpsTracker(_context);
			}
		}
		return instance;
	}

	/**
	 * Registers a receiver for the "locationChanged" broadcast that onLocationChanged sends.
	 */
	public static void registerLocationReceiver(Context context, BroadcastReceiver receiver)
	{
		IntentFilter filter = new IntentFilter("locationChanged");
		// Android 13 (TIRAMISU) and later take an export flag; RECEIVER_NOT_EXPORTED limits the
		// receiver to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(receiver, filter);
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.d("AppLog", tag+": onLocationChanged triggered by :  "+location.getProvider());
		Log.d("AppLog", tag+": latitude = "+location.getLatitude()+",longitude = "+location.getLongitude());
		// This is kept as the last fallback for getLastKnownLocation.
		lastLocation = location;
		
		// Broadcast the new location as an extra
		Intent locIntent = new Intent("locationChanged");
		// Receivers read the fix back under the key "Location"; Location is Parcelable, so it can
		// travel in the Intent.
		locIntent.putExtra("Location", location);
		context.sendBroadcast(locIntent);
		
		// Each fix, from either provider, runs this check; GcmRegistrar.registerWithServer reads
		// its coordinates through this tracker.
		AppUtils.registerGcmIfNeeded(context);
		
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.d("AppLog", tag+": Location Service onStatusChanged()");
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.d("AppLog", tag+": Location Service onProviderEnabled() | Provider: "+provider);
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.d("AppLog", tag+": Location Service onProviderDisabled() | Provider: "+provider);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d("AppLog", tag+": Location Service ConnectionFailed()");
	}

	@Override
	public void onConnected(Bundle bundle) {
		Log.d("AppLog", tag+": Location Service Connected()");
		// Fused updates are requested only here, after the client has connected, and they arrive
		// in the same onLocationChanged as network updates.
		LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.d("AppLog", tag+": Location Service ConnectionSuspended()");
	}
	
	/**
	 * Returns the last known location from the LocationManager, else from the
	 * fused location provider, else the last one received in onLocationChanged().
	 * @return the location, or null if none is known
	 */
	public Location getLastKnownLocation()
	{
		Location loc = null;
		
		// First choice is the network provider's cached fix.
		if(locationManager.getLastKnownLocation(provider) != null)
		{
			loc = locationManager.getLastKnownLocation(provider);
			Log.d("AppLog", tag+": Location Service getLastKnownLocation() | from LocationManager");
		}
		else
		{
			// The fused provider can be asked only once the client has connected.
			loc = apiClient.isConnected() ? LocationServices.FusedLocationApi.getLastLocation(apiClient) : null;
			// The last fallback is the fix most recently delivered to onLocationChanged. It stays
			// null until one arrives, so callers must handle a null result.
			if(loc != null)
				Log.d("AppLog", tag+": Location Service getLastKnownLocation() | from FusedLocationApi");
			else
			{
				Log.d("AppLog", tag+": Location Service getLastKnownLocation() | from onLocationChanged()");
				loc = lastLocation;
			}
		}
		
		return loc;
	}
	
	
	
}
