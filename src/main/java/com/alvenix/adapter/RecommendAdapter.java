/*
 * Binds a list of RecommendData to list rows of four layouts: a large picture with an optional
 * play icon and duration, three pictures, a single car picture, and a car price card.
 * getItemViewType maps each item's image type string to a layout index. getView inflates that
 * layout once per recycled view, caches its child views in the matching holder through setTag,
 * then fills text, images loaded by the shared ImageLoader, and click handlers. Favorite taps are
 * only reported through OnInfoClickListener with the row position; the row's label and icon follow
 * the item's isCollect flag at the next rebind. Share taps pass the item's share fields to
 * ShareWX.
 */
package com.alvenix.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.alvenix.data.FindCarChildData;
import com.alvenix.data.RecommendData;
import com.alvenix.utils.ShareWX;
import com.alvenix.utils.TimeProcess;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {
	LayoutInflater inflater;
	/**
	 * Held by reference, so the caller can change this list and call notifyDataSetChanged;
	 * getCount and every row lookup read it directly.
	 */
	List<RecommendData> recommendDatas;
	Context context;
	/**
	 * Stays null until setOnInfoClickListener is called, and favorite taps do nothing while it is
	 * null.
	 */
	OnInfoClickListener onInfoClickListener;
	/**
	 * Shared by every image load here: default_pic is shown while loading, for an empty URI and on
	 * failure, and results are cached in memory and on disk.
	 */
	private DisplayImageOptions options;
	/**
	 * Favorite icons for the unselected and selected states; they get bounds in the constructor
	 * because setCompoundDrawables draws a drawable only with the bounds already set on it.
	 */
	Drawable collect;
	Drawable collect_press;

	public RecommendAdapter(Context context,
			ArrayList<RecommendData> recommendDatas) {
		this.recommendDatas = recommendDatas;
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
		collect_press = context.getResources()
				.getDrawable(R.drawable.collect_press);
		// Uses the unselected icon's size for the selected icon too, so swapping the two keeps the
		// label's layout the same.
		collect_press.setBounds(0, 0, collect.getMinimumWidth(),
				collect.getMinimumHeight());
	}

	@Override
	public int getCount() {
		return recommendDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the child views of the large-picture layout used by type 0 rows.
	 */
	public class ViewHolderOne {
		// 图片
		public ImageView bigImageView;
		public ImageView playImageView;
		// 内容
		public TextView collectTextView;
		public TextView titleTextView;
		public TextView nameTextView;
		public TextView timeTextView;
		public TextView videoTimeTextView;
		// 分享
		public ImageView frendsImageView;
		public ImageView weixinImageView;
	}

	/**
	 * Caches the child views of the three-picture layout used by type 1 rows.
	 */
	public class ViewHolderTwo {
		public ImageView twoImageView;
		public ImageView oneImageView;
		public ImageView threeImageView;
		// 内容
		public TextView collectTextView;
		public TextView titleTextView;
		public TextView nameTextView;
		public TextView timeTextView;
		public ImageView frendsImageView;
		public ImageView weixinImageView;

	}

	public class ViewHolderThree {
		public ImageView recommendCarImageView;
	}

	/**
	 * Caches the child views of the car price card layout used by type 3 rows.
	 */
	public class ViewHolderTJ {
		public TextView titleTextView;
		public TextView contentTextView;
		public TextView contentTextView1;
		public TextView contentTextView_bg;
		public TextView moneyTextView;
		public ImageView oneImageView;
		public ImageView statusImageView;
		public RelativeLayout imageLayout;
		public LinearLayout bgLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderOne viewHolderOne = null;
		ViewHolderTwo viewHolderTwo = null;
		ViewHolderThree viewHolderThree = null;
		ViewHolderTJ viewHolderTJ = null;

		// ListView hands back only a convertView built for the same view type, so each getTag cast
		// below matches the holder stored when that view was first inflated.
		int type = getItemViewType(position);

		// A fresh view is inflated for its type and its children are looked up once; setTag keeps
		// the holder so later rebinds skip findViewById.
		if (convertView == null) {

			switch (type) {
			case 0:
				viewHolderOne = new ViewHolderOne();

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
				viewHolderOne.videoTimeTextView = (TextView) convertView
						.findViewById(R.id.videoTimeTextView);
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

				convertView = inflater.inflate(R.layout.item_recommend_car,
						parent, false);
				viewHolderThree.recommendCarImageView = (ImageView) convertView
						.findViewById(R.id.recommendCarImageView);
				convertView.setTag(viewHolderThree);
				break;
			case 3:
				viewHolderTJ = new ViewHolderTJ();
				convertView = inflater.inflate(R.layout.item_car1, parent, false);
				viewHolderTJ.titleTextView = (TextView) convertView
						.findViewById(R.id.titleTextView);
				viewHolderTJ.contentTextView = (TextView) convertView
						.findViewById(R.id.contentTextView);
				viewHolderTJ.contentTextView1 = (TextView) convertView
						.findViewById(R.id.contentTextView1);
				viewHolderTJ.contentTextView_bg = (TextView) convertView
						.findViewById(R.id.contentTextView_bg);
				viewHolderTJ.moneyTextView = (TextView) convertView
						.findViewById(R.id.moneyTextView);
				viewHolderTJ.oneImageView = (ImageView) convertView
						.findViewById(R.id.oneImageView);
				viewHolderTJ.statusImageView = (ImageView) convertView
						.findViewById(R.id.statusImageView);
				viewHolderTJ.imageLayout = (RelativeLayout) convertView
						.findViewById(R.id.imageLayout);
				viewHolderTJ.bgLayout = (LinearLayout) convertView
						.findViewById(R.id.bgLayout);
				convertView.setTag(viewHolderTJ);
				break;
			// getItemViewType returns only 0 to 3, so the default branches leave every holder null
			// but are not reached.
			default:
				break;
			}
		} else {
			switch (type) {
			case 0:
				viewHolderOne = (ViewHolderOne) convertView.getTag();
				break;

			case 1:
				viewHolderTwo = (ViewHolderTwo) convertView.getTag();
				break;

			case 2:
				viewHolderThree = (ViewHolderThree) convertView.getTag();
				break;
			case 3:
				viewHolderTJ = (ViewHolderTJ) convertView.getTag();
				break;
			default:
				break;
			}
		}
		// Everything below runs on every call, fresh or recycled, so each field and listener is
		// reset for the item at this position.
		final RecommendData recommendData = recommendDatas.get(position);

		switch (type) {
		case 0:

			viewHolderOne.titleTextView.setText(recommendData.getTitle());
			viewHolderOne.nameTextView.setText(recommendData.getAuthor());
			viewHolderOne.timeTextView
					.setText(TimeProcess.getDateFromTime(recommendData
							.getAddTime()));
			// A type 0 item needs at least one image URL in its list.
			ImageLoader
					.getInstance()
					.displayImage(recommendData.getImage().get(0),
							viewHolderOne.bigImageView, options);
			// Both branches set the icon and the text, since a recycled row still shows the
			// previous item's favorite state.
			if (recommendData.isCollect()) {
				viewHolderOne.collectTextView.setCompoundDrawables(null, null,
						collect_press, null);
				viewHolderOne.collectTextView.setText("取消收藏");
			} else {
				viewHolderOne.collectTextView.setCompoundDrawables(null, null,
						collect, null);
				viewHolderOne.collectTextView.setText("收藏");
			}

			// Listeners are replaced on each bind so the captured position and recommendData
			// belong to the item now shown.
			viewHolderOne.collectTextView
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (onInfoClickListener != null) {
								// Only reports the position; the label changes after the item's
								// collect flag changes and the row is bound again.
								onInfoClickListener.collect(position);
							}
						}
					});
			viewHolderOne.weixinImageView
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The share fields are read when the button is tapped, from the item
							// captured for this row.
							ShareWX shareWX = new ShareWX();
							shareWX.shareWX(context, recommendData.getShare()
									.getTitle(), recommendData.getShare()
									.getContent(), recommendData.getShare()
									.getImage(), recommendData.getShare()
									.getUrl());
						}
					});
			// Sends the same share fields as the button above, but to shareCIRCLE instead of
			// shareWX.
			viewHolderOne.frendsImageView
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// 分享到朋友圈
							ShareWX shareWX = new ShareWX();
							shareWX.shareCIRCLE(context, recommendData
									.getShare().getTitle(), recommendData
									.getShare().getContent(), recommendData
									.getShare().getImage(), recommendData
									.getShare().getUrl());
						}
					});
			// Only the "shipin" type shows the play icon and the duration; other type 0 rows hide
			// both with GONE so they take no space.
			if (recommendData.getImageType().equals("shipin")) {
				viewHolderOne.playImageView.setVisibility(View.VISIBLE);
				viewHolderOne.videoTimeTextView.setVisibility(View.VISIBLE);
				viewHolderOne.videoTimeTextView.setText(recommendData
						.getShipinShichang());
			} else {
				viewHolderOne.playImageView.setVisibility(View.GONE);
				viewHolderOne.videoTimeTextView.setVisibility(View.GONE);
			}
			break;

		case 1:

			viewHolderTwo.titleTextView.setText(recommendData.getTitle());
			viewHolderTwo.nameTextView.setText(recommendData.getAuthor());
			viewHolderTwo.timeTextView
					.setText(TimeProcess.getDateFromTime(recommendData
							.getAddTime()));
			// A three-picture item needs at least three image URLs; indexes 0, 1 and 2 fill
			// oneImageView, twoImageView and threeImageView in that order.
			ImageLoader
					.getInstance()
					.displayImage(recommendData.getImage().get(0),
							viewHolderTwo.oneImageView, options);
			ImageLoader
					.getInstance()
					.displayImage(recommendData.getImage().get(1),
							viewHolderTwo.twoImageView, options);
			ImageLoader
					.getInstance()
					.displayImage(recommendData.getImage().get(2),
							viewHolderTwo.threeImageView, options);
			if (recommendData.isCollect()) {
				viewHolderTwo.collectTextView.setCompoundDrawables(null, null,
						collect_press, null);
				viewHolderTwo.collectTextView.setText("取消收藏");
			} else {
				viewHolderTwo.collectTextView.setCompoundDrawables(null, null,
						collect, null);
				viewHolderTwo.collectTextView.setText("收藏");
			}
			viewHolderTwo.weixinImageView
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							ShareWX shareWX = new ShareWX();
							shareWX.shareWX(context, recommendData.getShare()
									.getTitle(), recommendData.getShare()
									.getContent(), recommendData.getShare()
									.getImage(), recommendData.getShare()
									.getUrl());
						}
					});
			viewHolderTwo.frendsImageView
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// 分享到朋友圈
							ShareWX shareWX = new ShareWX();
							shareWX.shareCIRCLE(context, recommendData
									.getShare().getTitle(), recommendData
									.getShare().getContent(), recommendData
									.getShare().getImage(), recommendData
									.getShare().getUrl());
						}
					});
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

			// Car rows show only the first image and have no text or listeners.
			ImageLoader.getInstance().displayImage(
					recommendData.getImage().get(0),
					viewHolderThree.recommendCarImageView, options);

			break;
		case 3:
			// The price card reads its fields from the nested FindCarChildData rather than from
			// the RecommendData itself.
			FindCarChildData carsData = recommendData.getFindCarChildData();
			// An isTejia value of 1 selects the special-price card; any other value shows the
			// remark and the normal price state.
			if (carsData.getIsTejia() == 1) {
				viewHolderTJ.titleTextView.setText(carsData.getCarName());
				viewHolderTJ.contentTextView.setText(carsData.getSalePrice()+ "万");
				viewHolderTJ.contentTextView1.setText("市价：");
				viewHolderTJ.contentTextView_bg.setVisibility(View.VISIBLE);
				viewHolderTJ.contentTextView_bg.setBackgroundColor(Color.rgb(255, 21, 36));
				// A tejiaPrice of 35 gives the text 特价, two tabs, then ￥35万.
				viewHolderTJ.moneyTextView.setText("特价\t\t￥"
						+ carsData.getTejiaPrice() + "万");
				viewHolderTJ.moneyTextView.setTextColor(Color.rgb(255, 21, 36));
				ImageLoader.getInstance().displayImage(carsData.getImage(),
						viewHolderTJ.oneImageView, options);
				viewHolderTJ.statusImageView.setVisibility(View.GONE);
				viewHolderTJ.bgLayout.setBackgroundResource(R.drawable.bg_white_gray);
			} else {
				viewHolderTJ.titleTextView.setText(carsData.getCarName());
				// The regular card clears the label text and hides the colored background view,
				// undoing what a recycled special-price row set.
				viewHolderTJ.contentTextView.setText(carsData.getRemark());
				viewHolderTJ.contentTextView1.setText("");
				viewHolderTJ.contentTextView_bg.setVisibility(View.GONE);
				// A salePrice of 40 shows as the price state string, two tabs, then 40万.
				viewHolderTJ.moneyTextView.setText(carsData
						.getSalePriceState()
						+ "\t\t"
						+ carsData.getSalePrice() + "万");
				ImageLoader.getInstance().displayImage(carsData.getImage(),
						viewHolderTJ.oneImageView, options);
				viewHolderTJ.statusImageView.setVisibility(View.GONE);
				viewHolderTJ.bgLayout.setBackgroundResource(R.drawable.bg_white_gray);
			}
			break;
		default:
			break;
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	/**
	 * Maps the image type: "big", "one" and "shipin" to 0, "three" to 1, "car" to 2 and "tj" to 3;
	 * any other string keeps the default 0. The type must be non-null because equals is called on
	 * it.
	 */
	@Override
	public int getItemViewType(int position) {
		RecommendData recommendData = recommendDatas.get(position);
		int type = 0;
		if (recommendData.getImageType().equals("big")) {
			type = 0;

		} else if (recommendData.getImageType().equals("one")) {
			type = 0;

		} else if (recommendData.getImageType().equals("three")) {
			type = 1;

		} else if (recommendData.getImageType().equals("shipin")) {
			type = 0;

		} else if (recommendData.getImageType().equals("car")) {
			type = 2;
		}else if(recommendData.getImageType().equals("tj")){
			type = 3;
		}
		return type;

	}

	/**
	 * Lets the owner of the adapter handle favorite taps; the position indexes the list passed to
	 * the constructor.
	 */
	public interface OnInfoClickListener {
		void collect(int position);

	}

	/**
	 * Replaces any earlier listener; passing null turns favorite taps off.
	 */
	public void setOnInfoClickListener(OnInfoClickListener onInfoClickListener) {
		this.onInfoClickListener = onInfoClickListener;

	}

}
