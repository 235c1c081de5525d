/*
 * Shows the preferences declared in the preferencias XML resource, which save changes to the
 * default shared preferences by themselves.
 */
package com.dravetor.fantasybkb;

import android.os.Bundle;
import android.preference.PreferenceActivity;

// The settings GcmIntentService reads: notifications_new_message and notifications_new_message_sound
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferencias);
	}
}
