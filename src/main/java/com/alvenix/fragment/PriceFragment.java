/*
 * Shows a pull-to-refresh list of cars for one fixed filter: a type when the TypeData type is 7,
 * or a price when it is 8. Above the list sit a horizontal row of brands and a second row of
 * prices or types to narrow it further. Each screen first fills its lists from a LitePal cache of
 * earlier responses, then asks the server. Until the user taps a brand or the second row, isFirst
 * stays true and refreshes go to the unfiltered endpoints, which also return both filter rows;
 * after a tap, getSXData sends the chosen filters. Each response with Status 200 is written back
 * to the cache per user, and a broadcast can scroll the list to the top.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.alvenix.adapter.PriceBottomAdapter;
import com.alvenix.adapter.PriceListAdapter;
import com.alvenix.adapter.PriceTypeAdapter;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.BrandsData;
import com.alvenix.data.FindCarChildData;
import com.alvenix.data.InfoData;
import com.alvenix.data.PriceLoadingData;
import com.alvenix.data.PriceTypeData;
import com.alvenix.data.TypeData;
import com.alvenix.data.TypesData;
import com.alvenix.event.OnRecyclerClickListener;
import com.alvenix.ui.InfoActivity;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.L;
import com.alvenix.utils.NetUtils;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastErrorUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class PriceFragment extends Fragment implements OnRecyclerClickListener {
	View view;
	private RecyclerView label_typeRecyclerView, name_typeRecyclerView;
	private ListView listView;
	private PullToRefreshListView attentionPRListView;
	LinearLayoutManager layoutManager;
	private PriceBottomAdapter typeAdapter;
	private PriceTypeAdapter padapter;
	PriceListAdapter lsitAdapter;
	ArrayList<InfoData> infoDatas = new ArrayList<InfoData>();
	/**
	 * Brands for the top row; their select and line flags are rewritten by the brand click
	 * listener.
	 */
	List<BrandsData> brand_center = new ArrayList<BrandsData>();
	/**
	 * Cars shown in the list; refreshes and cache lookups replace it, and load-more pages append
	 * to it.
	 */
	List<FindCarChildData> carsList = new ArrayList<FindCarChildData>();
	/**
	 * Entries of the second row: prices when the fixed filter is a type (7), types when it is a
	 * price (8).
	 */
	List<TypesData> type_center = new ArrayList<TypesData>();

	/**
	 * One-based page number sent with every list request; pageSize also caps how many cached cars
	 * findData shows.
	 */
	int pageIndex = 1;
	int pageSize = 10;

	/**
	 * Currently chosen filter ids as strings. An empty string means that filter isn't chosen,
	 * which findData and saveSignCarData rely on.
	 */
	String brand = "";
	String price = "";
	/**
	 * True until the user taps either filter row; while true, getData pages through getPriceType
	 * or getTypeType instead of getSXData.
	 */
	boolean isFirst = true;
	String type = "";
	Gson gson = new Gson();
	private MyReceiver myReceiver;
	/**
	 * Fixed filter from the arguments: getType() 7 means getValue() is a type id, and 8 means it
	 * is a price id.
	 */
	TypeData priceData;

	/**
	 * The TypeData travels in the argument bundle so onCreateView can read it back, including when
	 * the fragment is recreated.
	 */
	public static PriceFragment newInstance(TypeData priceData) {
		PriceFragment newFragment = new PriceFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("TypeData", priceData);
		newFragment.setArguments(bundle);

		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_price, container, false);
		// priceData must be set before onActivityCreated, since initUI and every request read it.
		priceData = (TypeData) getArguments().getSerializable("TypeData");

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The receiver scrolls the list to the top; it is unregistered in onDestroyView.
		myReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.main.title.RECIVER");
		getActivity().registerReceiver(myReceiver, filter);
		// initUI must run first: it fills brand_center and type_center from the cache and creates
		// padapter and typeAdapter, which the responses started by initUIa later notify.
		initUI();
		initUIa();
	}

	public void initUI() {
		// Loads the cached lists before the adapters are built, so both rows appear with earlier
		// data even offline.
		findSignData(priceData.getType(), priceData.getValue());
		label_typeRecyclerView = (RecyclerView) view
				.findViewById(R.id.price_label_typeRecyclerView);
		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		label_typeRecyclerView.setLayoutManager(layoutManager);
		typeAdapter = new PriceBottomAdapter(getActivity(), type_center,
				priceData);
		typeAdapter.setOnRecyclerClickListener(this);
		padapter = new PriceTypeAdapter(getActivity(), brand_center);
		padapter.setOnRecyclerClickListener(new OnRecyclerClickListener() {
			@Override
			public void onClick(int position) {
				// The first tap switches paging to the filtered endpoint; later taps leave isFirst
				// false.
				if (isFirst) {
					pageIndex = 1;
					isFirst = false;
				}
				// Only one brand stays selected. The line flag is set on the tapped brand and the
				// one before it, so tapping position 3 marks positions 2 and 3.
				for (BrandsData typeData : brand_center) {
					typeData.setSelect(false);
					typeData.setLine(false);
				}
				brand_center.get(position).setSelect(true);
				brand_center.get(position).setLine(true);
				if (position != 0) {
					brand_center.get(position - 1).setLine(true);
				}
				padapter.notifyDataSetChanged();
				// getID() is turned into a string so it can be sent and matched against the cached
				// brandId column.
				brand = brand_center.get(position).getID() + "";
				// findData takes its arguments in typeId, brandId, priceId order, so the fixed
				// value goes in the slot of its kind. For type 7 with value "5", brand "2" and no
				// price, findData("5","2","") runs the brand-and-type query.
				if (priceData.getType() == 7) {
					findData(priceData.getValue(), brand, price);
				} else if (priceData.getType() == 8) {
					findData(type, brand, priceData.getValue());
				}
				// The cached cars show at once; the network reply then replaces them, and offline
				// nothing more happens.
				pageIndex = 1;
				if (NetUtils.isConnected(getActivity())) {
					getSXData(true);
				}
			}
		});
		label_typeRecyclerView.setAdapter(padapter);
		name_typeRecyclerView = (RecyclerView) view
				.findViewById(R.id.price_name_typeRecyclerView);
		LinearLayoutManager layoutManagera = new LinearLayoutManager(
				getActivity());
		layoutManagera.setOrientation(LinearLayoutManager.HORIZONTAL);
		name_typeRecyclerView.setLayoutManager(layoutManagera);
		name_typeRecyclerView.setAdapter(typeAdapter);
	}

	private void initUIa() {
		attentionPRListView = (PullToRefreshListView) view
				.findViewById(R.id.price_pullToRefreshListView);
		// BOTH lets a pull-down reload page 1 and a pull-up load the next page.
		attentionPRListView.setMode(PullToRefreshBase.Mode.BOTH);
		attentionPRListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getData(true);
						Log.i("test", "isFirst -->" + isFirst);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getData(false);
						Log.i("test", "isFirst -->" + isFirst);
					}
				});

		lsitAdapter = new PriceListAdapter(getActivity(), carsList, true);
		listView = attentionPRListView.getRefreshableView();
		listView.setAdapter(lsitAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Row positions run one ahead of carsList, so row 1 opens carsList index 0. A bad
				// index, such as row 0, throws into the catch and opens nothing.
				int poss = arg2 - 1;
				try {
					Intent intent = new Intent(getActivity(),
							InfoActivity.class);
					intent.putExtra("carID", carsList.get(poss).getID());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// Shows up to pageSize cached cars for the fixed filter alone before the first request
		// returns.
		if (priceData.getType() == 7) {
			findData(priceData.getValue(), "", "");
		} else if (priceData.getType() == 8) {
			findData("", "", priceData.getValue());
		}

		// Then requests page 1 from the unfiltered endpoint, which also refreshes both filter
		// rows.
		getTestData();
	}

	private void getData(boolean isRefush) {
		// Offline, the pull indicator is closed after 500 ms and pageIndex stays unchanged.
		if (!NetUtils.isConnected(getActivity())) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					attentionPRListView.onRefreshComplete();
				}
			}, 500);
			return;
		}
		// A refresh restarts at page 1, and a pull-up asks for the next page. The index moves
		// before the request, and a load-more that fails on the network moves it back.
		if (isRefush) {
			pageIndex = 1;
		} else {
			pageIndex = pageIndex + 1;
		}
		// Before any filter tap, paging follows the unfiltered endpoint that matches the fixed
		// value's kind.
		if (isFirst) {
			if (priceData.getType() == 8) {
				getPriceType(isRefush);
			} else if (priceData.getType() == 7) {
				getTypeType(isRefush);
			}
		} else {
			getSXData(isRefush);
		}
	}

	/**
	 * Posts the fixed value, both chosen filters and the current page; the body keys depend on the
	 * fixed value's kind. For type 8 with value "3", brand "2" and no type, the body holds price
	 * "3", brand "2", type "", pageIndex and pageSize.
	 */
	private void getSXData(final boolean isRefush) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.setContentType("application/json; charset=utf-8");
		try {
			JSONObject json = new JSONObject();
			if (priceData.getType() == 8) {
				json.put("price", priceData.getValue() + "");
				json.put("brand", brand + "");
				json.put("type", type + "");
			} else if (priceData.getType() == 7) {
				json.put("type", priceData.getValue() + "");
				json.put("brand", brand + "");
				json.put("price", price);
			}
			json.put("pageIndex", pageIndex);
			json.put("pageSize", pageSize);
			StringEntity se = new StringEntity(json.toString(), "UTF-8");
			params.setBodyEntity(se);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The token is read from shared preferences on each call, empty if none is stored, and
		// goes into the URL.
		String token = (String) SPUtils.get(getActivity(), "Token", "");
		utils.send(HttpRequest.HttpMethod.POST, URLS.getCarList(token), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						attentionPRListView.onRefreshComplete();
						// Undoes the increment made in getData, so the next pull-up asks for the
						// same page again.
						if (!isRefush)
							pageIndex--;
						ToastErrorUtils.Show(getActivity(), arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							L.d(arg0.result);
							attentionPRListView.onRefreshComplete();
							JSONObject jsonObject = new JSONObject(arg0.result);
							if (jsonObject.getInt("Status") == 200) {
								Log.i("test", " priceFragment getSXData>>>>"
										+ arg0.result);
								JSONObject jsonObject2 = jsonObject
										.getJSONObject("Data");
								// Cars are cached under the same ids as the request, so findData
								// can later find them by these filters.
								if (7 == priceData.getType()) {
									saveSignCarData(
											jsonObject2.getJSONArray("Cars"),
											priceData.getValue(), brand,
											price);
								} else if (8 == priceData.getType()) {
									saveSignCarData(
											jsonObject2.getJSONArray("Cars"),
											type, brand, priceData.getValue());
								}
								List<FindCarChildData> tempCars = gson.fromJson(
										jsonObject2.getJSONArray("Cars")
												.toString(),
										new TypeToken<List<FindCarChildData>>() {
										}.getType());
								// A refresh replaces the list; a load-more page is appended after
								// the cars already shown.
								if (isRefush)
									carsList.clear();
								carsList.addAll(tempCars);
								lsitAdapter.notifyDataSetChanged();
							} else if (jsonObject.getInt("Status") == Constants.reFresh) {
								CommonTool.getToken(getActivity());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Fetches the current page, 1 at start, from the unfiltered endpoint; offline, only the cached
	 * lists stay on screen.
	 */
	private void getTestData() {
		if (!NetUtils.isConnected(getActivity())) {
			return;
		}
		if (priceData.getType() == 8) {
			getPriceType(true);
		} else if (priceData.getType() == 7) {
			getTypeType(true);
		}
	}

	/**
	 * Handles taps on the second row. The fixed kind decides whether the tapped ID becomes type or
	 * price, while brand and the other filter keep their values.
	 */
	@Override
	public void onClick(int position) {
		if (isFirst) {
			pageIndex = 1;
			isFirst = false;
		}
		// Only the tapped entry stays selected.
		for (TypesData typeData : type_center) {
			typeData.setSelect(false);
		}
		type_center.get(position).setSelect(true);
		typeAdapter.notifyDataSetChanged();
		if (priceData.getType() == 8) {
			type = type_center.get(position).getID();
			findData(type, brand, priceData.getValue());
			// Cached cars for the new filter combination show first, then page 1 is fetched.
			pageIndex = 1;
			if (NetUtils.isConnected(getActivity())) {
				getSXData(true);
			}
		} else if (priceData.getType() == 7) {
			price = type_center.get(position).getID();
			findData(priceData.getValue(), brand, price);
			pageIndex = 1;
			if (NetUtils.isConnected(getActivity())) {
				getSXData(true);
			}
		}

	}

	/**
	 * Unfiltered request for a fixed price: only the price and paging are sent, and besides cars
	 * the reply carries the brands and types that fill both rows.
	 */
	private void getPriceType(final boolean isRefush) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.setContentType("application/json; charset=utf-8");
		try {
			JSONObject json = new JSONObject();
			json.put("price", priceData.getValue() + "");
			json.put("pageIndex", pageIndex);
			json.put("pageSize", pageSize);
			StringEntity se = new StringEntity(json.toString(), "UTF-8");
			params.setBodyEntity(se);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String token = (String) SPUtils.get(getActivity(), "Token", "");
		utils.send(HttpRequest.HttpMethod.POST, URLS.getCarListByParams(token), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastErrorUtils.Show(getActivity(), arg0, arg1);
						attentionPRListView.onRefreshComplete();
						if (!isRefush)
							pageIndex--;
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							attentionPRListView.onRefreshComplete();
							JSONObject jsonObject = new JSONObject(arg0.result);
							Log.i("test", arg0.result);
							if (jsonObject.getInt("Status") == 200) {
								JSONObject data = jsonObject
										.getJSONObject("Data");

								// Stores the whole Data object for findSignData, and each car
								// under the price id alone.
								saveSignData(data.toString());
								saveSignCarData(data.getJSONArray("Cars"), "",
										"", priceData.getValue());
								// Brands and types are replaced on every success, even on
								// load-more; cars follow the isRefush rule.
								showBrand(data.getJSONArray("Brands").toString(),
										data.getJSONArray("Cars").toString(), data
												.getJSONArray("Types")
												.toString(), isRefush);
							} else if (jsonObject.getInt("Status") == Constants.reFresh) {
								CommonTool.getToken(getActivity());
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Same flow as getPriceType for a fixed type: the reply carries Prices instead of Types for
	 * the second row, and cars are cached under the type id.
	 */
	private void getTypeType(final boolean isRefush) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.setContentType("application/json; charset=utf-8");
		try {
			JSONObject json = new JSONObject();
			json.put("type", priceData.getValue() + "");
			json.put("pageIndex", pageIndex);
			json.put("pageSize", pageSize);
			StringEntity se = new StringEntity(json.toString(), "UTF-8");
			params.setBodyEntity(se);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String token = (String) SPUtils.get(getActivity(), "Token", "");
		utils.send(HttpRequest.HttpMethod.POST, URLS.getCarListByType(token), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastErrorUtils.Show(getActivity(), arg0, arg1);
						attentionPRListView.onRefreshComplete();
						if (!isRefush)
							pageIndex--;
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							attentionPRListView.onRefreshComplete();
							JSONObject jsonObject = new JSONObject(arg0.result);
							if (jsonObject.getInt("Status") == 200) {
								JSONObject data = jsonObject
										.getJSONObject("Data");
								saveSignData(data.toString());
								saveSignCarData(data.getJSONArray("Cars"),
										priceData.getValue(), "", "");
								showBrand(data.getJSONArray("Brands").toString(),
										data.getJSONArray("Cars").toString(), data
												.getJSONArray("Prices")
												.toString(), isRefush);
							} else if (jsonObject.getInt("Status") == Constants.reFresh) {
								CommonTool.getToken(getActivity());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Parses the three JSON arrays in order; if one fails, the lists after it keep their old
	 * contents. Second-row entries come back unselected, so no earlier selection survives a
	 * reload.
	 */
	private void showBrand(String result1, String result2, String result3,
			boolean isRefush) {
		try {
			List<BrandsData> tempBrandDatas = gson.fromJson(result1,
					new TypeToken<List<BrandsData>>() {
					}.getType());
			brand_center.clear();
			brand_center.addAll(tempBrandDatas);
			padapter.notifyDataSetChanged();

			List<FindCarChildData> tempCars = gson.fromJson(result2,
					new TypeToken<List<FindCarChildData>>() {
					}.getType());
			if (isRefush)
				carsList.clear();
			carsList.addAll(tempCars);
			lsitAdapter.notifyDataSetChanged();

			List<TypesData> typesData = gson.fromJson(result3,
					new TypeToken<List<TypesData>>() {
					}.getType());
			for (int i = 0; i < typesData.size(); i++) {
				typesData.get(i).setSelect(false);
			}
			type_center.clear();
			type_center.addAll(typesData);
			typeAdapter.notifyDataSetChanged();

			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Upserts one cache row per car, keyed by the car's ID and the user. An existing row keeps any
	 * id passed as empty, so a car stored first with typeId "5" and later with brandId "2" matches
	 * both; Content always becomes the latest JSON.
	 */
	private void saveSignCarData(JSONArray jsonArray, String typeId,
			String brandId, String priceId) {
		try {
			// userID defaults to -1 when none is stored, and rows are then stored and looked up
			// under -1.
			int MemberID = (Integer) SPUtils.get(getActivity(), "userID", -1);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				List<PriceLoadingData> sqlDatas = DataSupport.where(
						"carID = ? and userId = ?", jsonObject.getString("ID"),
						String.valueOf(MemberID)).find(PriceLoadingData.class);
				// If several rows share the car and user, only the first found is updated.
				if (sqlDatas.size() > 0) {
					ContentValues values = new ContentValues();
					if (!TextUtils.isEmpty(priceId)) {
						values.put("priceId", priceId);
					}
					if (!TextUtils.isEmpty(typeId)) {
						values.put("typeId", typeId);
					}
					if (!TextUtils.isEmpty(brandId)) {
						values.put("brandId", brandId);
					}
					values.put("Content", jsonObject.toString());
					DataSupport.update(PriceLoadingData.class, values,
							sqlDatas.get(0).getId());
					Log.i("test", "update-----" + sqlDatas.size());
				} else {
					// New rows store the ids as given, empty ones included.
					PriceLoadingData pld = new PriceLoadingData();
					pld.setTypeId(typeId);
					pld.setBrandId(brandId);
					pld.setPriceId(priceId);
					pld.setCarID(jsonObject.getInt("ID"));
					pld.setContent(jsonObject.toString());
					pld.setUserId(MemberID);
					pld.save();
					Log.i("test", "update-----");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps one row per fixed type, value and user holding the whole Data JSON that findSignData
	 * reads back. The same upsert runs once per car, so nothing is written when Cars is empty.
	 */
	private void saveSignData(String result) {
		try {
			int MemberID = (Integer) SPUtils.get(getActivity(), "userID", -1);
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.getJSONArray("Cars");
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonArray.getJSONObject(i);
				List<PriceTypeData> sqlDatas = DataSupport.where(
						"type = ? and value = ? and userId = ?", priceData
								.getType() + "", priceData.getValue(), String
								.valueOf(MemberID)).find(PriceTypeData.class);
				if (sqlDatas.size() > 0) {
					ContentValues values = new ContentValues();
					values.put("type", priceData.getType());
					values.put("value", priceData.getValue());
					values.put("content", result);
					DataSupport.update(PriceTypeData.class, values, sqlDatas
							.get(0).getId());
				} else {
					PriceTypeData pld = new PriceTypeData();
					pld.setType(priceData.getType());
					pld.setValue(priceData.getValue());
					pld.setContent(result);
					pld.setUserId(MemberID);
					pld.save();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds carsList from the cache, picking one of six queries by which ids are non-empty.
	 * Combinations it doesn't cover, such as all three empty or a brand alone, leave the list
	 * empty. For findData("", "2", "3") the brand-and-price query runs.
	 */
	private void findData(String typeId, String brandId, String priceId) {
		List<PriceLoadingData> sqlDatas = null;
		int MemberID = (Integer) SPUtils.get(getActivity(), "userID", -1);
		if (!TextUtils.isEmpty(priceId) && TextUtils.isEmpty(typeId)
				&& TextUtils.isEmpty(brandId)) {
			sqlDatas = DataSupport.where("priceId = ? and userId = ?", priceId,
					String.valueOf(MemberID)).find(PriceLoadingData.class);
			Log.i("test", " -- one  --" + sqlDatas.size());
		} else if (!TextUtils.isEmpty(typeId) && TextUtils.isEmpty(priceId)
				&& TextUtils.isEmpty(brandId)) {
			sqlDatas = DataSupport.where("typeId = ? and userId = ?", typeId,
					String.valueOf(MemberID)).find(PriceLoadingData.class);
			Log.i("test", " -- two  --" + sqlDatas.size());
		} else if (!TextUtils.isEmpty(brandId) && !TextUtils.isEmpty(priceId)
				&& TextUtils.isEmpty(typeId)) {
			sqlDatas = DataSupport.where(
					"brandId = ? and priceId = ? and userId = ?", brandId,
					priceId, String.valueOf(MemberID)).find(
							PriceLoadingData.class);
			Log.i("test", " -- three  --" + sqlDatas.size());
		} else if (!TextUtils.isEmpty(brandId) && !TextUtils.isEmpty(typeId)
				&& TextUtils.isEmpty(priceId)) {
			sqlDatas = DataSupport.where(
					"brandId = ? and typeId = ? and userId = ?", brandId,
					typeId, String.valueOf(MemberID)).find(
							PriceLoadingData.class);
			Log.i("test", " -- foru  --" + sqlDatas.size());
		} else if (!TextUtils.isEmpty(brandId) && !TextUtils.isEmpty(typeId)
				&& !TextUtils.isEmpty(priceId)) {
			sqlDatas = DataSupport.where(
					"brandId = ? and typeId = ? and priceId = ? and userId = ?",
					brandId, typeId, priceId, String.valueOf(MemberID)).find(
							PriceLoadingData.class);
			Log.i("test", " -- five --" + sqlDatas.size());
		} else if (TextUtils.isEmpty(brandId) && !TextUtils.isEmpty(typeId)
				&& !TextUtils.isEmpty(priceId)) {
			sqlDatas = DataSupport.where(
					"typeId = ? and priceId = ? and userId = ?", typeId,
					priceId, String.valueOf(MemberID)).find(
							PriceLoadingData.class);
			Log.i("test", " -- six --" + sqlDatas.size());
		}
		// The list is cleared even when no query ran, so cars from another filter don't remain.
		carsList.clear();
		if (sqlDatas != null) {
			// With 25 cached rows and pageSize 10, only the first 10 are added, in the order the
			// query returns them.
			for (int i = 0; i < (sqlDatas.size() > pageSize ? pageSize
					: sqlDatas.size()); i++) {
				FindCarChildData tempCars = gson.fromJson(sqlDatas.get(i)
						.getContent(),
						new TypeToken<FindCarChildData>() {
						}.getType());
				carsList.add(tempCars);
			}
		}
		lsitAdapter.notifyDataSetChanged();
	}

	/**
	 * Fills both filter rows from the cached Data for the fixed type and value; with no cached row
	 * both lists stay as they were. Type 7 reads the Prices array and type 8 the Types array,
	 * matching what getTypeType and getPriceType receive. It notifies no adapter, which fits its
	 * call from initUI before the adapters exist.
	 */
	private void findSignData(int type, String value) {
		int MemberID = (Integer) SPUtils.get(getActivity(), "userID", -1);
		List<PriceTypeData> sqlDatas = DataSupport
				.where("type = ? and value = ? and userId = ?", type + "",
						value, String.valueOf(MemberID))
				.find(PriceTypeData.class);
		try {
			if (sqlDatas.size() > 0) {
				JSONObject jsonObject = new JSONObject(sqlDatas.get(0)
						.getContent());
				List<BrandsData> tempBrandDatas = gson.fromJson(
						jsonObject.getJSONArray("Brands").toString(),
						new TypeToken<List<BrandsData>>() {
						}.getType());
				brand_center.clear();
				brand_center.addAll(tempBrandDatas);
				String bott = "";
				if (type == 7) {
					bott = jsonObject.getJSONArray("Prices").toString();
				} else if (type == 8) {
					bott = jsonObject.getJSONArray("Types").toString();
				}
				List<TypesData> typesData = gson.fromJson(bott,
						new TypeToken<List<TypesData>>() {
						}.getType());
				for (int i = 0; i < typesData.size(); i++) {
					typesData.get(i).setSelect(false);
				}
				type_center.clear();
				type_center.addAll(typesData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onActivityCreated, which runs again with each new view.
		getActivity().unregisterReceiver(myReceiver);
	}

	/**
	 * Scrolls the list to its first row when the broadcast's type and value extras match this
	 * fragment's fixed filter.
	 */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// A missing type extra reads as 0, and a missing value extra gives null, which
			// equals() rejects.
			if ("com.main.title.RECIVER".equals(arg1.getAction())
					&& priceData.getType() == arg1.getIntExtra("type", 0)
					&& priceData.getValue()
							.equals(arg1.getStringExtra("value"))) {
				listView.setSelection(0);
			}
		}
	}
}
