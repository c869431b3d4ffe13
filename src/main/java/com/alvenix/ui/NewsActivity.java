/*
 * Shows one news item's detail. initValue reads the item ID and an optional RecommendData from the
 * Intent, shows any copy cached in the LitePal table NewsData, then fetches the item from the
 * server, shows it and upserts it into that cache. showView parses the JSON into a NewsBean, fills
 * the header views and the WebView, and copies the collect flag and share fields into
 * recommendData, which the share buttons and collect() read. collect() notifies a listener and the
 * static handlers of VideoFragment and InfoFragment, then sends the collect request; on success it
 * flips the flag and notifies the handlers again.
 */
package com.alvenix.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.NewsBean;
import com.alvenix.data.NewsData;
import com.alvenix.data.RecommendData;
import com.alvenix.data.ShareData;
import com.alvenix.fragment.InfoFragment;
import com.alvenix.fragment.VideoFragment;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.L;
import com.alvenix.utils.NetUtils;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ShareWX;
import com.alvenix.utils.ToastErrorUtils;
import com.alvenix.view.SmoofBackLinearLayout;

import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/*
 *  新闻界面
 * 
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * initUI must run before initValue, because initValue shows cached data at once and showView
	 * writes into the views that initUI looks up.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		initUI();
		initValue();
	}

	private ImageView newsImageView, collectImageView;

	private TextView newsTitleTextView, authorTextView, timeTextView;

	TextView newsTitleTextView1;

	WebView webView;

	/**
	 * ID of the shown item, from the "ID" extra with default 0; it keys both the server request
	 * and the local cache row.
	 */
	int newID;

	@SuppressLint({ "ClickableViewAccessibility", "SetJavaScriptEnabled" })
	@Override
	public void initUI() {
		ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(this);
		ImageView menuImageView = (ImageView) findViewById(R.id.menuImageView);
		menuImageView.setVisibility(View.GONE);
		menuImageView.setOnClickListener(this);
		newsImageView = (ImageView) findViewById(R.id.newsImageView);

		TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText("新闻详情");
		titleTextView.setOnClickListener(this);

		newsTitleTextView = (TextView) findViewById(R.id.newsTitleTextView);
		newsTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/fzzdxjt.ttf"));
		newsTitleTextView.getPaint().setFakeBoldText(true);

		newsTitleTextView1 = (TextView) findViewById(R.id.newsTitleTextView1);

		authorTextView = (TextView) findViewById(R.id.authorTextView);
		timeTextView = (TextView) findViewById(R.id.timeTextView);

		SmoofBackLinearLayout smoofLayout = (SmoofBackLinearLayout) findViewById(R.id.smoofLayout);
		smoofLayout.setActivity(this);

		LinearLayout circleLayout = (LinearLayout) findViewById(R.id.circleLayout);
		circleLayout.setOnClickListener(this);
		LinearLayout weChatLayout = (LinearLayout) findViewById(R.id.weChatLayout);
		weChatLayout.setOnClickListener(this);
		LinearLayout collectLayout = (LinearLayout) findViewById(R.id.collectLayout);
		collectLayout.setOnClickListener(this);
		collectImageView = (ImageView) findViewById(R.id.collectImageView);

		webView = (WebView) findViewById(R.id.webView);

		// Closes the screen on a rightward drag: ACTION_DOWN stores the start in x and mLastx,
		// each ACTION_MOVE updates mLastx, and ACTION_UP finishes when mLastx - x exceeds 300 px,
		// e.g. down at 100 and last move at 450 gives 350. A tap with no move leaves the
		// difference at 0. Returning false passes every event on to the WebView, so scrolling
		// still works.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:// 触摸屏幕时刻
					L.d("ACTION_DOWN");
					x = event.getX();
					mLastx = x;
					L.d(mLastx + "/" + x);
					break;
				case MotionEvent.ACTION_UP: // 终止触摸时刻
					L.d(mLastx + "/" + x);
					if (mLastx - x > 300) {
						finish();
					}
					break;
				case MotionEvent.ACTION_MOVE:// 触摸并移动时刻
					L.d("ACTION_MOVE");
					mLastx = event.getX();
					L.d(mLastx + "/" + x);
					break;
				default:
					break;
				}
				return false;
			}
		});

		// SINGLE_COLUMN lays the page out in one column that is as wide as the view.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	/**
	 * Both are reset on each ACTION_DOWN, so an earlier gesture does not affect the next one.
	 */
	float mLastx = 0, x = 0;

	private DisplayImageOptions options;

	RecommendData recommendData;

	@SuppressLint("InflateParams")
	@Override
	public void initValue() {
		newID = getIntent().getIntExtra("ID", 0);
		boolean isGetData = getIntent().getBooleanExtra("isGetData", false);
		recommendData = new RecommendData();
		L.d("newID = " + newID);
		L.d("recommendData.toString() = " + recommendData.toString());
		// Without isGetData, the caller must pass a RecommendData as "data"; either way the item's ID
		// is the "ID" extra. With isGetData a blank share and a not-collected state are set, so
		// sharing before the download finishes gets empty strings instead of a null share.
		if (!isGetData) {
			recommendData = (RecommendData) getIntent().getSerializableExtra("data");
			recommendData.setID(newID);
		} else {
			recommendData.setID(newID);
			ShareData data = new ShareData();
			recommendData.setCollect(false);
			recommendData.setShare(data);
			recommendData.getShare().setTitle("");
			recommendData.getShare().setContent("");
			recommendData.getShare().setImage("");
			recommendData.getShare().setUrl("");
		}

		// Built before getLocalData, because showView hands these options to ImageLoader.
		options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片的颜色质量
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				// 缩放类型
				.considerExifParams(true).build();

		// The cached copy is shown first so content appears without waiting for the network; the
		// server response then replaces it.
		getLocalData();

		getHttpData();

	}

	/*
	 * 加载新闻数据
	 */
	private void getHttpData() {
		String token = (String) SPUtils.get(this, "Token", "");
		HttpUtils httpUtils = new HttpUtils();
		// Expiry 0 makes each request go to the server instead of reusing a cached response.
		httpUtils.configCurrentHttpCacheExpiry(0);
		L.d(URLS.getNews(newID, token));
		httpUtils.send(HttpRequest.HttpMethod.GET, URLS.getNews(newID, token), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastErrorUtils.Show(NewsActivity.this, error, msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// Status 200 shows and caches the Data string. Status Constants.reFresh only
					// calls CommonTool.getToken and does not request the item again. Any parse
					// error is printed and otherwise ignored.
					if (jsonObject.getInt("Status") == 200) {
						showView(jsonObject.getString("Data"));
						saveNewsData(jsonObject.getString("Data"));
					} else if (jsonObject.getInt("Status") == Constants.reFresh) {
						CommonTool.getToken(NewsActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		});

	}

	/*
	 * 读取本地新闻详情
	 */
	private void getLocalData() {
		List<NewsData> newsDatas = DataSupport.where("newID = ?", String.valueOf(newID)).find(NewsData.class);
		if (newsDatas.size() > 0) {
			showView(newsDatas.get(0).getContent());
		}
	}

	/*
	 * 保存新闻详情
	 */
	private void saveNewsData(String result) {
		// Upsert keyed by newID: it updates the first matching row by its own id, or inserts a new
		// row when there is none.
		List<NewsData> newsDatas = DataSupport.where("newID = ?", String.valueOf(newID)).find(NewsData.class);
		if (newsDatas.size() > 0) {
			ContentValues values = new ContentValues();
			values.put("content", result);
			values.put("newID", newID);
			DataSupport.update(NewsData.class, values, newsDatas.get(0).getId());
		} else {
			NewsData newsData = new NewsData();
			newsData.setContent(result);
			newsData.setNewID(newID);
			newsData.save();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImageView:// 返回
			finish();
			break;
		case R.id.circleLayout:// 分享朋友圈
			shareCircle();
			break;
		case R.id.weChatLayout:// 分享微信好友
			shareWeChat();
			break;
		case R.id.collectLayout:// 收藏
			collect();
			break;
		case R.id.titleTextView:// 点击标题回到顶部
			webView.scrollTo(0, 0);
			break;
		default:
			break;
		}
	}

	private NewsBean bean;

	/*
	 * 加载json 文件
	 */
	@SuppressWarnings("deprecation")
	private void showView(String result) {
		// An exception from parsing or from a missing field stops at the failing step and is only
		// printed, so views set before that step keep their new values and later ones keep their
		// old values.
		try {
			bean = new Gson().fromJson(result, NewsBean.class);
			// Turns the 'T' between date and time in the server timestamp into a space for
			// display.
			timeTextView.setText(bean.getAddTime().replace("T", " "));
			ImageLoader.getInstance().displayImage(bean.getImage(), newsImageView, options);
			newsTitleTextView.setText(bean.getTitle());
			authorTextView.setText(bean.getAuthor());
			newsTitleTextView1.setText(bean.getTitle());
			String string = getDetails(bean.getDetails());
			// After getDetails strips the size attributes, each img gets a 100% width so that
			// images scale to the WebView width.
			string = string.replace("<img", "<img width = \"100%\"");
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			webView.loadDataWithBaseURL(null, string, "text/html", "UTF-8", null);
			// Server data overrides the collect flag and the blank share set in initValue, so
			// later share and collect taps use these values.
			recommendData.setCollect(bean.isIsStore());
			ShareData Share = new ShareData();
			recommendData.setShare(Share);
			recommendData.getShare().setTitle(bean.getShare().getTitle());
			recommendData.getShare().setContent(bean.getShare().getContent());
			recommendData.getShare().setImage(bean.getShare().getImage());
			recommendData.getShare().setUrl(bean.getShare().getUrl());
			L.d(recommendData.toString());
			if (!recommendData.isCollect()) {
				collectImageView.setImageResource(R.drawable.collect);
			} else {
				collectImageView.setImageResource(R.drawable.collect_press);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 去掉img标签的width和height属性
	 */
	public String getDetails(String detail) {
		// Removes one width and then one height attribute per img tag. For example, <img
		// src="a.jpg" width="600" height="400"> loses width="600" in the first pass and
		// height="400" in the second, leaving <img src="a.jpg">.
		detail = detail.replaceAll("(<img[^>]*?)\\s+width\\s*=\\s*[^\\s>]+", "$1");
		detail = detail.replaceAll("(<img[^>]*?)\\s+height\\s*=\\s*[^\\s>]+", "$1");
		return detail;
	}

	/*
	 * 分享微信好友
	 */
	public void shareWeChat() {
		ShareWX shareWX = new ShareWX();
		shareWX.shareWX(this, recommendData.getShare().getTitle(), recommendData.getShare().getContent(), recommendData
				.getShare().getImage(), recommendData.getShare().getUrl());
	}

	/*
	 * 分享微信朋友圈
	 */
	public void shareCircle() {
		ShareWX shareWX = new ShareWX();
		shareWX.shareCIRCLE(this, recommendData.getShare().getTitle(), recommendData.getShare().getContent(),
				recommendData.getShare().getImage(), recommendData.getShare().getUrl());
	}

	/**
	 * Optional listener set through setCollectToNews; collect() skips it when it is null.
	 */
	OnCollectToNews collectToNews;

	public interface OnCollectToNews {
		public void setOnCollect(int id, boolean isCollect);
	}

	// 收藏
	public void collect() {
		// The listener and both handlers receive the state before the request. The success
		// callback later sends the flipped state.
		if (collectToNews != null) {
			collectToNews.setOnCollect(recommendData.getID(), recommendData.isCollect());
		}
		Message msg = new Message();
		msg.what = 0;
		msg.arg1 = recommendData.getID();
		msg.obj = recommendData.isCollect();
		// Both handlers are static fields on the fragments. The message carries what 0, the item
		// ID in arg1 and a Boolean collect flag in obj.
		VideoFragment.handler.sendMessage(msg);

		Message msg2 = new Message();
		msg2.what = 0;
		msg2.arg1 = recommendData.getID();
		msg2.obj = recommendData.isCollect();
		InfoFragment.handler.sendMessage(msg2);

		// Sends the current flag value and the stored token; the local flag changes only after the
		// server answers with status 200.
		getHttpData(recommendData.getID(), recommendData.isCollect(), (String) SPUtils.get(this, "Token", ""));
	}

	// 设置收藏回调
	public void setCollectToNews(OnCollectToNews collectToNews) {
		this.collectToNews = collectToNews;
	}

	private void getHttpData(int id, final boolean value, String token) {
		// 判断是否有网络链接
		if (!NetUtils.isConnected(this)) {
			// 无网络时不发送请求
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

				}
			}, 500);

			return;

		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		String myUrl = URLS.saveCollect(id, value, token);
		L.d(myUrl);
		httpUtils.send(HttpRequest.HttpMethod.GET, myUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastErrorUtils.Show(NewsActivity.this, error, msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					L.d(responseInfo.result);
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.getInt("Status") == 200) {
						// Success flips the local flag instead of reading it from the response,
						// then updates the icon and sends the new state to both fragment handlers.
						recommendData.setCollect(!recommendData.isCollect());
						if (recommendData.isCollect()) {
							collectImageView.setImageResource(R.drawable.collect_press);
						} else {
							collectImageView.setImageResource(R.drawable.collect);

						}

						Message msg = new Message();
						msg.what = 0;
						msg.arg1 = recommendData.getID();
						msg.obj = recommendData.isCollect();
						VideoFragment.handler.sendMessage(msg);
						Message msg2 = new Message();
						msg2.what = 0;
						msg2.arg1 = recommendData.getID();
						msg2.obj = recommendData.isCollect();
						InfoFragment.handler.sendMessage(msg2);
					} else {
						// Any other status shows the server's ErrorMessage and leaves the flag and
						// icon unchanged.
						Toast.makeText(NewsActivity.this, jsonObject.getString("ErrorMessage"), Toast.LENGTH_SHORT)
								.show();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
