/*
 * Sends Google Analytics events and screen views through one shared EasyTracker instance that is
 * created lazily. getInstance also replaces the static Activity context on every call.
 * getGoogleTracker builds a new Tracker from that context each time sendEvent or sendView runs.
 * activityStart and activityStop pass the given Activity to the analytics instance resolved from
 * that same context.
 */
package com.dravetor.fantasybkb;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class EasyTracker {

	private static EasyTracker tracker = null;

	private static Activity context = null;

	private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

	public static EasyTracker getTracker(Activity ct) {
		return getInstance(ct);
	}

	public static EasyTracker getInstance(Activity ct) {
		if (tracker == null) {
			tracker = new EasyTracker();
		}
		// The context is overwritten even when the instance already exists, so later sends use the
		// Activity passed most recently.
		context = ct;
		return tracker;
	}

	/**
	 * Synchronized on the single instance; each call creates a new Tracker with verbose logging
	 * and advertising id collection turned on.
	 */
	synchronized Tracker getGoogleTracker() {

		// Get tracker.
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
		analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);

		Tracker t = analytics.newTracker(PROPERTY_ID);
		t.enableAdvertisingIdCollection(true);
		return t;
	}

	public void sendEvent(String action, String label, String name, long value) {
		
		Tracker tracker = getGoogleTracker();
		// The screen name is set before the hit is sent so the event carries it.
		tracker.setScreenName(name);
		tracker.send(new HitBuilders.EventBuilder()
		.setAction(action)
		.setLabel(label)
		.setValue(value)
		.build());
	}

	public void sendView(String name) {
		Tracker tracker = getGoogleTracker();
		tracker.setScreenName(name);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public void activityStart(Activity a) {
		GoogleAnalytics.getInstance(context).reportActivityStart(a);
	}

	public void activityStop(Activity a) {
		GoogleAnalytics.getInstance(context).reportActivityStop(a);
	}
}
