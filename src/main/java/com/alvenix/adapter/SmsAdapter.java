/*
 * Shows message rows with a title, the date part of the add time, a detail text and a red dot for
 * unread messages. getView builds or reuses a holder per row. Taps on the row body or its delete
 * view are reported through OnItemSmsClickListner with the row position. The adapter itself
 * neither marks messages read nor removes them, so the caller changes smsDatas and refreshes the
 * list.
 */
package com.alvenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.alvenix.data.SmsData;

import java.util.List;

public class SmsAdapter extends BaseAdapter {
	LayoutInflater inflater;
	/**
	 * Null until setSmsClick is called; taps are ignored while it is null.
	 */
	OnItemSmsClickListner smsClick;
	/**
	 * Held by reference; the count, getItem and each bind read this list directly.
	 */
	List<SmsData> smsDatas;
	Context context;
	private DisplayImageOptions options;

	public SmsAdapter(Context context,
			List<SmsData> notificationDatas) {
		this.smsDatas = notificationDatas;
		this.context = context;
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return smsDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return smsDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolderThree {
		public TextView sms_title;
		public TextView sms_time;
		public TextView sms_content;
		public ImageView sms_red_dot;
		public LinearLayout sms_linear;
		public TextView deleteImageView;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolderThree viewHolderThree = null;

		if (convertView == null) {
			viewHolderThree = new ViewHolderThree();
			convertView = inflater.inflate(R.layout.item_sms, parent, false);
			viewHolderThree.sms_title = (TextView) convertView
					.findViewById(R.id.sms_title);
			viewHolderThree.sms_time = (TextView) convertView
					.findViewById(R.id.sms_time);
			viewHolderThree.sms_content = (TextView) convertView
					.findViewById(R.id.sms_content);
			viewHolderThree.deleteImageView = (TextView) convertView
					.findViewById(R.id.deleteImageView);
			viewHolderThree.sms_red_dot = (ImageView) convertView
					.findViewById(R.id.sms_red_dot);
			viewHolderThree.sms_linear = (LinearLayout) convertView
					.findViewById(R.id.sms_linear);

			convertView.setTag(viewHolderThree);
		} else {
			viewHolderThree = (ViewHolderThree) convertView.getTag();
		}
		SmsData notificationData = smsDatas.get(position);
		// INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up; both
		// branches run because a recycled row keeps its previous state.
		if (notificationData.isIsRead()) {
			// 已读
			viewHolderThree.sms_red_dot.setVisibility(View.INVISIBLE);
		} else {
			viewHolderThree.sms_red_dot.setVisibility(View.VISIBLE);
		}

		viewHolderThree.sms_title.setText(notificationData.getTitle());
		// Keeps the first ten characters of addTime; a shorter string throws
		// StringIndexOutOfBoundsException.
		viewHolderThree.sms_time.setText(notificationData.getAddTime()
				.substring(0, 10));
		viewHolderThree.sms_content.setText(notificationData.getDetail());

		viewHolderThree.sms_title
				.setText(notificationData.getTitle());

		// Listeners are attached again on each bind so a recycled row reports its current
		// position.
		viewHolderThree.sms_linear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (smsClick != null) {
					smsClick.smsClick(position);

				}
			}
		});
		viewHolderThree.deleteImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (smsClick != null) {
					smsClick.smsDelClick(position);
				}
			}
		});

		return convertView;
	}

	/**
	 * Lets the owner react to a tap on a message body or on its delete view; both methods get the
	 * index into smsDatas.
	 */
	public interface OnItemSmsClickListner {
		void smsClick(int position);

		// 删除消息
		void smsDelClick(int position);

	}
	/**
	 * Replaces any earlier listener; null turns off both tap callbacks.
	 */
	public void setSmsClick(OnItemSmsClickListner smsClick) {
		this.smsClick = smsClick;
	}

}
