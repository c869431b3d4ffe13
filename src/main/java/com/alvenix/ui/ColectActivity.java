/*
 * Shows the signed-in user's saved items in a pull-to-refresh list and keeps a per-user local copy
 * of them in sync with the server. Each load first fills the shared recommendDatas list from
 * LitePal rows so something shows without a network, then asks the server for the collection list.
 * A successful reply replaces the list and is posted to the handler, which rewrites the user's
 * local rows. Removing an entry deletes its local row, notifies InfoFragment and VideoFragment
 * through their static handlers, sends a request to the server and drops the entry from the list.
 * Tapping an entry opens a detail screen chosen by its image type.
 */
package com.alvenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalneno.luxurycars.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvenix.adapter.RecommendAdapter;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.Image;
import com.alvenix.data.RecommendData;
import com.alvenix.data.SQLRecommendData2;
import com.alvenix.data.TypeData;
import com.alvenix.fragment.InfoFragment;
import com.alvenix.fragment.VideoFragment;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.JsonUtil;
import com.alvenix.utils.L;
import com.alvenix.utils.NetUtils;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastErrorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 我的收藏Activity
 */ 
public class ColectActivity extends BaseActivity implements RecommendAdapter.OnInfoClickListener,AdapterView.OnItemClickListener,View.OnClickListener{

    /**
     * Its list is fed by recommendAdapter; a pull-to-refresh callback calls getData(true).
     */
    PullToRefreshListView pRefreshListView;
    
    RecommendAdapter recommendAdapter;
    
	/**
	 * Shared by the adapter, the local load and the network callback; every change to it is
	 * followed by notifyDataSetChanged.
	 */
	ArrayList<RecommendData> recommendDatas = new ArrayList<>();
	
	int page = 1;
	
	/**
	 * Page size used by getData and as the threshold that limits pulling to the start of the list
	 * when a reply is short.
	 */
	int pageNumber = 10;
	
	TypeData typeData;
	
	String url;
	
	List<Image> images = new ArrayList<>();
	
	Gson gson = new Gson();
	
