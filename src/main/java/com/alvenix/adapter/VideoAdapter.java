/*
 * Feeds a BaseAdapter-driven list with one big-picture row per VideoData. Each row shows the
 * title, the author, the formatted add time, a remotely loaded cover image, a collect toggle and
 * two share buttons. getView reuses recycled row views through a ViewHolderOne tag, then rebinds
 * every field from the item at that position. A collect tap is only reported outward as a position
 * through OnInfoClickListener, so the owner changes the item's collect flag and refreshes the
 * list. Share taps are handled here by passing the item's share fields to ShareWX.
 */
package com.alvenix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.alvenix.data.VideoData;
import com.alvenix.utils.ShareWX;
import com.alvenix.utils.TimeProcess;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter {
    Context context;
    List<VideoData> videoDatas;
    LayoutInflater inflater;
    /**
     * One options object is shared by every row. It shows default_pic while loading, for an empty
     * URI and on failure, caches in memory and on disk, decodes with integer subsampling and
     * respects EXIF orientation.
     */
    private DisplayImageOptions options;
    OnInfoClickListener onInfoClickListener;
    /**
     * These icons are loaded once per adapter rather than once per row. Both need bounds set,
     * because setCompoundDrawables draws nothing for a drawable without bounds.
     */
    Drawable collect, collect_press;

    public class ViewHolderOne {
        public TextView titleTextView, nameTextView, timeTextView,
                collectTextView;
        public ImageView bigImageView;
        public ImageView playImageView, weixinImageView, frendsImageView;
    }

    public VideoAdapter(Context context, ArrayList<VideoData> videoDatas) {
        this.videoDatas = videoDatas;
        this.context = context;
        inflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_pic)
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true).build();
        collect = context.getResources().getDrawable(R.drawable.collect);
        collect.setBounds(0, 0, collect.getMinimumWidth(),
                collect.getMinimumHeight());
        collect_press = context.getResources().getDrawable(
                R.drawable.collect_press);
        // The pressed icon takes the plain icon's minimum size, so the label does not shift when
        // the collect state toggles.
        collect_press.setBounds(0, 0, collect.getMinimumWidth(),
                collect.getMinimumHeight());
    }

    @Override
    public int getCount() {
        return videoDatas.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderOne viewHolderOne = null;
        // On first use of a row, the layout is inflated and its child views are cached in the tag.
        // Recycled rows skip the findViewById lookups and are only rebound below.
        if (convertView == null) {
            viewHolderOne = new ViewHolderOne();
            convertView = inflater.inflate(R.layout.item_type_big_pic, parent,
                    false);
            viewHolderOne.titleTextView = (TextView) convertView
                    .findViewById(R.id.titleTextView);
            viewHolderOne.nameTextView = (TextView) convertView
                    .findViewById(R.id.nameTextView);
            viewHolderOne.timeTextView = (TextView) convertView
                    .findViewById(R.id.timeTextView);
            viewHolderOne.collectTextView = (TextView) convertView
                    .findViewById(R.id.collectTextView);
            viewHolderOne.bigImageView = (ImageView) convertView
                    .findViewById(R.id.bigImageView);
            viewHolderOne.playImageView = (ImageView) convertView
                    .findViewById(R.id.playImageView);
            viewHolderOne.frendsImageView = (ImageView) convertView
                    .findViewById(R.id.frendsImageView);
            viewHolderOne.weixinImageView = (ImageView) convertView
                    .findViewById(R.id.weixinImageView);
            convertView.setTag(viewHolderOne);
        } else {
            viewHolderOne = (ViewHolderOne) convertView.getTag();
        }
        final VideoData videoData = videoDatas.get(position);

        viewHolderOne.titleTextView.setText(videoData.getTitle());
        viewHolderOne.nameTextView.setText(videoData.getAuthor());
        viewHolderOne.timeTextView.setText(TimeProcess
                .getDateFromTime(videoData.getAddTime()));
        ImageLoader.getInstance().displayImage(videoData.getImage(),
                viewHolderOne.bigImageView, options);

        // Both branches set the icon and the label, because a recycled row may still show the
        // previous item's collect state.
        if (videoData.isCollect()) {
            viewHolderOne.collectTextView.setCompoundDrawables(null, null,
                    collect_press, null);
            viewHolderOne.collectTextView.setText("取消收藏");
        } else {
            viewHolderOne.collectTextView.setCompoundDrawables(null, null,
                    collect, null);
            viewHolderOne.collectTextView.setText("收藏");
        }
        // A new listener is set on every bind so that the captured position matches the row's
        // current item. A tap does nothing if no OnInfoClickListener has been set.
        viewHolderOne.collectTextView
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (onInfoClickListener != null) {
                            onInfoClickListener.collect(position);
                        }
                    }
                });
        viewHolderOne.weixinImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The item was captured as final at the last bind, so the share content is the one
                // belonging to the row's current item. A new ShareWX is created for each tap.
                ShareWX sw = new ShareWX();
                sw.shareWX(context, videoData.getShare().getTitle(), videoData.getShare().getContent(), videoData.getShare().getImage(),
                        videoData.getShare().getUrl());
            }
        });
        viewHolderOne.frendsImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareWX sw = new ShareWX();
                sw.shareCIRCLE(context, videoData.getShare().getTitle(),
                        videoData.getShare().getContent(), videoData.getShare().getImage(),
                        videoData.getShare().getUrl());
            }
        });
        // This is set on every bind, so every row shows the play overlay.
        viewHolderOne.playImageView.setVisibility(View.VISIBLE);
        return convertView;
    }

    public void setOnInfoClickListener(OnInfoClickListener onInfoClickListener) {
        this.onInfoClickListener = onInfoClickListener;
    }

    /**
     * Implemented by the list's owner. collect receives the tapped row's position, which is also
     * the item's index in videoDatas.
     */
    public interface OnInfoClickListener {
        public void collect(int position);
    }
}
