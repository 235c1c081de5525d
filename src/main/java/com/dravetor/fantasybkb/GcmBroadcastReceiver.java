package com.dravetor.fantasybkb;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// GcmIntentService handles the message, holding a wake lock until it calls completeWakefulIntent
		ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
		// The same intent is redirected, so its extras (tipo, titulo, contenido) reach
		// GcmIntentService.
		startWakefulService(context, intent.setComponent(comp));
	}
}
