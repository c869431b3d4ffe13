/*
 * Binds BrandFragmentBean items to rows of the item_brand layout. getView inflates a row only when
 * no recycled view is offered. It keeps the row's child views in a ViewHolder stored as the row's
 * tag. On each bind it writes the name and starts an asynchronous picture load, using one set of
 * display options built in the constructor.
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
import com.alvenix.data.BrandFragmentBean;

import java.util.List;

/**
 * Series rows of the brand tab: picture and name. Rows are opened by the list's item click.
 */
public class BrandFragmentAdapter extends BaseAdapter {
	/**
	 * Kept by reference, so positions index the caller's list directly and the caller's later
	 * changes show after notifyDataSetChanged.
	 */
	List<BrandFragmentBean> list;
	LayoutInflater inflater;
	private DisplayImageOptions options;

	public BrandFragmentAdapter(Context context, List<BrandFragmentBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		// Built once and reused for every row. The default picture stands in while loading, for a
		// null or empty URI and on failure. Results are cached in memory and on disk, decoded with
		// an integer sample size and turned by their EXIF orientation.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_pic).showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_brand, parent, false);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
			viewHolder.brandImageView = (ImageView) convertView.findViewById(R.id.brandImageView);
			LinearLayout contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
			// The whole row goes to the list's item click.
			contentLayout.setClickable(false);
			// No letter headers here.
			viewHolder.titleTextView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BrandFragmentBean bean = list.get(position);
		viewHolder.nameTextView.setText(bean.getName());
		ImageLoader.getInstance().displayImage(bean.getImage(), viewHolder.brandImageView, options);
		return convertView;
	}

	class ViewHolder {
		TextView titleTextView;
		TextView nameTextView;
		ImageView brandImageView;
	}
}
