/*
 * Shows the detail page for one used car and keeps its follow and compare state in step with local
 * storage and the server. refreshData first renders any JSON cached in the LitePal table for the
 * current carID, then fetches the detail over HTTP. On success the JSON is parsed with Gson into
 * CarInfoData, rendered by setValue and written back to the cache. Follow and compare toggles
 * write local rows keyed by carID and userId and send the new state through setFocus or
 * setCompare. Scroll callbacks from MyScrollView drive a floating section tab bar and a bottom
 * sell bar, and a Timer pans a banner. Picking a related car swaps carID and reloads within the
 * same activity.
 */
package com.alvenix.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneno.luxurycars.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.alvenix.adapter.ParamAdapter;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.CarInfoData;
import com.alvenix.data.FindCarChildData;
import com.alvenix.data.ParmData;
import com.alvenix.data.SQLAttentionData;
import com.alvenix.data.SQLCarData;
import com.alvenix.data.SQLCompareData;
import com.alvenix.data.ShareData;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.FormatUtils;
import com.alvenix.utils.L;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ScreenUtils;
import com.alvenix.utils.ShareWX;
import com.alvenix.utils.ToastErrorUtils;
import com.alvenix.view.DividerItemDecoration;
import com.alvenix.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * onClick routes every tap by view id. This includes two ids, imageId and LayoutId, that setValue
 * assigns at runtime to gallery images and related-car cards.
 */
public class InfoActivity extends BaseActivity implements View.OnClickListener,MyScrollView.OnScrollListener {
	private MyScrollView myScrollView;
	TextView specialPriceTextView;//特价
	TextView priceTextView;//现价
	TextView contentTextView_bg;//中划线
	TextView oneFloatTitleTextView;
	TextView twoFloatTitleTextView;
	TextView threeFloatTitleTextView;
	TextView fourFloatTitleTextView;
	LinearLayout floatLayout;
	LinearLayout titleLinearLayout;
	/**
	 * Stays 0 until the window first gains focus. Before that, any scrollY of 0 or more counts as
	 * past the tab bar in onScroll.
	 */
	private int buyLayoutTop;// 用于记录主内容距离buyLayout顶部的距离。
	private int buyLayoutHeight;//用于记录购买布局的高度
	TextView oneTextView;
	TextView twoTextView;
	TextView threeTextView;
	TextView fourTextView;
	HorizontalScrollView bannerHSV;
	RecyclerView paramRecyclerView;
	LinearLayoutManager layoutManager;
	TextView configTextView;//配置
	TextView attentionTextView;//关注
	TextView carNameTextView;//车名
	TextView enterDateKMNumTextView;//上牌里程
	TextView salePriceStateTextView;//现价
	TextView salePriceTextView;//价格
	TextView referencePriceTextView;//节省了多少
	private LinearLayout body_l1;//外观布局1
	private LinearLayout body_l2;//外观布局2
	ImageView body1ImageViewT;//周边1
	ImageView body2ImageViewT;//周边2
	ImageView body3ImageViewT;//周边3
	ImageView body1ImageView;//外观1
	ImageView body2ImageView;//外观2
	ImageView body3ImageView;//外观3
	ImageView body4ImageView;//外观4
	ImageView body5ImageView;//外观5
	ImageView body6ImageView;//外观6
	private LinearLayout interior_l1;//内饰布局1
	private LinearLayout interior_l2;//内饰布局2
	ImageView interior1ImageViewT;//周边1
	ImageView interior2ImageViewT;//周边2
	ImageView interior3ImageViewT;//周边3
	ImageView interior1ImageView;//内饰1
	ImageView interior2ImageView;//内饰2
	ImageView interior3ImageView;//内饰3
	ImageView interior4ImageView;//内饰4
	ImageView interior5ImageView;//内饰5
	ImageView interior6ImageView;//内饰6
	private LinearLayout engine_l1;//动力布局1
	private LinearLayout engine_l2;//动力布局2
	ImageView engine1ImageViewT;//动力1
	ImageView engine2ImageViewT;//动力2
	ImageView engine3ImageViewT;//动力3
	ImageView engine1ImageView;//动力1
	ImageView engine2ImageView;//动力2
	ImageView engine3ImageView;//动力3
	ImageView engine4ImageView;//动力4
	ImageView engine5ImageView;//动力5
	ImageView engine6ImageView;//动力6
	
	ImageView bodyFrist1ImageView;//车辆外观1
	ImageView bodyFrist2ImageView;//车辆外观2
	ImageView interiorFrist1ImageView;//车辆内饰1
	ImageView interiorFrist2ImageView;//车辆内饰2
	ImageView engineFrist1ImageView;//车辆动力1
	ImageView engineFrist2ImageView;//车辆动力2
	
	
	
	
	ImageView carBrandLogoImageView;//车品牌logo
	ImageView firstImageImageView;//车图片
	ImageView weixinImageView;
	ImageView frendsImageView;
	RelativeLayout sellCarLayout;
	
	LinearLayout samplePriceLayout;//同价格段
	LinearLayout sampleBrandLayout;//同品牌
	
	TextView summaryTextView;

	/**
	 * ParamAdapter holds this same list object. setList clears and refills it in place rather than
	 * replacing it, so the adapter keeps seeing the current rows.
	 */
	List<ParmData> parmDatas=new ArrayList<ParmData>();
	ParamAdapter paramAdapter;
	
	/**
	 * Set with setId on gallery images and related-car cards, and matched by the imageId and
	 * LayoutId cases in onClick.
	 */
	private static final int imageId = 1;
	private static final int LayoutId = 2;
	
	/**
	 * Gallery URLs in the order setImageClicklistener registered them. Each image view's tag is
	 * its index here, and the whole list goes to CarImageActivity.
	 */
	ArrayList<String> images = new ArrayList<String>();
	
	Gson gson = new Gson();
	
	/**
	 * Null until jsonData parses the first cached or downloaded copy. The follow, call and share
	 * handlers check it before use.
	 */
	CarInfoData carInfoData;
	
	private DisplayImageOptions options;
	
	/**
	 * Replaced in initValue by the intent extra, which has the same fallback, and again whenever a
	 * related car is tapped.
	 */
	int carID = 137415;
	
	/**
	 * The raw JSON last passed to jsonData. saveAttentionData stores it as the content of the
	 * followed-car row, so the stored copy is whichever version was rendered last.
	 */
	String result;
	
