package unnamed;

/**
 * The analytics trackers the app keeps, one per id.
 */
public enum TrackerId {
	APP_TRACKER
}
