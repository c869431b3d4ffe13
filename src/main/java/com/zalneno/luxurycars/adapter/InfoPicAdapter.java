/*
 * Shows picture URLs in a RecyclerView, followed by a trailing "more" button. At first it shows at
 * most the first six URLs, and tapping the button appends the rest. Each shown picture is loaded
 * as a Bitmap through Glide into its cell and into the shared bitmapList array, indexed by
 * position. That array goes to the click listener when a picture is tapped, and to the bitmap
 * listener after a load once the array length equals the shown count. Both listeners are called
 * without null checks, so they must be set before binding or tapping.
 */
package com.zalneno.luxurycars.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.util.MyStringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

public class InfoPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int PIC=1;
    private static final int MORE=0;
    private Context mContext;
    private List<String> imageList;
    private List<String> showImageList;
    /**
     * Number of pictures shown before the more button is tapped.
     */
    private int showPicNum=6;
    private ImageViewClickListener listener;
    /**
     * Sized to the full URL list and filled slot by slot as Glide delivers; slots for pictures not
     * yet loaded stay null.
     */
    private Bitmap[] bitmapList;
    private OnBitmapListListener bitmapListListener;

    public InfoPicAdapter(List<String> list, Context context){
        imageList=list;
        mContext=context;
        showImageList=new ArrayList<>();
        // Copies at most showPicNum entries: with 4 URLs all 4 are shown, with 10 only the first
        // 6.
        for (int i=0;i < showPicNum && i < list.size();i++){
            showImageList.add(list.get(i));
        }
        bitmapList=new Bitmap[list.size()];
    }
    public interface ImageViewClickListener{
        void ClickListener(Bitmap[] pictures,int i,int num);
    }

    public interface OnBitmapListListener{
        void getBitmap(Bitmap[] bitmaps);
    }

    public  void setImageViewClickListener(ImageViewClickListener imageViewClickListener){
        listener=imageViewClickListener;
    }

    public void setBitmapListener(OnBitmapListListener bitmapListener){
        bitmapListListener=bitmapListener;
    }

    @Override
    public int getItemCount() {
        // The extra item is the more button, which is always last.
        return showImageList.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 6 pictures shown, positions 0 to 5 are PIC and position 6 is MORE.
        return position==getItemCount()-1 ? MORE : PIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType){
            case MORE:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_info_more_button,parent,false);
                viewHolder = new MorePicViewHolder(view);
                break;
            case PIC:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_info_pic,parent,false);
                viewHolder = new PicViewHolder(view);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position<getItemCount()-1){
            final PicViewHolder viewHolder=(PicViewHolder)holder;
            // The URL is first rewritten by MyStringUtils.pic220To450; a SimpleTarget receives the
            // decoded bitmap so the adapter can both store it and set it on the view.
            Glide.with(mContext).load(MyStringUtils.pic220To450(showImageList.get(position))).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The position captured at bind time is the array index, which stays valid
                    // because pictures are only ever appended.
                    bitmapList[position]=resource;
                    viewHolder.infoPicImg.setImageBitmap(resource);
                    // The array length is the full URL count, so this holds only once every URL is
                    // shown, e.g. a list of 5 from the start, or 10 after the more button is
                    // tapped; it then fires after each load that completes.
                    if (bitmapList.length==showImageList.size()){
                        bitmapListListener.getBitmap(bitmapList);
                    }
                }
            });

        }else if (position==imageList.size()){
            ((MorePicViewHolder)holder).picMoreButton.setVisibility(View.GONE);
        }
        // Glide's memory cache is dropped after every bind, whichever item type was bound.
        Glide.get(mContext).clearMemory();
    }

    private class PicViewHolder extends RecyclerView.ViewHolder{
        private ImageView infoPicImg;
        PicViewHolder(View view){
            super(view);
            infoPicImg=(ImageView)view.findViewById(R.id.info_pic_img);
            infoPicImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The array, the tapped index and the current shown count are read at tap
                    // time, so they reflect pictures added by the more button.
                    listener.ClickListener(bitmapList,getAdapterPosition(),showImageList.size());
                }
            });
        }
    }
    private class MorePicViewHolder extends RecyclerView.ViewHolder {
        private Button picMoreButton;
        MorePicViewHolder(View view){
            super(view);
            picMoreButton=(Button)view.findViewById(R.id.pic_mor_button);
            picMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appends only the pictures not yet shown, so tapping again adds nothing. They
                    // are inserted before the button, which is then bound again and hidden.
                    int start=showImageList.size();
                    for (int i=start;i<imageList.size();i++){
                        showImageList.add(imageList.get(i));
                    }
                    // With 10 URLs: start is 6, items 6 to 9 are inserted, and the button moves to
                    // position 10, which equals imageList.size().
                    notifyItemRangeInserted(start,showImageList.size() - start);
                    notifyItemChanged(getItemCount() - 1);
                }
            });
        }
    }
}
