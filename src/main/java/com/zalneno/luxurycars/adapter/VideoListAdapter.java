/*
 * Shows the videos of a VideoData as rows with a picture and a title. Tapping a row starts
 * InfoActivity in its video mode for that car. Both the item count and each bind read the nested
 * list getData().getShipin(), so every level of that path must be present in the reply.
 * VideoViewHolder finds the row's two views once, so binds only fill them in.
 */
package com.zalneno.luxurycars.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.entity.VideoData;
import com.zalneno.luxurycars.ui.InfoActivity;

/**
 * The car videos: picture and title; a tap plays the video on the car's detail screen.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private VideoData videoData;
    private Context mContext;

    public VideoListAdapter(VideoData videoData, Context mContext) {
        this.videoData = videoData;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses item_video_list, so onBindViewHolder can always cast the holder to
        // VideoViewHolder.
        return new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VideoData.Data.Shipin shipin = videoData.getData().getShipin().get(position);
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        // The picture is requested again on every bind, so a recycled row replaces the picture of
        // its previous video with the current one.
        Glide.with(mContext).load(shipin.getImage()).into(videoHolder.imageView);
        // The shown title comes from the nested Share object, not from Shipin itself.
        videoHolder.titleTextView.setText(shipin.getShare().getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InfoActivity.class);
                // IsVideo, ID and VideoUrl go together: the car's CarID and the address of this
                // video.
                intent.putExtra("IsVideo", true);
                intent.putExtra("ID", shipin.getCarID());
                intent.putExtra("VideoUrl", shipin.getShipinUrl());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoData.getData().getShipin().size();
    }

    /**
     * This class keeps references to the row's views so that findViewById runs once per row and
     * not once per bind.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleTextView;

        VideoViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.video_imageview);
            titleTextView = (TextView) view.findViewById(R.id.video_title_textview);
        }
    }
}
