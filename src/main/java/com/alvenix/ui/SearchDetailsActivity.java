/*
 * Shows paged car search results for the keyword passed in the launching intent, together with a
 * horizontal navigation strip, and lets the user re-sort by price, registration year or
 * kilometres. Each sort button rewrites the shared order code and then starts a pull-to-refresh. A
 * pull-down resets to page one, and a pull-up works out the next page from the current list size.
 * Both paths go through getHttpData, which posts the word, page and order as JSON and merges the
 * reply into the lists behind the two adapters. The first load waits for the first window focus,
 * which runs a price sort.
 */
package com.alvenix.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.alvenix.adapter.NavAdapter;
import com.alvenix.adapter.SearchDetailsAdapter;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.FindCarChildData;
import com.alvenix.data.NavBean;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.L;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastErrorUtils;
import com.alvenix.view.MyButton;
import com.alvenix.view.TooltipPop;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class SearchDetailsActivity extends BaseActivity implements View.OnClickListener {
	private TextView keyWordTextView;
	private RecyclerView seaDetRecyclerView;
	private List<NavBean> navBean = new ArrayList<>();
	LinearLayoutManager layoutManager;
	private TextView searchDetailsSortTextView;
	private MyButton searchDetailsPriceTextView;// 价格
	private MyButton searchDetailsYearTextView;// 上牌年限
	private MyButton searchDetailskilometreTextView;// 公里数
	private NavAdapter typeAdapter;
	private PullToRefreshListView pullToRefreshListView;
	private SearchDetailsAdapter adapter;
	private List<FindCarChildData> findCarChildDatas = new ArrayList<FindCarChildData>();
	/**
	 * Remembers which sort button and direction was chosen last; because it starts at
	 * prodPriceASC, the first prodPrice call on focus flips it to prodPriceDESC and sends order
	 * "1".
	 */
	private String orderBy = "prodPriceASC";
	private static final String prodPriceASC = "prodPriceASC";
	private static final String prodPriceDESC = "prodPriceDESC";
	private static final String prodYerS = "prodYerS";
	private static final String prodYerJ = "prodYerJ";
	private static final String prodKilometreS = "prodKilometreS";
	private static final String prodKilometreJ = "prodKilometreJ";
	/**
	 * pageIndex is 1-based and is recomputed by getData before every request; pageNumber is both
	 * the page size sent to the server and the threshold that marks the last page.
	 */
	int pageIndex = 1;
	int pageNumber = 5;
	// 1降序（从高到低） 2 升序（从低到高）
	String order = "2";
	Gson gson = new Gson();
	ListView listView;
	private String wordVules;
	/**
	 * Static and replaced by a new popup on every search tap; the search callback checks it for
	 * null and for showing before dismissing it.
	 */
	public static TooltipPop pop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_details_layout);
		initUI();
		initValue();
	}

	@Override
	public void initUI() {
		TextView akdTextView = (TextView) findViewById(R.id.akdTextView);
		akdTextView.setOnClickListener(this);
		TextView cancelTextView = (TextView) findViewById(R.id.cancelTextView);
		cancelTextView.setOnClickListener(this);
		searchDetailsSortTextView = (TextView) findViewById(R.id.searchDetailsSortTextView);
		searchDetailsPriceTextView = (MyButton) findViewById(R.id.searchDetailsPriceTextView);
		searchDetailsYearTextView = (MyButton) findViewById(R.id.searchDetailsYearTextView);
		// 公里数
		searchDetailskilometreTextView = (MyButton) findViewById(R.id.searchDetailskilometreTextView);
		searchDetailsSortTextView.setOnClickListener(this);
		searchDetailsPriceTextView.setOnClickListener(this);// 价格
		searchDetailsYearTextView.setOnClickListener(this);// 上牌年限
		searchDetailskilometreTextView.setOnClickListener(this);// 公里数
		keyWordTextView = (TextView) findViewById(R.id.keyWordTextView);
		RelativeLayout searcgoageRelativeLayot = (RelativeLayout) findViewById(R.id.searcgoageRelativeLayot);
		searcgoageRelativeLayot.setOnClickListener(this);
		RecyclerView();
	}

	@Override
	public void initValue() {
		wordVules = getIntent().getStringExtra("vules");
		keyWordTextView.setText(wordVules);
	}

	/**
	 * Makes only the first gain of window focus start a load, so later focus changes leave the
	 * list as it is.
	 */
	boolean isFrist = true;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (isFrist) {
				isFrist = false;
				// With orderBy still at its initial prodPriceASC, this first call selects
				// descending price, order "1", and starts the refresh that loads page one.
				prodPrice();
			}
		}
	}

	/**
	 * Wires the horizontal nav strip and the pull-to-refresh result list; their adapters are built
	 * on navBean and findCarChildDatas, which later code only clears and refills in place before
	 * calling notifyDataSetChanged.
	 */
	private void RecyclerView() {
		seaDetRecyclerView = (RecyclerView) findViewById(R.id.seaDetRecyclerView);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// 设置布局管理器
		seaDetRecyclerView.setLayoutManager(layoutManager);
		// 设置适配器
		typeAdapter = new NavAdapter(this, navBean);
		seaDetRecyclerView.setAdapter(typeAdapter);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.searchDetailsRefreshListView);
		// BOTH enables pull-down reload and pull-up paging; getHttpData narrows it to
		// PULL_FROM_START after a short page, and getData(true) restores it.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(false);

			}
		});
		adapter = new SearchDetailsAdapter(this, findCarChildDatas);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position is shifted by one for the list's header row; an index outside the data
				// is caught by the try block and only printed.
				int p = position - 1;
				try {
					Intent intent = new Intent(SearchDetailsActivity.this, InfoActivity.class);
					intent.putExtra("carID", findCarChildDatas.get(p).getID());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Pull-up page arithmetic: with pageNumber 5 and 10 cars loaded, pageIndex becomes 10 / 5 + 1
	 * = 3.
	 */
	private void getData(boolean isRefresh) {
		if (isRefresh) {
			pageIndex = 1;
			// Restores pull-up so a new search or sort can page again after an earlier short page
			// switched it off.
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			pageIndex = findCarChildDatas.size() / pageNumber + 1;

		}
		getHttpData(isRefresh);
	}

	/**
	 * Sends one POST whose JSON body carries page numbers as strings, with the stored token (empty
	 * if none) built into the URL by URLS. On Status 200 it parses Data.Nav and Data.Cars.Cars; on
	 * Constants.reFresh it calls CommonTool.getToken and leaves the lists unchanged. Any other
	 * status, and any exception, changes nothing.
	 */
	private void getHttpData(final boolean isRefresh) {
		// getCarListBySearch
		try {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.setContentType("application/json; charset=utf-8");
			JSONObject param = new JSONObject();
			param.put("word", wordVules);
			param.put("pageIndex", pageIndex + "");
			param.put("pageSize", pageNumber + "");
			param.put("order", order);

			StringEntity stringEntity = new StringEntity(param.toString(), "UTF-8");
			params.setBodyEntity(stringEntity);
			String token = (String) SPUtils.get(this, "Token", "");
			String url = URLS.getCarListBySearch(token);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					ToastErrorUtils.Show(SearchDetailsActivity.this, error, msg);
					// Ends the refresh on failure too, so the spinner stops and the sort buttons,
					// which check isRefreshing, work again.
					pullToRefreshListView.onRefreshComplete();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						L.d(responseInfo.result);
						// Called before parsing so the refresh ends even when the JSON is
						// malformed and the catch block is reached.
						pullToRefreshListView.onRefreshComplete();
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						if (jsonObject.getInt("Status") == 200) {
							String s = jsonObject.getJSONObject("Data").getString("Nav");
							List<NavBean> navList = gson.fromJson(s, new TypeToken<List<NavBean>>() {
							}.getType());
							String c = jsonObject.getJSONObject("Data").getJSONObject("Cars")
									.getString("Cars");
							List<FindCarChildData> carChildDatas = gson.fromJson(c,
									new TypeToken<List<FindCarChildData>>() {
									}.getType());
							// Only a refresh replaces the nav items and empties the car list; a
							// page append keeps both. Clearing happens here, after the reply, so
							// old rows stay visible until new data arrives.
							if (isRefresh) {
								navBean.clear();
								findCarChildDatas.clear();
								navBean.addAll(navList);
								typeAdapter.notifyDataSetChanged();
							}
							findCarChildDatas.addAll(carChildDatas);
							adapter.notifyDataSetChanged();
							// A page shorter than pageNumber is taken as the last one; for
							// example, 3 cars against pageNumber 5 switches the list to pull-down
							// only.
							if (carChildDatas.size() < pageNumber) {
								pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						} else if (jsonObject.getInt("Status") == Constants.reFresh) {
							CommonTool.getToken(SearchDetailsActivity.this);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing while a refresh is running. It resets all three icons and then toggles price:
	 * prodPriceASC goes to descending, order "1" with uppic_hongxia, and any other state,
	 * including a year or kilometre sort, goes to ascending, order "2".
	 */
	private void prodPrice() {
		if (!pullToRefreshListView.isRefreshing()) {
			listView.setSelection(0);
			clearSort();
			if (orderBy.equals(prodPriceASC)) {
				orderBy = prodPriceDESC;
				Drawable dra = getResources().getDrawable(R.drawable.uppic_hongxia);
				dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
				searchDetailsPriceTextView.setCompoundDrawables(dra, null, null, null);
				order = "1";
			} else {
				orderBy = prodPriceASC;
				Drawable dra = getResources().getDrawable(R.drawable.uppic);
				dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
				searchDetailsPriceTextView.setCompoundDrawables(dra, null, null, null);
				order = "2";
			}
			// Starts the pull-down refresh, which reloads page one with the new order code.
			pullToRefreshListView.setRefreshing();
		}

	}

	/**
	 * Same pattern as prodPrice for registration year: prodYerS goes to prodYerJ with order "3",
	 * and any other state goes to prodYerS with order "4".
	 */
	private void prodYer() {
		if (!pullToRefreshListView.isRefreshing()) {
			clearSort();
			listView.setSelection(0);
			if (orderBy.equals(prodYerS)) {
				orderBy = prodYerJ;
				Drawable dra = getResources().getDrawable(R.drawable.uppic_hongxia);
				dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
				searchDetailsYearTextView.setCompoundDrawables(dra, null, null, null);
				order = "3";
			} else {
				orderBy = prodYerS;
				Drawable dra = getResources().getDrawable(R.drawable.uppic);
				dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
				searchDetailsYearTextView.setCompoundDrawables(dra, null, null, null);
				order = "4";

			}
			pullToRefreshListView.setRefreshing();
		}
	}

	/**
	 * Same pattern for kilometres: prodKilometreS goes to prodKilometreJ with order "5", and any
	 * other state goes to prodKilometreS with order "6".
	 */
	private void prodKilometre() {
		if (!pullToRefreshListView.isRefreshing()) {
			listView.setSelection(0);
			clearSort();
			if (orderBy.equals(prodKilometreS)) {
				orderBy = prodKilometreJ;
				Drawable dra = getResources().getDrawable(R.drawable.uppic_hongxia);
				dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
				searchDetailskilometreTextView.setCompoundDrawables(dra, null, null, null);
				order = "5";
			} else {
				orderBy = prodKilometreS;
				Drawable dra = getResources().getDrawable(R.drawable.uppic);
				dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
				searchDetailskilometreTextView.setCompoundDrawables(dra, null, null, null);
				order = "6";
			}
			pullToRefreshListView.setRefreshing();
		}

	}

	/**
	 * Resets all three sort buttons to belowpic, so only the button just pressed ends up with a
	 * direction icon; one Drawable instance is shared by all three.
	 */
	private void clearSort() {
		Drawable dra = getResources().getDrawable(R.drawable.belowpic);
		dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
		searchDetailsPriceTextView.setCompoundDrawables(dra, null, null, null);
		searchDetailsYearTextView.setCompoundDrawables(dra, null, null, null);
		searchDetailskilometreTextView.setCompoundDrawables(dra, null, null, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchDetailsPriceTextView:// 价格
			prodPrice();
			break;
		case R.id.searchDetailsYearTextView:// 上牌年限
			prodYer();
			break;
		case R.id.searchDetailskilometreTextView:// 公里数
			prodKilometre();
			break;
		case R.id.searcgoageRelativeLayot:// 搜索
			 pop = new TooltipPop(SearchDetailsActivity.this, "1");
			pop.showAtLocation((View) findViewById(R.id.searcgoageRelativeLayot), Gravity.TOP, 0, 0);
			pop.SetOnSearchListener(new TooltipPop.OnSearchListener() {

				@Override
				public void value(String value) {
					keyWordTextView.setText(value);
				}

				@Override
				public void search(String keyWord) {
					if (null != pop && pop.isShowing()) {
						pop.dismiss();
					}
					// The new keyword replaces wordVules, so later pages and sort changes use it;
					// unlike the sort methods, this path does not check isRefreshing first.
					wordVules = keyWord;
					getData(true);

				}

				@Override
				public void cancel() {
					finish();
				}
			});
			// 开启键盘
			Handler handler = new Handler();
			// After a 10 ms delay, toggleSoftInput flips the keyboard's current visibility.
			handler.postDelayed(new Runnable() {
				public void run() {
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}

			}, 10);
			break;
		case R.id.cancelTextView:// 取消
			finish();
			break;
		// Opens MainActivity without finishing this activity.
		case R.id.akdTextView:
			Intent intent = new Intent(SearchDetailsActivity.this, MainActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
