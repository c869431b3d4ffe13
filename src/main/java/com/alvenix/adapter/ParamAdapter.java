/*
 * Shows a list of ParmData items in a RecyclerView, one item_param row each with a name, a type
 * line and an image. onCreateViewHolder inflates the row, and MyViewHolder looks up its three
 * views once. onBindViewHolder then fills them from the list entry at that position and wires the
 * row tap. The list is held by reference, so its size and content at bind time decide what
 * appears, and a tap forwards only the position to whichever OnRecyclerClickListener is set.
 */
package com.alvenix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.alvenix.data.ParmData;
import com.alvenix.event.OnRecyclerClickListener;

import java.util.List;

public class ParamAdapter extends RecyclerView.Adapter<ParamAdapter.MyViewHolder> {
    /**
     * This is checked when the row is tapped, not when it is bound, so a listener set after
     * binding still gets taps; while it is null, taps are ignored.
     */
    OnRecyclerClickListener onRecyclerClickListener;
    LayoutInflater inflater;
    List<ParmData> parmDatas;

    public ParamAdapter(Context ctx, List<ParmData> parmDatas) {
        this.parmDatas = parmDatas;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getItemCount() {
        return parmDatas.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.nameTextView.setText(parmDatas.get(position).getName());
        holder.titleTextView.setText(parmDatas.get(position).getType());
        // getImage must return a drawable resource id, because it goes to setImageResource rather
        // than being loaded as a URL.
        holder.pramImageView.setImageResource(parmDatas.get(position).getImage());
        // A tap on the row reports its position to the listener set at that time, if any.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onRecyclerClickListener != null) {
                    onRecyclerClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public ParamAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(inflater.inflate(R.layout.item_param, parent, false));
        return viewHolder;
    }

    /**
     * 设置 点击事件
     *
     * @param onRecyclerClickListener
     */
    public void setOnRecyclerClickListener(OnRecyclerClickListener onRecyclerClickListener) {
        this.onRecyclerClickListener = onRecyclerClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView, titleTextView;
ImageView pramImageView;
        public MyViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            pramImageView = (ImageView) itemView.findViewById(R.id.pramImageView);
        }
    }

}