	boolean isDestory = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		initUI();
		initValue();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including right after onCreate, so the local-then-network load is
		// repeated each time the screen comes back.
		initValue();
	}
	@Override
	public void initUI() {
		ImageView collect_back = (ImageView)findViewById(R.id.collect_back);
		collect_back.setOnClickListener(this);
		
		pRefreshListView = (PullToRefreshListView)findViewById(R.id.pullToRefreshListView);
		
		recommendAdapter = new RecommendAdapter(this, recommendDatas);
		
		recommendAdapter.setOnInfoClickListener(this);          
    	pRefreshListView.setAdapter(recommendAdapter);
    	
    	pRefreshListView.setOnItemClickListener(this);
    	pRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
    		@Override
    		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    			getData(true);
    		}
    	});
    	
    	// The token is read from SharedPreferences with an empty string as the default when no
    	// user is signed in.
    	L.i((String) SPUtils.get(this, "Token", ""));
	}
	
	@Override
	public void initValue() {
		//获取本地新闻数据
		getLocalNewData();
		//获取新闻列表数据
		getHttpData(true, (String) SPUtils.get(this, "Token", ""));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestory = true;
	}
	
	private void getData(boolean isRefresh) {
		if (isRefresh) {
			page = 1;
		} else {
			// Example: with 20 items loaded and pageNumber 10, page becomes 20 / 10 + 1 = 3.
			page = recommendDatas.size() / pageNumber + 1;
		}
		getHttpData(isRefresh, (String) SPUtils.get(this, "Token", ""));
		// The refresh indicator is closed as soon as the request is sent, not when the reply
		// arrives.
		pRefreshListView.onRefreshComplete();
	}
	
	/**
	 * @param isRefresh 是否刷新
	 * @param tokens 用户身份标识
	 * 功能：获取收藏列表
	 */
	private void getHttpData(boolean isRefresh,String tokens) {
		//判断网络状态
		if (!NetUtils.isConnected(this)) {
			// Without a network the refresh indicator is closed after 500 ms and the list keeps
			// whatever getLocalNewData loaded.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pRefreshListView.onRefreshComplete();
				}
			}, 500);
			return;
		}
		HttpUtils httpUtils = new HttpUtils();
		// A cache expiry of 0 makes each call fetch fresh data instead of reusing a cached reply.
		httpUtils.configCurrentHttpCacheExpiry(0);
		String myUrl = URLS.getCollectList(tokens);
		L.d(myUrl);
		httpUtils.send(HttpRequest.HttpMethod.GET, myUrl,
				new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException exception, String msg) {
						ToastErrorUtils.Show(ColectActivity.this, exception, msg);
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							L.i("collect arg0.result--:" + responseInfo.result);
							// Status 200 carries the list in "Data"; the Constants.reFresh status
							// asks CommonTool for a new token; any other status is ignored.
							if (200 == jsonObject.getInt("Status")) {
								List<RecommendData> datas = gson.fromJson(jsonObject.getString("Data"), new TypeToken<List<RecommendData>>() {}.getType());
								for(int i = 0; i < datas.size(); i++){
									// Every item from this list is a saved one, so its collect
									// flag is set before it reaches the adapter.
									datas.get(i).setCollect(true);
								}
								if (isRefresh){
									recommendDatas.clear();
								}
								recommendDatas.addAll(datas);
								recommendAdapter.notifyDataSetChanged();
								// Example: a reply of 7 items (< 10) restricts the list to pulling
								// from the start.
								if (datas.size() < pageNumber)
									pRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								//保存收藏新闻
								Message msg = new Message();
								msg.what = 0;
								msg.obj = jsonObject.getString("Data");
								handler.sendMessage(msg);
							} else if(jsonObject.getInt("Status")==Constants.reFresh){
								CommonTool.getToken(ColectActivity.this);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * Sends the change request for one item, built by URLS.saveCollect from the item ID, the flag
	 * and the token; the reply only logs on 200 or asks for a new token.
	 */
	private void getHttpData(int id, boolean value, String tokens) {
		//判断网络状态
		if (!NetUtils.isConnected(this)) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pRefreshListView.onRefreshComplete();
				}
			}, 500);
			return;
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		String myUrl = URLS.saveCollect(id, value, tokens);
		L.d("myUrl ---**"+myUrl);
		
		httpUtils.send(HttpRequest.HttpMethod.GET, myUrl,
				new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException exception, String msg) {
						ToastErrorUtils.Show(ColectActivity.this, exception, msg);
						L.i("--------"+exception.getExceptionCode());
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (200 == jsonObject.getInt("Status")) {
								L.i("取消收藏成功！");
							} else if(jsonObject.getInt("Status")==Constants.reFresh){
								CommonTool.getToken(ColectActivity.this);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	//获取本地数据
	private void getLocalNewData()
	{
		int MemberID = (Integer) SPUtils.get(this, "userID", -1);//获取用户ID
		// A missing userID defaults to -1, so the query then looks for rows with userId "-1".
		List<SQLRecommendData2> sqlRecommendDatas = DataSupport.where("userId = ?", String.valueOf(MemberID)).find(SQLRecommendData2.class);
		Log.e("test", sqlRecommendDatas.size()+"");
		// The list is cleared first, so rows from earlier loads never pile up.
		recommendDatas.clear();
		for (SQLRecommendData2 data : sqlRecommendDatas) {
			// Type 1 rows hold JSON that Gson maps directly; type 2 rows go through
			// JsonUtil.getRecomm; rows of any other type are skipped.
			if(1 == data.getType())
			{
				RecommendData recommendData = gson.fromJson(data.getContent(), RecommendData.class);
				recommendData.setCollect(data.isCollect());
				recommendDatas.add(recommendData);
			}else if(2 == data.getType())
			{
				RecommendData recommendData = JsonUtil.getRecomm(data.getContent());
				recommendData.setCollect(data.isCollect());
				recommendDatas.add(recommendData);
			}
		}
		recommendAdapter.notifyDataSetChanged();
	}
	
	//删除本地数据
	private void updNewData(int newId)
	{
		try {
			int MemberID = (Integer) SPUtils.get(this, "userID", -1);
			// Deletes only the row matching both this item ID and the current user, leaving other
			// users' saved copies alone.
			DataSupport.deleteAll(SQLRecommendData2.class, "newID = ? and userId = ?", String.valueOf(newId), String.valueOf(MemberID));
		} catch (Exception e) {
			e.printStackTrace();	
		}
	}
	
	/**
	 * Bridges the network callback to saveCollect; message 0 carries the "Data" JSON string in
	 * obj, other codes are ignored.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				//保存收藏新闻
				saveCollect((String)msg.obj);
				break;
			default:
				break;
			}
		};
	};
	
	private void saveCollect(String result)
	{
		try {
			int MemberID = (Integer) SPUtils.get(this, "userID", -1);
			//删除已有收藏
			DataSupport.deleteAll(SQLRecommendData2.class, "userId = ?",String.valueOf(MemberID));
			//重新保存收藏新闻
			JSONArray jsonArray =  new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				SQLRecommendData2 recommendData = new SQLRecommendData2();
				recommendData.setContent(jsonObject.toString());
				recommendData.setNewID(jsonObject.getInt("ID"));
				recommendData.setCollect(true);
				// Stored as type 1 so getLocalNewData later reads them back with Gson.
				recommendData.setType(1);
				recommendData.setUserId(MemberID);
				recommendData.save();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void collect(int position) {
		//删除本地数据
		updNewData(recommendDatas.get(position).getID());
		//通知首页取消收藏
		Message msg = new Message();
		msg.what = 0;
		msg.arg1 = recommendDatas.get(position).getID();
		msg.obj = false;
		// Both fragments receive what 0, the item ID in arg1 and false in obj.
		InfoFragment.handler.sendMessage(msg);
		
		Message msg2 = new Message();
		msg2. what = 0;
		msg2.arg1 = recommendDatas.get(position).getID();
		msg2.obj = false;
		VideoFragment.handler.sendMessage(msg2);
		//收藏操作
		getHttpData(recommendDatas.get(position).getID(), true, (String) SPUtils.get(this, "Token", ""));
		recommendDatas.remove(position);
		recommendAdapter.notifyDataSetChanged();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is shifted down by one before indexing recommendDatas; a position
		// outside the list ends in the catch below.
		position--;
        try {
        	RecommendData recommendData = recommendDatas.get(position);
        	L.d("recommendData.getImageType() = "+recommendData.getImageType());
        	// "", "big", "one" and "three" all open the article screen; "car" and "shipin" have
        	// their own screens; any other type does nothing, and a null type is caught below.
        	if((recommendData.getImageType()).equals(""))
 			{
 				trunArticleDetail(recommendData);
 			}else if((recommendData.getImageType()).equals("big"))
 			{
 				trunArticleDetail(recommendData);
 			}else if((recommendData.getImageType()).equals("one"))
 			{
 				trunArticleDetail(recommendData);
 			}
 			else if((recommendData.getImageType()).equals("three"))
 			{
 				trunArticleDetail(recommendData);
 			}
 			else if((recommendData.getImageType()).equals("car"))
 			{
 				Intent intent = new Intent(ColectActivity.this, InfoActivity.class);
 				// The car ID is converted with Integer.valueOf; a conversion failure is caught by
 				// the surrounding try.
 				intent.putExtra("carID", Integer.valueOf(recommendData.getCarID()));
 				startActivity(intent);
 			}else if((recommendData.getImageType()).equals("shipin")){
 				Intent intent = new Intent(ColectActivity.this, VideoDevicesActivity.class);
 				intent.putExtra("Title", recommendData.getTitle());
 				intent.putExtra("ShipinShichang", recommendData.getShipinShichang());
 				intent.putExtra("Author", recommendData.getAuthor());
 				intent.putExtra("AddTime", recommendData.getAddTime());
 				intent.putExtra("ShipinUrl", recommendData.getShipinUrl());
 				intent.putExtra("ID", recommendData.getID());
 				intent.putExtra("Share", recommendData.getShare());
 				// The video screen gets an empty Detail and isGetData true, along with the entry's
 				// own fields.
 				intent.putExtra("Detail", "");
 				intent.putExtra("collct", recommendData.isCollect());
 				intent.putExtra("isGetData", true);
 				startActivity(intent);
 			}
        	
		} catch (Exception e) {
			e.printStackTrace();
		}
        	

	}
	private void trunArticleDetail(RecommendData recommendData) {
		Intent intent = new Intent(ColectActivity.this, NewsActivity.class);
		// Passes the whole entry and also its ID as a separate extra.
		intent.putExtra("data", recommendData);
		intent.putExtra("ID", recommendData.getID());
		startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//返回(我的收藏)
			case R.id.collect_back:
				finish();
				break;
			default:
				break;
		}
	}

}
