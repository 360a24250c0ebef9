/*
 * Starts the shared image loader once, before any screen runs, and hands out analytics trackers.
 * Each TrackerId gets its own tracker, created on first request and then reused.
 */
package com.daltetix.doctors;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import unnamed.DisplayOptionsFactory;
import unnamed.ImageLoaderConfigFactory;
import unnamed.TrackerId;

/**
 * Keeps the analytics trackers and sets up the image loader before the first screen shows an image.
 */
public class BaseApplication extends Application {

	/**
	 * Each key has its own tracker, but every tracker is built from the same tracking id resource,
	 * so they differ only by their key.
	 */
	private final HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(new ImageLoaderConfigFactory(this,
				new DisplayOptionsFactory(0, 0, 0).createOptions(true), 2048, 3, 50).createConfiguration());
	}

	/**
	 * Synchronized so that two threads asking for a new id at the same moment cannot both create a
	 * tracker with one overwriting the other. The first call for an id creates and stores the
	 * tracker; later calls return the stored one.
	 */
	public synchronized Tracker getTracker(TrackerId trackerId) {
		if (!trackers.containsKey(trackerId)) {
			trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id)));
		}
		return trackers.get(trackerId);
	}
}
