/*
 * Builds ranking rows that show position, name and points. The background marks the row whose user
 * matches the username given at construction (case ignored), and an arrow is chosen by the sign of
 * the movement value. The arrow drawables are looked up by name each time a row is bound.
 */
package com.dravetor.fantasybkb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class RankingAdapter extends BaseAdapter{
	
	private Activity activity;
	private ArrayList<RankingItem> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader; 
	private String username;
	
	public RankingAdapter(Activity a,ArrayList<RankingItem> d, String me) {
		
		activity=a;
		data=d;
		// Compared with each item's getUsuario to highlight the current user's row.
		username = me;
		
		inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		
		View vi=convertView;
        // Resource id of the movement icon; it is reset to 0 for every row.
        int id;
        if(convertView==null)
            vi = inflater.inflate(R.layout.ranking_item, null);
        try{
        	
        	LinearLayout llRankingItem = (LinearLayout)vi.findViewById(R.id.llRankingItem);
        	
	        TextView tv_posicion = (TextView)vi.findViewById(R.id.tv_pos);
	        TextView tv_usuario =  (TextView)vi.findViewById(R.id.tv_user);
	        TextView tv_pts =  (TextView)vi.findViewById(R.id.tv_pts);
	        ImageView iv_mov = (ImageView)vi.findViewById(R.id.iv_mov);
	        
	        tv_posicion.setText(Integer.toString(data.get(position).getPosicion()));
	        tv_usuario.setText(data.get(position).getNombre());
	        tv_pts.setText(Integer.toString(data.get(position).getPuntos()));
	        
	        id = 0;
	        
	        // Green marks the user's own row. Other rows get the rounded drawable, which also
	        // removes green left on a recycled view.
	        if (data.get(position).getUsuario().equalsIgnoreCase(username)){
		        llRankingItem.setBackgroundColor(Color.GREEN);
	        }else{
	        	llRankingItem.setBackgroundResource(R.drawable.roundshape); 
	        }
	        
	        // Positive movement shows movedown and negative shows moveup: mov 2 gives movedown,
	        // mov -1 gives moveup, and 0 gives movenada.
	        if (data.get(position).getMovimiento() > 0)
	    		id = vi.getContext().getResources().getIdentifier("drawable/movedown", null, vi.getContext().getPackageName() );
	    	if (data.get(position).getMovimiento() == 0)
	    		id = vi.getContext().getResources().getIdentifier("drawable/movenada", null, vi.getContext().getPackageName() );
	    	if (data.get(position).getMovimiento() < 0)
	    		id = vi.getContext().getResources().getIdentifier("drawable/moveup", null, vi.getContext().getPackageName() );
	    	
	        // getIdentifier returns 0 when no drawable has that name. getDrawable then throws, and
	        // the catch leaves the row's icon unchanged.
	        iv_mov.setImageDrawable(vi.getContext().getResources().getDrawable(id));
	        
	        
			
		} catch(Exception e){}
        
        // Exceptions during binding are swallowed, so a partly filled row can be returned.
        return vi;
	}
}
