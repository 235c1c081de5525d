/*
 * Handles push intents from Google Cloud Messaging and turns regular messages into system
 * notifications. onHandleIntent reads the message type and the "tipo", "titulo" and "contenido"
 * extras, then releases the wake lock held by GcmBroadcastReceiver. sendNotification checks the
 * user's notification preference and picks a builder from the numeric type. Every notification is
 * posted under one fixed id. bmURL and getBitmapFromURL download a player image and scale it to
 * the screen density.
 */
package com.dravetor.fantasybkb;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GcmIntentService extends IntentService {
	/**
	 * A single id for every notification, so each new one replaces the one still shown.
	 */
	public static final int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	Notification.Builder builder;
	Uri alarmSound;
	Uri golSound;
	ImageLoader imageLoader;
	public static final String TAG = "Notificaciones LMB";

	/**
	 * Set from the "jugador" extra only for type "2" messages; otherwise it keeps its earlier
	 * value.
	 */
	int playerID = 0;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		String messageType = gcm.getMessageType(intent);
		imageLoader = new ImageLoader(getApplicationContext());
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				// Error and deleted messages pass "0" as the type, which no case in
				// sendNotification's switch matches, so they post nothing.
				sendNotification("0", "Send error: " + extras.toString(), "Title");
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				sendNotification("0", "Deleted messages on server: "
						+ extras.toString(),"Title");
				// If it's a regular GCM message, do some work.
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				// A message without a "tipo" extra makes getString return null, and this call then
				// throws.
				if (extras.getString("tipo").equalsIgnoreCase("2")) {
					playerID = Integer.parseInt(extras.getString("jugador"));
				}
				// The type string is parsed as an int in sendNotification, so a non-numeric value
				// throws NumberFormatException there.
				sendNotification(extras.getString("tipo"),extras.getString("titulo"), extras.getString("contenido"));
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
	// Put the message into a notification and post it.
	private void sendNotification(String tipo, String title, String msg) {
		// Reads the default shared preferences, not "LSBData". Notifications stay on until
		// "notifications_new_message" is set to false.
		SharedPreferences SP = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		if (SP.getBoolean("notifications_new_message", true)) {
			mNotificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);

			alarmSound = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			// Builds an android.resource URI from the package name and raw resource id so the
			// bundled goal sound can be played.
			golSound = Uri.parse("android.resource://"+ getApplicationContext().getPackageName() + "/" + R.raw.gol);
			NotificationCompat.Builder mBuilder = null;
			// Only types 1 and 2 yield a builder: "1" goes to makeNotification, "2" to makeGol,
			// and any other number leaves the builder null.
			switch (Integer.parseInt(tipo)) {
			case 1:
				mBuilder = makeNotification(SP, title, msg);
				break;
			case 2:
				mBuilder = makeGol(SP,title, msg);
				break;
			}
			// Unknown types produce no notification
			if (mBuilder != null) {
				mNotificationManager.notify(NOTIFICATION_ID, mBuilder
						.build());
			}
		}
	}

	/**
	 * Tapping the notification opens NewInicio. The vibrate array alternates off and on durations
	 * of 1000 ms each. The light blinks 3000 ms on and 1000 ms off. The default notification sound
	 * plays unless "notifications_new_message_sound" is false.
	 */
	private NotificationCompat.Builder makeNotification(
			SharedPreferences sP, String title, String msg) {
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, NewInicio.class), 0);
		return new NotificationCompat.Builder(this)
				.setContentIntent(contentIntent).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 })
				.setLights(0xFFffff00, 3000, 1000).setContentText(msg).setSound(sP.getBoolean("notifications_new_message_sound", true) ? alarmSound: null);

	}

	/**
	 * Same tap target and text as makeNotification, but with no vibration or lights, and the
	 * bundled goal sound instead of the default one.
	 */
	private NotificationCompat.Builder makeGol(
			SharedPreferences sP, String title, String msg) {
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, NewInicio.class), 0);
		return new NotificationCompat.Builder(this)
				.setContentIntent(contentIntent).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg).setSound(sP.getBoolean("notifications_new_message_sound", true) ? golSound: null);

	}

	/**
	 * Returns null when the download or decode yields no bitmap; otherwise returns a copy scaled
	 * by getImageFactor.
	 */
	public Bitmap bmURL(int jugador) {
		Bitmap res = getBitmapFromURL("http://dev.app-maker.example/android/player.php?p="+jugador);
		if (res == null) {
			return null;
		}
		// Scale by screen density
		float scaleC = getImageFactor( getResources() );
		// Example: a 200x200 image at density 3.0 gives a factor of 1.5, so the result is 300x300.
		// At density 1.0 it is 100x100.
		res = Bitmap.createScaledBitmap( res, (int) (res.getWidth()*scaleC), (int) ( res.getHeight()*scaleC ), false );
		return res;
	}

	/**
	 * Returns null on IOException. BitmapFactory.decodeStream also returns null when the bytes are
	 * not a decodable image.
	 */
	public Bitmap getBitmapFromURL(String sUrl) {
		try {
			URL url = new URL(sUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
			return myBitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}

	public static float getImageFactor(Resources r) {
		// The factor is 1 at density 2.0 and scales linearly from there.
		return r.getDisplayMetrics().density / 2f;
	}
}
