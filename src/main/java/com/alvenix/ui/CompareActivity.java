/*
 * Shows a side-by-side table comparing the cars passed in as a CData extra. Each car is a list of
 * strings: its first titleNumber entries feed the header cell, and every later entry is one row,
 * labelled from the matching index of the desc list. showViews builds the header and a fresh
 * CompareAdapter; each list row holds a horizontal scroll view registered in mHScrollViews, and
 * onScrollChanged moves every registered view except mTouchView to the same offset. Rows whose
 * values match for all cars are tinted and can be hidden with the menu button, and deleting a car
 * rebuilds the table or closes the screen when none remain.
 */
package com.alvenix.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.google.gson.Gson;
import com.alvenix.data.CData;
import com.alvenix.view.CHScrollView;

import java.util.ArrayList;
import java.util.List;

public class CompareActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Must hold at least one car while the adapter is in use, since getCount reads the first car's
	 * list.
	 */
	CData data;
	CompareAdapter adapter;
	/**每辆车数据中用于表头的字段数*/
	private static final int titleNumber = 8;
	/**删除id*/
	private static final int deleteID = 1;
	/**显示/隐藏相同项按钮*/
	TextView menuTextView;
	/**滑动同步控件*/
	public HorizontalScrollView mTouchView;
	/**滑动同步控件列表*/
	protected List<CHScrollView> mHScrollViews = new ArrayList<CHScrollView>();
	/**内容ListView*/
	private ListView mListView;
	/**布局加载*/
	LayoutInflater inflater;
	Gson gson = new Gson();
	/**记录是否隐藏相同项*/
	boolean isHide = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compare);
		
		((TextView)findViewById(R.id.titleTextView)).setText("车型对比");
		ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(this);
		menuTextView = (TextView)findViewById(R.id.menuTextView);
		menuTextView.setOnClickListener(this);
		menuTextView.setVisibility(View.VISIBLE);
		
		// Later steps use this extra directly, so the screen expects the caller to always supply
		// it.
		data = (CData)getIntent().getSerializableExtra("cData");
		showViews();
	}
	
	private void showViews(){
		inflater = LayoutInflater.from(CompareActivity.this);
		CHScrollView headerScroll = (CHScrollView) findViewById(R.id.item_scroll_title);
		LinearLayout titleLinearLayout = (LinearLayout)findViewById(R.id.titleLinearLayout);
		// Cleared first so a rebuild after a delete does not append a second set of header cells.
		titleLinearLayout.removeAllViews(); 
		for(int i = 0; i < data.getCars().size(); i++){
			View view = inflater.inflate(R.layout.item_compare_title, null);
			ImageView deleteImageView = (ImageView)view.findViewById(R.id.deleteImageView);
			deleteImageView.setOnClickListener(this);
			// Every delete button gets the same fixed id so onClick reaches the deleteID case; the
			// tag holds the car's index for removal.
			deleteImageView.setId(deleteID);
			deleteImageView.setTag(i);
			TextView textView = (TextView)view.findViewById(R.id.nameTextView);
			List<String> strs = data.getCars().get(i);
			// Entries 0 and 1 fill the first two lines and entry 2 is the original price in 万.
			String title = strs.get(0) + "\n" + strs.get(1) + "\n原新车价:" + strs.get(2) + "万";
			textView.setText(title);
			TextView priceTextView = (TextView)view.findViewById(R.id.priceTextView);
			// Entry 5 equal to "0" shows entry 3 as a label and entry 4 as a price in orange; any
			// other value shows entry 6 as a special price in red.
			if(strs.get(5).equals("0")){
				priceTextView.setText(strs.get(3)+":"+strs.get(4)+"万");
				priceTextView.setTextColor(Color.rgb(228, 103, 19));
			}else{
				priceTextView.setText("特价:"+strs.get(6)+"万");
				priceTextView.setTextColor(Color.rgb(255, 0, 0));
			}
			titleLinearLayout.addView(view);
		}
		// The add cell always sits after the last car; tapping it closes the screen.
		View addView = inflater.inflate(R.layout.item_compare_add, null);
		ImageView addImageView = (ImageView)addView.findViewById(R.id.addImageView);
		addImageView.setOnClickListener(this);
		titleLinearLayout.addView(addView);
		mHScrollViews.add(headerScroll);
		mListView = (ListView) findViewById(R.id.scroll_list);
        adapter = new CompareAdapter();
        mListView.setAdapter(adapter);
	}
	
	/**
	 * A newly created row is brought to the same horizontal offset as the last registered scroll
	 * view. Example: with that view at scrollX 240, the new row is scrolled to 240 on a posted run
	 * after layout; at offset 0 nothing is posted.
	 */
	public void addHViews(final CHScrollView hScrollView) {
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			CHScrollView scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			if (scrollX != 0) {
				mListView.post(new Runnable() {
					@Override
					public void run() {
						hScrollView.scrollTo(scrollX, 0);
					}
				});
			}
		}
		mHScrollViews.add(hScrollView);
	}
	
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		for (CHScrollView scrollView : mHScrollViews) {
			// The view that caused the scroll is skipped so it is not driven back while being
			// dragged.
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}
	
	class CompareAdapter extends BaseAdapter{
		class ViewHolder{
			LinearLayout itemLayout;
			LinearLayout compareLayout;
			TextView titleTextView;
			TextView[] textViews;
			ImageView[] logoImageViews;
		}
		@Override
		public int getCount() {
			// Example: a first car with 40 entries gives 40 - 8 = 32 rows.
			return (data.getCars().get(0).size() - titleNumber);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_compare,null);
				addHViews((CHScrollView) convertView.findViewById(R.id.compareScrollView));
				viewHolder.compareLayout = (LinearLayout)convertView.findViewById(R.id.compareLayout);
				viewHolder.itemLayout = (LinearLayout)convertView.findViewById(R.id.itemLayout);
				viewHolder.titleTextView = (TextView)convertView.findViewById(R.id.titleTextView);
				TextView[] textViews = new TextView[data.getCars().size()];
				ImageView[] imageViews = new ImageView[data.getCars().size()];
				// One content cell per car is created once per recycled row; the arrays keep
				// references so later calls only update text and colour.
				for(int i = 0; i < data.getCars().size(); i++){
					View view = inflater.inflate(R.layout.item_compare_content, null);
					viewHolder.compareLayout.addView(view);
					textViews[i] = (TextView)view.findViewById(R.id.nameTextView);
					imageViews[i] = (ImageView)view.findViewById(R.id.logoImageView);
				}
				// One more content cell is appended after the car cells and is kept out of the
				// holder arrays, so it is never filled in.
				View lastView = inflater.inflate(R.layout.item_compare_content, null);
				viewHolder.compareLayout.addView(lastView);
				viewHolder.textViews = textViews;
				viewHolder.logoImageViews = imageViews;
				convertView.setTag(viewHolder);
			} else {
			    viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.titleTextView.setText(data.getDesc().get(position + titleNumber));
			boolean isTrue = true;
			// isTrue stays true only when every neighbouring pair matches. Example: values
			// "A","A","B" fail at the second pair, so the row is not equal; a single car is always
			// equal.
			for(int i = 0; i < data.getCars().size(); i++){
				String nowInfo = data.getCars().get(i).get(position + titleNumber);
				if(i+1 >= data.getCars().size()){break;}
				String lastInfo = data.getCars().get(i+1).get(position + titleNumber);
				if(!nowInfo.equals(lastInfo)){
					isTrue = false;
					break;
				}
			}
			for(int i = 0; i < data.getCars().size(); i++){
				if(isTrue){
					viewHolder.textViews[i].setBackgroundResource(R.color.compare_yellow);
				}else{
					viewHolder.textViews[i].setBackgroundResource(R.color.white);
				}
				viewHolder.textViews[i].setVisibility(View.VISIBLE);
				viewHolder.textViews[i].setText(data.getCars().get(i).get(position + titleNumber));
			}
			// Equal rows are hidden only while isHide is on; otherwise the row is made visible
			// again, which matters because views are recycled.
			if(isHide && isTrue){
				viewHolder.itemLayout.setVisibility(View.GONE);
			}else{
				viewHolder.itemLayout.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backImageView:
			finish();
			break;
		case R.id.menuTextView:
			// The label shows the action of the next tap, so it is set from the old value before
			// isHide flips; notifyDataSetChanged then re-runs getView to apply the new visibility.
			if(isHide){
				menuTextView.setText("隐藏相同项");
			}else{
				menuTextView.setText("显示相同项");
			}
			isHide = !isHide;
			adapter.notifyDataSetChanged();
			break;
		case R.id.addImageView:
			finish();
			break;
		case deleteID:
			int position = (Integer)view.getTag();
			// Removal uses the tag index set in showViews; with no cars left the screen closes,
			// since getCount would fail on an empty list.
			data.getCars().remove(position);
			if(data.getCars().size()==0){
				finish();
			}else{
				showViews();
			}
			break;
		default:
			break;
		}
	}
}
