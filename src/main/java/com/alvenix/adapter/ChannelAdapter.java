/*
 * Binds ChannelData items to item_channel cells. Each cell shows the channel text and shows or
 * hides a delete label from the item's isDisplay flag. Child views are cached in a ViewHolder on
 * the cell's tag.
 */
package com.alvenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.alvenix.data.ChannelData;

import java.util.List;

/**
 * Channel grid cell: the channel's name, with a remove mark while the channel is in edit mode
 * (isDisplay()).
 */
public class ChannelAdapter extends BaseAdapter {
	/**
	 * Held by reference, so flipping an item's display flag and calling notifyDataSetChanged
	 * redraws its mark.
	 */
	List<ChannelData> channelDatas;
	LayoutInflater inflater;

	/**
	 * Arguments come list first, then context, the reverse of the other adapters here.
	 */
	public ChannelAdapter(List<ChannelData> channelDatas, Context context) {
		this.channelDatas = channelDatas;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return channelDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return channelDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_channel, parent, false);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
			viewHolder.deleteTextView = (TextView) convertView.findViewById(R.id.deleteTextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ChannelData channelData = channelDatas.get(position);
		viewHolder.nameTextView.setText(channelData.getText());
		// Set on every bind, in both directions, because a recycled cell keeps the visibility left
		// by the channel it showed before.
		viewHolder.deleteTextView.setVisibility(channelData.isDisplay() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		TextView nameTextView;
		TextView deleteTextView;
	}
}
