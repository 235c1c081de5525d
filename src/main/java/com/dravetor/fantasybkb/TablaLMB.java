/*
 * Shows the league standings in a ListView. It reads the saved login from the "LSBData"
 * preferences, then fetches the table on a background thread behind a progress dialog. The request
 * thread fills a fresh list, nuevos, and then posts returnRes to the UI thread. returnRes copies
 * nuevos into resultados, the list the adapter holds, and refreshes the view. On any exception,
 * only the dialog is dismissed and the table keeps its previous rows.
 */
package com.dravetor.fantasybkb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TablaLMB extends Fragment {

	private TablaAdapter m_adapter;
	private ProgressDialog m_ProgressDialog;
	private ArrayList<EquipoTabla> resultados;
	/**
	 * Written only by the request thread and read only by returnRes. A new list is made per
	 * request, so the list being copied from is the one just filled.
	 */
	private ArrayList<EquipoTabla> nuevos = new ArrayList<EquipoTabla>();
	private ListView list;

	private Runnable viewHomeData;
	private JSONParser jParser = new JSONParser();	
	
	private String username;
	private String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
	
	/**
	 * Creates the fragment with an empty argument bundle; no values are passed in.
	 */
	public static TablaLMB newInstance() {
		TablaLMB fragment = new TablaLMB();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;

	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_tabla, container,false);

		SharedPreferences settings = getActivity().getSharedPreferences("LSBData", Context.MODE_PRIVATE);
		Boolean fantasyCredentials = settings.getBoolean("lsbcredentials", false);

		// If Register never stored credentials, username and password stay unset and are sent that
		// way.
		if (fantasyCredentials) {
			username = settings.getString("lsbusername", "");
			password = settings.getString("lsbpassword", "");
		}

		resultados = new ArrayList<EquipoTabla>();
		m_adapter = new TablaAdapter(getActivity(), resultados);
		list = (ListView) rootView.findViewById(R.id.list);

		// The header row is inflated from the same row layout, so its columns line up with the
		// data rows.
		View header = inflater.inflate(R.layout.item_tabla, null);
		header.setBackgroundResource(R.drawable.roundshape);
		list.addHeaderView(header);
		
		list.setAdapter(m_adapter);

		viewHomeData = new Runnable() {
			@Override
			public void run() {
				getData();
			}
		};

		// The request starts before the dialog is shown, so the dialog can appear after the data
		// already arrived.
		Thread thread = new Thread(null, viewHomeData, "MagentoBackground");
		thread.start();
		m_ProgressDialog = ProgressDialog.show(getActivity(),
				"Por favor espere...", "Descargando informacion...", true);
		
		
		return rootView;
	}

	/**
	 * Posts the stored credentials with activity "tablalmb". On an "OK" result, each element of
	 * "equipos" becomes one EquipoTabla, in server order. Any other result leaves nuevos empty.
	 */
	private void getData() {
		try {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Utils utils = new Utils();
			params.add(new BasicNameValuePair("model",utils.getDeviceName()));
			params.add(new BasicNameValuePair("username", username));
			params.add(new BasicNameValuePair("password", password));
			params.add(new BasicNameValuePair("activity", "tablalmb"));

			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest("https://sportsapp.example/fantasybasquet/app/api.ashx",
					"POST", params, true, getActivity());

			nuevos = new ArrayList<EquipoTabla>();
			String res = json.get("resultado").toString();
			
			if(res.equalsIgnoreCase("OK")){
				JSONArray jsonarray = json.getJSONArray("equipos");
		
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject c = jsonarray.getJSONObject(i);
					nuevos.add(new EquipoTabla(c.getInt("posicion"),c.getString("eq"),c.getString("nombre"),c.getInt("puntos"),
										c.getInt("pj"),c.getInt("pg"),c.getInt("pp"),
										c.getInt("pf"),c.getInt("pc")));
				}
				
			}
			
			// If the fragment is detached, getActivity returns null and this call throws; the
			// catch then checks for null before posting.
			getActivity().runOnUiThread(returnRes);

		} catch (Exception ex) {
			ex.printStackTrace();
			Activity actividad = getActivity();
			if (actividad != null)
				actividad.runOnUiThread(returnError);
		}
	}

	Runnable returnRes = new Runnable() {

		@Override
		public void run() {

			if (m_ProgressDialog != null) {
				m_ProgressDialog.dismiss();
			}

			// Clearing and refilling the same list, instead of assigning a new one, keeps the
			// adapter bound to the data it displays.
			resultados.clear();
			resultados.addAll(nuevos);
			if (resultados != null && resultados.size() > 0) {
				m_adapter.notifyDataSetChanged();
			}

		}
	};

	/**
	 * Dismisses the dialog only; the list keeps the rows it showed before.
	 */
	Runnable returnError = new Runnable() {

		@Override
		public void run() {

			if (m_ProgressDialog != null) {
				m_ProgressDialog.dismiss();
			}

		}
	};

}
