/*
 * Shows the brands for one demioID in a pull-to-refresh list, filling it first from a LitePal
 * cache and then from the network. onActivityCreated registers a scroll-to-top receiver, binds the
 * adapter to pList, copies cached items into pList and starts a GET request. A reply with Status
 * 200 replaces pList, overwrites the cache and notifies the adapter. The cache reuses
 * BrandFragmentBean rows, keeping demioID in Image and the raw JSON body in Name. Pulling the list
 * repeats the request, and tapping a row opens CarListActivity for that brand.
 */
package com.alvenix.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalneno.luxurycars.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvenix.adapter.BrandFragmentAdapter;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.BrandFragmentBean;
import com.alvenix.data.TypeData;
import com.alvenix.ui.CarListActivity;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.L;
import com.alvenix.utils.NetUtils;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastErrorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * brand-fragment
 */
public class BrandFragement extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * 数据集合
	 */
	private List<BrandFragmentBean> pList = new ArrayList<BrandFragmentBean>();
	/**
	 * 可刷新内容化
	 */
	private PullToRefreshListView BrandFragmentPullToRefreshListView;
	/**
	 * listview
	 */
	private ListView listView;
	/**
	 * Inflated in onCreateView and read by initView, so initView must not run before it.
	 */
	private View view;
	/**
	 * 各品牌ID
	 */
	String demioID;

	TypeData typeData;
	/**
	 * BroadcastReceiver实例
	 */
	private MyReceiver myReceiver;

	/**
	 * 品牌listview的adapter
	 */
	private BrandFragmentAdapter Bradapter;

	public BrandFragement() {
		super();
	}

	/**
	 * demioID selects the brand list to request and is also the cache key. typeData is matched
	 * against scroll-to-top broadcasts. Both go into the arguments, so a fragment that the system
	 * re-creates through the no-arg constructor keeps them.
	 */
	public BrandFragement(String demioID, TypeData typeData) {
		super();
		Bundle bundle = new Bundle();
		bundle.putString("demioID", demioID);
		bundle.putSerializable("TypeData", typeData);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.brandfragment_layout, null);
		// getArguments() is null for an instance made through the no-arg constructor without
		// setArguments, and this line then throws NullPointerException.
		demioID = getArguments().getString("demioID");
		typeData = (TypeData) getArguments().getSerializable("TypeData");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The receiver is registered here and unregistered in onDestroyView. The two calls must
		// stay paired, or unregistering throws IllegalArgumentException.
		myReceiver = new MyReceiver();
		// 动态注册BroadcastReceiver
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.main.title.RECIVER");
		getActivity().registerReceiver(myReceiver, filter);

		// initView comes first because the adapter it creates wraps pList, which findBrand then
		// fills from the cache without a notify call. getHttpData runs last so its reply replaces
		// the cached items.
		initView();
		findBrand(demioID);
		getHttpData();
	}

	/**
	 * 加载view完成
	 */
	public void initView() {
		BrandFragmentPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.BrandFragmentPullToRefreshListView);
		BrandFragmentPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getHttpData();
					}
				});
		listView = BrandFragmentPullToRefreshListView.getRefreshableView();
		Bradapter = new BrandFragmentAdapter(getActivity(), pList);
		listView.setAdapter(Bradapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 查询各品牌的数据
	 */
	private void getHttpData() {
		boolean isConn = NetUtils.isConnected(getActivity());
		if (!isConn) {
			// Offline, no request is sent, but the refresh indicator is still ended after 500 ms
			// through a Handler on the calling thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					BrandFragmentPullToRefreshListView.onRefreshComplete();
				}
			}, 500);
		} else {
			// 本地获取token
			final String token = (String) SPUtils.get(getActivity(), "Token",
					"");
			final HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, URLS.getDemio(demioID, token),
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException exception,
								String message) {
							ToastErrorUtils.Show(getActivity(), exception,
									message);
							BrandFragmentPullToRefreshListView.onRefreshComplete();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								L.d(responseInfo.result);
								// Ended before parsing, so the indicator stops even when the body
								// is not valid JSON.
								BrandFragmentPullToRefreshListView
										.onRefreshComplete();
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								// Only Status 200 changes the list. Constants.reFresh asks
								// CommonTool for a new token without resending the request, and
								// other statuses are ignored.
								if (jsonObject.getInt("Status") == 200) {
									// 文件数据
									JSONArray array = (JSONArray) jsonObject
											.get("Data");
									// Cleared first so the reply replaces the cached items instead
									// of being appended to them.
									pList.clear();
									for (int i = 0; i < array.length(); i++) {
										JSONObject object = array
												.getJSONObject(i);
										// optString and optInt yield an empty string and 0 when a
										// key is missing, so the item is still added.
										String Name = object.optString("Name");
										String Image = object.optString("Image");
										int ID = object.optInt("ID");
										BrandFragmentBean beans = new BrandFragmentBean(
												Name, Image, ID);
										pList.add(beans);
									}
									// 保存新数据
									saveBrand(responseInfo.result, demioID);
									Bradapter.notifyDataSetChanged();
								} else if (jsonObject.getInt("Status") == Constants.reFresh) {
									CommonTool.getToken(getActivity());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent();
		// position counts the header row that the pull-to-refresh list places ahead of the data,
		// so tapping the first brand gives position 1 and pList index 0.
		intent.putExtra("Name", pList.get(position - 1).getName());
		intent.putExtra("ID",
				String.valueOf(pList.get(position - 1)
						.getID()));
		intent.setClass(getActivity(), CarListActivity.class);
		startActivity(intent);

	}

	/**
	 * 广播接受者 点击选项卡回到顶部
	 */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.main.title.RECIVER".equals(intent.getAction())) {
				// A broadcast with no type extra is compared as 0. Both type and value must match
				// this fragment's typeData before the list jumps to its first row.
				if (typeData.getType() == intent.getIntExtra("type", 0)) {
					if (typeData.getValue().equals(
							intent.getStringExtra("value"))) {
						listView.setSelection(0);
					}
				}
			}

		}
	}

	/**
	 * Finds the cache row whose Image equals index. If one is found, the first match is updated by
	 * its ID with the new body; otherwise a new row is saved. For demioID "5", the row holds Image
	 * "5" and Name set to the whole JSON reply.
	 */
	private void saveBrand(String response, String index) {
		List<BrandFragmentBean> sqlDatas = DataSupport
				.where("Image = ?", index).find(BrandFragmentBean.class);
		if (sqlDatas.size() > 0) {
			ContentValues values = new ContentValues();
			values.put("Image", index);
			values.put("Name", response);
			DataSupport.update(BrandFragmentBean.class, values, sqlDatas.get(0)
					.getID());
		} else {
			BrandFragmentBean sqlFindCarData = new BrandFragmentBean();
			sqlFindCarData.setImage(index);
			sqlFindCarData.setName(response);
			sqlFindCarData.save();
		}
	}

	/**
	 * Reads the first cache row for index, parses its Name as the stored reply and appends each
	 * Data item to pList. With no row, pList is left as it was.
	 */
	private void findBrand(String index) {
		List<BrandFragmentBean> sqlDatas = DataSupport
				.where("Image = ?", index).find(BrandFragmentBean.class);
		try {
			if (sqlDatas.size() > 0) {
				JSONObject jsonObject = new JSONObject(
						sqlDatas.get(0).getName());
				// 文件数据
				JSONArray array = (JSONArray) jsonObject.get("Data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					String Name = object.optString("Name");
					String Image = object.optString("Image");
					int ID = object.optInt("ID");
					BrandFragmentBean beans = new BrandFragmentBean(Name, Image,
							ID);
					pList.add(beans);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registerReceiver call in onActivityCreated, which runs with each view.
		getActivity().unregisterReceiver(myReceiver);
	}
}
