/*
 * Lists saved search words, each with a delete button. Tapping a word reports it to the item click
 * listener. Tapping delete removes every stored SearchHistoryData row with that word through
 * LitePal, then drops the entry from the list passed to the constructor, which is changed in
 * place.
 */
package com.zalneno.luxurycars.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.entity.SearchHistoryData;

import java.util.List;

import org.litepal.crud.DataSupport;

public class SearchHistoryAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int HISTORY = 1;
    private Context mContext;
    private List<SearchHistoryData> historyList;
    /**
     * Holds only the most recently inflated row view.
     */
    private View view = null;
    private OnItemClickListener listener;
    public SearchHistoryAdapter(List<SearchHistoryData> list, Context context){
        historyList = list;
        mContext = context;
    }

    public interface OnItemClickListener{
        void itemClick(String searchWord);
    }

    public void setItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_search_history,parent,false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The word and position are captured per bind, so both click handlers must be reinstalled
        // whenever a row's position changes.
        final String searchWord = historyList.get(position).getSearchWord();
        final SearchViewHolder vh = (SearchViewHolder) holder;
        vh.searchWordTextView.setText(searchWord);
        vh.searchWordDeleteImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The where clause matches by word, so duplicate stored entries are all deleted,
                // though only this one row leaves the list.
                DataSupport.deleteAll(SearchHistoryData.class,"searchWord = ?",searchWord);
                // notifyItemRangeChanged rebinds the following rows so their handlers capture new
                // positions, e.g. deleting row 1 of 4 rebinds the old rows 2 and 3 as 1 and 2.
                historyList.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position,getItemCount());
            }
        });
        vh.searchWordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any tap, as it is called without a null check.
                listener.itemClick(searchWord);
            }
        });
    }

    private class SearchViewHolder extends RecyclerView.ViewHolder
    {
        private TextView searchWordTextView ;
        private ImageButton searchWordDeleteImageButton;
        public SearchViewHolder(View view)
        {
            super(view);
            searchWordTextView = (TextView) view.findViewById(R.id.search_word_textview);
            searchWordDeleteImageButton = (ImageButton)view.findViewById(R.id.search_word_delete_imageButton);
        }
    }
}
