/*
 * Feeds an ExpandableListView from a list of FindCarGroupData. Each group shows a brand row, and
 * each child shows a car row taken from that group's getFindCarChildDatas list. Group and child
 * views are inflated once, then recycled through a holder stored in the view's tag. Taps on a
 * group row's delete text or open icon are not handled here: they are passed by group position to
 * the OnItemClick callback set through setOnItemClick, and dropped while none is set.
 */
package com.alvenix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.alvenix.data.FindCarChildData;
import com.alvenix.data.FindCarGroupData;
import com.alvenix.view.SlidingView;

import java.util.List;

/**
 * Both row layouts are inflated with a null parent, so their root layout_ attributes are not
 * applied; this annotation keeps lint from warning about it.
 */
@SuppressLint("InflateParams")
public class FindCarExapndableAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * The caller's list is kept by reference, so edits made to it are what the next bind reads.
	 */
	private List<FindCarGroupData> findCarGroupDatas;
	/**
	 * Shared by every image call: default_pic is shown while loading, for an empty URI and on
	 * failure; results are cached in memory and on disk, downsampled by a whole-number factor and
	 * rotated per EXIF data.
	 */
	private DisplayImageOptions options;
	LayoutInflater inflater;
	/**
	 * Null until setOnItemClick is called; both click handlers check for null before calling it.
	 */
	OnItemClick onItemClick;
	/**
	 * Each method receives the group position of the row whose delete text or open icon was
	 * tapped.
	 */
	public interface OnItemClick{
		void onDelete(int groupPosition);
		void onGroupClick(int groupPotiton);
	}

	public FindCarExapndableAdapter(Context context,
			List<FindCarGroupData> findCarGroupDatas) {
		super();
		this.context = context;
		this.findCarGroupDatas = findCarGroupDatas;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_pic)
				.showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	

	@Override
	public int getGroupCount() {
		return findCarGroupDatas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The group's child list must be non-null; an empty one makes the group expand to nothing.
		return findCarGroupDatas.get(groupPosition).getFindCarChildDatas().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return findCarGroupDatas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return findCarGroupDatas.get(groupPosition).getFindCarChildDatas().get(childPosition);
	}

	/**
	 * Ids are plain positions and hasStableIds returns false, so the list does not rely on ids to
	 * track rows across data changes.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// First use of a row: inflate it and cache its child views in a ViewHolder tag, so
		// recycled rows skip the findViewById calls.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_find_car_exist, null);
			viewHolder.deleteTextView = (TextView) convertView.findViewById(R.id.deleteTextView);
			viewHolder.brandTextView = (TextView) convertView.findViewById(R.id.brandTextView);
			viewHolder.seriesTextView = (TextView) convertView.findViewById(R.id.seriesTextView);
			viewHolder.brandImageView = (ImageView) convertView.findViewById(R.id.brandImageView);
			viewHolder.openImageView = (ImageView) convertView.findViewById(R.id.openImageView);
			viewHolder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
			viewHolder.sv = (SlidingView) convertView.findViewById(R.id.sv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, before any data is set, for fresh and recycled rows alike.
		viewHolder.sv.ScorllRestFast();
		FindCarGroupData findCarGroupData = findCarGroupDatas.get(groupPosition);
		viewHolder.brandTextView.setText(findCarGroupData.getBrand());
		viewHolder.seriesTextView.setText(findCarGroupData.getStyle());
		ImageLoader.getInstance().displayImage(
				findCarGroupData.getBrandImage(),
				viewHolder.brandImageView, options);
		// The arrow follows the model's isExpand flag rather than the isExpanded argument, so it
		// changes only when that flag is changed and the group is bound again.
		if(findCarGroupDatas.get(groupPosition).isExpand()){
			viewHolder.openImageView.setImageResource(R.drawable.open);
		}else{
			viewHolder.openImageView.setImageResource(R.drawable.close);
		}
		// Listeners are replaced on every bind so a recycled row reports its current
		// groupPosition, captured as final, rather than the position it was first built for.
		viewHolder.deleteTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onItemClick != null){
					onItemClick.onDelete(groupPosition);
				}
			}
		});
		viewHolder.openImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onItemClick != null){
					onItemClick.onGroupClick(groupPosition);
				}
				
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolders viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolders();
			convertView = inflater.inflate(R.layout.item_car, null);
			viewHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.titleTextView);
			viewHolder.contentTextView = (TextView) convertView
					.findViewById(R.id.contentTextView);
			viewHolder.moneyTextView = (TextView) convertView
					.findViewById(R.id.moneyTextView);
			viewHolder.oneImageView = (ImageView) convertView
					.findViewById(R.id.oneImageView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolders) convertView.getTag();
		}
		FindCarChildData childData = findCarGroupDatas.get(groupPosition).getFindCarChildDatas().get(childPosition);
		viewHolder.titleTextView.setText(childData.getCarName());
		viewHolder.contentTextView.setText(childData.getRemark());
		// The price line is the state, a colon, the price and 万; for example, state "Price" and
		// price 35 give "Price:35万".
		viewHolder.moneyTextView.setText(childData.getSalePriceState()+":"+childData.getSalePrice()+"万");
		ImageLoader.getInstance().displayImage(childData.getImage(), viewHolder.oneImageView, options);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public void setOnItemClick(OnItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}
	
	
	/**
	 * Kept in the group row's tag so recycled rows reuse the looked-up views.
	 */
	class ViewHolder{
		TextView deleteTextView;
		TextView brandTextView;
		TextView seriesTextView;
		ImageView brandImageView;
		ImageView openImageView;
		LinearLayout infoLayout;
		SlidingView sv;
	}
	
	class ViewHolders {
		TextView titleTextView;
		TextView contentTextView;
		TextView moneyTextView;
		ImageView oneImageView;
	}
}
