/*
 * Backs an alphabetical brand list in which each row shows a brand logo and name, and a letter
 * header appears only on the first row of each letter group. getView takes the row's section from
 * its letter and shows the header only when getPositionForSection returns that same row, so the
 * list must be sorted with equal letters adjacent. Rows are recycled through a ViewHolder kept in
 * the view tag. Taps on the content area are forwarded by position to the listener set through
 * setOnNameClickListener.
 */
package com.alvenix.adapter;

import android.content.Context;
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
import com.alvenix.data.BrandData;

import java.util.List;

public class BrandAdapter extends BaseAdapter {
	List<BrandData> brandDatas;
	LayoutInflater inflater;
	private DisplayImageOptions options;
	
	public BrandAdapter(Context context,List<BrandData> brandDatas) {
		inflater = LayoutInflater.from(context);
		this.brandDatas = brandDatas;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_pic).showImageForEmptyUri(R.drawable.default_pic).showImageOnFail(R.drawable.default_pic)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).build();
	}
	
	@Override
	public int getCount() {
		return brandDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Neither getItem nor getItemId carries data; the position handed to OnNameClickListener
		// is the only handle a row exposes.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_brand, null);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
			viewHolder.brandImageView = (ImageView) convertView.findViewById(R.id.brandImageView);
			viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Example: letters A, A, B at positions 0 to 2. Position 1 has section 65, first found at
		// 0, so its header is hidden; position 2 has 66, first found at 2, so "B" is shown.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.titleTextView.setVisibility(View.VISIBLE);
			viewHolder.titleTextView.setText(brandDatas.get(position).getLetter());
		} else {
			// Visibility is set in both branches because a recycled row keeps whatever state its
			// previous position left.
			viewHolder.titleTextView.setVisibility(View.GONE);
		}
		BrandData brandData = brandDatas.get(position);
		ImageLoader.getInstance().displayImage(brandData.getImage(), viewHolder.brandImageView,options);
		viewHolder.nameTextView.setText(brandData.getName());
		
		// A fresh listener is set on every bind so a recycled row reports its current position,
		// not the one it was created for.
		viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(onNameClickListener != null){
					onNameClickListener.onClick(position);
				}
			}
		});

		return convertView;
	}

	/**
	 * The section is the character code of the letter's upper-cased first character, e.g. "b"
	 * gives 66. An empty letter throws StringIndexOutOfBoundsException.
	 */
	public int getSectionForPosition(int position) {
		return brandDatas.get(position).getLetter().toUpperCase().charAt(0);
	}

	/**
	 * Scans linearly from the start, so each call costs up to a full pass over the list; -1 is
	 * returned when no letter matches, which never equals a valid position.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = brandDatas.get(i).getLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	class ViewHolder {

		TextView titleTextView;

		TextView nameTextView;

		ImageView brandImageView;

		LinearLayout contentLayout;
	}
	
	public interface OnNameClickListener{
		void onClick(int position);
	}
	
	/**
	 * Stays null until set, and taps are then ignored.
	 */
	OnNameClickListener onNameClickListener;
	
	
	public void setOnNameClickListener(OnNameClickListener onNameClickListener){
		this.onNameClickListener = onNameClickListener;
	}
}
