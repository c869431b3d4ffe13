/*
 * Shows news entries from NewsListData in a RecyclerView with two layouts, chosen per item by its
 * image type. One layout has a single image; the other has three images and also shows the click
 * count. Binding sets the title, author and formatted add time, and loads images through Glide.
 * Tapping a row opens NewsInfoActivity with that item's ID and title. The data object is read
 * afresh on every call, so its news list must not change without notifying the adapter.
 */
package com.zalneno.luxurycars.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.entity.NewsListData;
import com.zalneno.luxurycars.ui.NewsInfoActivity;
import com.zalneno.luxurycars.util.MyStringUtils;
import com.bumptech.glide.Glide;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int BIG_VIEW = 1;
    private static final int THREE_VIEW = 3;
    private Context mContext;
    private NewsListData newsListData;

    public NewsAdapter(NewsListData newsListData, Context context){
        this.newsListData=newsListData;
        mContext=context;
    }
    @Override
    public int getItemCount() {
        // Goes through getData().getNews() each time instead of keeping the list, so it follows
        // whatever NewsListData currently holds.
        return newsListData.getData().getNews().size();
    }

    @Override
    public int getItemViewType(int position) {
        // "three" maps to THREE_VIEW; "big" and any other value show the big layout.
        String imageType = newsListData.getData().getNews().get(position).getImageType();
        // A null image type would make the string switch throw NullPointerException.
        int viewType;
        switch (imageType){
            case "big":
                viewType = BIG_VIEW;
                break;
            case "three":
                viewType = THREE_VIEW;
                break;
            default:
                viewType = BIG_VIEW;
                break;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        View view;
        switch (viewType) {
            // getItemViewType returns only BIG_VIEW or THREE_VIEW, so the default branch that
            // leaves the holder null is not taken.
            case BIG_VIEW :
                view = LayoutInflater.from(mContext).inflate(R.layout.item_news_big,parent,false);
                viewHolder= new BigViewHolder(view);
                break;
            case THREE_VIEW :
                view = LayoutInflater.from(mContext).inflate(R.layout.item_news_three,parent,false);
                viewHolder= new ThreeViewHolder(view);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsListData.Data.News news = newsListData.getData().getNews().get(position);
        // Recomputes the type rather than checking the holder's class; this matches because the
        // holder was created for the same position's type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case BIG_VIEW:
                BigViewHolder viewHolder1=(BigViewHolder) holder;
                viewHolder1.titleTextView.setText(news.getTitle());
                // The raw add time is turned into display text by MyStringUtils.getTime.
                viewHolder1.publishTimeTextView.setText(MyStringUtils.getTime(news.getAddTime()));
                viewHolder1.authorNameTextView.setText(news.getAuthor());
                // The big layout needs at least one image URL; an empty image list throws
                // IndexOutOfBoundsException.
                Glide.with(mContext).load(news.getImage().get(0)).into(viewHolder1.imageView);
                break;
            case THREE_VIEW:
                ThreeViewHolder viewHolder2=(ThreeViewHolder) holder;
                viewHolder2.titleTextView.setText(news.getTitle());
                viewHolder2.publishTimeTextView.setText(MyStringUtils.getTime(news.getAddTime()));
                viewHolder2.authorNameTextView.setText(news.getAuthor());
                // Concatenating with "" makes a String; setText with a bare int would treat the
                // count as a string resource ID.
                viewHolder2.readNumTextView.setText(news.getClicks()+"");
                // The three-image layout reads exactly indexes 0 to 2, so it needs at least three
                // URLs, and any extra URLs are ignored.
                Glide.with(mContext).load(news.getImage().get(0)).into(viewHolder2.imageView1);
                Glide.with(mContext).load(news.getImage().get(1)).into(viewHolder2.imageView2);
                Glide.with(mContext).load(news.getImage().get(2)).into(viewHolder2.imageView3);
                break;
            default:
                break;
        }
        // Glide's memory cache is cleared after each row is bound.
        Glide.get(mContext).clearMemory();
    }

    private class BigViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout itemLayout;
        private ImageView imageView;
        private TextView titleTextView;
        private TextView authorNameTextView;
        private TextView publishTimeTextView;
        BigViewHolder(View view){
            super(view);
            itemLayout=(LinearLayout)view.findViewById(R.id.item_layout);
            imageView=(ImageView)view.findViewById(R.id.big_imageView);
            titleTextView=(TextView)view.findViewById(R.id.news_title_textview);
            authorNameTextView = (TextView)view.findViewById(R.id.author_name_textview);
            publishTimeTextView = (TextView)view.findViewById(R.id.publish_time_textview);

            // Installed once per holder; the item is looked up by getAdapterPosition at tap time,
            // so a recycled holder opens the entry it currently shows.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext,NewsInfoActivity.class);
                    // The target activity receives the item's ID under "id" and its title under
                    // "title".
                    intent.putExtra("id",newsListData.getData().getNews().get(getAdapterPosition()).getID());
                    intent.putExtra("title",newsListData.getData().getNews().get(getAdapterPosition()).getTitle());
                    mContext.startActivity(intent);
                }
            });
        }
    }
    private class ThreeViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout itemLayout;
        private ImageView imageView1;
        private ImageView imageView2;
        private ImageView imageView3;
        private TextView titleTextView;
        private TextView authorNameTextView;
        private TextView readNumTextView;
        private TextView publishTimeTextView;
        ThreeViewHolder(View view){
            super(view);
            itemLayout=(LinearLayout)view.findViewById(R.id.item_layout);
            imageView1=(ImageView)view.findViewById(R.id.imageview1);
            imageView2=(ImageView)view.findViewById(R.id.imageview2);
            imageView3=(ImageView)view.findViewById(R.id.imageview3);
            titleTextView=(TextView)view.findViewById(R.id.news_title_textview);
            authorNameTextView = (TextView)view.findViewById(R.id.author_name_textview);
            readNumTextView = (TextView)view.findViewById(R.id.read_num_textview);
            publishTimeTextView = (TextView)view.findViewById(R.id.publish_time_textview);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same lookup and extras as the big layout, by adapter position at tap time.
                    Intent intent=new Intent(mContext,NewsInfoActivity.class);
                    intent.putExtra("id",newsListData.getData().getNews().get(getAdapterPosition()).getID());
                    intent.putExtra("title",newsListData.getData().getNews().get(getAdapterPosition()).getTitle());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
