/*
 * Shows car types as radio buttons, each with a text title and an icon loaded by Glide. Loaded
 * icons are cached in an array indexed by position, so a row that is bound again reuses its icon
 * instead of loading it again. A tap sends the type's URL, with "type=" removed, and its title to
 * the listener. It then records the tapped position and rebinds all rows, so only that row stays
 * checked.
 */
package com.zalneno.luxurycars.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.entity.CarTypeData;
import com.alvenix.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

public class CarRadioButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private List<CarTypeData.Data> dataList;
    private Context mContext;
    //用于记录点击的RadioButton
    private int mSelectItem = -1;
    /**
     * Sized once from the list in the constructor, so the list must not grow afterwards or a new
     * position would index past the end.
     */
    private Drawable[] drawables;

    public CarRadioButtonAdapter( List<CarTypeData.Data> dataList,
                                  Context mContext) {
        this.dataList = dataList;
        this.mContext = mContext;
        drawables = new Drawable[dataList.size()];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_radiobutton, parent, false);
        return new RadioButtonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final CarTypeData.Data data = dataList.get(position);
        final RadioButtonViewHolder myViewHolder = (RadioButtonViewHolder) holder;
        myViewHolder.radioButton.setText(data.getTitle());
        //设置RadioButton是否被点击
        myViewHolder.radioButton.setChecked(position == mSelectItem);
        // On a cache miss, a load starts for this position; on a hit, the stored icon is set
        // directly.
        if(drawables[position]==null){
            SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to 35x20 dp first. A holder bound to another row meanwhile keeps its icon.
                    resource.setBounds(0, 0, DensityUtils.dp2px(mContext, 35), DensityUtils.dp2px(mContext, 20));
                    if (myViewHolder.getAdapterPosition() == position) {
                        myViewHolder.radioButton.setCompoundDrawables(resource, null, null, null);
                    }
                    // The icon is cached even when the holder has moved to another row, so the
                    // next bind of this position can use it.
                    drawables[position]=resource;
                }
            };
            Glide.with(mContext).
                    load(data.getImage()).
                    into(simpleTarget);
        }else {
            myViewHolder.radioButton.setCompoundDrawables(drawables[position], null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private OnItemClickListener listener;

    public void setOnitemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void itemOnClick(String url,String title);
    }

    private class RadioButtonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RadioButton radioButton;

        RadioButtonViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.raidoButton);
            radioButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // String.replace removes every "type=", for example "type=12" becomes "12". Positions
            // are read at tap time through getAdapterPosition.
            listener.itemOnClick(dataList.get(getAdapterPosition()).getUrl().replace("type=", ""),dataList.get(getAdapterPosition()).getTitle());
            mSelectItem = getAdapterPosition();
            // Rebinds every row so that the previously checked button is unchecked and the new one
            // is checked.
            notifyItemRangeChanged(0, dataList.size());
        }
    }
}
