/*
 * Renders each ConditionData.Data entry as a button showing its title, a text colour taken from
 * its content string, and a left icon loaded by Glide. A click parses the entry's url with
 * SearchUtils. If the result asks for a new window, SpecialActivity opens with the url and title;
 * otherwise the host MainActivity switches to tab 1 and runs the search in ChooseCarFragment with
 * a readable summary text.
 */
package com.zalneno.luxurycars.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.entity.ConditionData;
import com.zalneno.luxurycars.entity.SearchConditionData;
import com.zalneno.luxurycars.fragment.ChooseCarFragment;
import com.zalneno.luxurycars.ui.MainActivity;
import com.zalneno.luxurycars.ui.SpecialActivity;
import com.zalneno.luxurycars.util.SearchUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

public class ConditionAdapter extends RecyclerView.Adapter<ConditionAdapter.ViewHolder> {
    private List<ConditionData.Data> conditionData;
    private Context mContext;
    
    public ConditionAdapter(List<ConditionData.Data> data, Context context) {
        this.conditionData = data;
        this.mContext = context;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_condition, parent, false);
        return new ViewHolder(convertView);
    }
    
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ConditionData.Data condition = conditionData.get(position);
        holder.button.setText(condition.getTitle());
        // content must be a colour string that Color.parseColor accepts, such as "#FF0000";
        // anything else throws IllegalArgumentException during binding.
        holder.button.setTextColor(Color.parseColor(condition.getContent()));
        
        // A SimpleTarget receives the loaded drawable so it can be placed as a compound drawable
        // beside the text instead of being set as an image.
        Glide.with(holder.button.getContext()).load(condition.getImage()).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                setDrawable(holder.button, resource);
            }
        });
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url=condition.getUrl();
                SearchConditionData data=SearchUtils.search2searchs(url);
                if (data.isNewWindow()){//是否弹出新窗口
                    Intent intent = new Intent(mContext, SpecialActivity.class);
                    intent.putExtra("search", url);
                    intent.putExtra("title", condition.getTitle());
                    mContext.startActivity(intent);
                }else {
                    // The context must be MainActivity and fragment 1 must be a ChooseCarFragment,
                    // or these casts throw ClassCastException.
                    MainActivity activity = (MainActivity) mContext;
                    ChooseCarFragment chooseCarFragment = (ChooseCarFragment) activity.getFragment(1);
                    activity.setRadioButton(1);
                    String title=condition.getTitle();
                    // The brands entry searches under the fixed title "品牌" instead of its own
                    // title.
                    if ("showchoose=brands".equals(condition.getUrl())){
                        title="品牌";
                    }
                    chooseCarFragment.searchCar(data, SearchUtils.searchToText(data,title));
                }
            }
        });
    }
    
    @Override
    public int getItemCount() {
        return conditionData.size();
    }
    
    
    class  ViewHolder extends RecyclerView.ViewHolder{
        private Button button;
        
        public ViewHolder(View itemView) {
            super(itemView);
            button=(Button)itemView.findViewById(R.id.raidoButton);
        }
    }
    
    /**
     * setCompoundDrawables draws using the drawable's current bounds, so the bounds are first set
     * to its minimum size; without this the icon would have zero size and not show.
     */
    private void setDrawable(Button button,Drawable drawable){
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(drawable, null, null, null);
    }
}
