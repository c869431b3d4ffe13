/*
 * Shows a list of TypeData as RecyclerView rows, each holding one trimmed name. The row whose item
 * reports isSelect is disabled, and taps on the others are passed on as a position to an
 * OnRecyclerClickListener. The list is held by reference, so the caller changes it and then
 * notifies the adapter. The listener must be set before rows are bound, or those rows get no click
 * handler.
 */
package com.alvenix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.alvenix.data.TypeData;
import com.alvenix.event.OnRecyclerClickListener;
import com.alvenix.utils.L;

import java.util.List;

public class TypeAdapter extends
        RecyclerView.Adapter<TypeAdapter.MyViewHolder> {
    LayoutInflater inflater;
    List<TypeData> typeDatas;
    OnRecyclerClickListener onRecyclerClickListener;

    public TypeAdapter(Context context, List<TypeData> typeDatas) {
        this.typeDatas = typeDatas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return typeDatas.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        L.d(typeDatas.get(position).getName().trim().toString() + "!");
        holder.nameTextView.setText(typeDatas.get(position).getName().trim().toString());
        // A disabled view does not deliver clicks, so the selected row cannot be tapped while it
        // stays selected. Both branches set the state because a recycled holder may still carry
        // the previous item's state.
        if (typeDatas.get(position).isSelect()) {
            holder.nameTextView.setEnabled(false);
        } else {
            holder.nameTextView.setEnabled(true);
        }


        // The handler is attached only if a listener exists at bind time. It reports the position
        // captured at this bind, so rows must be rebound after the list changes for taps to report
        // current indices.
        if (onRecyclerClickListener != null) {
            holder.nameTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onRecyclerClickListener.onClick(position);
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(inflater.inflate(
                R.layout.item_type, parent, false));
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;

        public MyViewHolder(View view) {
            super(view);
            nameTextView = (TextView) view.findViewById(R.id.nameTextView);
        }
    }


    public void setOnRecyclerClickListener(OnRecyclerClickListener onRecyclerClickListener) {
        this.onRecyclerClickListener = onRecyclerClickListener;
    }


}
