/*
 * Shows a pull-to-refresh expandable list of followed car styles, with a header where a brand,
 * series and style are picked and then added. Picking a brand in BrandActivity fills the series
 * spinner, and selecting a series fills the style spinner. The add button stores the chosen style
 * in FindCarGroupData and reports it through setFindCar. Each loader binds a LitePal-cached copy
 * first, then, when online, binds the server's answer and rewrites the cache. groupDatas is the
 * one list shared by the adapter, click handlers and loaders, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.alvenix.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneno.luxurycars.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvenix.adapter.FindCarExapndableAdapter;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.BrandData;
import com.alvenix.data.FindCarChildData;
import com.alvenix.data.FindCarGroupData;
import com.alvenix.data.SQLCarStyle;
import com.alvenix.data.SQLFindCarData;
import com.alvenix.data.SQLSeriesData;
import com.alvenix.data.SeriesData;
import com.alvenix.ui.BrandActivity;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.L;
import com.alvenix.utils.NetUtils;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastErrorUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class FindCarFragment extends Fragment implements View.OnClickListener {

	/**
	 * Kept from onCreateView so initUI and setHeadView can look up widgets once the activity
	 * exists.
	 */
	private View view;

	PullToRefreshExpandableListView findCarPREListView;
	ExpandableListView eListView;

	FindCarExapndableAdapter findCarExapndableAdapter;

	/**
	 * Handed to the adapter by reference, so loaders clear and refill this same list rather than
	 * assigning a new one.
	 */
	List<FindCarGroupData> groupDatas = new ArrayList<FindCarGroupData>();

	/**
	 * Refreshed from preferences at the start of each getData. It is -1 when no userID is stored,
	 * which selects the custom-focus request path. It also filters and stamps local rows.
	 */
	int userId;

	int page = 1;
	int pageNumber = 10;

	Gson gson = new Gson();

	TextView seriesTextView;
	TextView carStyleTextView;
	Spinner seriesSpinner;
	Spinner carStyleSpinner;

	/**
	 * Parallel to the series spinner entries: spinner position i maps to seriesDatas.get(i) in the
	 * selection listener and in addFindCarStyle.
	 */
	List<SeriesData> seriesDatas;
	/**
	 * Parsed with the SeriesData type as well; only its name and ID are read, and it is parallel
	 * to carStyleSpinner entries.
	 */
	List<SeriesData> carStyleDatas;

	/**
	 * Stays null until a brand comes back through onActivityResult; getSeries returns early while
	 * it is null.
	 */
	BrandData brandData;
	
	TextView brandTextView;

	private TextView addTextView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_find_car, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initUI must run before getData, because getData immediately uses the adapter and
		// addTextView that initUI creates.
		initUI();
		getData();
	}

	private void initUI() {
		findCarPREListView = (PullToRefreshExpandableListView) view.findViewById(R.id.findCarPREListView);
		// Only pull-down refresh is enabled, which is why onPullUpToRefresh is left empty.
		findCarPREListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		findCarPREListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
			}
		});

		eListView = findCarPREListView.getRefreshableView();
		// The default arrow is removed; expanding and collapsing are driven by the adapter's
		// onGroupClick callback instead.
		eListView.setGroupIndicator(null);
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.head_find_car,null);
		// The header is added before setAdapter is called, which older Android list views require.
		eListView.addHeaderView(headerView);
		
		setHeadView(headerView);
		findCarExapndableAdapter = new FindCarExapndableAdapter(getActivity(), groupDatas);
		findCarExapndableAdapter.setOnItemClick(new FindCarExapndableAdapter.OnItemClick() {

			@Override
			public void onGroupClick(int position) {
				// Accordion behaviour: every other group is collapsed and its flag cleared, so at
				// most one group is open at a time.
				for (int i = 0; i < groupDatas.size(); i++) {
					if (position != i) {
						eListView.collapseGroup(i);
						groupDatas.get(i).setExpand(false);
					}
				}
				// The group's own isExpand flag is toggled first, and the list view is then
				// expanded or collapsed to match it.
				groupDatas.get(position).setExpand(!groupDatas.get(position).isExpand());

				if (groupDatas.get(position).isExpand()) {
					eListView.expandGroup(position);
				} else {
					eListView.collapseGroup(position);
				}

				findCarExapndableAdapter.notifyDataSetChanged();

				// Children are fetched only when a group opens with an empty child list. For
				// example, opening a group with 0 children calls getChildData, but reopening it
				// once 3 children are loaded does not.
				if (groupDatas.get(position).getFindCarChildDatas().size() == 0 && groupDatas.get(position).isExpand()) {
					eListView.expandGroup(position);
					getChildData(groupDatas.get(position));
				}
			}

			@Override
			public void onDelete(int position) {
				// The StyleID is read before the removal, because position stops pointing at this
				// group once groupDatas.remove runs. The server is notified with true, the local
				// row for this style and user is deleted, and then the list is updated.
				int StyleID = groupDatas.get(position).getStyleID();
				setFindCar(StyleID, true);
				DataSupport.deleteAll(FindCarGroupData.class, "StyleID = ? and userId = ?", String.valueOf(StyleID),
						String.valueOf(userId));
				groupDatas.remove(position);
				findCarExapndableAdapter.notifyDataSetChanged();
			}
		});

		eListView.setAdapter(findCarExapndableAdapter);
	}

	private void setHeadView(View headerView) {
		seriesTextView = (TextView) headerView.findViewById(R.id.seriesTextView);
		carStyleTextView = (TextView) headerView.findViewById(R.id.carStyleTextView);
		
		brandTextView = (TextView) headerView.findViewById(R.id.brandTextView);
		brandTextView.setOnClickListener(this);
		
		seriesSpinner = (Spinner) headerView.findViewById(R.id.seriesSpinner);
		// Only the series spinner has a listener; the style spinner's selection is read only when
		// the add button is pressed.
		seriesSpinner.setOnItemSelectedListener(onSeriesItemSelectedListener);
		carStyleSpinner = (Spinner) headerView.findViewById(R.id.carStyleSpinner);

		addTextView = (TextView) headerView.findViewById(R.id.addTextView);
		addTextView.setOnClickListener(this);
	}

	private void getSeries() {
		if(brandData == null){
			return;
		}
		// The cached series are bound first so the spinner fills even offline; a later network
		// answer rebinds over them.
		getSeriesLocalData();
		if (NetUtils.isConnected(getActivity())) {
			// An empty string is used when no token is stored.
			String token = (String) SPUtils.get(getActivity(), "Token", "");
			final String url = URLS.getSeriesList(brandData.getID(),token);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ToastErrorUtils.Show(getActivity(), arg0, arg1);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						JSONObject json = new JSONObject(arg0.result);
						// Status 200 caches the Data string and then binds it. Constants.reFresh
						// calls CommonTool.getToken without rebinding. Any other status is
						// ignored, and parse errors are only printed.
						if (json.getInt("Status") == 200) {
							saveSeriesData(json.getString("Data"));
							bindSeries(json.getString("Data"));
						} else if (json.getInt("Status") == Constants.reFresh) {
							CommonTool.getToken(getActivity());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	private void getSeriesLocalData() {
		// The cache is keyed by brandID, and only the first matching row is used.
		List<SQLSeriesData> sqlSeriesDatas = DataSupport.where("brandID = ?", "" + brandData.getID()).find(SQLSeriesData.class);
		if (sqlSeriesDatas.size() > 0) {
			bindSeries(sqlSeriesDatas.get(0).getContent());
		}
	}

	/**
	 * Acts as an upsert: the first row for this brand is updated by its id, otherwise a new row is
	 * inserted. This keeps one row per brand when only this method writes the table.
	 */
	private void saveSeriesData(String result) {
		List<SQLSeriesData> sqlSeriesDatas = DataSupport.where("brandID = ?", String.valueOf(brandData.getID())).find(SQLSeriesData.class);
		if (sqlSeriesDatas.size() > 0) {
			ContentValues values = new ContentValues();
			values.put("content", result);
			values.put("brandID", brandData.getID());
			DataSupport.update(SQLSeriesData.class, values, sqlSeriesDatas.get(0).getId());
		} else {
			SQLSeriesData sqlSeriesData = new SQLSeriesData();
			sqlSeriesData.setBrandID(brandData.getID());
			sqlSeriesData.setContent(result);
			sqlSeriesData.save();
		}
	}

	/**
	 * The argument is the ID of the selected series, and it is used as the cache key carStyleID.
	 * The flow mirrors getSeries: bind the cache, then fetch and rebind.
	 */
	private void getCarStyle(final int carStyleID) {
		getCarStyleLocalData(carStyleID);
		if (NetUtils.isConnected(getActivity())) {

			String token = (String) SPUtils.get(getActivity(), "Token", "");
			final String url = URLS.getCarStyleList(carStyleID,token);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ToastErrorUtils.Show(getActivity(), arg0, arg1);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						JSONObject json = new JSONObject(arg0.result);
						if (json.getInt("Status") == 200) {
							saveCarStyleData(json.getString("Data"),carStyleID);
							bindCarStyle(json.getString("Data"));
						} else if (json.getInt("Status") == Constants.reFresh) {
							CommonTool.getToken(getActivity());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	private void getCarStyleLocalData(int carStyleID) {
		// Only the first cached row for this key is bound.
		List<SQLCarStyle> sqlCarStyles = DataSupport.where("carStyleID = ?", "" + carStyleID).find(SQLCarStyle.class);
		if (sqlCarStyles.size() > 0) {
			bindCarStyle(sqlCarStyles.get(0).getContent());
		}
	}

	/**
	 * Same upsert pattern as saveSeriesData, keyed by carStyleID.
	 */
	private void saveCarStyleData(String result, int carStyleID) {
		List<SQLCarStyle> sqlCarStyleDatas = DataSupport.where("carStyleID = ?", String.valueOf(carStyleID)).find(
				SQLCarStyle.class);
		if (sqlCarStyleDatas.size() > 0) {
			ContentValues values = new ContentValues();
			values.put("content", result);
			values.put("carStyleID", carStyleID);
			DataSupport.update(SQLCarStyle.class, values, sqlCarStyleDatas.get(0).getId());
		} else {
			SQLCarStyle sqlCarStyleData = new SQLCarStyle();
			sqlCarStyleData.setCarStyleID(carStyleID);
			sqlCarStyleData.setContent(result);
			sqlCarStyleData.save();
		}
	}

	/**
	 * Android spinners report an initial selection after an adapter is set, so binding series also
	 * loads the styles of the first series entry.
	 */
	AdapterView.OnItemSelectedListener onSeriesItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			getCarStyle(seriesDatas.get(arg2).getID());
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	private void bindSeries(String content) {
		try {
			// On malformed JSON the exception is caught and printed, and the spinner keeps its
			// previous adapter.
			seriesDatas = gson.fromJson(content, new TypeToken<List<SeriesData>>() {
			}.getType());
			List<String> strs = new ArrayList<String>();
			for (SeriesData data : seriesDatas) {
				strs.add(data.getName());
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner_title, strs);
			adapter.setDropDownViewResource(R.layout.item_spinner);

			seriesSpinner.setAdapter(adapter);
			// The placeholder text is hidden once the spinner has entries to show.
			seriesTextView.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindCarStyle(String content) {
		try {
			carStyleDatas = gson.fromJson(content, new TypeToken<List<SeriesData>>() {
			}.getType());
			List<String> strs = new ArrayList<String>();
			for (SeriesData data : carStyleDatas) {
				strs.add(data.getName());
			}
			// This uses a different title layout from the series spinner; both share the same
			// drop-down row layout.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner_banben, strs);
			adapter.setDropDownViewResource(R.layout.item_spinner);

			carStyleSpinner.setAdapter(adapter);
			carStyleTextView.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addFindCarStyle() {
		// Adding needs both lists to be non-empty; otherwise the click does nothing, with no
		// message.
		if(seriesDatas == null || seriesDatas.size() == 0){
			return;
		}
		if(carStyleDatas == null || carStyleDatas.size() == 0){
			return;
		}
		
		// The selected positions index the parallel lists filled by bindSeries and bindCarStyle.
		SeriesData seriesData = seriesDatas.get(seriesSpinner.getSelectedItemPosition());
		SeriesData carStyleData = carStyleDatas.get(carStyleSpinner.getSelectedItemPosition());
		int StyleID = carStyleDatas.get(carStyleSpinner.getSelectedItemPosition()).getID();
		// The duplicate check is scoped to this StyleID and the current userId.
		List<FindCarGroupData> sqlFindCarGroupDatas = DataSupport.where("StyleID = ? and userId = ?", String.valueOf(StyleID),
				String.valueOf(userId)).find(FindCarGroupData.class);
		
		// The server call is made before the duplicate test, so it goes out whether or not the
		// style is already stored.
		setFindCar(StyleID, false);
		if (sqlFindCarGroupDatas.size() > 0) {
			// A toast warning against following the same style twice is shown, and nothing is
			// saved.
			Toast.makeText(getActivity(), "请勿重复关注", Toast.LENGTH_SHORT).show();
		} else {
			// The new row starts collapsed with a count of 0 and is stamped with userId, so
			// getCustomFocusData finds it again.
			FindCarGroupData data = new FindCarGroupData();
			data.setUserId(userId);
			data.setStyleID(StyleID);
			
			data.setBrand(brandData.getName());
			data.setBrandImage(brandData.getImage());
			data.setCount(0);
			data.setExpand(false);
			data.setSeries(seriesData.getName());
			data.setStyle(carStyleData.getName());
			data.setStyleID(carStyleData.getID());
			data.save();
			
			// Inserted at index 0 so the newest style appears at the top of the list.
			groupDatas.add(0, data);
			findCarExapndableAdapter.notifyDataSetChanged();
			// The label shows the continue-adding text when the list has entries and the plain add
			// text otherwise; getCustomFocusData and getFindCarList apply the same rule.
			if (groupDatas.size() > 0) {
				addTextView.setText("继续添加");
			} else {
				addTextView.setText("添加");
			}
		}
	}

	/**
	 * Fire-and-forget GET: callers do not wait. Failures are only logged, and the reply is checked
	 * only for the token-refresh status. addFindCarStyle passes false and onDelete passes true.
	 */
	private void setFindCar(int StyleID, boolean isFind) {
		String token = (String) SPUtils.get(getActivity(), "Token", "");
		String url = URLS.setFindCar(StyleID, token, isFind);
		L.d(url);
		HttpUtils httpUtils = new HttpUtils();
		// A cache expiry of 0 keeps xUtils from answering this GET from its response cache, so
		// each call reaches the server.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				L.d(arg1 + " , " + arg0.getExceptionCode());
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject json = new JSONObject(arg0.result);
					if (json.getInt("Status") == Constants.reFresh) {
						CommonTool.getToken(getActivity());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.brandTextView:
			Intent intent = new Intent(getActivity(), BrandActivity.class);
			// Request code 5 is the value that onActivityResult matches.
			startActivityForResult(intent, 5);
			break;
		case R.id.addTextView:
			addFindCarStyle();
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 5 returning result code 9 is handled; the intent is then expected to
		// carry a brandData extra.
		if(requestCode == 5 && resultCode == 9){
			brandData = (BrandData) data.getSerializableExtra("brandData");
			brandTextView.setText(brandData.getName());
			// Reloading the series also reloads the styles, through the series spinner's selection
			// callback.
			getSeries();
		}
	}

	private void getData() {
		// The -1 default comes back as an Integer, so the cast holds even when no userID is
		// stored.
		userId = (Integer) SPUtils.get(getActivity(), "userID", -1);

		// Locally stored rows are shown at once and the add label is set before any network work
		// starts.
		getCustomFocusData();
		if (!NetUtils.isConnected(getActivity())) {
			Handler handler = new Handler();
			// Offline, the refresh indicator is stopped after a 500 ms delay, and the list keeps
			// showing only local rows.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					findCarPREListView.onRefreshComplete();
				}
			}, 500);
		} else {
			if (userId == -1) {
				// Builds a comma-separated list of the local style IDs; for example, styles 12 and
				// 7 give "12,7" once the trailing comma is cut. An empty list sends "".
				StringBuffer sb = new StringBuffer();
				for (FindCarGroupData data : groupDatas) {
					sb.append(data.getStyleID()).append(",");
				}
				String str = sb.toString();
				if (str.length() > 0) {
					str = str.substring(0, str.length() - 1);
				}
				String token = (String) SPUtils.get(getActivity(), "Token", "");
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.GET, URLS.getCustomFocusList(str, token), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						L.d(arg0.getExceptionCode() + " / " + arg1);
						findCarPREListView.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							findCarPREListView.onRefreshComplete();
							L.d(arg0.result);
							JSONObject json = new JSONObject(arg0.result);
							if (json.getInt("Status") == 200) {
								List<FindCarGroupData> findCarGroupDatas = gson.fromJson(json.getString("Data"),
										new TypeToken<List<FindCarGroupData>>() {
										}.getType());
								// On status 200 the server's list replaces the displayed one, and
								// each entry is then upserted into the local table.
								groupDatas.clear();
								groupDatas.addAll(findCarGroupDatas);
								findCarExapndableAdapter.notifyDataSetChanged();

								for (FindCarGroupData data : findCarGroupDatas) {
									saveCustomFocusData(data);
								}
							} else if (json.getInt("Status") == Constants.reFresh) {
								CommonTool.getToken(getActivity());
							}
						} catch (Exception e) {
							e.printStackTrace();
							findCarPREListView.onRefreshComplete();
						}
					}
				});
			} else {
				// A stored userID switches to the account list request instead.
				getFindCarList();
			}
		}
	}

	private void getCustomFocusData() {
		// Cleared first so repeated refreshes do not stack copies of the same rows.
		groupDatas.clear();
		List<FindCarGroupData> findCarGroupDatas = DataSupport.where("userId = ?", String.valueOf(userId)).find(
				FindCarGroupData.class);
		groupDatas.addAll(findCarGroupDatas);
		findCarExapndableAdapter.notifyDataSetChanged();
		
		if (groupDatas.size() > 0) {
			addTextView.setText("继续添加");
		} else {
			addTextView.setText("添加");
		}
	}

	private void getFindCarList() {
		String token = (String) SPUtils.get(getActivity(), "Token", "");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		// Cache expiry 0 again, so each pull-down refresh fetches fresh data rather than a cached
		// reply.
		httpUtils.send(HttpRequest.HttpMethod.GET, URLS.getFindCarList(token), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				L.d(arg1);
				findCarPREListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					// The indicator is stopped before parsing, so it also stops when parsing
					// throws.
					findCarPREListView.onRefreshComplete();
					JSONObject json = new JSONObject(arg0.result);
					if (json.getInt("Status") == 200) {
						// On status 200 all local rows for this user are deleted first, so after
						// the saves below the local table mirrors the server's list.
						DataSupport.deleteAll(FindCarGroupData.class, "userId = ?", String.valueOf(userId));
						L.d(arg0.result);
						List<FindCarGroupData> findCarGroupDatas = gson.fromJson(new JSONObject(arg0.result)
								.getString("Data"), new TypeToken<List<FindCarGroupData>>() {
						}.getType());
						groupDatas.clear();
						groupDatas.addAll(findCarGroupDatas);
						findCarExapndableAdapter.notifyDataSetChanged();

						for (FindCarGroupData data : findCarGroupDatas) {
							saveCustomFocusData(data);
						}
						if (groupDatas.size() > 0) {
							addTextView.setText("继续添加");
						} else {
							addTextView.setText("添加");
						}
					} else if (json.getInt("Status") == Constants.reFresh) {
						CommonTool.getToken(getActivity());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Looks up by StyleID alone. A match has its display fields and count updated but keeps its
	 * stored userId; a new row is stamped with the current userId before saving.
	 */
	private void saveCustomFocusData(FindCarGroupData findCarGroupData) {
		List<FindCarGroupData> sqlFindCarGroupDatas = DataSupport.where("StyleID = ?",
				String.valueOf(findCarGroupData.getStyleID())).find(FindCarGroupData.class);
		if (sqlFindCarGroupDatas.size() > 0) {
			ContentValues values = new ContentValues();
			values.put("Brand", findCarGroupData.getBrand());
			values.put("BrandImage", findCarGroupData.getBrandImage());
			values.put("Series", findCarGroupData.getSeries());
			values.put("Style", findCarGroupData.getStyle());
			values.put("Count", findCarGroupData.getCount());
			DataSupport.update(FindCarGroupData.class, values, sqlFindCarGroupDatas.get(0).getId());
		} else {
			findCarGroupData.setUserId(userId);
			findCarGroupData.save();
		}
	}

	/*
	 * 获取按车型分组关注数据
	 */
	private void getChildData(final FindCarGroupData data) {
		// Cached cars for the style are appended to the group first; a successful network answer
		// then replaces them.
		getCarData(data);
		if (NetUtils.isConnected(getActivity())) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			// The body is JSON holding the style ID and a page index, both as strings; only page 1
			// is requested.
			params.setContentType("application/json; charset=utf-8");
			try {
				JSONObject jsonParams = new JSONObject();
				jsonParams.put("styleID", data.getStyleID() + "");
				jsonParams.put("pageIndex", "1");
				L.d(jsonParams.toString());
				StringEntity se = new StringEntity(jsonParams.toString(), "UTF-8");
				params.setBodyEntity(se);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String token = (String) SPUtils.get(getActivity(), "Token", "");
			httpUtils.send(HttpRequest.HttpMethod.POST, URLS.getCarList(token), params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ToastErrorUtils.Show(getActivity(), arg0, arg1);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						L.d("----" + arg0.result);
						JSONObject json = new JSONObject(arg0.result);
						if (json.getInt("Status") == 200) {
							// The car list is read from the Cars field nested inside the Data
							// object.
							List<FindCarChildData> findCarChildDatas = gson.fromJson(
									json.getJSONObject("Data").getString("Cars"),
									new TypeToken<List<FindCarChildData>>() {
									}.getType());
							// The group's own child list is cleared and refilled, replacing the
							// cached children added by getCarData.
							data.getFindCarChildDatas().clear();
							data.getFindCarChildDatas().addAll(findCarChildDatas);
							findCarExapndableAdapter.notifyDataSetChanged();
							// The cache is written after the view refresh, so a failure while
							// saving does not hold back the displayed cars.
							saveCarData(findCarChildDatas, data.getStyleID());
						} else if (json.getInt("Status") == Constants.reFresh) {
							CommonTool.getToken(getActivity());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Maps each cached SQLFindCarData row for the style into a FindCarChildData and appends it to
	 * the group's child list, without clearing the list first.
	 */
	private void getCarData(FindCarGroupData data) {
		List<SQLFindCarData> sqlFindCarDatas = DataSupport
				.where("styleID = ?", String.valueOf(data.getStyleID())).find(SQLFindCarData.class);
		for (SQLFindCarData carData : sqlFindCarDatas) {
			FindCarChildData childData = new FindCarChildData();
			childData.setCarName(carData.getCarName());
			childData.setID(carData.getCarID());
			childData.setImage(carData.getImage());
			childData.setIsTejia(carData.getIsTejia());
			childData.setRemark(carData.getRemark());
			childData.setSalePrice(carData.getSalePrice());
			childData.setSalePriceState(carData.getSalePriceState());
			childData.setStyleID(carData.getStyleID());
			childData.setTejiaPrice(carData.getTejiaPrice());
			data.getFindCarChildDatas().add(childData);
		}
		findCarExapndableAdapter.notifyDataSetChanged();
	}

	/**
	 * Upserts each car, keyed by styleID together with carID: matching rows are updated by id,
	 * others are inserted.
	 */
	private void saveCarData(List<FindCarChildData> findCarChildDatas, int styleID) {
		for (FindCarChildData data : findCarChildDatas) {
			List<SQLFindCarData> sqlDatas = DataSupport.where("styleID = ? and carID = ?", String.valueOf(styleID),
					String.valueOf(data.getID())).find(SQLFindCarData.class);
			if (sqlDatas.size() > 0) {
				ContentValues values = new ContentValues();
				values.put("styleID", styleID);
				values.put("IsTejia", data.getIsTejia());
				values.put("TejiaPrice", data.getTejiaPrice());
				values.put("SalePrice", data.getSalePrice());
				values.put("Image", data.getImage());
				values.put("CarName", data.getCarName());
				values.put("Remark", data.getRemark());
				values.put("SalePriceState", data.getSalePriceState());

				DataSupport.update(SQLFindCarData.class, values, sqlDatas.get(0).getId());
			} else {
				SQLFindCarData sqlFindCarData = new SQLFindCarData();
				sqlFindCarData.setCarID(data.getID());
				sqlFindCarData.setStyleID(styleID);
				sqlFindCarData.setCarName(data.getCarName());
				sqlFindCarData.setImage(data.getImage());
				sqlFindCarData.setIsTejia(data.getIsTejia());
				// Prices are parsed with Float.parseFloat only on insert. A non-numeric price
				// throws, which ends the loop, and the exception is caught in the caller's
				// onSuccess.
				sqlFindCarData.setTejiaPrice(Float.parseFloat(data.getTejiaPrice()));
				sqlFindCarData.setRemark(data.getRemark());
				sqlFindCarData.setSalePrice(Float.parseFloat(data.getSalePrice()));
				sqlFindCarData.setSalePriceState(data.getSalePriceState());
				sqlFindCarData.save();
			}
		}
	}
}
