/*
 * Shows membership card images in a list and lays an overlay over cards that can no longer be
 * used. Each bind rewrites the card's expiry string, derives a time type (1 when the card is used,
 * otherwise 0 or 2 from asTime), stores it back on the CardData and shows the overlay only for
 * type 2. isEnabled reads that stored type, so a row's clickability depends on the value getView
 * wrote for it.
 */
package com.alvenix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalneno.luxurycars.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.alvenix.data.CardData;
import com.alvenix.utils.L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CardListAdapter extends BaseAdapter {

	List<CardData> cdList;

	LayoutInflater inflater;
	Context context;

	private DisplayImageOptions options;

	public CardListAdapter(Context context, List<CardData> cdList) {
		this.cdList = cdList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Corners are drawn rounded with a radius of 20 pixels.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build();
	}

	@Override
	public int getCount() {
		return cdList.size();
	}

	public class ViewHolderThree {
		public ImageView card_image;// 会员卡图片
		public ImageView card_use;// 是否使用蒙层
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolderThree viewHolderThree;

		if (convertView == null) {
			viewHolderThree = new ViewHolderThree();
			convertView = inflater.inflate(R.layout.item_card, parent, false);
			viewHolderThree.card_image = (ImageView) convertView.findViewById(R.id.card_image);
			viewHolderThree.card_use = (ImageView) convertView.findViewById(R.id.card_use);
			convertView.setTag(viewHolderThree);

		} else {
			viewHolderThree = (ViewHolderThree) convertView.getTag();

		}
		
		final CardData card = cdList.get(position);

		// The "T" separator is replaced by a space so the string fits the yyyy-MM-dd HH:mm:ss
		// pattern used in asTime; the result is written back, so later binds find it already
		// replaced.
		card.setExpireTime(card.getExpireTime().replace("T", " "));

		if(card.isIsUsed()){
			card.setTimeType(1);
		}else{
			card.setTimeType(asTime(card.getExpireTime()));
		}
		
		// Type 0 (not expired) and type 1 (used) both hide the overlay; only type 2 shows it.
		if (card.getTimeType() == 0) {
			viewHolderThree.card_use.setVisibility(View.GONE);
		} else if (1 == card.getTimeType()) {
			viewHolderThree.card_use.setVisibility(View.GONE);
		} else if (2 == card.getTimeType()) {
			viewHolderThree.card_use.setVisibility(View.VISIBLE);
		}
		ImageLoader.getInstance().displayImage(card.getImage(), viewHolderThree.card_image,options);

		return convertView;
	}
	
	OnInfoClickListener onInfoClickListener;

	public void setOnInfoClickListener(OnInfoClickListener onInfoClickListener){
		 this.onInfoClickListener = onInfoClickListener;
	 }


	public interface OnInfoClickListener{
		void collect(int position);
	}

	 @Override
	public Object getItem(int position) {
		 return cdList.get(position);
	}

	@Override
	public boolean isEnabled(int position) {
		// Used and expired cards, types 1 and 2, are disabled, so only type 0 rows respond to
		// clicks.
		if(cdList.get(position).getTimeType()!=0){
			return false;
		}
		return super.isEnabled(position);
	}

	/**
	 * 比较时间 return 0 没有过期，2 过期了
	 */
	@SuppressLint("SimpleDateFormat")
	private int asTime(String expTime) { // 得到时间
		// This exact string is reported as expired without any parsing.
		if (expTime.equals("0001-01-01 00:00:00")) {
			return 2; 
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The current time is formatted and reparsed through the same pattern, dropping
			// milliseconds, so both sides compare at one-second precision; an expiry equal to the
			// current second returns 2 because the check is strictly greater-than.
			String curTime = sdf.format(new Date());
			L.d(expTime);
			L.d(curTime);
			try {
				Date e = sdf.parse(expTime);
				Date c = sdf.parse(curTime);
				if (Math.abs(e.getTime()) > Math.abs(c.getTime())){
					return 0;
				}else{
					return 2; // 过期
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		// Reached only when parsing fails, so an unparseable expiry counts as not expired.
		return 0;
	}

}
