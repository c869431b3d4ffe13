/*
 * Shows hot suggestion titles from a list of HotTuijianData, one text row each. Tapping a row
 * passes its title to the listener given to setTuijianItemClickListener, which must be set before
 * any tap because it is called without a null check.
 */
package com.zalneno.luxurycars.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.entity.HotTuijianData;

import java.util.List;

public class SearchHotTuijianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<HotTuijianData> dataList;
    private OnHotTuijianItemClickListener listener;
    public SearchHotTuijianAdapter(List<HotTuijianData> dataList, Context mContext) {
        this.dataList = dataList;
        this.mContext = mContext;
    }
    public interface OnHotTuijianItemClickListener{
        void itemClick(String hotTuijianWord);
    }
    public void setTuijianItemClickListener(OnHotTuijianItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_hot_tuijian,parent,false);
        return new HotTuijianViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HotTuijianViewHolder viewHolder = (HotTuijianViewHolder)holder;
        // Only the title is shown; the click handler was attached once when the holder was
        // created.
        viewHolder.hotTuijianTV.setText(dataList.get(position).getTitle());
    }

    private class HotTuijianViewHolder extends RecyclerView.ViewHolder{
        private TextView hotTuijianTV;
        public HotTuijianViewHolder(View itemView) {
            super(itemView);
            hotTuijianTV = (TextView)itemView.findViewById(R.id.hot_tuijian_TextView);
            // The title is read at tap time through getAdapterPosition, so a recycled holder
            // reports the item it currently displays.
            hotTuijianTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.itemClick(dataList.get(getAdapterPosition()).getTitle());
                }
            });
        }
    }
}
