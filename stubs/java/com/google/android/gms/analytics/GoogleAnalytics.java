// Stand-in for Google Play services' analytics, which the registries here do not serve: it logs what it is given.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

	static final String TAG = "GoogleAnalytics";
	private static GoogleAnalytics instancia;
	private final Logger logger = new Logger();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instancia == null) {
			instancia = new GoogleAnalytics();
		}
		return instancia;
	}

	public Logger getLogger() {
		return logger;
	}

	public Tracker newTracker(String propertyId) {
		Log.i(TAG, "newTracker " + propertyId);
		return new Tracker();
	}

	public void reportActivityStart(Activity activity) {
		// Only logs; the real one reports to Analytics.
		Log.i(TAG, "activityStart " + activity.getClass().getSimpleName());
	}

	public void reportActivityStop(Activity activity) {
		Log.i(TAG, "activityStop " + activity.getClass().getSimpleName());
	}
}
