/*
 * Lists past search entries, each row with a delete icon. Tapping the icon removes the entry from
 * the shown list and, at the same index, from the LitePal records loaded when the adapter was
 * created. It then deletes that record from the database and refreshes through the adapter held in
 * SearchActivity.searchPageAdapter.
 */
package com.alvenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.alvenix.data.PastRecorddata;
import com.alvenix.data.SearchPageBean;
import com.alvenix.ui.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SearchPageAdapter extends BaseAdapter {
	private Context context;
	private List<SearchPageBean> pList = new ArrayList<SearchPageBean>();
	/**
	 * Loaded once when the adapter is created; it has to hold the same entries in the same order
	 * as pList for removal by index to delete the matching record.
	 */
	private List<PastRecorddata> pastRecords = DataSupport.findAll(PastRecorddata.class);

	public SearchPageAdapter(Context context, List<SearchPageBean> pList) {
		this.context = context;
		this.pList = pList;

	}

	@Override
	public int getCount() {
		return pList.size();

	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.searchpage_item_layout, null);
			holder.searItemTextView = (TextView) convertView.findViewById(R.id.searItemTextView);
			holder.searItemImageView = (ImageView) convertView.findViewById(R.id.searItemImageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.searItemTextView.setText(pList.get(position).getPastContents());

		holder.searItemImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Uses the position bound to this row; the refresh rebinds the rows below so their
				// captured positions drop by one.
				pList.remove(position);
				// keep the stored records aligned with the displayed list
				DataSupport.delete(PastRecorddata.class, pastRecords.remove(position).getId());
				SearchActivity.searchPageAdapter.notifyDataSetChanged();

			}
		});

		return convertView;
	}

	class ViewHolder {

		TextView searItemTextView;

		ImageView searItemImageView;

	}

}
