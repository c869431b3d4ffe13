/*
 * Adds no behaviour of its own: it hands the car list to PriceListAdapter with the third argument
 * fixed to true.
 */
package com.alvenix.adapter;

import android.content.Context;

import com.alvenix.data.FindCarChildData;

import java.util.List;

/**
 * Car rows of search results and of a series' car list: the price tab's regular rows, where a car
 * on special shows its special price.
 */
public class SearchDetailsAdapter extends PriceListAdapter {

	public SearchDetailsAdapter(Context context, List<FindCarChildData> findCarChildDatas) {
		super(context, findCarChildDatas, true);
	}
}
