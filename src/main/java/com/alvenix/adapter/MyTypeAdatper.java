/*
 * Binds a list of strings to item_type cells, one text per cell. The cell's single TextView is
 * kept as its tag, so recycled cells skip the lookup.
 */
package com.alvenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalneno.luxurycars.R;

import java.util.List;

/**
 * Grid of text cells, one per string.
 */
public class MyTypeAdatper extends BaseAdapter {
	List<String> typeDatas;
	LayoutInflater inflater;

	public MyTypeAdatper(Context context, List<String> typeDatas) {
		this.typeDatas = typeDatas;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return typeDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return typeDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, and getItem returns the string at that position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameTextView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_type, parent, false);
			nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
			// The TextView itself is the tag, so no holder class is needed for a single view.
			convertView.setTag(nameTextView);
		} else {
			nameTextView = (TextView) convertView.getTag();
		}
		nameTextView.setText(typeDatas.get(position));
		return convertView;
	}
}
