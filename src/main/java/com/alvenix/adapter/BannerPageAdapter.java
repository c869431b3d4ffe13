/*
 * Supplies one ViewPager page per Image in the list, loading each picture asynchronously through
 * the shared ImageLoader with the options built in the constructor. instantiateItem inflates a
 * page, adds it to the container and returns the view itself as the page key, so isViewFromObject
 * compares by identity and destroyItem casts the key straight back to a View to remove it. A tap
 * dispatches on the image's type string: three types go out as a broadcast, the others open an
 * activity.
 */
package com.alvenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalneno.luxurycars.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.alvenix.data.Image;
import com.alvenix.ui.CarListActivity;
import com.alvenix.ui.InfoActivity;
import com.alvenix.ui.NewsActivity;
import com.alvenix.utils.L;

import java.util.List;

public class BannerPageAdapter extends PagerAdapter {

	private DisplayImageOptions options;
	List<Image> images;
	LayoutInflater inflater;
	Context context;

	public BannerPageAdapter(Context context, List<Image> images) {
		this.images = images;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		// Loading, empty-URI and failure states all show the same default_pic placeholder; bitmaps
		// are cached in memory and on disk and decoded at a whole-number sample factor.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_pic).showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// The inherited result is POSITION_UNCHANGED, so existing pages are kept rather than
		// recreated when notifyDataSetChanged is called.
		return super.getItemPosition(object);
	}
 
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Inflated without a parent, so the page is attached to the container explicitly on the
		// next lines.
		View view = inflater.inflate(R.layout.vp_banner, null);
		ImageView bannerImageView = (ImageView) view.findViewById(R.id.bannerImageView);
		ImageLoader.getInstance().displayImage(images.get(position).getImageUrl(), bannerImageView,options);
		container.addView(view); 
		/**
		 * banner点击跳转
		 */
        view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				L.i(images.get(position).getImageId()+"banner \u70b9\u51fb\u4e86\u5662\u5662\u5662\u5662\uff01"+images.get(position).getType()); 
				String type = images.get(position).getType();
	         // For these three types, and for car and news below, the image ID must be a numeric
	         // string, because Integer.parseInt throws NumberFormatException otherwise.
	         if("leixing".equals(type) || "pinpai".equals(type) || "jiage".equals(type)){
				Intent mIntent = new Intent("com.main.banner.RECIVER"); 
				// Restricting the broadcast to this package means only receivers inside the app
				// get the banner action.
				mIntent.setPackage("com.zalneno.luxurycars");
				mIntent.putExtra("ID", Integer.parseInt(images.get(position).getImageId()));
				mIntent.putExtra("Type", images.get(position).getType());
                context.sendBroadcast(mIntent);
	         }else if("chexi".equals(images.get(position).getType())){
	        	 Intent intent = new Intent(context,CarListActivity.class);
	        	 intent.putExtra("ID", images.get(position).getImageId());
	        	 context.startActivity(intent);
	        	 return ;
			}else if("car".equals(type)){
				Intent intent = new Intent(context,InfoActivity.class);
				intent.putExtra("carID", Integer.parseInt(images.get(position).getImageId()));
				context.startActivity(intent);
			}else if("news".equals(type)){
				   Intent i = new Intent(context,NewsActivity.class);
				   i.putExtra("isGetData", true);
				   i.putExtra("ID", Integer.parseInt(images.get(position).getImageId()));
	     		   context.startActivity(i);
			}

			}
		}); 
		return view;
	}

	
}
