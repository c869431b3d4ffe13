/*
 * Lists TypesData entries as single tappable text rows from item_type. The label each row shows
 * depends on the kind held by the TypeData given at construction. Each bind picks the label by
 * that kind, shows selection through the text view's enabled state and hooks the tap to the
 * listener. Selection lives in the TypesData objects, so the caller updates them and rebinds to
 * move it.
 */
package com.alvenix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.alvenix.data.TypeData;
import com.alvenix.data.TypesData;
import com.alvenix.event.OnRecyclerClickListener;

import java.util.List;

public class PriceBottomAdapter extends RecyclerView.Adapter<PriceBottomAdapter.MyViewHolder> {
    OnRecyclerClickListener onRecyclerClickListener;
    LayoutInflater inflater;
    List<TypesData> typeDatas;
TypeData data;
    public PriceBottomAdapter(Context ctx, List<TypesData> typeDatas,TypeData data) {
        this.typeDatas = typeDatas;
        this.data = data;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getItemCount() {
        return typeDatas.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,final int position) {
// Kind 8 shows getName and kind 7 shows getText; for any other kind the text is not set, so a
// reused holder keeps its previous label.
if(8 == data.getType()){
    holder.nameTextView.setText(typeDatas.get(position).getName());
}else if(7 == data.getType()){
    holder.nameTextView.setText(typeDatas.get(position).getText());
}
        // A selected entry gets a disabled text view and an unselected one an enabled one; the
        // size is 16sp in both cases.
        if(typeDatas.get(position).isSelect()){
            holder.nameTextView.setEnabled(false);
            holder.nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        }else {
            holder.nameTextView.setEnabled(true);
            holder.nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        }


        // The tap handler is attached only if a listener exists at bind time, so one set later
        // reaches rows only after they are bound again; the position passed on is the one captured
        // in this bind.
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
        MyViewHolder viewHolder = new MyViewHolder(inflater.inflate(R.layout.item_type, parent, false));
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
        TextView nameTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
        }
    }

}
