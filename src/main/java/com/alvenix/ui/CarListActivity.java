/*
 * Shows one car series as a pull-to-refresh list that can be sorted by price, year or kilometres.
 * On start it fills the list from cars stored in the local LitePal database for this series and
 * user. When the window first gains focus it applies the price sort, which triggers a page-1
 * reload. Each server response is parsed with Gson into lists, shown through the adapter and
 * written back to the database as one row per car. Sort buttons set the order code sent in the
 * request body and swap the arrow icons; pulling down reloads from page 1 and pulling up appends
 * the next page.
 */
package com.alvenix.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvenix.adapter.SearchDetailsAdapter;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.FindCarChildData;
import com.alvenix.data.SQLSeriesCarData;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.L;
import com.alvenix.utils.NetUtils;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastErrorUtils;
import com.alvenix.view.MyButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class CarListActivity extends BaseActivity implements View.OnClickListener {

	
	private PullToRefreshListView carListRefreshListView;
		private MyButton carListPriceTextView;
		private MyButton carListYearTextView;
		private MyButton carListkilometreTextView;
		/**
		 * Values for orderBy: each sort button flips orderBy between its own pair, so a button
		 * pressed after another sort always starts from the else branch of its toggle.
		 */
		private static final String prodPriceASC = "prodPriceASC";
		private static final String prodPriceDESC = "prodPriceDESC";
		private static final String prodKilometreS = "prodKilometreS";
		private static final String prodKilometreJ = "prodKilometreJ";
		private static final String prodYerS = "prodYerS";
		private static final String prodYerJ = "prodYerJ";
	/**
	 * Starts as prodPriceASC, so the first prodPrice call, made from onWindowFocusChanged,
	 * switches to prodPriceDESC and sends order "1".
	 */
	private String orderBy = "prodPriceASC";
	/**
	 * Backing list shared with the adapter, which is notified after every change; its size also
	 * decides the page number of the next pull-up.
	 */
	private List<FindCarChildData> lists = new ArrayList<FindCarChildData>();
	private ListView listView;
	SearchDetailsAdapter listAdapter;
	
	/**
	 * pageIndex is 1-based; pageNumber is both the pageSize sent to the server and the threshold
	 * for spotting the last page.
	 */
	int pageIndex = 1;
	int pageNumber = 5;
	/**
	 * order is the sort code put in the request body and is left out while empty; series is the ID
	 * extra from the launching intent, used both in requests and as the cache key.
	 */
	String order = "";
	String series = "";
	Gson gson = new Gson();
	TextView titleTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_list_layout);
		initUI();
		initValue();
	}


	@Override
	public void initUI() {
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText("品牌选择");

		ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(this);

		carListPriceTextView = (MyButton) findViewById(R.id.carListPriceTextView);
		carListPriceTextView.setOnClickListener(this);

		carListYearTextView = (MyButton) findViewById(R.id.carListYearTextView);
		carListYearTextView.setOnClickListener(this);

		carListkilometreTextView = (MyButton) findViewById(R.id.carListkilometreTextView);
		carListkilometreTextView.setOnClickListener(this);

		carListRefreshListView = (PullToRefreshListView) findViewById(R.id.carListRefreshListView);
		// BOTH enables pull-down refresh and pull-up paging; getHttpData narrows it to
		// PULL_FROM_START once a short page arrives.
		carListRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listAdapter = new SearchDetailsAdapter(this, lists);
		listView = carListRefreshListView.getRefreshableView();
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(CarListActivity.this, InfoActivity.class);
				// The position passed here is one past the index in lists, so tapping position 1
				// opens lists.get(0).
				intent.putExtra("carID", Integer.valueOf(lists.get(position - 1).getID()));
				CarListActivity.this.startActivity(intent);

			}
		});
		
		// Replaces the title set above with the Name extra; series must be read here because
		// initValue queries the cache with it right after initUI returns.
		titleTextView.setText(getIntent().getStringExtra("Name"));
		series = getIntent().getStringExtra("ID");
	}

	
	
	@Override
	public void initValue() {
		// 下拉刷新
		carListRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down restarts at page 1 and replaces the list, while pull-up below
						// appends the page after those already loaded.
						getData(true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getData(false);
					}
				});
		// Cached rows are shown first; the first network reload clears them because it runs with
		// isRefresh true.
		getLocalNewData();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// isFrist makes the initial sort-and-load run only on the first focus gain, not each time
		// the window regains focus.
		if (hasFocus && isFrist) {
			isFrist = false;
			prodPrice();
		}
	}
	boolean isFrist = true;
	private void getData(boolean isRefresh) {
		if (isRefresh) {
			pageIndex = 1;
			// A refresh turns pull-up paging back on after a short last page has turned it off.
			carListRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}else {
			// Next page from what is already loaded: with pageNumber 5 and 10 items, 10 / 5 + 1
			// requests page 3.
			pageIndex = lists.size() / pageNumber + 1;
		}
		getHttpData(isRefresh);

	}
	/**
	 * 请求数据
	 */
	private void getHttpData(final boolean isRefresh) {
		try {
			if (!NetUtils.isConnected(CarListActivity.this)) {
				// With no connection the request is skipped and only the refresh indicator is
				// stopped.
				carListRefreshListView.onRefreshComplete();
			}else {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.setContentType("application/json; charset=utf-8");
				JSONObject jsonParams = new JSONObject();
				if (!"".equals(order) && order != null) {
					jsonParams.put("order", order);
				}
				jsonParams.put("series", series);
				
				// pageIndex and pageSize go into the JSON body as strings, for example "1" and
				// "5".
				jsonParams.put("pageIndex", pageIndex + "");
				jsonParams.put("pageSize", pageNumber + "");
				StringEntity stringEntity = new StringEntity(jsonParams.toString(), "UTF-8");
				params.setBodyEntity(stringEntity);

				// The stored token is put into the request URL, with an empty string when none is
				// saved.
				String token = (String) SPUtils.get(this, "Token", "");
				httpUtils.send(HttpRequest.HttpMethod.POST,
						URLS.getCarList(token), params,
						new RequestCallBack<String>() {


							@Override
							public void onFailure(HttpException error, String msg) {
								ToastErrorUtils.Show(CarListActivity.this, error, msg);
								carListRefreshListView.onRefreshComplete();
							}


							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								// The indicator is stopped before parsing, so it also stops when
								// the body is not valid JSON.
								carListRefreshListView.onRefreshComplete();
								try {
									JSONObject jsonObject = new JSONObject(responseInfo.result);
									if (jsonObject.getInt("Status") == 200) {
										L.d(responseInfo.result);
										if (isRefresh) {
											// Only a refresh replaces the list, including rows
											// loaded from the cache; paging appends.
											lists.clear();
										}
										List<FindCarChildData> carDatas = gson.fromJson(jsonObject.getJSONObject("Data")
												.getString("Cars"),new TypeToken<List<FindCarChildData>>() {}.getType());
										lists.addAll(carDatas);
										listAdapter.notifyDataSetChanged();
										// Every received car is also written to the cache, so the
										// next start can show it before the network answers.
										saveNewData(jsonObject.getJSONObject("Data")
												.getString("Cars"));
										// Fewer than pageNumber cars marks the last page, so
										// pull-up is turned off; for example, 3 cars with
										// pageNumber 5.
										if (carDatas.size() < pageNumber) {
											carListRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
										}
									}else if (jsonObject.getInt("Status")==Constants.reFresh) {
										// A Status equal to Constants.reFresh leads to
										// CommonTool.getToken, and the list is left unchanged.
										CommonTool.getToken(CarListActivity.this);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	/**
	 * 获取本地缓存数据
	 */
	private void getLocalNewData() {
		// userID falls back to -1 when none is stored, and that value is still used in the query.
		int MemberID = (Integer) SPUtils.get(this, "userID", -1);
		// Each row's content holds one car as JSON, matched on the intent's series and the current
		// user.
		List<SQLSeriesCarData> sqlSeriesCarDatas = DataSupport.where("SeriesID = ? and userId = ?", series,String.valueOf(MemberID)).find(SQLSeriesCarData.class);
		for (SQLSeriesCarData data : sqlSeriesCarDatas) {
			FindCarChildData newCarData = gson.fromJson(data.getContent(), FindCarChildData.class);
			lists.add(newCarData);
		}
		listAdapter.notifyDataSetChanged();
	}
	/**
	 * 保存cars
	 */
	private void saveNewData(String result) {
		try {

			int MemberID = (Integer) SPUtils.get(this, "userID", -1);
			JSONArray jsonArray = new JSONArray(result);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				// Looks up the cached row by car ID and user, so a car already stored is updated
				// rather than added twice; rows for cars not in this response are kept.
				List<SQLSeriesCarData> sqlSeriesCarDatas = DataSupport.where("carID = ? and userId = ?", String.valueOf(jsonObject.getInt("ID")),String.valueOf(MemberID)).find(SQLSeriesCarData.class);

				// 判断ID
				if (sqlSeriesCarDatas.size() > 0) {
					// 包含此ID
					ContentValues values = new ContentValues();
					values.put("content", jsonObject.toString());
					values.put("SeriesID", series);
					// Only the first matching row is rewritten, with the new JSON and the current
					// series.
					DataSupport.update(SQLSeriesCarData.class,values, sqlSeriesCarDatas.get(0).getId()); 
				}else {
					// 不包含此ID
					SQLSeriesCarData data = new SQLSeriesCarData();
					data.setContent(jsonObject.toString());
					data.setCarID(jsonObject.getInt("ID"));
					data.setSeriesID(series);
					data.setUserId(MemberID);
					data.save();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/** 
	 * 升序降序
	 */
	private void prodPrice() {
		//置顶
		listView.setSelection(0);
		clearSort();
		// From prodPriceASC it goes to prodPriceDESC with order "1"; from any other value it goes
		// to prodPriceASC with order "2".
		if (orderBy.equals(prodPriceASC)) {
			orderBy = prodPriceDESC;
			Drawable dra = getResources().getDrawable(R.drawable.uppic_hongxia);
			dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
			carListPriceTextView.setCompoundDrawables(dra, null, null, null);
			order = "1";
		}else {
			orderBy = prodPriceASC;
			Drawable dra = getResources().getDrawable(R.drawable.uppic);
			dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
			carListPriceTextView.setCompoundDrawables(dra, null, null, null);
			order = "2";
		}
		// setRefreshing shows the pull-down header and runs the pull-down listener, so page 1 is
		// reloaded with the new order.
		carListRefreshListView.setRefreshing();
	}
	private void prodYer() {
		// While a load is running the tap is ignored, and order and icons stay as they were.
		if (carListRefreshListView.isRefreshing()) {
			
		}else {
			clearSort();
			//置顶
			listView.setSelection(0);
			// Coming from another sort, orderBy is not prodYerS, so the first tap gives prodYerS
			// with order "4" and a second tap gives prodYerJ with order "3".
			if (orderBy.equals(prodYerS)) {
				orderBy = prodYerJ;
				Drawable dra = getResources().getDrawable(R.drawable.uppic_hongxia);
				dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
				carListYearTextView.setCompoundDrawables(dra, null, null, null);
				order = "3";
			}else {
				orderBy = prodYerS;
				Drawable dra = getResources().getDrawable(R.drawable.uppic);
				dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
				carListYearTextView.setCompoundDrawables(dra, null, null, null);
				order = "4";
			}
			carListRefreshListView.setRefreshing();
		}
	}
	private void prodKilometre() {
		if (carListRefreshListView.isRefreshing()) {
			
		}else {
			//置顶
			listView.setSelection(0);
			clearSort();
			// As with year: the first tap gives prodKilometreS with order "6", and the next gives
			// prodKilometreJ with order "5".
			if (orderBy.equals(prodKilometreS)) {
				orderBy = prodKilometreJ;
				Drawable dra = getResources().getDrawable(R.drawable.uppic_hongxia);
				dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
				carListkilometreTextView.setCompoundDrawables(dra, null, null, null);
				order = "5";
			}else {
				orderBy = prodKilometreS;
				Drawable dra = getResources().getDrawable(R.drawable.uppic);
				dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
				carListkilometreTextView.setCompoundDrawables(dra, null, null, null);
				order = "6";
			}
			carListRefreshListView.setRefreshing();
		}
	}
	/**
	 * 清除所有的drawable
	 */
	private void clearSort() {
		// One drawable instance, with bounds set to its minimum size, is shared by all three
		// buttons; setCompoundDrawables draws nothing for a drawable whose bounds were never set.
		Drawable dra = getResources().getDrawable(R.drawable.belowpic);
		dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
		carListPriceTextView.setCompoundDrawables(dra, null, null, null);
		carListYearTextView.setCompoundDrawables(dra, null, null, null);
		carListkilometreTextView.setCompoundDrawables(dra, null, null, null);
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.carListPriceTextView:
			prodPrice();
			break;

		case R.id.carListYearTextView:
			prodYer();
			break;

		case R.id.carListkilometreTextView:
			prodKilometre();
			break;


		case R.id.backImageView: // 返回
			finish();
			break;
		}

	}

}
