/*
 * Ranking screen whose contents follow the selection in the spJornada spinner. onCreateView reads
 * the stored credentials, binds a RankingAdapter to the empty m_items list and registers this
 * fragment as the spinner listener. Each selection stores the position in mode, starts a worker
 * thread running getData and shows a progress dialog. getData POSTs the credentials, device model
 * and mode, parses "rankeados" into a new nuevos list and posts returnRes to the UI thread.
 * returnRes copies nuevos into m_items, rebinds the adapter and dismisses the dialog.
 */
package com.dravetor.fantasybkb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Posiciones extends Fragment implements AdapterView.OnItemSelectedListener {

	private RankingAdapter m_adapter;
	
	private Runnable viewRankingData;
	 //creating new JSON Parser
    JSONParser jParser = new JSONParser();
    JSONArray jsonarray = null;
    
    String concurso = "";
    /**
     * Last selected spinner position, sent to the API as the mode parameter.
     */
    private int mode = 1;
	
	/**
	 * Set on each selection; returnRes dismisses the dialog shown most recently.
	 */
	private ProgressDialog m_ProgressDialog = null;
	ListView list = null;
	private Spinner spJornada;
	private String username = "";
	/**
	 * Both stay empty unless lsbcredentials is true; username also goes to RankingAdapter so it
	 * can mark the user's own row.
	 */
	private String password = "";
	
	private ArrayList<RankingItem> m_items = null;
	/**
	 * The worker thread writes this and returnRes reads it on the UI thread.
	 */
	private ArrayList<RankingItem> nuevos = new ArrayList<RankingItem>();
	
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
	
	public static Posiciones newInstance() {

		Posiciones fragment = new Posiciones();
		Bundle args = new Bundle();
		fragment.setArguments(args);
        
		return fragment;
	}
	
	/**
	 * The framework recreates fragments through a public no-argument constructor.
	 */
	public Posiciones(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.activity_posiciones, container,
				false);
		
		SharedPreferences settings = getActivity().getSharedPreferences("LSBData", Context.MODE_PRIVATE);
    	
		Boolean fantasyCredentials = settings.getBoolean("lsbcredentials", false);
    	
		if (fantasyCredentials){
			username = settings.getString("lsbusername", "");
			password = settings.getString("lsbpassword", "");			
		}	
		
		m_items = new ArrayList<RankingItem>();		
		m_adapter = new RankingAdapter(getActivity(), m_items, username);
		
		list = (ListView) rootView.findViewById(R.id.lvRanking);
		
		addListenerOnSpinnerItemSelection(rootView);
		
		list.setAdapter(m_adapter); 
		
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
	}
	
	/**
	 * Registers this fragment for selection events; onItemSelected starts every ranking download.
	 */
	public void addListenerOnSpinnerItemSelection(View rootView) {
		spJornada = (Spinner) rootView.findViewById(R.id.spJornada);
		spJornada.setOnItemSelectedListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The parameters shadow the fields of the same name, and callers pass those fields.
	 */
	private void getData(String username, String password, long conc) { 
		  try { 
			  
			  	// Building Parameters
		        List<NameValuePair> params = new ArrayList<NameValuePair>();
		        
		        Utils u = new Utils();
		        
			    params.add(new BasicNameValuePair("model",u.getDeviceName()));
			    params.add(new BasicNameValuePair("username", username));
		        params.add(new BasicNameValuePair("password", password));
		        params.add(new BasicNameValuePair("activity", "ranking"));
		        // The spinner position as text: position 2 sends "2".
		        params.add(new BasicNameValuePair("mode", Long.toString(conc)));		        
		        //getting JSON string from URL
		        JSONObject json = jParser.makeHttpRequest("https://www.api.example/basket/app/api.ashx", "POST", params, true, getActivity());
		        // Reset after the request returns; if the request itself throws, the previous
		        // results stay.
		        nuevos = new ArrayList<RankingItem>();
		        // A reply without "rankeados" throws here and is caught below, which leaves nuevos
		        // empty.
		        jsonarray = json.getJSONArray("rankeados");
		        
		        for(int i=0;i<jsonarray.length();i++){ 
		        	// Each entry's username fills both string fields of RankingItem, so the
		        	// displayed name and the value compared for highlighting are the same.
		        	JSONObject c = jsonarray.getJSONObject(i);
		        	// Storing each json item in variable
		        	nuevos.add(new RankingItem(c.getInt("posicion"), c.getString("username"), c.getString("username"), c.getInt("puntos"), c.getInt("mov")));
		        } 
		  
		  } catch (Exception ex) { 
		    ex.printStackTrace();
		  } 
		  
		  Activity actividad = getActivity();
		  // No UI update is posted once the fragment is detached.
		  if (actividad != null)
			  actividad.runOnUiThread(returnRes);
		  
	} 
	
	private Runnable returnRes = new Runnable() { 
	    @Override 
	    public void run() { 
	        m_items.clear();
	        m_items.addAll(nuevos);
	        // With no rows the existing adapter stays in place; it is bound to the same, now
	        // cleared, m_items.
	        if(m_items != null && m_items.size() > 0){ 
	            m_adapter = new RankingAdapter(getActivity(), m_items, username); 
	        } 
	        list.setAdapter(m_adapter); 
	        m_ProgressDialog.dismiss(); 
	        m_adapter.notifyDataSetChanged(); 
	    } 
	}; 
	
	/**
	 * Fills the spinner with three fixed labels through a simple ArrayAdapter.
	 */
	public void addItemsOnSpinner(View rootView) {
		spJornada = (Spinner) rootView.findViewById(R.id.spJornada);
		List<String> list = new ArrayList<String>();
		list.add("list 1");
		list.add("list 2");
		list.add("list 3");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
			getActivity(), android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spJornada.setAdapter(dataAdapter);
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// On selecting a spinner item
		Toast.makeText(parent.getContext(),
				"Seleccionado : " + parent.getItemAtPosition(pos).toString(),
				Toast.LENGTH_SHORT).show();
		// Kept in a field, so the worker's getData call reads the latest choice.
		mode = pos;
		// Style the selected spinner item
		((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
		((TextView) parent.getChildAt(0)).setTextSize(15);
		// Each selection starts its own worker thread and progress dialog.
		viewRankingData = new Runnable(){ 
		    @Override 
		    public void run() { 
		    	getData(username, password, mode); 
		    } 
		}; 
		
		Thread thread =  new Thread(null, viewRankingData, "MagentoBackground"); 
		thread.start(); 
		m_ProgressDialog = ProgressDialog.show(getActivity(), "Por favor espere...",  "Descargando informacion...", true);
	}

	/**
	 * Clearing the selection leaves the current ranking shown.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
