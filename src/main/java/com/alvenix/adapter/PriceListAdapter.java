/*
 * Backs a list view with FindCarChildData entries, each shown in an item_car1 row with a car name,
 * text lines, a price line and a remote image. getView reuses a recycled row through the
 * ViewHolderTJ kept in its tag, or inflates a new row and caches its views there. It then fills
 * the row according to a mode flag fixed at construction. One mode shows the remark with the sale
 * or special price; the other shows the sale price beside a red special price. Images load through
 * the shared Universal Image Loader instance using options built once in the constructor.
 */
package com.alvenix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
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

import java.util.List;

public class PriceListAdapter extends BaseAdapter {
	List<FindCarChildData> cdList;
	Context context;
	Drawable collect;
	Drawable collect_press;
	  private boolean flag = false;
	LayoutInflater inflater;
	private DisplayImageOptions options;
	public PriceListAdapter(Context  context,List<FindCarChildData> cdList,boolean flag) {
		this.cdList = cdList;
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		// One options object serves every row: a placeholder drawable while loading, for an empty
		// URI and on failure, memory and disk caching, integer-factor subsampling so large images
		// decode smaller, and EXIF orientation applied.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_pic)
				.showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true)
				.build();

		// true selects the remark-and-price layout and false the special-price layout; the choice
		// holds for every row of this adapter.
		this.flag = flag;
	}
	@Override
	public int getCount() {
		return cdList.size();
	}

	@Override
	public Object getItem(int position) {
		return cdList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the entry, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		getItemViewType(position);

        ViewHolderTJ h = null;

        // A null convertView means there is no row to recycle, so one is inflated, its views are
        // looked up once and stored in the tag, and later reuse skips findViewById.
        if (convertView == null) {
            h = new ViewHolderTJ();
            convertView = inflater.inflate(R.layout.item_car1, parent,false);
            h.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            h.contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
            h.contentTextView1 = (TextView) convertView.findViewById(R.id.contentTextView1);
            h.contentTextView_bg = (TextView) convertView.findViewById(R.id.contentTextView_bg);
            h.moneyTextView = (TextView) convertView.findViewById(R.id.moneyTextView);
            h.oneImageView = (ImageView) convertView.findViewById(R.id.oneImageView);
            h.statusImageView = (ImageView) convertView.findViewById(R.id.statusImageView);
            h.imageLayout = (RelativeLayout) convertView.findViewById(R.id.imageLayout);
            h.bgLayout = (LinearLayout) convertView.findViewById(R.id.bgLayout);
            convertView.setTag(h);
        } else {
            h = (ViewHolderTJ) convertView.getTag();
        }

        final FindCarChildData carData = cdList.get(position);
        
        if (flag) {

			h.titleTextView.setText(carData.getCarName());
			h.contentTextView.setText(carData
					.getRemark());
			h.contentTextView1.setText("");
			h.contentTextView_bg.setVisibility(View.GONE);
			h.moneyTextView.setText(carData.getSalePriceState() + "\t\t"
					+ carData.getSalePrice() + "万");
			// Entries whose getIsTejia is 1 have the sale price replaced by getTejiaPrice. For
			// example, with state text S, sale 50 and special 45, the line becomes S, two tabs,
			// then 45 followed by the 万 suffix.
			if (carData.getIsTejia() == 1) {
				h.moneyTextView.setText(carData.getSalePriceState() + "\t\t"
						+ carData.getTejiaPrice() + "万");
			}

			ImageLoader.getInstance().displayImage(carData.getImage(),
					h.oneImageView, options);

			
            h.statusImageView.setVisibility(View.GONE);
            h.bgLayout.setBackgroundResource(R.drawable.bg_white_gray);
        } else
        {
        	// In this mode the content line holds the sale price and the money line holds the
        	// special price in red, whatever getIsTejia returns.
        	h.titleTextView.setText(carData.getCarName());
        	h.contentTextView.setText(carData.getSalePrice()+"万");
        	h.contentTextView1.setText("市价：");
        	h.contentTextView_bg.setVisibility(View.VISIBLE);
        	h.contentTextView_bg.setBackgroundColor(Color.rgb(255, 21, 36));
        	h.moneyTextView.setText("特价\t\t￥"
					+ carData.getTejiaPrice() + "万");
        	h.moneyTextView.setTextColor(Color.rgb(255, 21, 36));

			ImageLoader.getInstance().displayImage(carData.getImage(),
					h.oneImageView, options);
            h.statusImageView.setVisibility(View.GONE);
            h.bgLayout.setBackgroundResource(R.drawable.bg_white_gray);
        }


		return convertView;
	}

	public class ViewHolderTJ {
		public TextView titleTextView, contentTextView, contentTextView1,
				contentTextView_bg, moneyTextView;
		public ImageView oneImageView, statusImageView;
		 public RelativeLayout imageLayout;
		 public LinearLayout bgLayout;
	}

	public interface OnInfoClickListener {
		public void collect(int position);
	}

	OnInfoClickListener onInfoClickListener;

	public void setOnInfoClickListener(OnInfoClickListener onInfoClickListener) {
		this.onInfoClickListener = onInfoClickListener;
	}
}
