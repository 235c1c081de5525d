package com.dravetor.fantasybkb;

import android.os.Build;

import java.net.URI;

public class Utils {

	public String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	// With the system property fantasybkb.server (e.g. http://localhost:8080) set,
	// requests go to that server instead of the URL's scheme and host, keeping its path
	public static String urlServidor(String url) {
		String servidor = System.getProperty("fantasybkb.server");
		return servidor == null ? url : servidor + URI.create(url).getRawPath();
	}
}
