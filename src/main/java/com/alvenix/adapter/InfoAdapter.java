/*
 * Backs a ListView of mixed InfoData rows, using three layouts chosen by each item's getType. Type
 * 0 is a large picture with an optional play icon, type 1 is three pictures, and type 2 is a car
 * card whose look depends on a status code. getView inflates and tags a type-specific holder only
 * when no recycled view is given, relying on the ListView to hand back only views of the same
 * type. Rows of types 0 and 1 show a collect icon whose state comes from isCollect; tapping it
 * passes the position to the OnInfoClickListener, and the data change is left to the caller.
 */
package com.alvenix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.alvenix.data.InfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页信息界面适配器
 *
 */
public class InfoAdapter extends BaseAdapter {
    /**
     * The caller's list, kept by reference; its getType values drive getItemViewType and so the
     * layout of each row.
     */
    List<InfoData> infoDatas;
    Context context;
    LayoutInflater inflater;
    /**
     * Used for every picture: default_pic is shown while loading, for an empty URI and on failure;
     * results are cached in memory and on disk, downsampled by a whole-number factor, with EXIF
     * orientation applied.
     */
    private DisplayImageOptions options;
    /**
     * Null until setOnInfoClickListener is called; the tap handlers skip the call while it is
     * null.
     */
    OnInfoClickListener onInfoClickListener;