	ShareWX shareWX = new ShareWX();
	
	ShareData shareData;
	
	Drawable attention;
	Drawable attention_press;
	
	/**
	 * The follow flag comes from the local table in getAttentionData. When a user is signed in,
	 * jsonData overwrites it with the server's IsFocus value.
	 */
	boolean isAttention = false;
	boolean isCompare = false;
	
	/**
	 * Holds -1 when no "userID" preference exists. Read on every refresh in getLocalNewData.
	 */
	int userId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initUI must run before initValue and refreshData, because both fill views that initUI
		// looks up. refreshData also needs the image options built in initValue.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		initUI();
		initValue();
		refreshData();
	}
	
	/**
	 * The order matters. getLocalNewData sets userId, which the attention and compare queries use.
	 * It also renders the cached copy, and jsonData may take flags from that copy.
	 * getAttentionData and getCompareData then reset the flags from local rows. The network reply
	 * arrives later and can override both the view and the flags.
	 */
	private void refreshData(){
		getLocalNewData();
		getAttentionData();
		getCompareData();
		getHttpData();
	}
	
	private void getHttpData(){
		// Setting the cache expiry to zero on this HttpUtils keeps the GET from being served out
		// of xUtils' response cache, so each refresh reaches the server.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		// The token defaults to an empty string when none is stored, and it is still placed into
		// the URL.
		String token = (String)SPUtils.get(this, "Token", "");
		String url = URLS.getCarDetail(carID,token);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Status 200 renders the data and then caches it. jsonData runs first, so if
				// parsing or rendering throws, the catch below skips saveCarData and the older
				// cache stays. The reFresh status hands off to CommonTool.getToken, and any other
				// status is ignored.
				try {
					JSONObject json = new JSONObject(arg0.result);
					if(json.getInt("Status") == 200){
						jsonData(json.getString("Data"));
						saveCarData(json.getString("Data"));
					}else if(json.getInt("Status") == Constants.reFresh){
						CommonTool.getToken(InfoActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Called both with cached content and with server content. The same CarInfoData field and view
	 * state are overwritten each time.
	 */
	private void jsonData(String result){
		this.result = result;
		carInfoData = gson.fromJson(result, CarInfoData.class);
		L.d("userId = " + userId);
		// For a signed-out user (userId -1), the flags from the local tables stand. Otherwise the
		// server's IsFocus and IsCompare values replace them, and only the follow label is
		// redrawn.
		if(userId != -1){
			isAttention = carInfoData.isIsFocus();
			isCompare = carInfoData.isIsCompare();
			setAttention();
		}
		setValue();
	}
	
	/**
	 * 获取本地数据
	 */
	private void getLocalNewData(){
		userId = (Integer) SPUtils.get(this, "userID", -1);
		// Only the first row matching carID is used. With no row, nothing renders until the HTTP
		// reply arrives.
		List<SQLCarData> sqlCarDatas = DataSupport.where("carID = ?",String.valueOf(carID)).find(SQLCarData.class);
		if(sqlCarDatas.size() > 0){
			jsonData(sqlCarDatas.get(0).getContent());
		}
	}
	
	/**
	 * 保存车辆信息
	 * @param result
	 */
	private void saveCarData(String result){
		// An upsert keyed by carID. An existing row has only its content column rewritten, and a
		// new row is created with both carID and content.
		List<SQLCarData> sqlCarDatas = DataSupport.where("carID = ?",String.valueOf(carID)).find(SQLCarData.class);
		if(sqlCarDatas.size() > 0){
			ContentValues values = new ContentValues();
			values.put("content", result);
			DataSupport.update(SQLCarData.class, values, sqlCarDatas.get(0).getId());
		}else{
			SQLCarData sqlCarData = new SQLCarData();
			sqlCarData.setContent(result);
			sqlCarData.setCarID(carID);
			sqlCarData.save();
		}
	}
	
	/**
	 * 保存关注信息
	 */
	private void saveAttentionData(){
		// An upsert keyed by carID and userId. A signed-out user stores rows under userId -1.
		List<SQLAttentionData> sqlAttentionDatas = DataSupport.where("carID = ? and userId = ?",String.valueOf(carID),String.valueOf(userId)).find(SQLAttentionData.class);
		if(sqlAttentionDatas.size() > 0){
			ContentValues values = new ContentValues();
			values.put("content", result);
			DataSupport.update(SQLAttentionData.class, values, sqlAttentionDatas.get(0).getId());
		}else{
			SQLAttentionData sqlAttentionData = new SQLAttentionData();
			sqlAttentionData.setContent(result);
			sqlAttentionData.setCarID(carID);
			sqlAttentionData.setUserId(userId);
			sqlAttentionData.save();
		}
	}
	
	/**
	 * 删除关注信息
	 */
	private void deleteAttentionData(){
		// Removes every row for the carID and userId pair, so duplicates, if any exist, go too.
		DataSupport.deleteAll(SQLAttentionData.class, "carID = ? and userId = ?",String.valueOf(carID),String.valueOf(userId));
	}
	
	
	/**
	 * 获取关注信息
	 */
	private void getAttentionData(){
		// A followed state here means only that a local row exists for this car and user.
		List<SQLAttentionData> sqlAttentionDatas = DataSupport.where("carID = ? and userId = ?",String.valueOf(carID),String.valueOf(userId)).find(SQLAttentionData.class);
		if(sqlAttentionDatas.size() > 0){
			isAttention = true;
		}else{
			isAttention = false;
		}
		setAttention();
	}
	
	private void setAttention(){
		// The followed state shows the unfollow label with the attention icon. The other state
		// shows the follow label with attention_press.
		if(isAttention){
			attentionTextView.setCompoundDrawables(attention, null, null, null);
			attentionTextView.setText("取消关注");
		}else{
			attentionTextView.setCompoundDrawables(attention_press, null, null, null);
			attentionTextView.setText("关注");
		}
	}
	
	/**
	 * 获取对比数据
	 */
	private void getCompareData(){
		// Only sets the flag. Nothing on screen reflects the compare state.
		List<SQLCompareData> sqlCompareDatas = DataSupport.where("CarID = ? and userId = ?",String.valueOf(carID),String.valueOf(userId)).find(SQLCompareData.class);
		if(sqlCompareDatas.size() > 0){
			isCompare = true;
		}else{
			isCompare = false;
		}
	}
	
	/**
	 * 加入对比
	 */
	private void addCompare(){
		// The local table changes and the toast shows right away, whatever the server replies.
		// setCompare is handed the flag value from before the flip at the end of this method.
		if(isCompare){
			Toast.makeText(this, "取消对比成功", Toast.LENGTH_SHORT).show();
			setCompare(true);
			DataSupport.deleteAll(SQLCompareData.class, "CarID = ? and userId = ?",String.valueOf(carID),String.valueOf(userId));
		}else{
			Toast.makeText(this, "加入对比成功", Toast.LENGTH_SHORT).show();
			setCompare(false);
			// Inserts only when no row exists for this car and user, so repeated adds never create
			// duplicates.
			List<SQLCompareData> sqlCompareDatas = DataSupport.where("CarID = ? and userId = ?",String.valueOf(carID),String.valueOf(userId)).find(SQLCompareData.class);
			if(sqlCompareDatas.size() <= 0){
				SQLCompareData sqlCompareData = new SQLCompareData();
				sqlCompareData.setCarID(carID);
				sqlCompareData.setUserId(userId);
				sqlCompareData.save();
			}
		}
		isCompare = !isCompare;
	}
	
	/**
	 * 关注
	 */
	private void attention(){
		// Does nothing until some car data has loaded. The label, the local row and the server
		// call are all updated before the flag flips, and setFocus receives the pre-flip value.
		if(carInfoData != null){
			if(isAttention){
				attentionTextView.setCompoundDrawables(attention_press, null, null, null);
				attentionTextView.setText("关注");
				deleteAttentionData();
				setFocus(true);
			}else{
				attentionTextView.setCompoundDrawables(attention, null, null, null);
				attentionTextView.setText("取消关注");
				saveAttentionData();
				setFocus(false);
			}
			isAttention = !isAttention;
			// The application-wide isAttention flag is set to true on every toggle, in either
			// direction.
			AppApplication.getInstance().isAttention = true;
		}
	}
	
	private void setValue(){
		// setImageClicklistener appends to images and tags each view with its index. Without this
		// clear, a reload from cache, network or a related car would shift every index past the
		// old URLs.
		images.clear();
		
		if(carInfoData.isIsShowConfig()){
			configTextView.setVisibility(View.VISIBLE);
		}else{
			configTextView.setVisibility(View.GONE);
		}
		
		ImageLoader.getInstance().displayImage(carInfoData.getCarBrandLogo(), carBrandLogoImageView, options);
		
		// Expects at least one entry in FirstImage. An empty list throws here.
		ImageLoader.getInstance().displayImage(carInfoData.getFirstImage().get(0), firstImageImageView, options);
		
		carNameTextView.setText(carInfoData.getCarName());
		
		
		
		// Joins the registration date and mileage, for example EnterDate "2015-06" and KMNum
		// "3万公里" give "2015-06上牌 , 3万公里".
		enterDateKMNumTextView.setText(carInfoData.getEnterDate()+"上牌 , " + carInfoData.getKMNum());
		salePriceStateTextView.setText(carInfoData.getSalePriceState()+" ￥");
		salePriceTextView.setText(FormatUtils.formatTwoDecimals(carInfoData.getSalePrice())+"万");
		
		// When IsWZBC is 0, the special-price row is hidden and the saving is ReferencePrice minus
		// SalePrice, e.g. 30 − 25 gives 5. Otherwise the special price shows, the sale price is
		// greyed, and the saving uses WZBCSpecialPrice, e.g. 30 − 22 gives 8.
		if(carInfoData.getIsWZBC() == 0){
			specialPriceTextView.setVisibility(View.GONE);
			priceTextView.setVisibility(View.GONE);
			priceTextView.setTextColor(Color.rgb(228, 103, 19));
			contentTextView_bg.setVisibility(View.GONE);
			
			referencePriceTextView.setText(carInfoData.getReferencePriceTitle()+": ￥"+FormatUtils.formatTwoDecimals(carInfoData.getReferencePrice())+"万"+"  "+"为您节省了: ￥"+FormatUtils.formatTwoDecimals(carInfoData.getReferencePrice() - carInfoData.getSalePrice())+"万");
		}else{
			specialPriceTextView.setVisibility(View.VISIBLE);
			priceTextView.setVisibility(View.VISIBLE);
			contentTextView_bg.setVisibility(View.VISIBLE);
			salePriceTextView.setTextColor(Color.rgb(63, 69, 79));
		
			priceTextView.setText(FormatUtils.formatTwoDecimals(carInfoData.getWZBCSpecialPrice())+"万");
			referencePriceTextView.setText(carInfoData.getReferencePriceTitle()+": ￥"+FormatUtils.formatTwoDecimals(carInfoData.getReferencePrice())+"万"+"  "+"为您节省了: ￥"+FormatUtils.formatTwoDecimals(carInfoData.getReferencePrice() - carInfoData.getWZBCSpecialPrice())+"万");
		}
		
		
		summaryTextView.setText(carInfoData.getSummary());
		
		// When IsWZBC is 0, layout 1 shows two lead pictures from BodyFirst, which then needs at
		// least two entries. Otherwise layout 2 shows Body items 6 to 8, and all of layout 2 is
		// hidden when Body has six or fewer items.
		if(carInfoData.getIsWZBC() == 0){
			body_l1.setVisibility(View.VISIBLE);
			body_l2.setVisibility(View.GONE);
			setImageClicklistener(bodyFrist1ImageView, carInfoData.getBodyFirst().get(0));
			setImageClicklistener(bodyFrist2ImageView, carInfoData.getBodyFirst().get(1));
		}else{
			body_l1.setVisibility(View.GONE);
			body_l2.setVisibility(View.VISIBLE);
			
			
			// Registration order sets the gallery index. With IsWZBC not 0 and nine body pictures,
			// Body[6..8] get indexes 0 to 2 and Body[0..5] get indexes 3 to 8.
			if(carInfoData.getBody().size() > 6){
				setImageClicklistener(body1ImageViewT, carInfoData.getBody().get(6));
			}else{
				body_l2.setVisibility(View.GONE);
				body1ImageViewT.setVisibility(View.INVISIBLE);
			}
			
			if(carInfoData.getBody().size() > 7){
				setImageClicklistener(body2ImageViewT, carInfoData.getBody().get(7));
			}else{
				body2ImageViewT.setVisibility(View.INVISIBLE);
			}
			
			if(carInfoData.getBody().size() > 8){
				setImageClicklistener(body3ImageViewT, carInfoData.getBody().get(8));
			}else{
				body3ImageViewT.setVisibility(View.INVISIBLE);
			}
			
		}
		
		// Each of the six grid cells shows Body[i] only when the list has more than i entries.
		// Otherwise the cell becomes INVISIBLE, which keeps its space so the grid does not reflow.
		if(carInfoData.getBody().size() > 0){
			setImageClicklistener(body1ImageView, carInfoData.getBody().get(0));
		}else{
			body1ImageView.setVisibility(View.INVISIBLE);
		}
		
		if(carInfoData.getBody().size() > 1){
			setImageClicklistener(body2ImageView, carInfoData.getBody().get(1));
		}else{
			body2ImageView.setVisibility(View.INVISIBLE);
		}
		
		if(carInfoData.getBody().size() > 2){
			setImageClicklistener(body3ImageView, carInfoData.getBody().get(2));
		}else{
			body3ImageView.setVisibility(View.INVISIBLE);
		}
		
		if(carInfoData.getBody().size() > 3){
			setImageClicklistener(body4ImageView, carInfoData.getBody().get(3));
		}else{
			body4ImageView.setVisibility(View.INVISIBLE);
		}
		
		if(carInfoData.getBody().size() > 4){
			setImageClicklistener(body5ImageView, carInfoData.getBody().get(4));
		}else{
			body5ImageView.setVisibility(View.INVISIBLE);
		}
		
		if(carInfoData.getBody().size() > 5){
			setImageClicklistener(body6ImageView, carInfoData.getBody().get(5));
		}else{
			body6ImageView.setVisibility(View.INVISIBLE);
		}
		
		// Interior pictures follow the same two-layout rule as the body section. Their gallery
		// indexes continue after all the body images.
		if(carInfoData.getIsWZBC() == 0){
			interior_l1.setVisibility(View.VISIBLE);
			interior_l2.setVisibility(View.GONE);
			setImageClicklistener(interiorFrist1ImageView, carInfoData.getInteriorFirst().get(0));
			setImageClicklistener(interiorFrist2ImageView, carInfoData.getInteriorFirst().get(1));
		}else{
			interior_l1.setVisibility(View.GONE);
			interior_l2.setVisibility(View.VISIBLE);
			
			
			if(carInfoData.getInterior().size() > 6){
				setImageClicklistener(interior1ImageViewT, carInfoData.getInterior().get(6));
			}else{
				interior_l2.setVisibility(View.GONE);
				interior1ImageViewT.setVisibility(View.INVISIBLE);
			}
			
			if(carInfoData.getInterior().size() > 7){
				setImageClicklistener(interior2ImageViewT, carInfoData.getInterior().get(7));
			}else{
				interior2ImageViewT.setVisibility(View.INVISIBLE);
			}
			
			if(carInfoData.getInterior().size() > 8){
				setImageClicklistener(interior3ImageViewT, carInfoData.getInterior().get(8));
			}else{
				interior3ImageViewT.setVisibility(View.INVISIBLE);
			}
		}
		
		if(carInfoData.getInterior().size() > 0){
			setImageClicklistener(interior1ImageView, carInfoData.getInterior().get(0));
		}else{
			interior1ImageView.setVisibility(View.INVISIBLE);
		}
		
		if(carInfoData.getInterior().size() > 1){
			setImageClicklistener(interior2ImageView, carInfoData.getInterior().get(1));
		}else{
			interior2ImageView.setVisibility(View.INVISIBLE);
		}
		
		if(carInfoData.getInterior().size() > 2){
			setImageClicklistener(interior3ImageView, carInfoData.getInterior().get(2));
		}else{
			interior3ImageView.setVisibility(View.INVISIBLE);
		}
		
		if(carInfoData.getInterior().size() > 3){
			setImageClicklistener(interior4ImageView, carInfoData.getInterior().get(3));
		}else{
			interior4ImageView.setVisibility(View.INVISIBLE);
		}
		
		if(carInfoData.getInterior().size() > 4){
			setImageClicklistener(interior5ImageView, carInfoData.getInterior().get(4));
		}else{
			interior5ImageView.setVisibility(View.INVISIBLE);
		}
		
		if(carInfoData.getInterior().size() > 5){
			setImageClicklistener(interior6ImageView, carInfoData.getInterior().get(5));
		}else{
			interior6ImageView.setVisibility(View.INVISIBLE);
		}
		
		
		// Engine pictures use the same rule again, and their gallery indexes come after the
		// interior ones.
		if(carInfoData.getIsWZBC() == 0){
			engine_l1.setVisibility(View.VISIBLE);
			engine_l2.setVisibility(View.GONE);
			setImageClicklistener(engineFrist1ImageView, carInfoData.getEngineFirst().get(0));
			setImageClicklistener(engineFrist2ImageView, carInfoData.getEngineFirst().get(1));
		}else{
			engine_l1.setVisibility(View.GONE);
			engine_l2.setVisibility(View.VISIBLE);
			
			
			if(carInfoData.getEngine().size() > 6){
				setImageClicklistener(engine1ImageViewT, carInfoData.getEngine().get(6));
			}else{
				engine_l2.setVisibility(View.GONE);
				engine1ImageViewT.setVisibility(View.INVISIBLE);
			}
			
			if(carInfoData.getEngine().size() > 7){
				setImageClicklistener(engine2ImageViewT, carInfoData.getEngine().get(7));
			}else{
				engine2ImageViewT.setVisibility(View.INVISIBLE);
			}
			
			if(carInfoData.getEngine().size() > 8){
				setImageClicklistener(engine3ImageViewT, carInfoData.getEngine().get(8));
			}else{
				engine3ImageViewT.setVisibility(View.INVISIBLE);
			}
		}
		
		if(carInfoData.getEngine().size() > 0){
			setImageClicklistener(engine1ImageView, carInfoData.getEngine().get(0));
		}else{
			engine1ImageView.setVisibility(View.INVISIBLE);
		}
		
		if(carInfoData.getEngine().size() > 1){
			setImageClicklistener(engine2ImageView, carInfoData.getEngine().get(1));
		}else{
			engine2ImageView.setVisibility(View.INVISIBLE);
		}
		
		if(carInfoData.getEngine().size() > 2){
			setImageClicklistener(engine3ImageView, carInfoData.getEngine().get(2));
		}else{
			engine3ImageView.setVisibility(View.INVISIBLE);
		}
		
		if(carInfoData.getEngine().size() > 3){
			setImageClicklistener(engine4ImageView, carInfoData.getEngine().get(3));
		}else{
			engine4ImageView.setVisibility(View.INVISIBLE);
		}
		
		if(carInfoData.getEngine().size() > 4){
			setImageClicklistener(engine5ImageView, carInfoData.getEngine().get(4));
		}else{
			engine5ImageView.setVisibility(View.INVISIBLE);
		}
		
		if(carInfoData.getEngine().size() > 5){
			setImageClicklistener(engine6ImageView, carInfoData.getEngine().get(5));
		}else{
			engine6ImageView.setVisibility(View.INVISIBLE);
		}
		
		

		
		// Both related-car rows are emptied before binding, so reloading never appends a second
		// set of cards.
		LayoutInflater inflater=LayoutInflater.from(this);
		
		samplePriceLayout.removeAllViews();
		bindCarInfo(samplePriceLayout, inflater, carInfoData.getSamePriceCars());
		
		sampleBrandLayout.removeAllViews();
		bindCarInfo(sampleBrandLayout, inflater, carInfoData.getSameBrandCars());
		
		
		setList();
	}
	
	/**
	 * 设置图片属性
	 * @param imageView
	 * @param url
	 */
	private void setImageClicklistener(ImageView imageView,String url){
		ImageLoader.getInstance().displayImage(url, imageView, options);
		// A cell hidden for an earlier copy or car with fewer pictures shows again.
		imageView.setVisibility(View.VISIBLE);
		imageView.setOnClickListener(this);
		imageView.setId(imageId);
		// The tag is read before the add, so it equals the URL's position in images. For example,
		// the third image registered gets tag 2.
		imageView.setTag(images.size());
		images.add(url);
	}
	
	private void setList(){
		// Always produces the same 15 rows in this fixed order, then notifies the adapter that
		// shares parmDatas.
		parmDatas.clear();
		parmDatas.add(new ParmData("燃料类型",carInfoData.getFuelOil(), R.drawable.parm_1));
		parmDatas.add(new ParmData("变速箱",carInfoData.getTransmission(), R.drawable.parm_2));
		parmDatas.add(new ParmData("产地",carInfoData.getProdAddr(), R.drawable.parm_3));
		parmDatas.add(new ParmData("驱动",carInfoData.getDriveType(), R.drawable.parm_4));
		parmDatas.add(new ParmData("过户手续",carInfoData.getDataTransfer(), R.drawable.parm_5));
		parmDatas.add(new ParmData("内饰颜色",carInfoData.getInsideColor(), R.drawable.parm_6));
		parmDatas.add(new ParmData("座位数",carInfoData.getSeatNum(), R.drawable.parm_7));
		parmDatas.add(new ParmData("座位",carInfoData.getChair(), R.drawable.parm_8));
		parmDatas.add(new ParmData("品牌",carInfoData.getBrandName(), R.drawable.parm_9));
		parmDatas.add(new ParmData("颜色",carInfoData.getOutSideColor(), R.drawable.parm_a));
		parmDatas.add(new ParmData("车型",carInfoData.getCarType(), R.drawable.parm_c));
		parmDatas.add(new ParmData("出厂日期",carInfoData.getProductionDate(), R.drawable.parm_d));
		parmDatas.add(new ParmData("车辆编号",carInfoData.getCarVIN(), R.drawable.parm_e));
		parmDatas.add(new ParmData("车况",carInfoData.getCarState(), R.drawable.parm_f));
		parmDatas.add(new ParmData("用途",carInfoData.getUses(), R.drawable.parm_g));
		paramAdapter.notifyDataSetChanged();
	}
	
	private void bindCarInfo(LinearLayout view,LayoutInflater inflater,List<FindCarChildData> samplePrices){
		FindCarChildData data;
		View itemLayout;
		// An empty list adds nothing. Three cars produce card, separator, card, separator, card,
		// which is five children.
		for(int i=0;i<samplePrices.size();i++){
			data = samplePrices.get(i);
			
			if(i != 0){
				// Inflating with a null parent means the root layout parameters in the XML are not
				// applied when the view is added.
				itemLayout = inflater.inflate(R.layout.item_span, null);
				view.addView(itemLayout);
			}
			
			itemLayout = inflater.inflate(R.layout.item_car, null);
			view.addView(itemLayout);
			
			TextView titleTextView = (TextView)itemLayout.findViewById(R.id.titleTextView);
			titleTextView.setText(data.getCarName());
			
			TextView contentTextView = (TextView)itemLayout.findViewById(R.id.contentTextView);
			contentTextView.setText(data.getRemark());
			
			TextView moneyTextView = (TextView)itemLayout.findViewById(R.id.moneyTextView);
			moneyTextView.setText(data.getSalePriceState()+ ":"+data.getSalePrice() + "万");
			
			ImageView oneImageView = (ImageView)itemLayout.findViewById(R.id.oneImageView);
			ImageLoader.getInstance().displayImage(data.getImage(), oneImageView, options);
			
			LinearLayout bgLayout = (LinearLayout) itemLayout.findViewById(R.id.bgLayout);
			bgLayout.setOnClickListener(this);
			bgLayout.setId(LayoutId);
			// The tag holds the related car's ID, which the LayoutId case in onClick reads back as
			// the new carID.
			bgLayout.setTag(data.getID());
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The view sizes and positions are known only after layout, so the tab bar's top and
		// height are captured here. They are refreshed on every focus gain.
		if(hasFocus){
			buyLayoutHeight = titleLinearLayout.getHeight();
			buyLayoutTop = titleLinearLayout.getTop();
			println();
		}
	}
	
	@Override
	public void onScroll(int scrollY,int h) {
		// 当滚动的距离大于或者等于标题栏距离顶部的距离时，悬浮布局就要显示出来，否则进行隐藏操作。
        if (scrollY >= buyLayoutTop) {
            if (floatLayout.getVisibility() != View.VISIBLE) {
            	floatLayout.setVisibility(View.VISIBLE);
            }
            showSuspend(scrollY);
        } else if (scrollY <= buyLayoutTop + buyLayoutHeight) { // 此处限定范围为buyLayout的高度，和marTop的高度总和
            if (floatLayout.getVisibility() != View.GONE) {
            	floatLayout.setVisibility(View.GONE);
            }
        }
        

        // Clicks pass an h of -1, and a zero offset also lands in the else branch, so the sell bar
        // reappears. Otherwise, scrolling down hides it and scrolling up shows it again until the
        // bottom zone. For example, with h 3000 and a 1000-pixel scroll view, any scrollY of 2000
        // or more hides it.
        if(h > 0 && scrollY > 0){
	        if(scrollY > oldScrollY){
	        	if(sellCarLayout.getVisibility() == View.VISIBLE){
		        	sellCarLayout.setVisibility(View.GONE);
				}
	        }else if(scrollY < oldScrollY && scrollY < h - myScrollView.getHeight()){
	        	if(sellCarLayout.getVisibility() == View.GONE){
		        	sellCarLayout.setVisibility(View.VISIBLE);
				}
	        }else if(scrollY >= h - myScrollView.getHeight()){
	        	if(sellCarLayout.getVisibility() == View.VISIBLE){
		        	sellCarLayout.setVisibility(View.GONE);
				}
	        }
        }else{
        	if(sellCarLayout.getVisibility() == View.GONE){
            	sellCarLayout.setVisibility(View.VISIBLE);
    		}
        }
        
        // Updated on every call, including the direct calls from onClick. The next real scroll is
        // therefore compared against the jumped-to position.
        oldScrollY = scrollY;
        
	}
	
	
	/**
	 * 根据滚动位置设置悬浮标题的选中状态。
	 * 
	 * @param marTop
	 */
	private void showSuspend(int marTop) {
		println();
		// These checks run in sequence and later ones override earlier ones. The last section
		// whose top is at or above marTop ends up disabled, which marks it as current. For
		// example, with section tops at 800 and 1600, a marTop of 1000 disables the second tab.
		if(marTop >= buyLayoutTop){
			oneFloatTitleTextView.setEnabled(false);
			twoFloatTitleTextView.setEnabled(true);
			threeFloatTitleTextView.setEnabled(true);
			fourFloatTitleTextView.setEnabled(true);
		}
		if(marTop >= twoTextView.getTop()){
			oneFloatTitleTextView.setEnabled(true);
			twoFloatTitleTextView.setEnabled(false);
			threeFloatTitleTextView.setEnabled(true);
			fourFloatTitleTextView.setEnabled(true);
		}
		if(marTop >= threeTextView.getTop()){
			oneFloatTitleTextView.setEnabled(true);
			twoFloatTitleTextView.setEnabled(true);
			threeFloatTitleTextView.setEnabled(false);
			fourFloatTitleTextView.setEnabled(true);
		}
		if(marTop >= fourTextView.getTop()){
			oneFloatTitleTextView.setEnabled(true);
			twoFloatTitleTextView.setEnabled(true);
			threeFloatTitleTextView.setEnabled(true);
			fourFloatTitleTextView.setEnabled(false);
		}
		
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.backImageView:
			finish();
			break;
		case R.id.callImageView:
			// ACTION_CALL dials at once rather than opening the dialer. Without a usable number,
			// only a toast is shown.
			if (carInfoData != null
					&& !TextUtils.isEmpty(carInfoData.getCompanyPhone())) {
				intent = new Intent(
						Intent.ACTION_CALL,
						Uri.parse("tel:" + carInfoData.getCompanyPhone()));
				startActivity(intent);
			} else {
				Toast.makeText(this, "电话获取失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.frendsImageView:
			if(carInfoData != null){
				// Both share buttons send the title, text, image and link of the car's Share
				// block. Only the ShareWX method called differs.
				shareData = carInfoData.getShare();
				shareWX.shareCIRCLE(this, shareData.getTitle(),
						shareData.getContent(), shareData.getImage(),
						shareData.getUrl());
			}
			break;
		case R.id.weixinImageView:
			if(carInfoData != null){
				shareData = carInfoData.getShare();
				shareWX.shareWX(this, shareData.getTitle(),
						shareData.getContent(), shareData.getImage(),
						shareData.getUrl());
			}
			break;

		case R.id.configTextView:
			intent = new Intent(this, CarConfigActivity.class);
			intent.putExtra("carID", carInfoData.getID());
			startActivity(intent);
			break;
			
		case R.id.attentionTextView:
			attention();
			break;
			
		case R.id.addCompareTextView:
			addCompare();
			break;

		case R.id.titleTextView:
			// Jumps to the top and calls onScroll with h set to -1, which hides the floating bar
			// and brings back the sell bar.
			myScrollView.scrollTo(0, 0);
			onScroll(0,-1);
			break;

		case R.id.oneTitleTextView:
		case R.id.oneFloatTitleTextView:
			// Scrolls so the section header sits just below the floating bar. For example, a top
			// of 2400 with a 120-pixel bar scrolls to 2280. Passing the section's own top to
			// onScroll makes showSuspend mark that tab.
			myScrollView.scrollTo(0, oneTextView.getTop() - buyLayoutHeight);
			onScroll(oneTextView.getTop(),-1);
			println();
			break;

		case R.id.twoTitleTextView:
		case R.id.twoFloatTitleTextView:
			myScrollView.scrollTo(0, twoTextView.getTop() - buyLayoutHeight);
			onScroll(twoTextView.getTop(),-1);
			println();
			break;

		case R.id.threeTitleTextView:
		case R.id.threeFloatTitleTextView:
			myScrollView.scrollTo(0, threeTextView.getTop() - buyLayoutHeight);
			onScroll(threeTextView.getTop(),-1);
			println();
			break;

		case R.id.fourTitleTextView:
		case R.id.fourFloatTitleTextView:
			myScrollView.scrollTo(0, fourTextView.getTop() - buyLayoutHeight);
			onScroll(fourTextView.getTop(),-1);
			println();
			break;
			
		case imageId:
			//查看图片
			turnImage((Integer) v.getTag());
			break;
		case LayoutId:
			//跳转
			carID = (Integer)v.getTag();
			refreshData();
			myScrollView.scrollTo(0, 0);
			onScroll(0,-1);
			break;

		default:
			break;
		}
	}
	
	private void turnImage(int id){
		Intent intent = new Intent(this,CarImageActivity.class);
		// Sends the whole URL list plus the tapped index, so the viewer can page through every
		// gallery image of this car.
		intent.putExtra("images", images);
		intent.putExtra("position", id);
		startActivity(intent);
	}
	
	/**
	 * 随滑动改变的属性
	 */
	int oldScrollY = 0;

	
	/**
	 * java.util.Timer runs its tasks on its own background thread, which is why the task posts to
	 * the UI thread. onDestroy cancels it.
	 */
	Timer timer = new Timer();
	TimerTask task = new TimerTask() {
		
		@Override
		public void run() {
			// This runs on the Timer thread every 30 ms and has the UI thread move the banner by
			// scrollStep pixels. At maxScrollX it jumps back to 0. With a 1440 px banner on a
			// 1080 px screen, maxScrollX = 360, so a full pass takes 120 ticks, about 3.6 s.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Any scroll at or beyond the limit resets to the start, so the pan loops. A
					// negative limit resets on every tick.
					if(bannerHSV.getScrollX() >= maxScrollX){
						bannerHSV.scrollTo(0, 0);
					}else{
						bannerHSV.scrollBy(scrollStep, 0);
					}
				}
			});
		}
	};
	
	/**
	 * The banner drawable's minimum width minus the screen width. When the drawable is narrower
	 * than the screen, the value is negative and the banner stays at 0.
	 */
	int maxScrollX = 0;//最大可滚动区域
	int scrollStep = 3;//滚动步进
	
	@Override
	public void initUI() {
		
		ImageView callImageView = (ImageView)findViewById(R.id.callImageView);
		callImageView.setOnClickListener(this);
		
		sellCarLayout = (RelativeLayout) findViewById(R.id.sellCarLayout);
		
		specialPriceTextView = (TextView)findViewById(R.id.specialPriceTextView);
		priceTextView = (TextView)findViewById(R.id.priceTextView);
		contentTextView_bg = (TextView)findViewById(R.id.contentTextView_bg);
		
		TextView addCompareTextView = (TextView)findViewById(R.id.addCompareTextView);
		addCompareTextView.setOnClickListener(this);
		
		bannerHSV = (HorizontalScrollView) findViewById(R.id.bannerHSV);
		
		configTextView = (TextView)findViewById(R.id.configTextView);
		configTextView.setOnClickListener(this);
		
		weixinImageView = (ImageView)findViewById(R.id.weixinImageView);
		weixinImageView.setOnClickListener(this);
		
		frendsImageView = (ImageView)findViewById(R.id.frendsImageView);
		frendsImageView.setOnClickListener(this);
		
		// setCompoundDrawables draws only within the drawable's bounds, so both icons get bounds
		// here. attention_press is given the size of attention, so the two swap without the label
		// shifting.
		attention = getResources().getDrawable(R.drawable.attention);
		attention.setBounds(0, 0, attention.getMinimumWidth(),attention.getMinimumHeight());
		attention_press = getResources().getDrawable(R.drawable.attention_press);
		attention_press.setBounds(0, 0, attention.getMinimumWidth(),attention.getMinimumHeight());
		attentionTextView = (TextView)findViewById(R.id.attentionTextView);
		attentionTextView.setOnClickListener(this);
		
		ImageView backImageView = (ImageView)findViewById(R.id.backImageView);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(this);
		
		ImageView logoImageView = (ImageView)findViewById(R.id.logoImageView);
		logoImageView.setVisibility(View.GONE);
		
		TextView titleTextView = (TextView)findViewById(R.id.titleTextView);
		titleTextView.setText(R.string.akd);
		titleTextView.setTextColor(Color.rgb(228, 103, 19));
		titleTextView.setOnClickListener(this);
		
		floatLayout = (LinearLayout)findViewById(R.id.floatLayout);
		
		titleLinearLayout = (LinearLayout)findViewById(R.id.titleLinearLayout);
		
		myScrollView = (MyScrollView)findViewById(R.id.scrollView);
		myScrollView.setOnScrollListener(this);
		myScrollView.setActivity(this);
		oneTextView = (TextView)findViewById(R.id.oneTextView);
		twoTextView = (TextView)findViewById(R.id.twoTextView);
		threeTextView = (TextView)findViewById(R.id.threeTextView);
		fourTextView = (TextView)findViewById(R.id.fourTextView);
		
		TextView oneTitleTextView = (TextView)findViewById(R.id.oneTitleTextView);
		oneTitleTextView.setOnClickListener(this);
		TextView twoTitleTextView = (TextView)findViewById(R.id.twoTitleTextView);
		twoTitleTextView.setOnClickListener(this);
		TextView threeTitleTextView = (TextView)findViewById(R.id.threeTitleTextView);
		threeTitleTextView.setOnClickListener(this);
		TextView fourTitleTextView = (TextView)findViewById(R.id.fourTitleTextView);
		fourTitleTextView.setOnClickListener(this);
		
		oneFloatTitleTextView = (TextView)findViewById(R.id.oneFloatTitleTextView);
		oneFloatTitleTextView.setOnClickListener(this);
		twoFloatTitleTextView = (TextView)findViewById(R.id.twoFloatTitleTextView);
		twoFloatTitleTextView.setOnClickListener(this);
		threeFloatTitleTextView = (TextView)findViewById(R.id.threeFloatTitleTextView);
		threeFloatTitleTextView.setOnClickListener(this);
		fourFloatTitleTextView = (TextView)findViewById(R.id.fourFloatTitleTextView);
		fourFloatTitleTextView.setOnClickListener(this);
		
		
		
		carNameTextView = (TextView)findViewById(R.id.carNameTextView);
		enterDateKMNumTextView = (TextView)findViewById(R.id.enterDateKMNumTextView);
		salePriceStateTextView = (TextView)findViewById(R.id.salePriceStateTextView);
		salePriceTextView = (TextView)findViewById(R.id.salePriceTextView);
		referencePriceTextView = (TextView)findViewById(R.id.referencePriceTextView);
		
		body_l1 = (LinearLayout)findViewById(R.id.body_l1);
		body_l2 = (LinearLayout)findViewById(R.id.body_l2);
		
		interior_l1 = (LinearLayout)findViewById(R.id.interior_l1);
		interior_l2 = (LinearLayout)findViewById(R.id.interior_l2);
		
		engine_l1 = (LinearLayout)findViewById(R.id.engine_l1);
		engine_l2 = (LinearLayout)findViewById(R.id.engine_l2);
		
		body1ImageViewT = (ImageView)findViewById(R.id.body1ImageViewT);
		body2ImageViewT = (ImageView)findViewById(R.id.body2ImageViewT);
		body3ImageViewT = (ImageView)findViewById(R.id.body3ImageViewT);
		
		
		body1ImageView = (ImageView)findViewById(R.id.body1ImageView);
		body2ImageView = (ImageView)findViewById(R.id.body2ImageView);
		body3ImageView = (ImageView)findViewById(R.id.body3ImageView);
		body4ImageView = (ImageView)findViewById(R.id.body4ImageView);
		body5ImageView = (ImageView)findViewById(R.id.body5ImageView);
		body6ImageView = (ImageView)findViewById(R.id.body6ImageView);
		
		interior1ImageViewT = (ImageView)findViewById(R.id.interior1ImageViewT);
		interior2ImageViewT = (ImageView)findViewById(R.id.interior2ImageViewT);
		interior3ImageViewT = (ImageView)findViewById(R.id.interior3ImageViewT);
		
		interior1ImageView = (ImageView)findViewById(R.id.interior1ImageView);
		interior2ImageView = (ImageView)findViewById(R.id.interior2ImageView);
		interior3ImageView = (ImageView)findViewById(R.id.interior3ImageView);
		interior4ImageView = (ImageView)findViewById(R.id.interior4ImageView);
		interior5ImageView = (ImageView)findViewById(R.id.interior5ImageView);
		interior6ImageView = (ImageView)findViewById(R.id.interior6ImageView);
		
		engine1ImageViewT = (ImageView)findViewById(R.id.engine1ImageViewT);
		engine2ImageViewT = (ImageView)findViewById(R.id.engine2ImageViewT);
		engine3ImageViewT = (ImageView)findViewById(R.id.engine3ImageViewT);
		
		engine1ImageView = (ImageView)findViewById(R.id.engine1ImageView);
		engine2ImageView = (ImageView)findViewById(R.id.engine2ImageView);
		engine3ImageView = (ImageView)findViewById(R.id.engine3ImageView);
		engine4ImageView = (ImageView)findViewById(R.id.engine4ImageView);
		engine5ImageView = (ImageView)findViewById(R.id.engine5ImageView);
		engine6ImageView = (ImageView)findViewById(R.id.engine6ImageView);
		
		bodyFrist1ImageView = (ImageView)findViewById(R.id.bodyFrist1ImageView);
		bodyFrist2ImageView = (ImageView)findViewById(R.id.bodyFrist2ImageView);
		interiorFrist1ImageView = (ImageView)findViewById(R.id.interiorFrist1ImageView);
		interiorFrist2ImageView = (ImageView)findViewById(R.id.interiorFrist2ImageView);
		engineFrist1ImageView = (ImageView)findViewById(R.id.engineFrist1ImageView);
		engineFrist2ImageView = (ImageView)findViewById(R.id.engineFrist2ImageView);
		
		carBrandLogoImageView = (ImageView)findViewById(R.id.carBrandLogoImageView);
		firstImageImageView = (ImageView)findViewById(R.id.firstImageImageView);
		
		samplePriceLayout = (LinearLayout)findViewById(R.id.samplePriceLayout);
		sampleBrandLayout = (LinearLayout)findViewById(R.id.sampleBrandLayout);
		
		summaryTextView = (TextView)findViewById(R.id.summaryTextView);
		
		
		paramRecyclerView = (RecyclerView)findViewById(R.id.paramRecyclerView);
		// 设置布局管理器
		layoutManager=new LinearLayoutManager(this);
		// Parameter rows scroll sideways, and DividerItemDecoration draws a separator between
		// them.
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		paramRecyclerView.setLayoutManager(layoutManager);
		//添加分割线
		paramRecyclerView.addItemDecoration(new DividerItemDecoration(
				this, DividerItemDecoration.HORIZONTAL_LIST));
		// The adapter keeps the parmDatas reference that setList refills.
		paramAdapter = new ParamAdapter(this, parmDatas);
		paramRecyclerView.setAdapter(paramAdapter);
	}
	
	@Override
	public void initValue() {
		// Images are cached in memory and on disk, decoded with integer subsampling, and rotated
		// according to their EXIF data.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.considerExifParams(true)
		.build();
		
		carID = getIntent().getIntExtra("carID", 137415);
		
		L.d("carID = "+carID);
		
		Drawable drawable = getResources().getDrawable(R.drawable.banner);
		int w = drawable.getMinimumWidth();
		maxScrollX =  w - ScreenUtils.getScreenWidth(this);
		// Starts the banner after 30 ms, then ticks every 30 ms. A TimerTask can be scheduled only
		// once, so this must not run again for the same task.
		timer.schedule(task, 30, 30);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further banner ticks so the timer thread does not keep posting to a destroyed
		// activity.
		timer.cancel();
	}
	
	private void println(){
		
	}
	
	private void setCompare(final boolean val){
		String token = (String) SPUtils.get(this, "Token", "");
		// Without a stored token, no request is made, and the local compare change made by
		// addCompare still stands.
		if(!TextUtils.isEmpty(token)){
			String url = URLS.setCompare(carID, token, val);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
	
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ToastErrorUtils.Show(InfoActivity.this, arg0, arg1);
				}
	
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						L.d(arg0.result);
						JSONObject jsonObject = new JSONObject(arg0.result);
						// Only the reFresh status leads to a token renewal. A 200 status or any
						// other code is only logged.
						if(jsonObject.getInt("Status") != 200 && jsonObject.getInt("Status") == Constants.reFresh){
							CommonTool.getToken(InfoActivity.this);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	private void setFocus(final boolean val){
		String token = (String) SPUtils.get(this, "Token", "");
		// Without a token, the server is not told and only the local follow row changes.
		if(!TextUtils.isEmpty(token)){
			String url = URLS.setFocus(carID, token, val);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
	
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ToastErrorUtils.Show(InfoActivity.this, arg0, arg1);
				}
	
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						L.d(arg0.result);
						JSONObject jsonObject = new JSONObject(arg0.result);
						// As in setCompare, only the reFresh status calls CommonTool.getToken. A
						// network failure shows a toast through ToastErrorUtils.
						if(jsonObject.getInt("Status") != 200 && jsonObject.getInt("Status") == Constants.reFresh){
							CommonTool.getToken(InfoActivity.this);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	
	
}
