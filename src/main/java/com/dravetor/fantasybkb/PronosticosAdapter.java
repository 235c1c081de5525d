/*
 * Editable list of match predictions. Each row offers radio buttons for the home and the visiting
 * team, plus a third for the comodin. A click writes straight into the Pronostico objects of the
 * list passed in, then invalidates the data set so all rows rebind from those objects. The comodin
 * is exclusive across the list: a click clears the flag on every item and sets it on that row
 * only, and selectedPosition follows it.
 */
package com.dravetor.fantasybkb;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import java.util.ArrayList;

public class PronosticosAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Pronostico> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader; 
	/**
	 * Row whose comodin button is checked; 0 when no item is flagged.
	 */
	int selectedPosition = 0;

	
	public PronosticosAdapter(Activity a, ArrayList<Pronostico> d) {
		activity = a;
		data = d;
		// The last flagged item wins: flags at positions 1 and 3 give 3.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getComodin())
				selectedPosition = i;
	    }
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row keeps no stale state, because its listeners and checks are all set again
		// below.
		if (convertView == null)
			vi = inflater.inflate(R.layout.pronosticos_item, null);

		try {
			RadioButton rbLocal = (RadioButton) vi.findViewById(R.id.rbLocal);
			RadioButton rbVisitante = (RadioButton) vi
					.findViewById(R.id.rbVisitante);
			RadioButton rbComodin = (RadioButton) vi
					.findViewById(R.id.rbComodin);
			
			ImageView ivLogoLocal = (ImageView) vi
					.findViewById(R.id.ivLogoLocal);
			ImageView ivLogoVisitante = (ImageView) vi
					.findViewById(R.id.ivLogoVisitante);

			final Pronostico p = data.get(position);

			rbLocal.setText(p.getNombreLocal());
			rbVisitante.setText(p.getNombreVisitante());

			// The tags carry the row position, so a listener resolves the item the row shows now,
			// not the one it showed when the listener was made.
			rbLocal.setTag(position);
			rbVisitante.setTag(position);

			 rbLocal.setOnClickListener(new View.OnClickListener()
	         {
	             @Override
	             public void onClick(View v)
	             {
	                 // Sets the prediction to the home team id; rbVisitante stores the visiting
	                 // team id the same way.
	                 data.get((Integer) v.getTag()).setPronostico(data.get((Integer) v.getTag()).getIdLocal());
	                 // Invalidating makes every row rebind, so the checked states come again from
	                 // getPronostico.
	                 notifyDataSetInvalidated();
	             }
	         });
	         rbVisitante.setOnClickListener(new View.OnClickListener()
	         {
	             @Override
	             public void onClick(View v)
	             {
	                 data.get((Integer) v.getTag()).setPronostico(data.get((Integer) v.getTag()).getIdVisitante());
	                 notifyDataSetInvalidated();
	             }
	         });
			
	         // re-assign values for our views as they were recycled and hence may contain old data.
	         rbLocal.setChecked(p.getPronostico().equalsIgnoreCase(p.getIdLocal()));
	         // A prediction that matches neither id leaves both buttons unchecked.
	         rbVisitante.setChecked(p.getPronostico().equalsIgnoreCase(p.getIdVisitante()));
			
			
			imageLoader.DisplayImage("http://www.api.example/basket/img/logos/med/" + p.getIdLocal() + ".png", ivLogoLocal);
			imageLoader.DisplayImage("http://www.api.example/basket/img/logos/med/" + p.getIdVisitante() + ".png", ivLogoVisitante);
			
			rbComodin.setTag(position);
			// Only selectedPosition is checked, so a recycled row drops a stale check.
			rbComodin.setChecked(position == selectedPosition);
			
			rbComodin.setOnClickListener(new View.OnClickListener() 
		    { 
		     @Override
		     public void onClick(View view) 
		     { 
		      selectedPosition = (Integer)view.getTag(); 
		      // Clearing every flag before setting one keeps at most one comodin in the data.
		      for (Pronostico p: data)
		    	  p.setComodin(false);
		      data.get(selectedPosition).setComodin(true);
		      notifyDataSetInvalidated();
		     } 
		    });

		} catch (Exception e) {
		}
		return vi;
	}

}