    /**
     * The collect drawables are loaded and bounded once here, because setCompoundDrawables draws a
     * drawable only at bounds already set on it.
     */
    public InfoAdapter(Context context, ArrayList<InfoData> infoDatas) {
        this.infoDatas = infoDatas;
        this.context = context;
        inflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_pic)
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic).cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true).build();
        collect = context.getResources().getDrawable(R.drawable.collect);
        collect.setBounds(0, 0, collect.getMinimumWidth(),
                collect.getMinimumHeight());
        collect_press = context.getResources().getDrawable(
                R.drawable.collect_press);
        // collect_press is given collect's minimum size, so both icons take the same rectangle and
        // swapping them does not shift the text.
        collect_press.setBounds(0, 0, collect.getMinimumWidth(),
                collect.getMinimumHeight());
    }

    @Override
    public int getCount() {
        return infoDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    /**
     * Unpressed and pressed collect icons, shared by all rows and prepared in the constructor.
     */
    Drawable collect;
    Drawable collect_press;

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder matching itemType is assigned; the other two stay null and are not read
        // during this call.
        ViewHolderOne viewHolderOne = null;
        ViewHolderTwo viewHolderTwo = null;
        ViewHolderThree viewHolderThree = null;
        // Read before inflation so that a new row gets the layout for this item and a recycled
        // view's tag is cast to the matching holder.
        int itemType = getItemViewType(position);
        if (convertView == null) {
            switch (itemType) {
                case 0:
                    viewHolderOne = new ViewHolderOne();
                    // Inflated against parent with attachToRoot false, which keeps the layout's
                    // own layout_ params without adding the view to the list here.
                    convertView = inflater.inflate(R.layout.item_type_big_pic,
                            parent, false);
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
                    break;
                case 1:
                    viewHolderTwo = new ViewHolderTwo();
                    convertView = inflater.inflate(R.layout.item_type_three_pic,
                            parent, false);
                    viewHolderTwo.titleTextView = (TextView) convertView
                            .findViewById(R.id.titleTextView);
                    viewHolderTwo.nameTextView = (TextView) convertView
                            .findViewById(R.id.nameTextView);
                    viewHolderTwo.timeTextView = (TextView) convertView
                            .findViewById(R.id.timeTextView);
                    viewHolderTwo.collectTextView = (TextView) convertView
                            .findViewById(R.id.collectTextView);
                    viewHolderTwo.oneImageView = (ImageView) convertView
                            .findViewById(R.id.oneImageView);
                    viewHolderTwo.twoImageView = (ImageView) convertView
                            .findViewById(R.id.twoImageView);
                    viewHolderTwo.threeImageView = (ImageView) convertView
                            .findViewById(R.id.threeImageView);
                    viewHolderTwo.frendsImageView = (ImageView) convertView
                            .findViewById(R.id.frendsImageView);
                    viewHolderTwo.weixinImageView = (ImageView) convertView
                            .findViewById(R.id.weixinImageView);
                    convertView.setTag(viewHolderTwo);
                    break;
                case 2:
                    viewHolderThree = new ViewHolderThree();
                    convertView = inflater.inflate(R.layout.item_car, parent, false);
                    viewHolderThree.titleTextView = (TextView) convertView
                            .findViewById(R.id.titleTextView);
                    viewHolderThree.contentTextView = (TextView) convertView
                            .findViewById(R.id.contentTextView);
                    viewHolderThree.moneyTextView = (TextView) convertView
                            .findViewById(R.id.moneyTextView);
                    viewHolderThree.oneImageView = (ImageView) convertView
                            .findViewById(R.id.oneImageView);
                    viewHolderThree.statusImageView = (ImageView) convertView
                            .findViewById(R.id.statusImageView);
                    viewHolderThree.imageLayout = (RelativeLayout) convertView.findViewById(R.id.imageLayout);
                    viewHolderThree.bgLayout = (LinearLayout) convertView.findViewById(R.id.bgLayout);
                    convertView.setTag(viewHolderThree);
                    break;
            }
        } else {
            // A recycled view comes from a row of the same view type, so its tag holds that type's
            // holder.
            switch (itemType) {
                case 0:
                    viewHolderOne = (ViewHolderOne) convertView.getTag();
                    break;
                case 1:
                    viewHolderTwo = (ViewHolderTwo) convertView.getTag();
                    break;
                case 2:
                    viewHolderThree = (ViewHolderThree) convertView.getTag();
                    break;
            }
        }
        InfoData infoData = infoDatas.get(position);
        switch (itemType) {
            case 0:
                viewHolderOne.titleTextView.setText(infoData.getTitle());
                viewHolderOne.nameTextView.setText(infoData.getName());
                viewHolderOne.timeTextView.setText(infoData.getTime());
                // The big-picture layout uses only the first picture.
                ImageLoader.getInstance().displayImage(infoData.getOnePic(),
                        viewHolderOne.bigImageView, options);
                // Both branches set the icon, because a recycled row may still show the previous
                // item's collect state.
                if (infoData.isCollect()) {
                    viewHolderOne.collectTextView.setCompoundDrawables(null,
                            null, collect_press, null);
                } else {
                    viewHolderOne.collectTextView.setCompoundDrawables(null,
                            null, collect, null);
                }
                // The listener is replaced on every bind so the captured position matches the item
                // now shown.
                viewHolderOne.collectTextView
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (onInfoClickListener != null) {
                                    onInfoClickListener.collect(position);
                                }

                            }
                        });
                // The play overlay shows only for video items; GONE also removes it from the
                // layout.
                if (infoData.isVideo()) {
                    viewHolderOne.playImageView.setVisibility(View.VISIBLE);
                } else {
                    viewHolderOne.playImageView.setVisibility(View.GONE);
                }
                break;
            case 1:
                viewHolderTwo.titleTextView.setText(infoData.getTitle());
                viewHolderTwo.nameTextView.setText(infoData.getName());
                viewHolderTwo.timeTextView.setText(infoData.getTime());
                // Three separate loads, one per slot; each slot falls back to default_pic on its
                // own if its URI is empty or fails.
                ImageLoader.getInstance().displayImage(infoData.getOnePic(),
                        viewHolderTwo.oneImageView, options);
                ImageLoader.getInstance().displayImage(infoData.getTwoPic(),
                        viewHolderTwo.twoImageView, options);
                ImageLoader.getInstance().displayImage(infoData.getThreePic(),
                        viewHolderTwo.threeImageView, options);
                // Set in both branches for the same reason as the big-picture row: recycled rows
                // carry the old icon.
                if (infoData.isCollect()) {
                    viewHolderTwo.collectTextView.setCompoundDrawables(null,
                            null, collect_press, null);
                } else {
                    viewHolderTwo.collectTextView.setCompoundDrawables(null,
                            null, collect, null);
                }
                viewHolderTwo.collectTextView
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (onInfoClickListener != null) {
                                    onInfoClickListener.collect(position);
                                }
                            }
                        });
                break;
            case 2:
                viewHolderThree.titleTextView.setText(infoData.getTitle());
                viewHolderThree.contentTextView.setText(infoData.getContent());
                viewHolderThree.moneyTextView.setText(infoData.getMoney());
                ImageLoader.getInstance().displayImage(infoData.getOnePic(),
                        viewHolderThree.oneImageView, options);
                // Status 0 gives no badge on a light background, 1 a badge on a light background,
                // and 2 no badge on a gray background; any other value changes neither, leaving
                // what the recycled row last had.
                if (infoData.getStatus() == 0) {
                    viewHolderThree.statusImageView.setVisibility(View.GONE);
                    viewHolderThree.bgLayout.setBackgroundResource(R.drawable.bg_white_gray);
                } else if (infoData.getStatus() == 1) {
                    viewHolderThree.statusImageView.setVisibility(View.VISIBLE);
                    viewHolderThree.bgLayout.setBackgroundResource(R.drawable.bg_white_gray);
                } else if (infoData.getStatus() == 2) {
                    viewHolderThree.statusImageView.setVisibility(View.GONE);
                    viewHolderThree.bgLayout.setBackgroundResource(R.drawable.bg_gray);
                }

                break;
        }
        return convertView;
    }

    /**
     * Holder for the type 0 big-picture row, stored in its view tag.
     */
    public class ViewHolderOne {
        public TextView titleTextView;
        public TextView nameTextView;
        public TextView timeTextView;
        public TextView collectTextView;
        public ImageView bigImageView;
        public ImageView playImageView;
        public ImageView frendsImageView;
        public ImageView weixinImageView;
    }

    /**
     * Holder for the type 1 three-picture row.
     */
    public class ViewHolderTwo {
        public TextView titleTextView;
        public TextView nameTextView;
        public TextView timeTextView;
        public TextView collectTextView;
        public ImageView oneImageView;
        public ImageView twoImageView;
        public ImageView threeImageView;
        public ImageView frendsImageView;
        public ImageView weixinImageView;
    }

    /**
     * Holder for the type 2 car card.
     */
    public class ViewHolderThree {
        public TextView titleTextView;
        public TextView contentTextView;
        public TextView moneyTextView;
        public ImageView oneImageView;
        public ImageView statusImageView;
        public RelativeLayout imageLayout;
        public LinearLayout bgLayout;
    }

    @Override
    public int getItemViewType(int position) {
        // Must return 0, 1 or 2: getViewTypeCount declares three types, and getView's switches
        // handle only those values.
        return infoDatas.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // Fixed at three to match the three layouts; the ListView keeps a separate recycle pool
        // for each type.
        return 3;
    }

    /**
     * Receives the position of the row whose collect text was tapped; the adapter does not toggle
     * isCollect itself, so the icon changes only after the caller updates the data and the row is
     * bound again.
     */
    public interface OnInfoClickListener {
        void collect(int position);
    }

    public void setOnInfoClickListener(OnInfoClickListener onInfoClickListener) {
        this.onInfoClickListener = onInfoClickListener;
    }
}
