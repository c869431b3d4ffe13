/*
 * Lists the user's coupons in a pull-to-refresh list and lets an eligible one be used through a
 * confirm popup. On start it shows the card list cached for the user in a LitePal row, then
 * requests the full list; each successful response replaces the list and overwrites that cached
 * row. Tapping a card whose time type is 0 records its index and opens a bottom popup. The popup's
 * confirm button sends the use request for that card; on success the card is marked used and the
 * popup is toggled again.
 */
package com.alvenix.ui;

import android.content.ContentValues;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.alvenix.adapter.CardListAdapter;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.CardData;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.L;
import com.alvenix.utils.NetUtils;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastErrorUtils;
import com.alvenix.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class CardActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemClickListener {

	/** 卷列表*/
	private PullToRefreshListView card_lv;
	List<CardData> cdList = new ArrayList<CardData>();
	private ImageView card_back;
	private CardListAdapter adapter;
	/**
	 * Popup content is inflated once in initUI; the popup itself is built in initValue and reused.
	 */
	private View popView;//卡卷遮罩层
	private PopupWindow pop;
	/**
	 * Index into cdList of the card last tapped, read when the confirm button is pressed.
	 */
	private int clickNum=0;
	
	/**
	 * Only pull-down refresh is wired, so pageIndex is reset to 1 on each load, and the card list
	 * request sends no page values.
	 */
	private int pageIndex = 1;
	private int pageNumber = 10;
	
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card);
		initUI();
		initValue();
	}
	
	

	@Override
	public void initUI() {
		
		popView= LayoutInflater.from(this).inflate(R.layout.card_pop, null);
		card_lv = (PullToRefreshListView) findViewById(R.id.card_lv);
		//列表点击事件
		card_lv.setOnItemClickListener(this);
		
		card_back = (ImageView) findViewById(R.id.card_back);
		card_back.setOnClickListener(this);
		
		TextView card_ok = (TextView) popView.findViewById(R.id.card_ok);
		card_ok.setOnClickListener(this);
		
		TextView card_cancle = (TextView) popView.findViewById(R.id.card_cancle);
		card_cancle.setOnClickListener(this);
		
		
	}

	@Override
	public void initValue() {
		
		// Only pull-down is allowed, so onRefresh reloads the whole list each time.
		card_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		adapter = new CardListAdapter(this, cdList);
		card_lv.setAdapter(adapter);
		// Built once here and then shown or hidden through changePopupWindowState.
		pop=new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pop.setAnimationStyle(R.style.mypopwindow_anim_style);
		pop.setOutsideTouchable(false);// 设置是否允许点击外部隐藏
		pop.setBackgroundDrawable(new BitmapDrawable());
		
		//下拉刷新监听事件
		card_lv.setOnRefreshListener(this);

		//获取本地缓存数据
		getHistoryData();
		//获取卡卷
		getHttpData(true);
		
		

		
	}



	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.card_back:
			finish();
			break;
		case R.id.card_ok:
			// Without a connection the confirm tap does nothing and the popup stays open.
			if (NetUtils.isConnected(CardActivity.this)) {
				CardUse(true, clickNum);
			}
			break;
		
		case R.id.card_cancle:
			changePopupWindowState();
			break;

		default:
			break;
		}

	}
	
	
	//列表点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is one past the cdList index; only cards whose getTimeType() is 0 open
		// the popup, and taps on others are ignored.
		if (cdList.get(position - 1).getTimeType() == 0) {
			//弹出弹框
			clickNum = position -1;
			changePopupWindowState();
		}
	}
	
	
	//控制弹出窗的隐藏与显示
	private void changePopupWindowState(){	
		//如果弹框为空，即未被实例化
		if(pop==null){
			// Reached only when pop is null; it builds the popup with the settings from initValue,
			// minus the animation style, and shows it.
			pop=new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			pop.setOutsideTouchable(false);// 设置是否允许点击外部隐藏
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.showAtLocation(popView, Gravity.BOTTOM, 0, 0);		
		}
		else if(pop.isShowing()){
			// Otherwise it hides a showing popup or shows a hidden one at the bottom of the
			// screen.
			pop.dismiss();
		}
		else{
			pop.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		
		getData(true);
		
	}

	private void getData(boolean isRefresh){
		if (!NetUtils.isConnected(this)) {
			// Offline, the refresh indicator is stopped through a Runnable posted with a 500 ms
			// delay.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					card_lv.onRefreshComplete();
				}
			}, 500);
		}else {
			if (isRefresh) {
				pageIndex = 1;
			}else {
				// Next page from the loaded count: 20 cards with pageNumber 10 gives page 3.
				pageIndex = cdList.size() / pageNumber + 1;
			}
			getHttpData(isRefresh);
		}
		
	}
	
	
	/**
	 * @category 优惠卷列表
	 */
	private void getHttpData(final boolean isRefresh) {
		try {			
			int MemberID = (Integer) SPUtils.get(this,"userID", -1);
			L.i("MemberID --->" + MemberID);
			if (!NetUtils.isConnected(this)) {
				card_lv.onRefreshComplete();
			} else {
				HttpUtils httpUtils = new HttpUtils();
				// A cache expiry of zero keeps this GET from being answered from the HttpUtils
				// cache, so each refresh reaches the server.
				httpUtils.configCurrentHttpCacheExpiry(0);
				httpUtils.send(HttpRequest.HttpMethod.GET, URLS.getCardList((String) SPUtils.get(this, "Token", "")),
							new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							ToastErrorUtils.Show(CardActivity.this, error, msg);
							card_lv.onRefreshComplete();
						
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {// 回调onSuccess()
							try {
								L.d(responseInfo.result);
								// Stopped before the JSON is parsed, so the indicator ends even if
								// the body fails to parse.
								card_lv.onRefreshComplete();
								JSONObject jsonObject = new JSONObject(responseInfo.result);
								if (200 == jsonObject.getInt("Status")) {
									if (isRefresh) {
										// A refresh replaces the list, including the cards shown
										// from the cache.
										cdList.clear();
									}
									List<CardData> cards = gson.fromJson(jsonObject.getString("Data"),
											new TypeToken<List<CardData>>() {
											}.getType());

									cdList.addAll(cards);
									adapter.notifyDataSetChanged();
									// The raw Data array string is cached as it is, overwriting
									// the user's cache row.
									saveNewData(jsonObject.getString("Data"));
								}else if (jsonObject.getInt("Status")==Constants.reFresh) {
									// A Status equal to Constants.reFresh leads to
									// CommonTool.getToken, and the list is left unchanged.
									CommonTool.getToken(CardActivity.this);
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
	 * 优惠券使用
	 */
	private void CardUse(final boolean isRefresh, final int cardIndex) {
		try {
			

			if (NetUtils.isConnected(CardActivity.this)) {
				L.e("卡卷--->" + cardIndex);
				HttpUtils httpUtils = new HttpUtils();
				// cardIndex indexes cdList as it stands now. A refresh between the tap and the confirm
				// can change which card it refers to.
				httpUtils.send(HttpRequest.HttpMethod.GET, URLS.getCardUse(cdList.get(cardIndex).getID(),(String) SPUtils.get(this, "Token", "")),
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {
								ToastErrorUtils.Show(CardActivity.this, error, msg);							
							}

									@Override
									public void onSuccess(
											ResponseInfo<String> data) {
											try {
												L.d(data.result);
												JSONObject jsonObject = new JSONObject(data.result);
												if (200 == jsonObject.getInt("Status")) {
													//判断返回值
													if (jsonObject.getBoolean("Data")) {
														// Data true means the server accepted the use: the
														// card is marked used locally, and the toggle closes
														// the popup that is open after the confirm tap.
														cdList.get(cardIndex).setIsUsed(true);
														adapter.notifyDataSetChanged();
														changePopupWindowState();
													}else {
														// Data false shows a failure toast and leaves the
														// popup open.
														ToastTool.showMessage(CardActivity.this, "使用失败!");
													}
												}else if (jsonObject.getInt("Status")==Constants.reFresh) {
													CommonTool.getToken(CardActivity.this);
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
	private void getHistoryData() {
		int MemberID = (Integer) SPUtils.get(this, "userID", -1);
		// The cache is a row per user whose dataContent is the whole JSON array from the last
		// response; only the first match is read.
		List<CardData> sqlCardDatas = DataSupport.where("UserId = ?", String.valueOf(MemberID)).find(CardData.class);
		if (sqlCardDatas.size() > 0 ) {
			// An empty or missing dataContent leaves the list as it is.
			if (!TextUtils.isEmpty(sqlCardDatas.get(0).getDataContent())) {
				cdList.clear();
				List<CardData> cards = gson.fromJson(sqlCardDatas.get(0).getDataContent(),
						new TypeToken<List<CardData>>() {}.getType());

				cdList.addAll(cards);
				adapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * 保存 cards
	 */
	private void saveNewData(String result) {
		try {

			int MemberID = (Integer) SPUtils.get(this, "userID", -1);
			List<CardData> sqlCardDatas = DataSupport.where("UserId = ?", String.valueOf(MemberID)).find(CardData.class);
			// An existing row for the user is overwritten with the new JSON; otherwise a new row
			// is inserted, with the user ID stored as a string.
			if (sqlCardDatas.size() > 0) {
				ContentValues values = new ContentValues();

				values.put("dataContent", result);
				values.put("UserId",MemberID);
				DataSupport.update(CardData.class, values, sqlCardDatas.get(0).getID());
			}else {
				CardData data = new CardData();
				data.setDataContent(result);
				data.setUserId(MemberID+"");
				data.save();
				L.d("save--------");
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
