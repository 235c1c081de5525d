/*
 * Binds standings rows from the item_tabla layout: position, points, games played, won and lost,
 * points for and against, team name, and a logo. The logo is loaded by ImageLoader from the
 * lowercased team code.
 */
package com.dravetor.fantasybkb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class TablaAdapter extends BaseAdapter {

	Context context;
	ArrayList<EquipoTabla> data;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	
	/**
	 * Keeps the caller's list by reference, so TablaLMB can refill that same list and call
	 * notifyDataSetChanged.
	 */
	public TablaAdapter(Context context, ArrayList<EquipoTabla> data) {
		this.context = context;
		this.data = data;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = new ImageLoader(context);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// The entry is read before any view is created; a null entry returns the row without
		// binding any field.
		EquipoTabla eq = data.get(position);
		if (convertView == null) {
			v = inflater.inflate(R.layout.item_tabla, null);
		}
		
		if (eq != null) {
			ImageView ivLogo = (ImageView) v.findViewById(R.id.ivLogo);
			TextView tvPos = (TextView) v.findViewById(R.id.tvPosicion);
			TextView tvNombre = (TextView) v.findViewById(R.id.tvNombre);
			TextView tvPts = (TextView) v.findViewById(R.id.tvPts);
			TextView tvPJ = (TextView) v.findViewById(R.id.tvPJ);
			TextView tvPG = (TextView) v.findViewById(R.id.tvPG);
			TextView tvPP = (TextView) v.findViewById(R.id.tvPP);
			TextView tvPF = (TextView) v.findViewById(R.id.tvPtsFavor);
			TextView tvPC = (TextView) v.findViewById(R.id.tvPtsContra);

			tvPos.setText(Integer.toString(eq.getPosicion()));
			tvPts.setText(Integer.toString(eq.getPuntos()));
			tvPJ.setText(Integer.toString(eq.getPj()));
			tvPG.setText(Integer.toString(eq.getPg()));
			tvPP.setText(Integer.toString(eq.getPp()));
			tvPF.setText(Integer.toString(eq.getPtsFavor()));
			tvPC.setText(Integer.toString(eq.getPtsContra()));

			tvNombre.setText(eq.getEquipoNombre());
			
			// The file name is the team code in lower case, so a code "ABC" loads "abc.png".
			imageLoader.DisplayImage("http://www.hoopsapp.example/fantasybasquet/img/logos/med/"
									+ eq.getEquipo().toLowerCase() + ".png", ivLogo);

		}
		
		return v;
	}

}
