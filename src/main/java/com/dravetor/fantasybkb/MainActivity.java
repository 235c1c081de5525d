/*
 * Fragment that lists the league's matches, with a header whenever the round changes. onCreateView
 * loads saved credentials from "LSBData", binds an empty list to the adapter, starts a background
 * thread running getData and shows a progress dialog. getData posts the "home" request, parses
 * "partidos" into nuevos and hands off to returnRes on the UI thread. returnRes copies nuevos into
 * the bound list, rebinds and dismisses the dialog. The menu opens settings or about, and start
 * and stop are reported to EasyTracker.
 */
package com.dravetor.fantasybkb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Fragment {

	JSONParser jParser = new JSONParser();
	JSONArray jsonarray = null;
	PartidosAdapter m_adapter = null;
	ListView list;
	ArrayList<Partido> partidos;
	/**
	 * Written by the background thread and read by returnRes on the UI thread; getData replaces it
	 * with a new list once the request returns.
	 */
	ArrayList<Partido> nuevos = new ArrayList<Partido>();
	SharedPreferences settings;
	Runnable viewHomeData;
	/**
	 * The credentials stay empty strings unless "lsbcredentials" is true, and empty values are
	 * still sent with the request.
	 */
	String mEmail = "";
	String mPassword = "";
	private ProgressDialog m_ProgressDialog = null;

	public MainActivity() {
	}
	/**
	 * Returns a new instance of this fragment.
	 */
	public static MainActivity newInstance() {
		MainActivity fragment = new MainActivity();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_main, container, false);
		// "LSBData" is a private preferences file holding the credentials flag, username and
		// password.
		settings = getActivity().getSharedPreferences("LSBData", Context.MODE_PRIVATE);
		Boolean fantasyCredentials = settings.getBoolean("lsbcredentials", false);
		if (fantasyCredentials) {
			mEmail = settings.getString("lsbusername", "");
			mPassword = settings.getString("lsbpassword","");
		}
		partidos = new ArrayList<Partido>();
		this.m_adapter = new PartidosAdapter(getActivity(), partidos);
		list = (ListView) rootView.findViewById(R.id.list);
		list.setAdapter(m_adapter);

		viewHomeData = new Runnable() {
			public void run() {
				getData();
			}
		};

		// The network request runs off the main thread, where Android forbids network access.
		Thread thread =  new Thread(null, viewHomeData, "MagentoBackground");
		thread.start();

		// The dialog is created after the thread starts. This still works because returnRes is
		// posted to the UI thread and cannot run until onCreateView returns.
		m_ProgressDialog = ProgressDialog.show(getActivity(), "Por favor espere...",
				"Descargando informacion...", true);
		return rootView;
	}
	@Override  
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		// Without this the fragment's menu items never reach onOptionsItemSelected.
		setHasOptionsMenu(true);
	}

	private void getData() {
		try {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Utils u = new Utils();
			params.add( new BasicNameValuePair("model",u.getDeviceName()));
			params.add( new BasicNameValuePair("username",mEmail));
			params.add( new BasicNameValuePair("password",mPassword));
			params.add( new BasicNameValuePair("activity","home"));

			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest("https://league-portal.example/fantasybasquet/app/api.ashx", "POST", params, true,getActivity());
			// A fresh list is created before parsing, so a non-OK reply leaves it empty and the
			// screen shows no matches.
			nuevos = new ArrayList<Partido>();

			// Matches are parsed only when "resultado" equals "OK", ignoring case.
			if ( json.get("resultado").toString().equalsIgnoreCase("OK")) {
				jsonarray = json.getJSONArray("partidos");
				String actual="";


				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject c = jsonarray.getJSONObject(i);
					// A header is shown whenever the round name changes
					Boolean agregarheader = false;
					// The header flag is set when the round name differs from the previous item's.
					// Example: rounds J1, J1, J2 give true, false, true. The first item gets a
					// header unless its round name is empty.
					if(!c.getString("nombreJornada").equalsIgnoreCase(actual)) {
						agregarheader = true;
					}
					// Parses dates such as 2015-03-01T18:30:00. A ParseException jumps to the
					// catch and ends the loop early.
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
					actual = c.getString("nombreJornada");
					nuevos.add(
							new Partido(
									c.getInt("idPartido"),
									c.getString("idLocal"), 
									c.getString("idVisitante"), 
									c.getInt("ptsLocal"), 
									c.getInt("ptsVisitante"), 
									c.getString("nombreLocal"), 
									c.getString("nombreVisitante"), 
									c.getInt("estado"),
									Integer.toString(c.getInt("tiempo")), 
									c.getInt("periodo"), 
									agregarheader,
									c.getString("nombreJornada"),
									df.parse(c.getString("fechaProg"))
									) 
							);
				}
			}
		} catch (Exception ex) {
			// Any failure (network, missing key, bad date) is only logged. Matches already added
			// to nuevos are still shown.
			ex.printStackTrace();
		}
		// getActivity returns null once the fragment is detached, and the UI update is then
		// skipped.
		Activity actividad = getActivity();
		if (actividad != null)
			actividad.runOnUiThread(returnRes);
	}
	private Runnable returnRes = new Runnable() {

		// Refills the existing partidos list in place. A new adapter is made only when there are
		// items; otherwise the current adapter is rebound on the now-empty list.
		public void run() {
			partidos.clear();
			partidos.addAll(nuevos);
			if (partidos != null && partidos.size() > 0 ) {
				m_adapter = new PartidosAdapter(getActivity(),partidos);
			}
			list.setAdapter(m_adapter);
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();
		}
	};
	/**
	 * Settings and about each start their own activity, and the result of the superclass is
	 * returned in both cases.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			Intent i = new Intent(getActivity(), SettingsActivity.class);
			startActivity(i);
		}
		if (id == R.id.action_about) {
			Intent i = new Intent(getActivity(), About.class);
			startActivity(i);
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * getInstance also points EasyTracker's static context at this fragment's activity before the
	 * start is reported.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Report the activity start to analytics
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stop the analytics tracking
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
}
