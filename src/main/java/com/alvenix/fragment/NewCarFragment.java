/*
 * Shows one category's cars in a paged pull-to-refresh list, under an image banner that advances
 * by itself every 5 s. The TypeData handed in travels through the fragment arguments, and onCreate
 * copies its images into images before onActivityCreated builds the banner and list from them.
 * initUI shows the rows cached in SQLNewCarData, then requests page 1. Pull-down reloads page 1
 * and pull-up asks for the page after the rows already held; every successful page is written back
 * to the cache by carID. A broadcast whose type and value match this fragment's TypeData scrolls
 * the list to the top.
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
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.alvenix.adapter.BannerPageAdapter;
import com.alvenix.adapter.NewCarAdapter;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.FindCarChildData;
import com.alvenix.data.Image;
import com.alvenix.data.SQLNewCarData;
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
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class NewCarFragment extends Fragment implements AdapterView.OnItemClickListener{
	
	private View							view;
	PullToRefreshListView					pRefreshListView;
	ListView								listView;
	NewCarAdapter							newCarAdapter;
	ArrayList<FindCarChildData>					newCarDatas = new ArrayList<FindCarChildData>();
	/**
	 * page is the pageIndex sent next, recomputed by getData before every request; pageSize is
	 * both the request size and the short-page threshold.
	 */
	int page =1;
	int pageSize = 10;
	/**
	 * Registered in onActivityCreated and unregistered in onDestroyView, so there is one
	 * registration per view.
	 */
	private MyReceiver myReceiver;


	/**
	 * The system re-creates the fragment through this constructor, with the arguments that the
	 * other one set.
	 */
	public NewCarFragment() {
	}
	
	/**
	 * typeData must be non-null. It goes into the arguments, and its images feed the banner.
	 */
	public NewCarFragment(TypeData typeData) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("TypeData", typeData);
		setArguments(bundle);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		typeData = (TypeData) getArguments().getSerializable("TypeData");
		// images is filled here because setHeadView sizes both the banner and its dots from it.
		images.addAll(typeData.getImages());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_info, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		myReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		// Must match the action checked in MyReceiver. It is unregistered in onDestroyView.
		filter.addAction("com.main.title.RECIVER");
		getActivity().registerReceiver(myReceiver, filter );
		
		initUI();
		
	}
	
	private void initUI() { 
		pRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView); 
		pRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(true);
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(false);
			}
		});
		
		listView = pRefreshListView.getRefreshableView();
		
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.head_banner, null);
		// The header is added before setAdapter, which older Android versions require for ListView
		// headers.
		listView.addHeaderView(headerView);
		setHeadView(headerView);
		newCarAdapter = new NewCarAdapter(getActivity(), newCarDatas);
		listView.setAdapter(newCarAdapter);
		listView.setOnItemClickListener(this);
		// Cached rows appear at once; the page-1 reply then clears and replaces them.
		getLocalNewData();
		getData(true);
	}
	
	/**
	 * position is written by the banner thread and read later by the runnable it posts, so that
	 * runnable uses whatever value the field holds when it runs.
	 */
	ViewPager bannerViewPager;
	LinearLayout positionLayout;
	/**
	 * One dot per image, in image order.
	 */
	private ImageView[] tips;
	int position;
	private void setHeadView(View headerView) {
		bannerViewPager = (ViewPager) headerView.findViewById(R.id.bannerViewPager);
		
		bannerViewPager.setAdapter(new BannerPageAdapter(getActivity(),images));
		// Keeps up to 5 pages on each side of the current one alive.
		bannerViewPager.setOffscreenPageLimit(5);
		positionLayout = (LinearLayout) headerView.findViewById(R.id.positionLayout);
		
		bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(final int position) {
				// getActivity is null once the fragment is detached, so a late page change is
				// dropped.
				if(getActivity() != null){
					getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						setImageBackground(position);
					}
				});}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		// pause the auto-scroll while the user touches the banner
		bannerViewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
					isPause = true;
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					isPause = false;
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					isPause = false;
				}
				// Returning false leaves the event to the pager, so swiping still works while
				// auto-scroll is held.
				return false;
			}
		});
		
		// The dots must exist before any page change reaches setImageBackground, which indexes
		// tips.
		setBannerPosition();
		startBanner();
	}
	
	/**
	 * isDestory is set in onDestroy and read by the banner thread; isPause is set by the banner's
	 * touch listener.
	 */
	boolean isDestory = false;
	boolean isPause = false;
	/**
	 * Every 5 s this advances one page, wrapping to the first at the end: with 3 images, page 2
	 * goes to page 0. isDestory is checked after the sleep, so the thread can outlive the fragment
	 * by up to 5 s; it also ends once a new view replaces its pager. setCurrentItem is posted to
	 * the UI thread.
	 */
	private void startBanner() {
		final ViewPager pager = bannerViewPager;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(!isDestory&&pager==bannerViewPager){
					try {
						Thread.sleep(5000);
						
						if(!isDestory&&!isPause&&pager==bannerViewPager){
						
							position = bannerViewPager.getCurrentItem();
							position++;
							if(position>=images.size()){
								position = 0;
							}
							
							// With no images the wrap above gives 0, and 0 < 0 fails, so an empty
							// banner is never moved.
							if(position<images.size()){
								getActivity().runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										bannerViewPager.setCurrentItem(position);
									}
								});
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	/**
	 * Adds one dot per image to positionLayout, with the first one selected; the margins are in
	 * pixels. With no images nothing is added.
	 */
	private void setBannerPosition() {
		tips = new ImageView[images.size()];
		for(int i=0; i<tips.length; i++){
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 5, 10, 5);
			imageView.setLayoutParams(lp);
			tips[i] = imageView;
			
			if(i == 0){//设置默认集合第一个为选中状态
				tips[i].setBackgroundResource(R.drawable.select);
			}else{
				tips[i].setBackgroundResource(R.drawable.unselect);
			}
			positionLayout.addView(imageView);
		}
	}
	
	/**
	 * Marks dot selectItems and clears the rest; an index outside tips leaves every dot
	 * unselected.
	 */
	private void setImageBackground(int selectItems){
		
		for(int i=0; i<tips.length; i++){
			if(i == selectItems){
				tips[i].setBackgroundResource(R.drawable.select);
			}else{
				tips[i].setBackgroundResource(R.drawable.unselect);
			}
		}
	}
	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onActivityCreated; each new view registers again.
		getActivity().unregisterReceiver(myReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The banner thread sees this at its next check, up to 5 s later, and ends.
		isDestory = true;
	}

	TypeData typeData;
	List<Image> images = new ArrayList<Image>();
	Gson gson = new Gson();
	
	/**
	 * Picks the page, then requests it. A refresh also restores Mode.BOTH, which a short page may
	 * have narrowed to pull-down only. Pull-up asks for the page after the rows held: 20 rows
	 * gives 20/10+1 = 3.
	 */
	private void getData(final boolean isRefresh){
		if(isRefresh){
			page = 1;
			pRefreshListView.setMode(PullToRefreshBase.Mode.BOTH); 
		}else{
			page = newCarDatas.size()/pageSize+1;
		}
		getHttpData(isRefresh);
		
	}
	
	private void getHttpData(final boolean isRefresh){
		
		if(!NetUtils.isConnected(getActivity())){
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					pRefreshListView.onRefreshComplete();
				}
			}, 500);
			return;
		}
		
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams params=new RequestParams();
		params.setContentType("application/json; charset=utf-8");
		JSONObject jsonParams = new JSONObject();
		
		try{
			// Every value is sent as a string; page 2 sends pageIndex "2" and pageSize "10".
			jsonParams.put("order", "11");
			jsonParams.put("pageIndex", page+"");
			jsonParams.put("pageSize", pageSize+"");
		StringEntity se = new StringEntity(jsonParams.toString(),
				"UTF-8");
		params.setBodyEntity(se);
		}catch(Exception e){
			e.printStackTrace();
		}
		String token = (String) SPUtils.get(getActivity(), "Token", "");
		httpUtils.send(HttpRequest.HttpMethod.POST, URLS.getCarList(token),params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastErrorUtils.Show(getActivity(), error, msg);
				pRefreshListView.onRefreshComplete();
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					L.d(responseInfo.result);
					// Closed before parsing, so the header closes even for a bad reply.
					pRefreshListView.onRefreshComplete();
					JSONObject json = new JSONObject(responseInfo.result);
					if(json.getInt("Status")==200){
						// A refresh replaces everything shown, cached rows included; a pull-up
						// appends.
						if(isRefresh)	newCarDatas.clear();
						
						List<FindCarChildData> datas = gson.fromJson(json.getJSONObject("Data").getString("Cars"), new TypeToken<List<FindCarChildData>>(){}.getType());
						L.d("datas = "+datas.size());
						newCarDatas.addAll(datas);
						newCarAdapter.notifyDataSetChanged();
						
						// a short page means there is nothing more to load
						if(datas.size()<pageSize){
							// For example, 7 cars with pageSize 10 leave only pull-down until the
							// next refresh restores BOTH.
							pRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
						// The same Cars array is cached for the next getLocalNewData.
						saveNewData(json.getJSONObject("Data").getString("Cars"));
						
					}else if(json.getInt("Status") == Constants.reFresh){
						
						// A Constants.reFresh status asks for a new token; the list is unchanged
						// and the header is already closed.
						CommonTool.getToken(getActivity());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

		});
	}
	
	private void getLocalNewData(){
		// Stored cars are shown highest carID first, in place of any rows of an earlier view.
		newCarDatas.clear();
		List<SQLNewCarData> sqlNewCarDatas =  DataSupport.order("carID desc").find(SQLNewCarData.class);
		for(SQLNewCarData data :sqlNewCarDatas){
			FindCarChildData newCarData = gson.fromJson(data.getContent(), FindCarChildData.class);
			newCarDatas.add(newCarData);
			
		}
		newCarAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Upserts each car by its ID alone, not per user. A match gets its content column overwritten
	 * with the element's JSON; otherwise a row is inserted. Only the first of several matches is
	 * updated, and an exception stops the loop, leaving later cars unsaved.
	 */
	private void saveNewData(String result){
		try {
			
			JSONArray jsonArray = new JSONArray(result);
			for(int i = 0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				List<SQLNewCarData> sqlNewCarDatas = DataSupport.where("carID = ?",String.valueOf(jsonObject.getInt("ID"))).find(SQLNewCarData.class);
				if(sqlNewCarDatas.size()>0){
					ContentValues values = new ContentValues();
					values.put("content", jsonObject.toString());
					DataSupport.update(SQLNewCarData.class, values, sqlNewCarDatas.get(0).getId());
				}else{
					SQLNewCarData data = new SQLNewCarData();
					data.setContent(jsonObject.toString());
					data.setCarID(jsonObject.getInt("ID"));
					data.save();
				}
				

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {

			// skip the pull-to-refresh header and the banner header
			position = position-2;
			Intent intent = new Intent(getActivity(),
					InfoActivity.class);// 创建Intent对象
			// A click on the first car arrives as position 2 and maps to index 0. A header click
			// gives a negative index, which throws and is absorbed below.
			intent.putExtra("carID", newCarDatas.get(position).getID());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Scrolls the list to its first row when a broadcast names this fragment's category. The int
	 * extra "type" must equal typeData's type (0 when absent), and the string extra "value" must
	 * equal its value, so a broadcast without "value" never matches.
	 */
	class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.main.title.RECIVER".equals(intent.getAction())){
				if(typeData.getType()==intent.getIntExtra("type", 0)&&typeData.getValue().equals(intent.getStringExtra("value"))){
					listView.setSelection(0);
				}
			}
			
		}
		
	}
	
}
