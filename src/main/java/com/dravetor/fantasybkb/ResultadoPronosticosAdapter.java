/*
 * Binds a list of prediction results to rows of the mis_puntos_item layout. Each row shows both
 * team names and scores, the points earned, the two team logos and a logo for the predicted side.
 * A check or cross image marks whether the comodin flag was set. Images are fetched through one
 * ImageLoader shared by all rows.
 */
package com.dravetor.fantasybkb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ResultadoPronosticosAdapter extends BaseAdapter {

	private ImageLoader imageLoader;
	private Context context;
	private LayoutInflater inflater = null;
	private ArrayList<ResultadoPronostico> data = null;
	
	/**
	 * The given list is kept by reference, so rows reflect later changes to it once the adapter is
	 * notified.
	 */
	public ResultadoPronosticosAdapter(Context context, ArrayList<ResultadoPronostico> data) {
		imageLoader = new ImageLoader(context);
		this.data = data;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		
		// Recycled rows are reused when supplied, and every field is rebound below, so no value
		// from a previous position survives.
		if (vi == null) {
			vi = inflater.inflate(R.layout.mis_puntos_item, null);
		}
		
		// Any exception while binding is printed, and the row is still returned with whatever was
		// set before it failed.
		try {

			TextView tvNombreLocal = (TextView) vi.findViewById(R.id.tvNombreLocal);
			TextView tvNombreVisitante = (TextView) vi.findViewById(R.id.tvNombreVisitante);
			TextView tvPtsLocal = (TextView) vi.findViewById(R.id.tvPuntosLocal);
			TextView tvPtsVisitante = (TextView) vi.findViewById(R.id.tvPuntosVisitante);
			
			TextView tvPuntos = (TextView) vi.findViewById(R.id.tvPuntos);
			
			LinearLayout llLocal = (LinearLayout) vi.findViewById(R.id.llLocal);
			LinearLayout llVisitante = (LinearLayout) vi.findViewById(R.id.llVisitante);
			
			tvNombreLocal.setText(this.data.get(position).getNombreLocal());
			tvNombreVisitante.setText(this.data.get(position).getNombreVisitante());
			
			tvPtsLocal.setText(Integer.toString(this.data.get(position).getPuntosLocal()));
			tvPtsVisitante.setText(Integer.toString(this.data.get(position).getPuntosVisitante()));
			
			tvPuntos.setText(Integer.toString(this.data.get(position).getPuntos()));
			
			ImageView ivLocal = (ImageView) vi.findViewById(R.id.ivLogoLocal);
			ImageView ivVisitante = (ImageView) vi.findViewById(R.id.ivLogoVisitante);
			ImageView ivPronostico = (ImageView) vi.findViewById(R.id.ivPronostico);
			ImageView ivComodin = (ImageView) vi.findViewById(R.id.ivComodin);
			
			// Each logo address is built by appending the item's id and ".png". The predicted side
			// uses getPronostico as that id.
			imageLoader.DisplayImage("http://www.sportsapp.example/fantasybasquet/img/logos/med/" + this.data.get(position).getIdLocal() + ".png", ivLocal);
			
			imageLoader.DisplayImage("http://www.sportsapp.example/fantasybasquet/img/logos/med/" + this.data.get(position).getIdVisitante() + ".png", ivVisitante);
			
			imageLoader.DisplayImage("http://www.sportsapp.example/fantasybasquet/img/logos/med/" + this.data.get(position).getPronostico() + ".png", ivPronostico);
			// The comodin image is always set to one of the two icons, so a recycled row never
			// keeps the other state.
			if(this.data.get(position).isComodin()){
				imageLoader.DisplayImage("http://www.sportsapp.example/fantasybasquet/img/check.png", ivComodin);
			} else {
				imageLoader.DisplayImage("http://www.sportsapp.example/fantasybasquet/img/cross.png", ivComodin);
			}
		} catch(Exception ex){
			ex.printStackTrace();
		}
		return vi;
	}

}
