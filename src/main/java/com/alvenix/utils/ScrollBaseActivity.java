/*
 * Base activity that loads provinces and a province-to-cities map from a bundled JSON asset into
 * protected fields for subclasses. Until a subclass calls initProvinceDatas, the fields stay empty
 * and the current province is null. initProvinceDatas reads the file through readAsset and parses
 * it with org.json.
 */
package com.alvenix.utils;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of screens that pick a province and city. The lists come from assets/province_data.json:
 * [{"name": province, "city": [city, ...]}, ...].
 */
public class ScrollBaseActivity extends Activity {

	/** 所有省 */
	protected String[] mProvinceDatas = new String[0];
	/** key - 省, value - 市 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** 当前省的名称 */
	protected String mCurrentProviceName;

	/**
	 * Reads the provinces and their cities; the first province becomes the current one.
	 */
	protected void initProvinceDatas() {
		// Any read or parse error is only printed. If the error comes after the clear, the map may
		// be partly filled while mProvinceDatas keeps its previous value.
		try {
			JSONArray provinces = new JSONArray(readAsset("province_data.json"));
			String[] names = new String[provinces.length()];
			mCitisDatasMap.clear();
			for (int i = 0; i < provinces.length(); i++) {
				JSONObject province = provinces.getJSONObject(i);
				names[i] = province.getString("name");
				// optJSONArray returns null when "city" is missing or is not an array, which gives
				// an empty city list instead of an error.
				JSONArray cityArray = province.optJSONArray("city");
				String[] cities = new String[cityArray == null ? 0 : cityArray.length()];
				for (int j = 0; j < cities.length; j++) {
					cities[j] = cityArray.getString(j);
				}
				// If two provinces share a name, the later one replaces the earlier one's cities
				// in the map, but both names stay in the array.
				mCitisDatasMap.put(names[i], cities);
			}
			// The new array is assigned only after every province has parsed, so readers never see
			// it half filled.
			mProvinceDatas = names;
			if (names.length > 0) {
				mCurrentProviceName = names[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The whole asset is collected in 4 KB chunks and decoded as UTF-8 only at the end, so a
	 * multi-byte character split across two chunks still decodes correctly.
	 */
	private String readAsset(String name) throws Exception {
		InputStream in = getAssets().open(name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			// The asset stream is closed even when reading fails.
			in.close();
		}
	}
}
