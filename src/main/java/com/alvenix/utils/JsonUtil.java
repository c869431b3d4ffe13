/*
 * Parses JSON response strings into the app's data objects. getTopList, getCHList and getCHType
 * share one parse of channel entries and their ad images, and differ only in the top-level array
 * key they read. The price helpers add one entry per array element, and getRecomm builds a single
 * video recommendation with its share details. Each method catches JSONException, prints it and
 * returns what it has built so far instead of throwing.
 */
package com.alvenix.utils;

import com.alvenix.data.ChannelData;
import com.alvenix.data.Image;
import com.alvenix.data.InfoData;
import com.alvenix.data.RecommendData;
import com.alvenix.data.ShareData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * Reads the "Default" array; an empty array gives an empty list. A missing key or entry field
	 * throws JSONException, which stops the loop and returns the entries already added, possibly
	 * none.
	 */
	public static List<ChannelData> getTopList(String st) {
		List<ChannelData> mList = new ArrayList<ChannelData>();
		try {
			JSONObject obj = new JSONObject(st);
			// The cast assumes "Default" holds an array; any other value type throws
			// ClassCastException, which is not caught here.
			JSONArray jsonArray = (JSONArray) obj.get("Default");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				List<Image> iList = new ArrayList<Image>();
				int id = jsonObject.getInt("ID");
				String text = jsonObject.getString("Text");
				String value = jsonObject.getString("Value");
				String type = jsonObject.getString("Type");
				String url = jsonObject.getString("Url");
				// Every entry must carry an "Ad" array, even an empty one, or the whole parse
				// stops here.
				JSONArray adArray = (JSONArray) jsonObject.get("Ad");
				for (int j = 0; j < adArray.length(); j++) {
					JSONObject adObject = adArray.getJSONObject(j);
					String imageId = adObject.getString("ID");
					String ImageUrl = adObject.getString("ImageUrl");
					String imageType = adObject.getString("Type");
					Image image = new Image();
					image.setImageId(imageId);
					image.setImageUrl(ImageUrl);
					image.setType(imageType);
					iList.add(image);
				}
				ChannelData cd = new ChannelData();
				cd.setId(id);
				cd.setText(text);
				cd.setUrl(url);
				cd.setValue(value);
				cd.setImages(iList);
				// Parsed channels start out marked as not new and not displayed.
				cd.setNew(false);
				cd.setDisplay(false);
				// Maps the server's type key to a numeric code from 1 to 10, e.g. "shipin" becomes
				// 3. An unknown or differently cased key leaves setType uncalled, so the object
				// keeps its own default.
				if("guanzhu".equals(type)){
					cd.setType(1);
				}else if("maiche".equals(type)){
					cd.setType(2);
				}else if("shipin".equals(type)){
					cd.setType(3);
				}else if("tuijian".equals(type)){
					cd.setType(4);
				}else if("zuixin".equals(type)){
					cd.setType(5);
				}else if("pinpai".equals(type)){
					cd.setType(6);
				}else if("leixing".equals(type)){
					cd.setType(7);
				}else if("jiage".equals(type)){
					cd.setType(8);
				}else if("tejia".equals(type)){
					cd.setType(9);
				}else if("beian".equals(type)){
					cd.setType(10);
				}
				mList.add(cd);
			}
			// Returning here and after the catch yields the same list, complete on success and
			// partial on failure.
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	/**
	 * Identical to getTopList, except that the channel array is read from the "Data" key.
	 */
	public static List<ChannelData> getCHList(String st) {
		List<ChannelData> mList = new ArrayList<ChannelData>();
		try {
			JSONObject obj = new JSONObject(st);
			JSONArray jsonArray = (JSONArray) obj.get("Data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				List<Image> iList = new ArrayList<Image>();
				int id = jsonObject.getInt("ID");
				String text = jsonObject.getString("Text");
				String value = jsonObject.getString("Value");
				String type = jsonObject.getString("Type");
				String url = jsonObject.getString("Url");
				JSONArray adArray = (JSONArray) jsonObject.get("Ad");
				for (int j = 0; j < adArray.length(); j++) {
					JSONObject adObject = adArray.getJSONObject(j);
					String imageId = adObject.getString("ID");
					String ImageUrl = adObject.getString("ImageUrl");
					String iType = adObject.getString("Type");
					Image image = new Image();
					image.setImageId(imageId);
					image.setImageUrl(ImageUrl);
					image.setType(iType);
					iList.add(image);
				}
				ChannelData cd = new ChannelData();
				cd.setId(id);
				cd.setText(text);
				cd.setUrl(url);
				cd.setValue(value);
				cd.setImages(iList);
				cd.setNew(false);
				cd.setDisplay(false);
				if("guanzhu".equals(type)){
					cd.setType(1);
				}else if("maiche".equals(type)){
					cd.setType(2);
				}else if("shipin".equals(type)){
					cd.setType(3);
				}else if("tuijian".equals(type)){
					cd.setType(4);
				}else if("zuixin".equals(type)){
					cd.setType(5);
				}else if("pinpai".equals(type)){
					cd.setType(6);
				}else if("leixing".equals(type)){
					cd.setType(7);
				}else if("jiage".equals(type)){
					cd.setType(8);
				}else if("tejia".equals(type)){
					cd.setType(9);
				}else if("beian".equals(type)){
					cd.setType(10);
				}
				mList.add(cd);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * Identical to getTopList, except that the channel array is read from the "Tuijian" key.
	 */
	public static List<ChannelData> getCHType(String st) {
		List<ChannelData> mList = new ArrayList<ChannelData>();
		try {
			JSONObject obj = new JSONObject(st);
			JSONArray jsonArray = (JSONArray) obj.get("Tuijian");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				List<Image> iList = new ArrayList<Image>();
				int id = jsonObject.getInt("ID");
				String text = jsonObject.getString("Text");
				String value = jsonObject.getString("Value");
				String type = jsonObject.getString("Type");
				String url = jsonObject.getString("Url");
				JSONArray adArray = (JSONArray) jsonObject.get("Ad");
				for (int j = 0; j < adArray.length(); j++) {
					JSONObject adObject = adArray.getJSONObject(j);
					String imageId = adObject.getString("ID");
					String ImageUrl = adObject.getString("ImageUrl");
					String imageType = adObject.getString("Type");
					Image image = new Image();
					image.setImageId(imageId);
					image.setImageUrl(ImageUrl);
					image.setType(imageType);
					iList.add(image);
				}
				ChannelData cd = new ChannelData();
				cd.setId(id);
				cd.setText(text);
				cd.setUrl(url);
				cd.setValue(value);
				cd.setImages(iList);
				cd.setNew(false);
				cd.setDisplay(false);
				if("guanzhu".equals(type)){
					cd.setType(1);
				}else if("maiche".equals(type)){
					cd.setType(2);
				}else if("shipin".equals(type)){
					cd.setType(3);
				}else if("tuijian".equals(type)){
					cd.setType(4);
				}else if("zuixin".equals(type)){
					cd.setType(5);
				}else if("pinpai".equals(type)){
					cd.setType(6);
				}else if("leixing".equals(type)){
					cd.setType(7);
				}else if("jiage".equals(type)){
					cd.setType(8);
				}else if("tejia".equals(type)){
					cd.setType(9);
				}else if("beian".equals(type)){
					cd.setType(10);
				}
				mList.add(cd);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * Reads the "Cars" array and adds one InfoData per element. An element lacking ID, IsTejia,
	 * CarName or Remark throws JSONException, which ends the parse with only the earlier elements
	 * in the list.
	 */
	public static List<InfoData> getPriceList(String st) {
		List<InfoData> mList = new ArrayList<InfoData>();
		try {
			JSONObject obj = new JSONObject(st);
			JSONArray jsonArray = (JSONArray) obj.get("Cars");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				jsonObject.getInt("ID");
				jsonObject.getInt("IsTejia");
				jsonObject.getString("CarName");
				jsonObject.getString("Remark");
				InfoData cd = new InfoData();
				mList.add(cd);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * Same pattern over the "Brands" array, requiring ID, Name and Image on each element.
	 */
	public static List<InfoData> getPriceBrand(String st) {
		List<InfoData> mList = new ArrayList<InfoData>();
		try {
			JSONObject obj = new JSONObject(st);
			JSONArray jsonArray = (JSONArray) obj.get("Brands");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				jsonObject.getInt("ID");
				jsonObject.getString("Name");
				jsonObject.getString("Image");
				InfoData cd = new InfoData();
				mList.add(cd);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * Expects the recommendation fields at the top level of the string, not wrapped in a data key.
	 */
	public static RecommendData getRecomm(String st) {
		RecommendData cd = new RecommendData();
		try {
			JSONObject jsonObject = new JSONObject(st);
			int id = jsonObject.getInt("ID");
			String Image = jsonObject.getString("Image");
			String ShipinShichang = jsonObject.getString("ShipinShichang");
			String ShipinUrl = jsonObject.getString("ShipinUrl");
			String Author = jsonObject.getString("Author");
			String AddTime = jsonObject.getString("AddTime");
			String Title = jsonObject.getString("Title");
			jsonObject.getString("Detail");
			// Share is a required nested object; its Url, Image, Content and Title go into a
			// ShareData.
			JSONObject shareObject = jsonObject.getJSONObject("Share");
			String Url = shareObject.getString("Url");
			String shareImage = shareObject.getString("Image");
			String Content = shareObject.getString("Content");
			String shareTitle = shareObject.getString("Title");
			ShareData data = new ShareData();
			data.setContent(Content);
			data.setImage(shareImage);
			data.setTitle(shareTitle);
			data.setUrl(Url);
			// The single cover image is wrapped in a one-element list because setImage takes a
			// list.
			List<String> Images = new ArrayList<String>();
			Images.add(Image);
			// All setters run only after every read has succeeded, so on a JSONException the
			// returned object is left exactly as newly constructed.
			cd.setID(id);
			cd.setImage(Images);
			cd.setShipinShichang(ShipinShichang);
			cd.setShipinUrl(ShipinUrl);
			cd.setAuthor(Author);
			cd.setAddTime(AddTime);
			cd.setTitle(Title);
			cd.setShare(data);
			// The image type is fixed to "shipin" for every recommendation parsed here.
			cd.setImageType("shipin");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cd;
	}

}
