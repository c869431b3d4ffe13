/*
 * Shows each string of a SearchWordData as a one-line text row and passes the word of a tapped row
 * to the registered listener. The adapter keeps the data object it was given and reads getData()
 * on every count and bind, so that list must not change without a notify call.
 */
package com.zalneno.luxurycars.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalneno.luxurycars.entity.SearchWordData;

/**
 * The suggested words for what is typed; a tap hands the word to the listener.
 */
public class SearchWordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SearchWordData searchWordData;
    private Context mContext;
    /**
     * Set through setOnItemClickListener. It must be set before any row is tapped, because onClick
     * calls it directly.
     */
    private OnItemClickListener listener;

    public SearchWordAdapter(SearchWordData searchWordData, Context mContext) {
        this.searchWordData = searchWordData;
        this.mContext = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of simple_list_item_1 is a TextView, which is why onBindViewHolder can cast
        // itemView straight to TextView.
        View view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is the lightest way
        // to wrap the inflated row.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The word is final so that the click listener captures the word bound here. The listener
        // is replaced on every bind, so a recycled row reports its current word and not an older
        // one.
        final String word = searchWordData.getData().get(position);
        ((TextView) holder.itemView).setText(word);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnItemClick(word);
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchWordData.getData().size();
    }

    public interface OnItemClickListener {
        void OnItemClick(String word);
    }
}
