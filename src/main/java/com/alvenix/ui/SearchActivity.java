/*
 * Lists past search terms stored in the LitePal table PastRecorddata and opens
 * SearchDetailsActivity with a query in the "vules" extra. onResume reloads the list from the
 * table every time the screen returns, so terms saved during a search show up on return. Tapping
 * the search bar opens a TooltipPop whose search callback stores new terms and starts the details
 * screen, while tapping a listed term starts that screen directly. A footer row deletes all
 * history.
 */
package com.alvenix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.alvenix.adapter.SearchPageAdapter;
import com.alvenix.data.PastRecorddata;
import com.alvenix.data.SearchPageBean;
import com.alvenix.utils.CommonTool;
import com.alvenix.view.TooltipPop;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/*
 * 点击搜索界面
 */

public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searcgoage_layout);
		initUI();
		initValue();
	}

	private TextView keyWordTextView;

	private RelativeLayout searcgoage_endTextView;
	private ListView searcgoagePullToRefreshListView;

	private TextView bottom_text;

	private View viewEnd;

	@Override
	public void initUI() {
		keyWordTextView = (TextView) findViewById(R.id.keyWordTextView);
		searcgoagePullToRefreshListView = (ListView) findViewById(R.id.searcgoagePullToRefreshListView);
		searcgoagePullToRefreshListView.setOnItemClickListener(this);
		RelativeLayout searcgoageRelativeLayot = (RelativeLayout) findViewById(R.id.searcgoageRelativeLayot);
		searcgoageRelativeLayot.setOnClickListener(this);
		TextView cancelTextView = (TextView) findViewById(R.id.cancelTextView);
		cancelTextView.setOnClickListener(this);
		// 列表页面底部
		viewEnd = LayoutInflater.from(context).inflate(R.layout.searcgoage_end_layout, null);
		searcgoage_endTextView = (RelativeLayout) viewEnd.findViewById(R.id.searcgoage_endTextView);
		searcgoage_endTextView.setOnClickListener(this);
		bottom_text = (TextView) viewEnd.findViewById(R.id.bottom_text);
		searcgoagePullToRefreshListView.addFooterView(viewEnd);

	}

	/**
	 * A single Intent is reused for every item click; each click overwrites its "vules" extra.
	 */
	private Intent intent = new Intent();

	@Override
	public void initValue() {
	}

	private static final String PRO = null;

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first keeps the rows from doubling on each resume.
		searchPageBean.clear();
		pastRecords = DataSupport.findAll(PastRecorddata.class);
		for (int i = 0; i < pastRecords.size(); i++) {
			SearchPageBean searchPageB = new SearchPageBean(pastRecords.get(i).getPastContent());
			searchPageBean.add(searchPageB);
		}
		// The footer text and whether the footer can be clicked depend on whether any history rows
		// exist.
		if (pastRecords.size() <= 0) {
			bottom_text.setText("当前无搜索历史记录");
			searcgoage_endTextView.setEnabled(false);
		} else {
			bottom_text.setText("清除搜索历史记录");
			searcgoage_endTextView.setEnabled(true);
		}
		searchPageAdapter = new SearchPageAdapter(context, searchPageBean);
		searcgoagePullToRefreshListView.setAdapter(searchPageAdapter);
	}

	private Context context = this;
	public static SearchPageAdapter searchPageAdapter;
	private List<SearchPageBean> searchPageBean = new ArrayList<SearchPageBean>();
	private List<PastRecorddata> pastRecords;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searcgoageRelativeLayot:
			pop = new TooltipPop(this, "1");
			pop.showAtLocation((View) findViewById(R.id.searcgoageRelativeLayot), Gravity.TOP, 0, 0);
			pop.SetOnSearchListener(new TooltipPop.OnSearchListener() {

				@Override
				public void value(String value) {
					keyWordTextView.setText(value);
					keyWordTextView.setTextColor(getResources().getColor(R.color.white));
				}

				@Override
				public void search(String vules) {
					// Terms are stored and searched only when CommonTool.isNotEmpty accepts the
					// query.
					if (CommonTool.isNotEmpty(vules)) {

						// 保存数据到数据库
						List<PastRecorddata> findAll = DataSupport.findAll(PastRecorddata.class);
						if (findAll.size() != 0) {

							boolean exists = false;
							for (int i = 0; i < findAll.size(); i++) {

								Log.e(PRO, "数据库里面的数据是存在：" + vules.contains(findAll.get(i).getPastContent()));
								// A term is skipped when any stored term contains it as a
								// substring. For example, with "BMW X5" stored, the query "X5" is
								// not saved, but "BMW X5 M" is saved.
								if (findAll.get(i).getPastContent().contains(vules)) {
									exists = true;
								}

							}
							if (!exists) {
								PastRecorddata past = new PastRecorddata();
								past.setPastContent(vules);
								past.save();
							}
						} else {
							PastRecorddata past = new PastRecorddata();
							past.setPastContent(vules);
							past.save();
						}
						Intent intent = new Intent(SearchActivity.this, SearchDetailsActivity.class);
						intent.putExtra("vules", vules);
						startActivity(intent);
						if (pop != null && pop.isShowing()) {
							pop.dismiss();
						}
					}
				}

				@Override
				public void cancel() {
					finish();
				}
			});
			// 打开软键盘
			Handler mHandler = new Handler();
			// The 10 ms delay toggles the keyboard after the popup has been shown.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 弹出软键盘
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 10);
			break;
		case R.id.cancelTextView:// 取消
			finish();
			break;
		case R.id.searcgoage_endTextView:// 清除历史记录
			// Detaching the adapter empties the list at once, and the rows are deleted from the
			// table; the next onResume rebuilds an empty list.
			searcgoagePullToRefreshListView.setAdapter(null);
			DataSupport.deleteAll(PastRecorddata.class);
			bottom_text.setText("当前无搜索历史记录");
			searcgoage_endTextView.setEnabled(false);
			break;
		default:
			break;
		}
	}

	private TooltipPop pop;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes searchPageBean, which is the same list given to the adapter in
		// onResume.
		intent.putExtra("vules", searchPageBean.get(position).getPastContents());
		intent.setClass(context, SearchDetailsActivity.class);
		startActivity(intent);
	}
}
