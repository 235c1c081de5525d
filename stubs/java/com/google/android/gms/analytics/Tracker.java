// Stand-in for Google Play services' analytics tracker: it logs what it is given.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	public void enableAdvertisingIdCollection(boolean enabled) {
		Log.i(GoogleAnalytics.TAG, "advertisingIdCollection " + enabled);
	}

	public void setScreenName(String screenName) {
		Log.i(GoogleAnalytics.TAG, "screenName " + screenName);
	}

	/**
	 * Logs only; the library sends the hit.
	 */
	public void send(Map<String, String> hit) {
		Log.i(GoogleAnalytics.TAG, "send " + hit);
	}
}
