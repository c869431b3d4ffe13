/*
 * Binds each NavBean's text into the single TextView of an item_nav row in a RecyclerView,
 * creating holders as the RecyclerView asks and rebinding them for each position.
 */
package com.alvenix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.alvenix.data.NavBean;

import java.util.List;

public class NavAdapter extends RecyclerView.Adapter<NavAdapter.MyViewHolder>{
	List<NavBean> typeDatas;
	Context context;
	LayoutInflater inflater;
	
	
	public NavAdapter(Context context, List<NavBean> typeDatas) {
		super();
		this.typeDatas = typeDatas;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	
	@Override
	public int getItemCount() {
		return typeDatas.size();
	}
	
	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		holder.nameTextView.setText(typeDatas.get(position).getText());
		// Only positions 0 and 1 get a background colour here; later positions set none, so a
		// recycled holder keeps whatever colour it last had.
		if(position == 0){
			holder.nameTextView.setBackgroundColor(context.getResources().getColor(R.color.nav_2));
		}else if(position == 1){
			holder.nameTextView.setBackgroundColor(context.getResources().getColor(R.color.nav_3));
		}
		
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Inflated against the RecyclerView with attachToRoot false, because RecyclerView adds the
		// item view itself.
		MyViewHolder holder = new MyViewHolder(inflater.inflate(R.layout.item_nav, viewGroup, false));
		return holder;
	}
    
    
    
    class MyViewHolder extends RecyclerView.ViewHolder{

		TextView nameTextView;
		public MyViewHolder(View itemView) {
			super(itemView);
			nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
		}
    	
    }

	
}
