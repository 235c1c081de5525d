/*
 * Loads images from URLs into ImageViews, showing a placeholder while a pool of three threads
 * downloads and decodes them. Decoded bitmaps go into a static map keyed by URL and are reused on
 * later requests without downloading. The per-instance view-to-URL map holds the latest URL asked
 * for each view, and the main-thread handler sets a downloaded bitmap only if that view still
 * wants that URL.
 */
package com.dravetor.fantasybkb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	private static final Map<String, Bitmap> memoria = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private static final ExecutorService descargas = Executors.newFixedThreadPool(3);
	// The url each view wants now: the lists recycle their views
	private final Map<ImageView, String> vistas = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the cache check, so even a cache hit overrides a download still pending
		// for this view.
		vistas.put(imageView, url);
		Bitmap bitmap = memoria.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.ic_launcher);
		descargas.submit(new Runnable() {
			public void run() {
				final Bitmap descargada = descargar(url);
				// A failed download leaves the placeholder and caches nothing, so the next request
				// for this URL tries again.
				if (descargada == null) {
					return;
				}
				memoria.put(url, descargada);
				handler.post(new Runnable() {
					public void run() {
						if (url.equals(vistas.get(imageView))) {
							imageView.setImageBitmap(descargada);
						}
					}
				});
			}
		});
	}

	private Bitmap descargar(String url) {
		try {
			InputStream is = new URL(Utils.urlServidor(url)).openStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
