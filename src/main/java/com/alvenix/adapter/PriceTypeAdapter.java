/*
 * Shows BrandsData entries in a RecyclerView, each an item_price_center_type row with a remotely
 * loaded image and a text view used as a coloured bar. onBindViewHolder loads the image and
 * colours the bar from isLine. It also shows isSelect as the image's enabled state, hides the bar
 * on the last entry and wires image taps to the listener. The selection and line flags live in the
 * list entries, so the caller changes them and rebinds to refresh the rows.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.alvenix.data.BrandsData;
import com.alvenix.event.OnRecyclerClickListener;

import java.util.List;

public class PriceTypeAdapter extends RecyclerView.Adapter<PriceTypeAdapter.MyViewHolder> {
    OnRecyclerClickListener onRecyclerClickListener;
    LayoutInflater inflater;
    List<BrandsData> typeDatas;
    private DisplayImageOptions options;
    public PriceTypeAdapter(Context ctx, List<BrandsData> typeDatas) {
        this.typeDatas = typeDatas;
        inflater = LayoutInflater.from(ctx);
        // A small placeholder is used while loading, for an empty URI and on failure; images are
        // cached in memory and on disk and decoded with integer subsampling.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_small)
                .showImageForEmptyUri(R.drawable.default_small)
                .showImageOnFail(R.drawable.default_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getItemCount() {
        return typeDatas.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ImageLoader.getInstance().displayImage(typeDatas.get(position).getImage(),
                holder.imageType, options);
        // isLine picks a yellow or gray background for the text view; only its background is set
        // here, never any text.
        if(typeDatas.get(position).isLine()){
            holder.nameTextView.setBackgroundResource(R.color.yellow);
        }else {
            holder.nameTextView.setBackgroundResource(R.color.gray);
        }
        if(typeDatas.get(position).isSelect()){
            holder.imageType.setEnabled(false);
        }else {
            holder.imageType.setEnabled(true);
        }
        // Only the last entry hides its bar: with five entries, position 4 hides it and positions
        // 0 to 3 show it.
        if(position == typeDatas.size()-1){
            holder.nameTextView.setVisibility(View.GONE);
        }else{
            holder.nameTextView.setVisibility(View.VISIBLE);
        }
        // Only the image takes taps, and only when a listener was set before this bind; the
        // position passed on is the one captured here.
        if (onRecyclerClickListener != null) {
            holder.imageType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerClickListener.onClick(position);
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(inflater.inflate(R.layout.item_price_center_type, parent, false));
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
        ImageView imageType;
        TextView nameTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.text_price_center);
            imageType = (ImageView) itemView.findViewById(R.id.image_price_center);
        }
    }

}
