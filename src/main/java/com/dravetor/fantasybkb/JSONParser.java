/*
 * Sends one HTTP request built from name-value pairs and parses the whole reply body as one JSON
 * object. The URL first passes through Utils.urlServidor, so a configured server replaces its
 * scheme and host.
 */
package com.dravetor.fantasybkb;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	// POST sends the params form-encoded in the body, GET in the query; the reply is parsed as JSON
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params,
			boolean conectado, Context context) throws IOException, JSONException {
		// Names and values are URL-encoded as UTF-8 and joined with '&', e.g. a=1 and b="x y" give
		// a=1&b=x+y.
		StringBuilder query = new StringBuilder();
		for (NameValuePair p : params) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		// Any method other than POST, in any letter case, is sent as GET with the query after '?',
		// even when the query is empty.
		boolean post = method.equalsIgnoreCase("POST");
		HttpURLConnection conexion = (HttpURLConnection) new URL(Utils.urlServidor(url)
				+ (post ? "" : "?" + query)).openConnection();
		if (post) {
			conexion.setDoOutput(true);
			conexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conexion.getOutputStream();
			os.write(query.toString().getBytes("UTF-8"));
			os.close();
		}
		InputStream is = conexion.getInputStream();
		try {
			// The \A delimiter makes Scanner return the whole stream as one token; an empty body
			// makes next() throw.
			return new JSONObject(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
		} finally {
			is.close();
		}
	}
}
