/*
 * Splash screen. It turns on Umeng push, stores a device ID, shows the cached ad image and fetches
 * a new ad URL, downloading its image into the disk folder under the MD5 of that URL. If there is
 * no Token it requests one, and after at least 2 seconds it opens MainActivity, but only once a
 * Token exists. start() is called both by the delayed runnable and by the token callback, and it
 * goes ahead only when the delay has passed and the activity has not been destroyed. If the push
 * registration ID is still empty, a timer polls for it every 1.5 s and the ad steps are skipped on
 * that launch.
 */
package com.alvenix.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zalneno.luxurycars.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.utils.BitmapUtils;
import com.alvenix.utils.GetSystem;
import com.alvenix.utils.L;
import com.alvenix.utils.SDCardUtils;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.UDID;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 启动
 */
public class StartActivity extends BaseActivity {

	ImageView startImageView;

	/**
	 * Runs on the timer's thread. Once the registration ID is non-empty, it stores it as
	 * YoumenToken and cancels and nulls both the timer and the task so polling stops.
	 */
	private Timer timer = new Timer();
	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			String device_token = UmengRegistrar.getRegistrationId(StartActivity.this);
			if (!"".equals(device_token)&&!(device_token == null)) {
				SPUtils.put(StartActivity.this, "YoumenToken", device_token);
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (task != null) {
					task.cancel();
					task = null;
				}
			}
		}
	};
	/**
	 * isWait becomes true after the 2-second delay and isDestroy in onDestroy. Requiring both
	 * keeps an early token answer from cutting the splash short and stops a launch after destroy.
	 */
	boolean isWait = false;
	boolean isDestroy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		initUI();
		initValue();
	}

	/**
	 * 加载布局
	 */
	@Override
	public void initUI() {
		startImageView = (ImageView) findViewById(R.id.startImageView);
	}

	/**
	 * 初始化值
	 */
	@Override
	public void initValue() {
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		String device_token = UmengRegistrar.getRegistrationId(this);
		// The "device_token" key holds the UDID value, not the push ID; getToken sends it as
		// DeviceID.
		SPUtils.put(this, "device_token", UDID.id(this));
		// An empty registration ID starts polling at once, repeating every 1500 ms.
		if (TextUtils.isEmpty(device_token)) {
			timer.schedule(task, 0, 1500);
		} else {
			SPUtils.put(this, "YoumenToken", device_token);
			final String path = SDCardUtils.getDiskDir(this);
			// "frist_ad" holds the last ad URL. The file name is the MD5 of that URL plus ".jpg",
			// the same rule the download uses, so the image saved on an earlier launch is shown
			// before the new request.
			String frist_add =(String)SPUtils.get(this, "frist_ad",""); 
			if(!TextUtils.isEmpty(frist_add)){
				String picPath = path + "/" + GetSystem.getMD5Encode(frist_add)
						+ ".jpg";
				// BitmapFactory.decodeFile returns null when the file is missing or cannot be
				// decoded, which leaves the ImageView without an image.
				Bitmap sourceBit=BitmapFactory.decodeFile(picPath);
				startImageView.setImageBitmap(sourceBit);
			}
			String token = (String) SPUtils.get(this, "Token", "");
			// Without a token only the ad request is skipped; getToken and the delayed start below
			// still run.
			if (!TextUtils.isEmpty(token)) {
				String url = URLS.getFristAD(token);
				L.d(url);
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						L.d(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							if (jsonObject.getInt("Status") == 200) {
								// The URL is saved for the next launch and put in the picUrl
								// field, which the download thread reads.
								picUrl = jsonObject.getString("Data");
								SPUtils.put(StartActivity.this, "frist_ad", picUrl);
								// The image is downloaded and saved on its own thread.
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											URL urls = new URL(picUrl);
											HttpURLConnection urlConn = (HttpURLConnection) urls
													.openConnection();
											InputStream is = urlConn
													.getInputStream();
											Bitmap bitmap = BitmapFactory
													.decodeStream(is);
											// Creates the disk folder if it is absent, before the
											// bitmap is written into it.
											File file = new File(path);
											if (!file.exists()) {
												file.mkdirs();
											}
											String picPath = path
													+ "/"
													+ GetSystem
															.getMD5Encode(picUrl)
													+ ".jpg";
											BitmapUtils.saveBitmap(bitmap, picPath);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).start();
							} else if (jsonObject.getInt("Status") == Constants.reFresh) {

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
			}
		}
		
		// Runs whether or not the ad branch ran; it does nothing when a Token is already stored.
		getToken();
		
		// Sets the minimum splash time of 2000 ms before the first start() attempt.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isWait = true;
				start();
			}
		}, 2000);
	}

	private void start() {
		if (!isDestroy && isWait) {
			String token = (String) SPUtils.get(this, "Token", "");
			// With no Token the splash stays open; the token callback calls start() again once a
			// Token is saved.
			if (!TextUtils.isEmpty(token)) {
				startActivity(new Intent(StartActivity.this, MainActivity.class));
				finish();
			}
		}
	}
	
	/**
	 * Written by the ad callback and read by the download thread.
	 */
	String picUrl;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	/**
	 * 获取用户token
	 */
	private void getToken() {
		String token = (String) SPUtils.get(this, "Token", "");
		if (TextUtils.isEmpty(token)) {
			String DeviceID = String.valueOf(SPUtils
					.get(this, "device_token", ""));
			if (TextUtils.isEmpty(DeviceID)) {
				return;
			}
			String userID;
			// With no stored userID, the default -1 sends UserID as ""; a stored 42 sends "42".
			if (((Integer) SPUtils.get(this, "userID", -1)) == -1) {
				userID = "";
			} else {
				userID = "" + (Integer) SPUtils.get(this, "userID", -1);
			}
			HttpUtils getHttp = new HttpUtils();
			RequestParams params = new RequestParams();
			params.setContentType("application/json; charset=utf-8");
			StringEntity se = null;
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("UserID", userID);
				jsonObject.put("DeviceID", DeviceID);
				se = new StringEntity(jsonObject.toString(), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				// If the JSON body cannot be built, no request is sent.
				return;
			}
			params.setBodyEntity(se);
			getHttp.send(HttpRequest.HttpMethod.POST, URLS.getToken(), params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							L.d(responseInfo.result);
							String Token;
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								if (jsonObject.getInt("Status") == 200) {
									Token = jsonObject.getJSONObject("Data")
											.getString("Token");
									SPUtils.put(StartActivity.this, "Token",
											Token);
									// start() still waits for isWait, so a fast answer does not
									// skip the 2-second splash.
									start();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String msg) {
							L.d(msg);
						}
					});
		}
	}
}
