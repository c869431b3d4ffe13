/*
 * Settings screen whose push toggle image mirrors a flag read and written through
 * Constants.getIsUmeng and setIsUmeng, and which reports each change to the server. A tap flips
 * the icon and the stored flag at once, then sends a GET through setPushMessage. The local flag
 * stays changed whatever the request returns. The screen also opens AboutActivity and closes on
 * back.
 */
package com.alvenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalneno.luxurycars.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.L;
import com.alvenix.utils.SPUtils;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout about_akd;
	private ImageView push_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		initUI();
		initValue();
	}

	@Override
	public void initUI() {
		push_image = (ImageView) findViewById(R.id.push_image);
		push_image.setOnClickListener(this);
		about_akd = (RelativeLayout) findViewById(R.id.about_akd);
		about_akd.setOnClickListener(this);
		ImageView set_back = (ImageView) findViewById(R.id.set_back);
		set_back.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		// Chooses the icon from the stored flag, so the screen opens showing the saved state.
		if (Constants.getIsUmeng(this)) {
			push_image.setImageResource(R.drawable.pusn_open);
		} else {
			push_image.setImageResource(R.drawable.pusn_close);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back:
			finish();
			break;
		case R.id.push_image:
			// Icon, stored flag and server request all follow the new value; for example, a tap
			// while enabled shows pusn_close, stores false and sends false.
			if (Constants.getIsUmeng(this)) {
				push_image.setImageResource(R.drawable.pusn_close);
				Constants.setIsUmeng(this, false);
				setPushMessage(false);
			} else {
				push_image.setImageResource(R.drawable.pusn_open);
				Constants.setIsUmeng(this, true);
				setPushMessage(true);
			}

			
			break;
		case R.id.about_akd:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the URL from the stored token (empty if none) and the new value; cache expiry 0 stops
	 * a repeated toggle from being answered from the HTTP cache.
	 */
	private void setPushMessage(boolean value){
		String token = (String) SPUtils.get(this, "Token", "");
		String url = URLS.setPushMessage(token, value);
		L.d(url);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				L.d(arg1);

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					L.d(responseInfo.result);
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// Status 200 needs no action; Constants.reFresh calls CommonTool.getToken
					// without resending the change, and failures are only logged.
					if (jsonObject.getInt("Status") == 200) {

					} else if (jsonObject.getInt("Status") == Constants.reFresh) {
						CommonTool.getToken(SettingActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
}
