/*
 * Shows the cars the current user follows, first from the local LitePal table and then from the
 * server. getLocalData reads the SQLAttentionData rows for the saved user id and fills carDatas
 * from each row's stored JSON. It also packs each car's ID and stored Date into the request body
 * held in result. With no saved user (-1) getHttpData posts that body; otherwise getStoreList
 * fetches the list by token alone. A reply with Status 200 replaces the list and is written back
 * by saveNewData, which keys rows on userId, so getLocalData has to run first in each cycle.
 */
package com.alvenix.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.alvenix.adapter.NewCarAdapter;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.FindCarChildData;
import com.alvenix.data.SQLAttentionData;
import com.alvenix.ui.AppApplication;
import com.alvenix.ui.InfoActivity;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.L;
import com.alvenix.utils.NetUtils;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastErrorUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class MyAttentionFragment extends Fragment implements AdapterView.OnItemClickListener{

	PullToRefreshListView attentionPRListView;
	private View view;
	ArrayList<FindCarChildData>	 carDatas = new ArrayList<FindCarChildData>();
	int page = 1;
	int pageNumber =10;
	/**
	 * JSON array of {ID, Date} entries built by getLocalData; getHttpData sends it as the POST
	 * body.
	 */
	String result = "";
	Gson gson = new Gson();
	/**
	 * Set by getLocalData from preferences, -1 when no user id is saved; saveNewData matches and
	 * stores rows under this id.
	 */
	int userId;
	NewCarAdapter carAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_my_attention, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();
		// Cached cars show at once; the same call then requests fresh ones.
		getLocalData();
	}

	private void initUI() {
		attentionPRListView=(PullToRefreshListView)view.findViewById(R.id.attentionPRListView);
		attentionPRListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		attentionPRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getLocalData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The whole list is loaded at once, so a pull-up has nothing more to fetch. The footer
				// is closed on a later message, as in getHttpData, not inside this callback.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						attentionPRListView.onRefreshComplete();
					}
				}, 500);
			}

		});
		// The adapter is given carDatas itself, so every later clear or addAll on that list shows
		// only after notifyDataSetChanged.
		carAdapter = new NewCarAdapter(getActivity(),carDatas);
		attentionPRListView.setAdapter(carAdapter);
		attentionPRListView.setOnItemClickListener(this);
	}
	
	/**
	 * Posts the {ID, Date} list in result to the focus-list URL with the saved token. Without a
	 * connection it only closes the refresh header after 500 ms and sends nothing.
	 */
	private void getHttpData(final boolean isRefresh){
		if(!NetUtils.isConnected(getActivity())){
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					attentionPRListView.onRefreshComplete();
				}
			}, 500);
			return;
		}
		
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.setContentType("application/json; charset=utf-8");
		StringEntity se = null;
		try {
			// result comes from getLocalData, which must have run before this request.
			se = new StringEntity(result, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.setBodyEntity(se);
		String token = (String) SPUtils.get(getActivity(), "Token", "");
		httpUtils.send(HttpRequest.HttpMethod.POST, URLS.getCarFocusList(token),params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastErrorUtils.Show(getActivity(), error, msg);
				attentionPRListView.onRefreshComplete();
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				L.d(responseInfo.result);
				try {
					// Closed before parsing, so the header closes even when the reply is not valid
					// JSON.
					attentionPRListView.onRefreshComplete();
					JSONObject json = new JSONObject(responseInfo.result);
					if(json.getInt("Status")==200){
						
						List<FindCarChildData> datas = gson.fromJson(json.getString("Data"), new TypeToken<List<FindCarChildData>>(){}.getType());
						// With isRefresh the server list replaces the cached rows; otherwise it is
						// appended to them.
						if(isRefresh)	carDatas.clear();
						carDatas.addAll(datas);
						carAdapter.notifyDataSetChanged();
						
						// The raw Data array is stored so the next getLocalData can show it
						// without a network.
						saveNewData(json.getString("Data"));
						
					}else if(json.getInt("Status") == Constants.reFresh){
						
						// A Status equal to Constants.reFresh asks CommonTool for a new token and
						// leaves the list as it is.
						CommonTool.getToken(getActivity());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

		});
	}
	
	
	/**
	 * Rebuilds carDatas and the request body in one pass over the stored rows. Example: a row for
	 * car 5 whose saved JSON has no Date adds {"ID":5,"Date":"1970-01-01 00:00:00"} to result; a
	 * row with an empty result still goes into the body but adds no list item.
	 */
	private void getLocalData(){
		try {
			carDatas.clear();
			
			// -1 is the default when no user id is saved; the query below then matches rows stored
			// under -1.
			userId = (Integer) SPUtils.get(getActivity(), "userID", -1);
			List<SQLAttentionData> sqlAttentionDatas =  DataSupport.where("userId = ?",String.valueOf(userId)).find(SQLAttentionData.class);
			List<PostCarData> postCarDatas = new ArrayList<PostCarData>();
			for(SQLAttentionData data :sqlAttentionDatas){
				String time = "1970-01-01 00:00:00";
				if(!TextUtils.isEmpty(data.getResult())){
					JSONObject jsonObject = new JSONObject(data.getResult());
					if(jsonObject.opt("Date")!=null)
						time = jsonObject.getString("Date");
				}
				PostCarData postCarData = new PostCarData(data.getCarID(),time);
				postCarDatas.add(postCarData);
				if(!TextUtils.isEmpty(data.getResult())){
					FindCarChildData carChildData = gson.fromJson(data.getResult(), FindCarChildData.class);
					carDatas.add(carChildData);}
			}
			carAdapter.notifyDataSetChanged();
			result = gson.toJson(postCarDatas);
			
			// With no saved user the server gets the local list to resolve; with one, it returns
			// that user's list from the token.
			if(userId==-1){
				getHttpData(true);
			}else{
				getStoreList();
			}
			
		} catch (Exception e) {
			// Any parse failure lands here; the header is closed so the pull-down does not stay
			// open.
			e.printStackTrace();
			attentionPRListView.onRefreshComplete();
		}
	}
	
	/**
	 * GETs the followed cars for the saved token. On Status 200 the reply always replaces
	 * carDatas, since this path has no append case.
	 */
	private void getStoreList(){
		String token = (String) SPUtils.get(getActivity(), "Token", "");
		L.d(URLS.getFocusList(token));
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, URLS.getFocusList(token),new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				L.d(msg);
				attentionPRListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					attentionPRListView.onRefreshComplete();
					
					L.d(responseInfo.result);
					JSONObject json = new JSONObject(responseInfo.result);
					if(json.getInt("Status")==200){
						
						List<FindCarChildData> datas = gson.fromJson(json.getString("Data"), new TypeToken<List<FindCarChildData>>(){}.getType());
							carDatas.clear();
							carDatas.addAll(datas);
							carAdapter.notifyDataSetChanged();
						
						saveNewData(json.getString("Data"));
						
					}else if(json.getInt("Status") == Constants.reFresh){
						
						CommonTool.getToken(getActivity());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		
	}
	
	/**
	 * One entry of the request body. Gson writes its fields under the names ID and Date, so these
	 * field names are what the server receives.
	 */
	public class PostCarData{
		private int ID;
		private String Date;
		public PostCarData(int ID,String Date){
			this.ID = ID;
			this.Date = Date;
		}
		
		@Override
		public String toString(){
			return "PostCarData [ID=" + ID + ", Date=" + Date
					 + "]";
		}
	}
	
	/**
	 * Upserts each element of the Data array into SQLAttentionData keyed on its ID and userId. A
	 * match has its result column overwritten with the element's JSON; otherwise a new row is
	 * inserted. Only the first of several matches is updated, and an element that fails to parse
	 * stops the loop, leaving later elements unsaved.
	 */
	private void saveNewData(String result){
		try {
			
			JSONArray jsonArray = new JSONArray(result);
			for(int i = 0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				List<SQLAttentionData> sqlAttentionDatas = DataSupport.where("carID = ? and userId = ?",String.valueOf(jsonObject.getInt("ID")),String.valueOf(userId)).find(SQLAttentionData.class);
				if(sqlAttentionDatas.size()>0){
					ContentValues values = new ContentValues();
					values.put("result", jsonObject.toString());
					DataSupport.update(SQLAttentionData.class, values, sqlAttentionDatas.get(0).getId());
				}else{
					SQLAttentionData data = new SQLAttentionData();
					data.setResult(jsonObject.toString());
					data.setUserId(userId);
					data.setCarID(jsonObject.getInt("ID"));
					data.save();
				}
				

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		L.d("onResume = "+AppApplication.getInstance().isAttention);
		// The app-wide flag is cleared first so one set triggers one reload. setRefreshing runs
		// the pull-down listener, which calls getLocalData.
		if(AppApplication.getInstance().isAttention){
			AppApplication.getInstance().isAttention = false;
			attentionPRListView.setRefreshing();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {

			// the pull-to-refresh header takes the first position
			position--;
			Intent intent = new Intent(getActivity(),
					InfoActivity.class);// 创建Intent对象
			// An index outside carDatas throws and is absorbed by the catch, so no screen opens.
			intent.putExtra("carID", carDatas.get(position).getID());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
}
