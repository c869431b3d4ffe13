/*
 * Lists Bitmaps already in memory as full-width ImageViews built in code, reusing a recycled
 * ImageView when the list offers one.
 */
package com.alvenix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows bitmaps one under another at full width (the strips of one tall picture).
 */
public class ImageAdapter extends BaseAdapter {
	Context context;
	List<Bitmap> bitmaps;

	public ImageAdapter(Context context, List<Bitmap> bitmaps) {
		this.context = context;
		this.bitmaps = bitmaps;
	}

	@Override
	public int getCount() {
		return bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		return bitmaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			// Uses the list's own LayoutParams type, with a wrap-content height so each row is as
			// tall as its scaled picture.
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			// Width fills the row and the height follows the picture's ratio.
			imageView.setAdjustViewBounds(true);
			// Because the bounds already match the picture's ratio, FIT_XY fills the view without
			// visible stretching.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			// The cast holds because every view this adapter returns is an ImageView.
			imageView = (ImageView) convertView;
		}
		imageView.setImageBitmap(bitmaps.get(position));
		return imageView;
	}
}
