/*
 * Sends a GCM receive broadcast and checks which notifications GcmIntentService posts, with the
 * new-message setting on and off.
 */
package com.dravetor.fantasybkb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.SwitchPreference;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// A pushed message reaches GcmBroadcastReceiver through the manifest, which starts GcmIntentService
@RunWith(RobolectricTestRunner.class)
public class NotificacionesTest {

	/**
	 * Runs the whole delivery path synchronously: the broadcast, a main looper idle so the
	 * receiver runs and starts the service, then the service's intent handled on the test thread;
	 * returns every notification posted so far.
	 */
	static List<Notification> push(String tipo) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("tipo", tipo)
				.putExtra("titulo", "Final").putExtra("contenido", "Halcones 88 - Toros 80"));
		// Without this idle the receiver has not run yet, so no started service would be recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildIntentService(GcmIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	@Test
	public void mensajeTipo1PublicaNotificacionQueAbreInicio() {
		Notification n = push("1").get(0);
		assertEquals("Final", shadowOf(n).getContentTitle());
		assertEquals("Halcones 88 - Toros 80", shadowOf(n).getContentText());
		assertEquals(NewInicio.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void notificacionesApagadasEnSettingsNoPublica() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		@SuppressWarnings("deprecation")
		SwitchPreference notificaciones = (SwitchPreference) settings.findPreference("notifications_new_message");
		assertTrue(notificaciones.isChecked());
		// The switch writes the same setting the service reads, so turning it off must stop the
		// post.
		notificaciones.setChecked(false);
		assertTrue(push("1").isEmpty());
	}
}
