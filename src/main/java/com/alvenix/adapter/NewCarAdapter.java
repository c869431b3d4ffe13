/*
 * Lists FindCarChildData items as car cards in a ListView, using one item_car1 layout for every
 * row. Each getView call reuses the ViewHolderThree kept in a recycled view's tag or builds a new
 * one. It then fills the title, remark, price line and picture, and picks the badge and background
 * from the sold and change flags. Empty text fields are written as empty strings, so a recycled
 * row never keeps an earlier car's text.
 */
package com.alvenix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.alvenix.data.FindCarChildData;

import java.util.ArrayList;
import java.util.List;

public class NewCarAdapter extends BaseAdapter {
    /**
     * The caller's list, kept by reference.
     */
    List<FindCarChildData> findCarChildDatas;
    Context context;
    LayoutInflater inflater;
    /**
     * Image display for every row: default_pic is shown while loading, for an empty URI and on
     * failure; results are cached in memory and on disk, downsampled by a whole-number factor,
     * with EXIF orientation applied.
     */
    private DisplayImageOptions options;

    public NewCarAdapter(Context context, ArrayList<FindCarChildData> findCarChildDatas) {
        this.findCarChildDatas = findCarChildDatas;
        this.context = context;
        inflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_pic)
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic).cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true).build();
    }

    @Override
    public int getCount() {
        return findCarChildDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id equals the position.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderThree viewHolderThree;
        // Only new rows inflate the layout and look up views; the holder then rides on the view
        // tag.
        if (convertView == null) {
            viewHolderThree = new ViewHolderThree();
            convertView = inflater.inflate(R.layout.item_car1, parent, false);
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

        } else {
            viewHolderThree = (ViewHolderThree) convertView.getTag();
        }
        FindCarChildData infoData = findCarChildDatas.get(position);
        // TextUtils.isEmpty treats null and "" alike, so either one clears the title.
        if (TextUtils.isEmpty(infoData.getCarName())) {
            viewHolderThree.titleTextView.setText("");
        } else {
            viewHolderThree.titleTextView.setText(infoData.getCarName());
        }

        if (TextUtils.isEmpty(infoData.getRemark())) {
            viewHolderThree.contentTextView.setText("");
        } else {
            viewHolderThree.contentTextView.setText(infoData.getRemark());
        }
        // The whole price line depends on getSalePriceState alone: if that is empty, the line is
        // blank even when a price exists; otherwise it reads state, colon, price and 万, e.g.
        // "Price:35万".
        if (TextUtils.isEmpty(infoData.getSalePriceState())) {
            viewHolderThree.moneyTextView.setText("");
        } else {
            viewHolderThree.moneyTextView.setText(infoData.getSalePriceState() + ":" + infoData.getSalePrice() + "万");
        }
        ImageLoader.getInstance().displayImage(infoData.getImage(),
                viewHolderThree.oneImageView, options);
        // Sold takes precedence over change: a sold car gets the gray background and no badge
        // whatever isChange says; otherwise the badge shows only when isChange is true, on the
        // light background.
        if (infoData.isSold()) {
            viewHolderThree.statusImageView.setVisibility(View.GONE);
            viewHolderThree.bgLayout.setBackgroundResource(R.drawable.bg_gray);
        } else {
            if (infoData.isChange()) {
                viewHolderThree.statusImageView.setVisibility(View.VISIBLE);
                viewHolderThree.bgLayout.setBackgroundResource(R.drawable.bg_white_gray);
            } else {
                viewHolderThree.statusImageView.setVisibility(View.GONE);
                viewHolderThree.bgLayout.setBackgroundResource(R.drawable.bg_white_gray);
            }
        }

        return convertView;
    }

    /**
     * Holds the card's views so recycled rows skip the findViewById calls.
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


}
