/*
 * Builds match rows for a ListView: team names and scores, a status line and background picked by
 * the match state, both team logos fetched through ImageLoader, and an optional round header. Rows
 * are reused from convertView, so each bind sets every field that varies again. getItem and
 * getItemId return null and 0, so only getCount and getView read the list.
 */
package com.dravetor.fantasybkb;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PartidosAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<Partido> data;
	private LayoutInflater inflater = null;
	/**
	 * Created once per adapter and shared by all rows for logo loading.
	 */
	private ImageLoader imageLoader;
	
	
	public PartidosAdapter(Context context,ArrayList<Partido> d) {
		imageLoader=new ImageLoader(context);
		data=d;
		this.context= context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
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
        View vi=convertView;
        // Reuses a recycled row when one is given; otherwise inflates a new one without a parent.
        if(vi==null)
            vi = inflater.inflate(R.layout.partidos_item, null);
        try{        
	        TextView tvNombreLocal = (TextView)vi.findViewById(R.id.tvNombreLocal);
	        TextView tvNombreVisitante =  (TextView)vi.findViewById(R.id.tvNombreVisitante);
	        TextView tvPtsLocal =  (TextView)vi.findViewById(R.id.tvPtsLocal);
	        TextView tvPtsVisitante =  (TextView)vi.findViewById(R.id.tvPtsVisitante);
	        TextView header = (TextView)vi.findViewById(R.id.header);
	        TextView tvEstado = (TextView)vi.findViewById(R.id.tvEstado);
	         
	        tvNombreLocal.setText(data.get(position).getNombreLocal());
	        tvNombreVisitante.setText(data.get(position).getNombreVisitante());
	        tvPtsLocal.setText(Integer.toString(data.get(position).getPtsLocal()));
	        tvPtsVisitante.setText(Integer.toString(data.get(position).getPtsVisitante()));
	        
	        ImageView ivLocal = (ImageView)vi.findViewById(R.id.ivLogoLocal);
	        ImageView ivVisitante = (ImageView)vi.findViewById(R.id.ivLogoVisitante);
	        LinearLayout llPartidoItem = (LinearLayout)vi.findViewById(R.id.llPartidoItem);
	                
	        // State 0 shows the scheduled date, 1 in progress, 2 finished and 3 suspended. Any
	        // other value leaves the colour and text of the recycled row.
	        switch(data.get(position).getEstado()){
	        	case 0:
	        		llPartidoItem.setBackgroundColor(Color.WHITE);
	        		// Five or more M letters print the full month name and aaa prints the AM/PM
	        		// marker beside a 12-hour clock, all in the default locale.
	        		DateFormat df = new SimpleDateFormat("dd/MMMMM hh:mm aaa");        		
	        		tvEstado.setText(df.format(data.get(position).getFechaProg()));
	        		break;
	        	case 1:
	        		// Opaque yellow-green: alpha 255, red 204, green 255, blue 0.
	        		llPartidoItem.setBackgroundColor(Color.argb(255, 204, 255, 0));
	        		tvEstado.setText("En Progreso");
	        		break;
	        	case 2:
	        		llPartidoItem.setBackgroundColor(Color.LTGRAY);
	        		tvEstado.setText("Finalizado");
	        		break;
	        	case 3:
	        		llPartidoItem.setBackgroundColor(Color.argb(255, 252, 178, 73));
	        		tvEstado.setText("Suspendido");
	        		break;
	        }
	         
	        
	        // The logo URL is the team id plus ".png" inside the logos folder.
	        imageLoader.DisplayImage("http://www.api.example/basket/img/logos/med/" + data.get(position).getIdLocal() + ".png", ivLocal);
	        imageLoader.DisplayImage("http://www.api.example/basket/img/logos/med/" + data.get(position).getIdVisitante() + ".png", ivVisitante);
	        
	        // The header must be hidden explicitly on unflagged rows, since a recycled view may
	        // still show it.
	        if (data.get(position).getHasHeader()){
	        	header.setText(data.get(position).getNombreJornada());
		        header.setVisibility(View.VISIBLE);
		        header.setBackgroundResource(R.drawable.roundshape);
		        header.setPadding(4,1,1,1);
		        header.setTextColor(Color.WHITE);	        
	        }else{
	        	header.setVisibility(View.GONE);
	        }
		} catch(Exception e){ }
        
        // Any exception while binding is swallowed above, so the row is returned partly filled.
        return vi;
    }
}
