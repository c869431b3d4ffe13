/*
 * Shows the sort options of a ComprehensiveSortData as a list of text rows. Tapping one writes its
 * order value into the shared conditionData and passes that object, with the option title, to the
 * registered MyOnItemClickListener.
 */
package com.zalneno.luxurycars.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.entity.ComprehensiveSortData;
import com.zalneno.luxurycars.entity.SearchConditionData;

public class ComprehensiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ComprehensiveSortData data;
    private Context mContext;
    private MyOnItemClickListener listener;
    /**
     * One instance is shared by all rows and handed to the listener on every click, so it keeps
     * the most recently chosen order; it is public so callers can read or prefill it.
     */
    public SearchConditionData conditionData=new SearchConditionData();
    
    public ComprehensiveAdapter(Context context,ComprehensiveSortData data) {
        this.mContext = context;
        this.data = data;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comprehensive, parent, false);
        return new  SortViewHolder(convertView);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        // data.getData() must be non-null here and in getItemCount.
        final ComprehensiveSortData.Data sortData=data.getData().get(position);
        SortViewHolder sortViewHolder=(SortViewHolder)holder;
        sortViewHolder.sortTextView.setText(sortData.getTitle());
        
        sortViewHolder.sortTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every "order=" from the option's url to leave the bare order value; for
                // example, "order=2" becomes "2".
                conditionData.setOrder(sortData.getUrl().replace("order=",""));
                // setMyOnItemClickListener must be called before any row is tapped, because
                // listener is used without a null check.
                listener.onItemClick(conditionData,sortData.getTitle());
            }
        });
    }
    
    @Override
    public int getItemCount(){
        return data.getData().size();
    }
    
    
    private class SortViewHolder extends RecyclerView.ViewHolder{
        private TextView sortTextView;
        public SortViewHolder(View itemView) {
            super(itemView);
            sortTextView=(TextView)itemView.findViewById(R.id.sort_textView);
        }
    }
    
    public interface MyOnItemClickListener {
        void onItemClick(SearchConditionData conditionData,String title);
    }
    
    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        this.listener = listener;
    }
}
