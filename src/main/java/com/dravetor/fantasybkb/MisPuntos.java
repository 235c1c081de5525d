/*
 * Shows the signed-in user's scored predictions as a list. When the view is created it reads the
 * stored credentials, binds an adapter to the empty resultados list, starts a worker thread
 * running getData and shows an indeterminate progress dialog. getData POSTs the credentials and
 * device model, parses the "resultados" array into a fresh nuevos list, then posts returnRes to
 * the UI thread. returnRes copies nuevos into resultados, rebinds the adapter and dismisses the
 * dialog. The worker only writes nuevos, so the list the adapter shows is changed on the UI thread
 * alone.
 */
package com.dravetor.fantasybkb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MisPuntos extends Fragment {

	
	
	/**
	 * Preferences file "LSBData"; onCreateView reads it once for the stored credentials.
	 */
	private SharedPreferences settings;

	Runnable viewHomeData;
	 //creating new JSON Parser
    JSONParser jParser = new JSONParser();
    JSONArray jsonarray = null;
    
    ArrayList<ResultadoPronostico> resultados;
    /**
     * The worker thread fills this and returnRes reads it; getData replaces it with a new list
     * each time the request returns.
     */
    ArrayList<ResultadoPronostico> nuevos = new ArrayList<ResultadoPronostico>();
	ResultadoPronosticosAdapter m_adapter = null;
	ListView list;
	/**
	 * Both stay empty strings unless the stored lsbcredentials flag is true; they are sent either
	 * way.
	 */
	private String username = "";
	private String password = "";	
	private ProgressDialog m_ProgressDialog = null;
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Reports the host activity's start to the analytics tracker; onStop sends the matching
	    // stop.
	    EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}

	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
	
	/**
	 * Factory that attaches an empty argument bundle; the fragment reads no arguments.
	 */
	public static MisPuntos newInstance() {

		MisPuntos fragment = new MisPuntos();
		Bundle args = new Bundle();
		fragment.setArguments(args);
        
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_mis_puntos,
				container, false);
		
		settings = getActivity().getSharedPreferences("LSBData", Context.MODE_PRIVATE);
		
		Boolean fantasyCredentials = settings.getBoolean("lsbcredentials", false);
    	
		if (fantasyCredentials){
			username = settings.getString("lsbusername", "");
			password = settings.getString("lsbpassword", "");			
		}	
		
		resultados = new ArrayList<ResultadoPronostico>();
		this.m_adapter = new ResultadoPronosticosAdapter(getActivity(), resultados);
		list = (ListView) rootView.findViewById(R.id.list);
		list.setAdapter(this.m_adapter); 
		
		viewHomeData = new Runnable(){ 
		    @Override 
		    public void run() { 
		    	getData(); 
		    } 
		}; 
		
		// Network work runs off the UI thread, and its results come back only through returnRes.
		Thread thread =  new Thread(null, viewHomeData, "MagentoBackground"); 
		thread.start(); 
		m_ProgressDialog = ProgressDialog.show(getActivity(), "Por favor espere...",  "Descargando informacion...", true);
		
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	private void getData(){
		
		try {

	    	// Building Parameters
	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        
			Utils u = new Utils(); 
		
			params.add(new BasicNameValuePair("model",u.getDeviceName()));
			params.add(new BasicNameValuePair("username", username));
			params.add(new BasicNameValuePair("password", password));
			params.add(new BasicNameValuePair("activity", "mispuntos"));	
			
			//getting JSON string from URL
	        JSONObject json = jParser.makeHttpRequest("https://api.example/basket/app/api.ashx", "POST", params, true, getActivity());
	        // Reset after the request returns, so a reply whose resultado is not OK leaves an
	        // empty list.
	        nuevos = new ArrayList<ResultadoPronostico>();
	        // Any reply other than "OK" (case ignored) skips parsing.
	        if (json.get("resultado").toString().equalsIgnoreCase("OK")){
	        
		        jsonarray = json.getJSONArray("resultados");
		        
		        for(int i=0;i<jsonarray.length();i++){ 
		        	JSONObject c = jsonarray.getJSONObject(i);
		        	// Storing each json item in variable
		        	nuevos.add(new ResultadoPronostico(c.getInt("idPartido"),
		        			c.getString("idLocal"),
		        			c.getString("idVisitante"),
		        			c.getString("nombreLocal"),
		        			c.getString("nombreVisitante"),
		        			c.getInt("ptsLocal"),
		        			c.getInt("ptsVisitante"),
		        			c.getString("pronostico"),
		        			c.getBoolean("comodin"),
		        			c.getInt("puntos")));
		        } 
	        } 
		} catch (Exception ex) { 
			// If the request throws, nuevos keeps its previous contents; a failure during parsing
			// keeps the items added before it. Either way the UI update below still runs.
			ex.printStackTrace();
		} 
	      
		// getActivity returns null once the fragment is detached, and then no UI update is posted.
		Activity actividad = getActivity();
		if (actividad != null)
			actividad.runOnUiThread(returnRes);
		
	}
	
	private Runnable returnRes = new Runnable() { 
	    @Override 
	    public void run() { 
	        resultados.clear();
	        resultados.addAll(nuevos);
	        // With no results the old adapter stays in place; it is bound to the now empty
	        // resultados, so the list shows nothing.
	        if(resultados != null && resultados.size() > 0){ 
	            m_adapter = new ResultadoPronosticosAdapter(getActivity(), resultados); 
	        } 
	        list.setAdapter(m_adapter); 
	        m_ProgressDialog.dismiss(); 
	        m_adapter.notifyDataSetChanged(); 
	    } 
	}; 

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
