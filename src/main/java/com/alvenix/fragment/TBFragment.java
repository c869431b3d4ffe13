/*
 * Shows a paged list of cars with pull-to-refresh, cached locally per user with LitePal. initUI
 * first fills the list from stored rows of this fragment's type, then requests page 1 from the
 * server. Pulling down reloads page 1 and replaces the list, while pulling up requests the next
 * page and appends it. Each page received is upserted into PriceLoadingData before it is shown,
 * and carTe switches both the request body and the adapter mode. A matching broadcast scrolls the
 * list back to the top.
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
import com.alvenix.adapter.PriceListAdapter;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.FindCarChildData;
import com.alvenix.data.PriceLoadingData;
import com.alvenix.data.TypeData;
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

public class TBFragment extends Fragment
{

	View						view;
	TypeData					priceData;
	private MyReceiver			myReceiver;
	private ListView			listView;
	private PullToRefreshListView	attentionPRListView;
	PriceListAdapter			lsitAdapter;
	/**
	 * Shared with PriceListAdapter; every change is made in place and followed by
	 * notifyDataSetChanged.
	 */
	List<FindCarChildData>		carsList	= new ArrayList<FindCarChildData>();
	/**
	 * The page the next request asks for: 1 after a pull-down, one higher after each pull-up, and
	 * stepped back when a pull-up fails.
	 */
	int							pageIndex	= 1;
	int							pageSize	= 10;
	Gson						gson		= new Gson();

	public TBFragment()
	{
	}
	

	/**
	 * The same value is also stored in the arguments, because a fragment recreated through the
	 * empty constructor gets it back only from there in onCreateView.
	 */
	private boolean carTe;
	public TBFragment(boolean carTe)
	{
		this.carTe = carTe;
	}

	public static TBFragment newInstance(TypeData typeData, boolean carTe)
	{
		TBFragment newFragment = new TBFragment(carTe);
		Bundle bundle = new Bundle();
		bundle.putSerializable("TypeData", typeData);
		bundle.putBoolean("carTe", carTe);
		newFragment.setArguments(bundle);

		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.brandfragment_layout, container, false);
		priceData = (TypeData) getArguments().getSerializable("TypeData");
		// Overrides the constructor value with the saved argument so a recreated fragment behaves
		// the same as the first one.
		carTe = getArguments().getBoolean("carTe");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		myReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.main.title.RECIVER");
		getActivity().registerReceiver(myReceiver, filter);
		initUI();
	}

	private void initUI()
	{
		attentionPRListView = (PullToRefreshListView) view.findViewById(R.id.BrandFragmentPullToRefreshListView);
		// BOTH enables pull-down and pull-up, which the listener maps to getData(true) and
		// getData(false).
		attentionPRListView.setMode(PullToRefreshBase.Mode.BOTH);

		attentionPRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				getData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				getData(false);
			}
		});

		// The adapter's flag is the opposite of carTe: false for the carTe list, true otherwise.
		if(carTe)
		{
			lsitAdapter = new PriceListAdapter(getActivity(),carsList,false);
		}else
		{
			lsitAdapter = new PriceListAdapter(getActivity(),carsList,true);
		}
		listView = attentionPRListView.getRefreshableView();
		listView.setAdapter(lsitAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
			{
				// the pull-to-refresh header occupies the first row
				--position;
				try
				{					
					Intent intent = new Intent(getActivity(), InfoActivity.class);
					intent.putExtra("carID", carsList.get(position).getID());
					startActivity(intent);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		// The cached rows show at once; getTestData then replaces them with server page 1 when
		// online, because getSXData(true) clears carsList on success.
		findData(priceData.getType() + "", "", "");
		getTestData();
	}

	private void getData(final boolean flag)
	{
		if (!NetUtils.isConnected(getActivity()))
		{
			// When offline, no request is sent and pageIndex stays as it is; the refresh indicator
			// is closed after 500 ms.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					attentionPRListView.onRefreshComplete();
				}
			}, 500);
		}
		else
		{
			// Pull-down resets to page 1 and pull-up advances, so after loading page 1, two
			// pull-ups request pages 2 and then 3.
			if (flag)
				pageIndex = 1;
			else
				pageIndex++;
			getSXData(flag);
		}
	}

	private void getSXData(final boolean flag)
	{
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.setContentType("application/json; charset=utf-8");
		StringEntity se = null;
		try
		{
			JSONObject jsonParams = new JSONObject();
			// A carTe list filters by "isTejia" = "true"; otherwise it sends a fixed "word"
			// filter. Both send pageIndex and pageSize.
			if(carTe)
			{
				jsonParams.put("isTejia", "true");	
			}else
			{
				jsonParams.put("word", "备案车");
			}			
			jsonParams.put("pageIndex", pageIndex);
			jsonParams.put("pageSize", pageSize);
			se = new StringEntity(jsonParams.toString(), "UTF-8");
			params.setBodyEntity(se);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		String token = (String) SPUtils.get(getActivity(), "Token", "");
		utils.send(HttpRequest.HttpMethod.POST, URLS.getCarList(token), params, new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException exception, String msg)
			{
				attentionPRListView.onRefreshComplete();
				// The page was not loaded, so the next pull-up asks for it again.
				if (!flag)
					pageIndex--;
				ToastErrorUtils.Show(getActivity(), exception, msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				List<FindCarChildData> tempCars = null;
				try
				{
					L.d(responseInfo.result);
					// Called before parsing, so the indicator closes even when the body is not
					// valid JSON.
					attentionPRListView.onRefreshComplete();
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.getInt("Status") == 200)
					{
						JSONObject data = jsonObject.getJSONObject("Data");
						// The raw Cars array is stored before it is turned into list items; only
						// typeId is given, so stored rows carry no brand or price id.
						saveSignCarData(data.getJSONArray("Cars"), priceData.getType() + "", "", "");
						tempCars = gson.fromJson(data.getJSONArray("Cars").toString(), new TypeToken<List<FindCarChildData>>() {}.getType());
						// A pull-down or the initial load replaces the list; a pull-up appends the
						// new page after the cars already shown.
						if (flag)
						{
							carsList.clear();
						}
						carsList.addAll(tempCars);
						lsitAdapter.notifyDataSetChanged();
					}
					else if (jsonObject.getInt("Status") == Constants.reFresh)
					{
						CommonTool.getToken(getActivity());
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取数据
	 */
	private void getTestData()
	{
		if (NetUtils.isConnected(getActivity()))
		{
			getSXData(true);
		}
	}

	private void saveSignCarData(JSONArray jsonArray, String typeId, String brandId, String priceId)
	{
		try
		{
			// -1 is used when no user id is stored, so rows saved without a login share that id.
			int MemberID = (Integer) SPUtils.get(getActivity(), "userID", -1);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// A car counts as already stored when a row with the same carID and userId exists;
				// each car in the array costs one query.
				List<PriceLoadingData> sqlDatas = DataSupport.where("carID = ? and userId = ? ", jsonObject.getString("ID"), String.valueOf(MemberID)).find(PriceLoadingData.class);
				if (sqlDatas.size() > 0)
				{
					ContentValues values = new ContentValues();
					// Empty ids are left out of the update, so a row keeps ids saved by an earlier
					// call; Content is always replaced with the latest JSON.
					if (!TextUtils.isEmpty(priceId))
						values.put("priceId", priceId);
					if (!TextUtils.isEmpty(typeId))
						values.put("typeId", typeId);
					if (!TextUtils.isEmpty(brandId))
						values.put("brandId", brandId);
					values.put("Content", jsonObject.toString());
					// If several rows match, only the first one found is updated.
					DataSupport.update(PriceLoadingData.class, values, sqlDatas.get(0).getId());
				}
				else
				{
					PriceLoadingData pld = new PriceLoadingData();
					pld.setTypeId(typeId);
					pld.setBrandId(brandId);
					pld.setPriceId(priceId);
					pld.setCarID(jsonObject.getInt("ID"));
					pld.setContent(jsonObject.toString());
					pld.setUserId(MemberID);
					pld.save();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void findData(String typeId, String brandId, String priceId)
	{
		List<PriceLoadingData> sqlDatas = null;
		int MemberID = (Integer) SPUtils.get(getActivity(), "userID", -1);

		// Picks the query by which ids are non-empty; initUI passes only typeId, so the
		// typeId-and-user query runs. Combinations not listed, such as brandId alone or all empty,
		// leave sqlDatas null and the list ends up empty.
		if (!TextUtils.isEmpty(priceId) && TextUtils.isEmpty(typeId) && TextUtils.isEmpty(brandId))
		{
			sqlDatas = DataSupport.where("priceId = ? and userId = ?", priceId, String.valueOf(MemberID)).find(PriceLoadingData.class);
			Log.i("test", " -- one  --");
		}
		else if (!TextUtils.isEmpty(typeId) && TextUtils.isEmpty(priceId) && TextUtils.isEmpty(brandId))
		{
			sqlDatas = DataSupport.where("typeId = ? and userId = ?", typeId, String.valueOf(MemberID)).find(PriceLoadingData.class);
			Log.i("test", " -- two  --");
		}
		else if (!TextUtils.isEmpty(brandId) && !TextUtils.isEmpty(priceId) && TextUtils.isEmpty(typeId))
		{
			sqlDatas = DataSupport.where("brandId = ? and priceId = ? and userId = ?", brandId, priceId, String.valueOf(MemberID)).find(PriceLoadingData.class);
			Log.i("test", " -- three  --");
		}
		else if (!TextUtils.isEmpty(brandId) && !TextUtils.isEmpty(typeId) && TextUtils.isEmpty(priceId))
		{
			sqlDatas = DataSupport.where("brandId = ? and typeId = ? and userId = ?", brandId, typeId, String.valueOf(MemberID)).find(PriceLoadingData.class);
			Log.i("test", " -- foru  --");
		}
		else if (!TextUtils.isEmpty(brandId) && !TextUtils.isEmpty(typeId) && !TextUtils.isEmpty(priceId))
		{
			sqlDatas = DataSupport.where("brandId = ? and typeId = ? and priceId = ? and userId = ?", brandId, typeId, priceId, String.valueOf(MemberID)).find(PriceLoadingData.class);
			Log.i("test", " -- five --");
		}
		else if (TextUtils.isEmpty(brandId) && !TextUtils.isEmpty(typeId) && !TextUtils.isEmpty(priceId))
		{
			sqlDatas = DataSupport.where("typeId = ? and priceId = ? and userId = ?", typeId, priceId, String.valueOf(MemberID)).find(PriceLoadingData.class);
		}

		// Cleared even when no rows were found, so the adapter always shows exactly the stored
		// result.
		carsList.clear();
		if (sqlDatas != null)
		{
			// At most pageSize rows are shown, the same size as one server page: with 25 stored
			// rows only the first 10 are parsed.
			for (int i = 0; i < (sqlDatas.size() > pageSize ? pageSize : sqlDatas.size()); i++)
			{
				FindCarChildData tempCars = gson.fromJson(sqlDatas.get(i).getContent(), new TypeToken<FindCarChildData>() {}.getType());
				carsList.add(tempCars);
			}
		}
		lsitAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		getActivity().unregisterReceiver(myReceiver);
	}

	class MyReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("com.main.title.RECIVER".equals(intent.getAction()))
			{
				// Both the int "type" extra (default 0) and the "value" string must match
				// priceData; only then does the list jump to its first row.
				if (priceData.getType() == intent.getIntExtra("type", 0) && priceData.getValue().equals(intent.getStringExtra("value")))
				{
					listView.setSelection(0);
				}
			}
		}
	}
}
