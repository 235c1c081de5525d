/*
 * Fragment where the user reviews match predictions and submits them. onCreateView loads
 * credentials from "LSBData", wires the send button and starts a background load through getData
 * ("getmatches"). The send button serializes m_items into one string and sends it through
 * sendPronosticos ("sendpronosticos") on another thread. Both calls fill nuevos from the reply's
 * "partidos" array, then post returnRes, which swaps the list and toggles the button and the
 * empty-state text. Send failures post returnError, which only dismisses the dialog.
 */
package com.dravetor.fantasybkb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MisPronosticos extends Fragment {
	private SharedPreferences settings;
	JSONParser jParser = new JSONParser();
	JSONArray jsonarray = null;
	private PronosticosAdapter m_adapter;
	/**
	 * The same list instance is bound to the adapter and read by the send button, so the values it
	 * holds at click time are what gets sent.
	 */
	private ArrayList<Pronostico> m_items = null;
	/**
	 * Shared between the background threads that fill it and returnRes, which copies it on the UI
	 * thread.
	 */
	private ArrayList<Pronostico> nuevos = new ArrayList<Pronostico>();
	private Runnable viewMatchesData;
	String concurso ="";
	private ProgressDialog m_ProgressDialog = null;
	ListView list = null;
	private TextView tvNoMatches;
	private String password = "";
	private String username = "";
	Button btnEnviar;   

	public MisPronosticos() {
	}
	/**
	 * Returns a new instance of this fragment.
	 */
	public static MisPronosticos newInstance() {
		MisPronosticos fragment = new MisPronosticos();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_mis_pronosticos, container, false);
		settings = getActivity().getSharedPreferences("LSBData", Context.MODE_PRIVATE);
		Boolean fantasyCredentials = settings.getBoolean("lsbcredentials",false);
		if (fantasyCredentials) {
			username = settings.getString("lsbusername","");
			password = settings.getString("lsbpassword", "");
		}
		
		m_items = new ArrayList<Pronostico>();
		m_adapter = new PronosticosAdapter(getActivity(), m_items);
		list = (ListView) rootView.findViewById(R.id.list);
		tvNoMatches = (TextView) rootView.findViewById(R.id.tvNoMatches);
		btnEnviar = (Button) rootView.findViewById(R.id.btnEnviar);
		// Example: items (10, "1", false) and (11, "2", true) serialize to
		// "10:1:false|11:2:true|". An empty list sends an empty string.
		btnEnviar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Serialized as "idPartido:pronostico:comodin|" per match
				cadenaPronosticos = "";
				for (final Pronostico p : m_items) {
					cadenaPronosticos+= Integer.toString(p.getIdPartido())+":"+p.getPronostico()+":"+Boolean.toString(p.getComodin())+"|";
				}
				Log.d("Pronosticos",cadenaPronosticos);
				Runnable enviarPronosticosRunnable = new  Runnable() {
					public void run() {
					    sendPronosticos(cadenaPronosticos);
					}
				};
				// Submission runs off the UI thread; the dialog shown next is dismissed by
				// returnRes or returnError.
				Thread thread =  new Thread(null, enviarPronosticosRunnable, "MagentoBackground");
				thread.start();
				m_ProgressDialog = ProgressDialog.show(getActivity(), "Por favor espere...",
						"Enviando pronosticos...", true);
			}
		});
		list.setAdapter(m_adapter);

		viewMatchesData = new Runnable() {
			public void run() {
				getData();
			}
		};

		// Initial load runs in the background. returnRes can only run after onCreateView returns,
		// so m_ProgressDialog is set by then.
		Thread thread =  new Thread(null, viewMatchesData, "MagentoBackground");
		thread.start();
		m_ProgressDialog = ProgressDialog.show(getActivity(), "Por favor espere...",
				"Descargando informacion...", true);
		return rootView;
	}
	@Override  
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
	}
	/**
	 * Rebuilt on every click and read by the send thread when it runs.
	 */
	String cadenaPronosticos = "";
	/**
	 * Expects a reply whose "partidos" array has the same shape as the getmatches reply and shows
	 * it through returnRes. There is no "resultado" check, so a reply without "partidos" throws
	 * into the catch.
	 */
	private void sendPronosticos(String pronosticos) {
		// Building Parameters
		try {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Utils u = new Utils();
		params.add( new BasicNameValuePair("model",u.getDeviceName()));
		params.add( new BasicNameValuePair("username",username));
		params.add( new BasicNameValuePair("password",password));
		params.add( new BasicNameValuePair("activity","sendpronosticos"));
		params.add( new BasicNameValuePair("pronosticos",pronosticos));

		// getting JSON string from URL
		JSONObject json = jParser.makeHttpRequest("https://www.league-portal.example/fantasybasquet/app/api.ashx", "POST", params, true,getActivity());

		// A failure partway through parsing posts only returnError, so the list keeps showing the
		// items from before the send.
		nuevos = new ArrayList<Pronostico>();
			jsonarray = json.getJSONArray("partidos");

			for (int i = 0; i < jsonarray.length(); i++) {

				JSONObject c = jsonarray.getJSONObject(i);

				nuevos.add(new Pronostico( 
						c.getInt("idPartido"),
						c.getString("idLocal"), 
						c.getString("idVisitante"), 
						c.getString("nombreLocal"), 
						c.getString("nombreVisitante"), 
						c.getString("pronostico"), 
						c.getBoolean("comodin")
						)); 
			}
			getActivity().runOnUiThread(returnRes);

		} catch (Exception ex) {
			ex.printStackTrace();
			Activity actividad = getActivity();
			if (actividad != null)
				actividad.runOnUiThread(returnError);
		}
	}
	/**
	 * Same request as sendPronosticos but with "getmatches" and no predictions. returnRes is
	 * posted even after an exception, so a failed load shows the no-matches text.
	 */
	private void getData() {
		// Building Parameters
		try {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Utils u = new Utils();
		params.add( new BasicNameValuePair("model",u.getDeviceName()));
		params.add( new BasicNameValuePair("username",username));
		params.add( new BasicNameValuePair("password",password));
		params.add( new BasicNameValuePair("activity","getmatches"));

		// getting JSON string from URL
		JSONObject json = jParser.makeHttpRequest("https://www.league-portal.example/fantasybasquet/app/api.ashx", "POST", params, true,getActivity());

		// Reset before parsing, so a reply without "partidos" leaves it empty.
		nuevos = new ArrayList<Pronostico>();
		
			jsonarray = json.getJSONArray("partidos");

			for (int i = 0; i < jsonarray.length(); i++) {

				JSONObject c = jsonarray.getJSONObject(i);

				nuevos.add(new Pronostico( 
						c.getInt("idPartido"),
						c.getString("idLocal"), 
						c.getString("idVisitante"), 
						c.getString("nombreLocal"), 
						c.getString("nombreVisitante"), 
						c.getString("pronostico"), 
						c.getBoolean("comodin")
						)); 
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Activity actividad = getActivity();
		if (actividad != null)
			actividad.runOnUiThread(returnRes);
	}
	private Runnable returnRes = new Runnable() {

		// Shared by the load and the send. An empty result hides the send button and shows
		// tvNoMatches; otherwise a new adapter is bound and the button is shown.
		public void run() {
			m_items.clear();
			m_items.addAll(nuevos);
			if ((m_items == null) || (m_items.size() == 0)) {
				btnEnviar.setVisibility(View.GONE);
				tvNoMatches.setVisibility(View.VISIBLE);
			}
			else {
				m_adapter = new PronosticosAdapter(getActivity(),m_items);
				btnEnviar.setVisibility(View.VISIBLE);
				tvNoMatches.setVisibility(View.GONE);
			}
			list.setAdapter(m_adapter);
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();
		}
	};
	/**
	 * Used only by sendPronosticos. It leaves the current list and button state unchanged.
	 */
	private Runnable returnError = new Runnable() {

		public void run() {
			m_ProgressDialog.dismiss();
		}
	};
	/**
	 * The settings item is consumed by returning true without opening anything; other items go to
	 * the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	/**
	 * getInstance also repoints EasyTracker's static context to this fragment's activity before
	 * reporting the start.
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
