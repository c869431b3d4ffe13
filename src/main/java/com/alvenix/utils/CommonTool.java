/*
 * Small static helpers for the UI and local storage. They provide a non-empty check that also
 * treats the strings "null" and "NULL" as empty, fixed-decimal number formatting for strings and
 * TextViews, string get/put in a private SharedPreferences file, and a login check and token
 * request that both read the saved user ID through SPUtils. getToken posts the stored device token
 * and user ID and saves the returned token asynchronously, so the token only exists after the
 * callback has run.
 */
package com.alvenix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvenix.constant.URLS;

import java.text.DecimalFormat;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class CommonTool {
	/**
	 * The check uses equals, so a non-String object never matches the string cases and counts as
	 * not empty.
	 */
	public static boolean isNotEmpty(Object st) {
		if (st == null || st.equals("") || st.equals("null")
				|| st.equals("NULL")) {
			return false;
		}
		return true;
	}

	/**
	 * Formats to exactly two decimals, e.g. "3.14159" becomes "3.14" and "5" becomes "5.00". Empty
	 * input or the "--.--" placeholder leaves the TextView untouched, and non-numeric text throws
	 * NumberFormatException.
	 */
	public static void format2Num(TextView tv, String f1) {
		DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
		if (CommonTool.isNotEmpty(f1) && !f1.equals("--.--")) {
			f1 = df.format(Double.valueOf(f1));// 返回的是String类型
			tv.setText(f1);
		}
	}

	/**
	 * Same rule as the TextView overload, but skipped input is returned unchanged.
	 */
	public static String format2Num(String f1) {
		DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
		if (CommonTool.isNotEmpty(f1) && !f1.equals("--.--")) {
			f1 = df.format(Double.valueOf(f1));// 返回的是String类型
		}
		return f1;
	}

	public static void format3Num(TextView tv, String f1) {
		DecimalFormat df = new DecimalFormat("0.000");// 格式化小数
		if (CommonTool.isNotEmpty(f1) && !f1.equals("--.--")) {
			f1 = df.format(Double.valueOf(f1));// 返回的是String类型
			tv.setText(f1);
		}
	}

	public static String format3Num(String f1) {
		DecimalFormat df = new DecimalFormat("0.000");// 格式化小数
		if (CommonTool.isNotEmpty(f1) && !f1.equals("--.--")) {
			f1 = df.format(Double.valueOf(f1));// 返回的是String类型
		}
		return f1;
	}

	public static boolean setConfig(Context context, String key, String value) {
		SharedPreferences shared = context.getSharedPreferences(
				"EnergyHousekeeper", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(key, value);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}

	public static String getConfig(Context context, String key) {
		SharedPreferences shared = context.getSharedPreferences(
				"EnergyHousekeeper", Context.MODE_PRIVATE);
		return shared.getString(key, "");
	}

	public static void getToken(final Context context) {
		String DeviceID = String.valueOf(SPUtils.get(context, "device_token",
				""));
		if (TextUtils.isEmpty(DeviceID))
			return;
		String UserID;
		int userID = (Integer) SPUtils.get(context, "userID", -1);
		// -1 is the default for "no saved user", and it is sent as an empty UserID.
		if (userID == -1) {
			UserID = "";
		} else {
			UserID = "" + (Integer) SPUtils.get(context, "userID", -1);
		}

		com.lidroid.xutils.HttpUtils hu = new com.lidroid.xutils.HttpUtils();
		RequestParams params = new RequestParams();
		StringEntity se = null;
		params.setContentType("application/json; charset=utf-8");
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("UserID", UserID);
			jsonObject.put("DeviceID", DeviceID);
			se = new StringEntity(jsonObject.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		params.setBodyEntity(se);

		hu.send(HttpRequest.HttpMethod.POST, URLS.getToken(), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						L.d(arg0.result);
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							int Status = jsonObject.getInt("Status");
							// Only Status 200 saves Data.Token; other statuses and parse errors
							// leave any previously saved token in place.
							if (Status == 200) {
								String Token = jsonObject.getJSONObject("Data")
										.getString("Token");
								SPUtils.put(context, "Token", Token);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						L.d(arg1);
					}
				});
	}

	public static boolean isLogin(Context context) {
		// Logged in means a user ID other than the -1 default has been saved.
		return (Integer) SPUtils.get(context, "userID", -1) != -1 ? true
				: false;
	}
}
