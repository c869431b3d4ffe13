package com.alvenix.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.alvenix.data.FindCarChildData;

import java.util.List;

/**
 * Car rows of search results and of a series' car list. A car on special (IsTejia 1) shows its
 * market price and the special price in red; any other shows its remark and "state:price万".
 */
public class SearchDetailsAdapter extends BaseAdapter {
	List<FindCarChildData> findCarChildDatas;
	LayoutInflater inflater;
	private DisplayImageOptions options;

	public SearchDetailsAdapter(Context context, List<FindCarChildData> findCarChildDatas) {
		this.findCarChildDatas = findCarChildDatas;
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_pic).showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return findCarChildDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return findCarChildDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			h = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_car1, parent, false);
			h.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
			h.contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
			h.contentTextView1 = (TextView) convertView.findViewById(R.id.contentTextView1);
			h.contentTextView_bg = (TextView) convertView.findViewById(R.id.contentTextView_bg);
			h.moneyTextView = (TextView) convertView.findViewById(R.id.moneyTextView);
			h.oneImageView = (ImageView) convertView.findViewById(R.id.oneImageView);
			h.statusImageView = (ImageView) convertView.findViewById(R.id.statusImageView);
			h.bgLayout = (LinearLayout) convertView.findViewById(R.id.bgLayout);
			h.moneyColor = h.moneyTextView.getTextColors();
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		FindCarChildData data = findCarChildDatas.get(position);
		h.titleTextView.setText(TextUtils.isEmpty(data.getCarName()) ? "" : data.getCarName());
		if (data.getIsTejia() == 1) {
			h.contentTextView1.setText("市价：");
			h.contentTextView.setText(data.getSalePrice() + "万");
			h.contentTextView_bg.setVisibility(View.VISIBLE);
			h.contentTextView_bg.setBackgroundColor(Color.rgb(255, 21, 36));
			h.moneyTextView.setText("特价\t\t￥" + data.getTejiaPrice() + "万");
			h.moneyTextView.setTextColor(Color.rgb(255, 21, 36));
		} else {
			h.contentTextView1.setText("");
			h.contentTextView.setText(TextUtils.isEmpty(data.getRemark()) ? "" : data.getRemark());
			h.contentTextView_bg.setVisibility(View.GONE);
			if (TextUtils.isEmpty(data.getSalePriceState())) {
				h.moneyTextView.setText(data.getSalePrice() + "万");
			} else {
				h.moneyTextView.setText(data.getSalePriceState() + ":" + data.getSalePrice() + "万");
			}
			h.moneyTextView.setTextColor(h.moneyColor);
		}
		ImageLoader.getInstance().displayImage(data.getImage(), h.oneImageView, options);
		h.statusImageView.setVisibility(View.GONE);
		h.bgLayout.setBackgroundResource(R.drawable.bg_white_gray);
		return convertView;
	}

	class ViewHolder {
		TextView titleTextView, contentTextView, contentTextView1, contentTextView_bg, moneyTextView;
		ImageView oneImageView, statusImageView;
		LinearLayout bgLayout;
		ColorStateList moneyColor;
	}
}
