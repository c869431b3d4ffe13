/*
 * Builds the request URL for each server call in static methods. Most go through url, which joins
 * HOST, /api/ and the call name, adds the token as the first query parameter, then appends
 * name-value pairs with each value URL-encoded as UTF-8. getToken is the only address built by
 * hand, and it carries no query. HOST is a mutable static read at call time, so changing it
 * redirects every URL built afterwards.
 */
package com.alvenix.constant;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * The addresses of every server call. HOST names the server; each address is built from it.
 */
public class URLS {

	/** The server's address; point it at the server to use (the replacement server listens on 8080 alone). */
	public static String HOST = "http://127.0.0.1:8080";

	/**
	 * params must come as name, value pairs; names go in as written and only values are encoded.
	 * An odd count reads past the end and throws ArrayIndexOutOfBoundsException. Example:
	 * url("getCarDetail", "a b", "carID", 7, "isVideo", true) gives HOST +
	 * "/api/getCarDetail?token=a+b&carID=7&isVideo=true".
	 */
	private static String url(String name, String token, Object... params) {
		StringBuilder url = new StringBuilder(HOST).append("/api/").append(name).append("?token=")
				.append(encode(token));
		for (int i = 0; i < params.length; i += 2) {
			// String.valueOf turns ints into decimal text and booleans into true or false. A null
			// value becomes the text null here, whereas a null token becomes empty.
			url.append('&').append(params[i]).append('=').append(encode(String.valueOf(params[i + 1])));
		}
		return url.toString();
	}

	/**
	 * A null value encodes as the empty string, so a missing token still yields token= in the URL.
	 * Spaces become + and other reserved characters become %XX, following URLEncoder's form
	 * encoding.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this wrapping is not reached in practice.
			throw new IllegalStateException(e);
		}
	}

	public static String getToken() {
		// Built without url(), so it has no token and no query string.
		return HOST + "/api/getToken";
	}

	public static String getFristAD(String token) {
		return url("getFristAD", token);
	}

	public static String GetChannelsList(String token) {
		return url("GetChannelsList", token);
	}

	public static String getAllChannel(String token) {
		return url("getAllChannel", token);
	}

	/** value true removes the channel, false adds it. */
	public static String SetChannel(int id, String token, boolean value) {
		// Argument order differs across these setters: here it is id, token, value; saveCollect
		// puts value before token, and setPushMessage takes token first. Check the order when
		// calling.
		return url("SetChannel", token, "id", id, "value", value);
	}

	public static String getBrandList(String token) {
		return url("getBrandList", token);
	}

	public static String getCarConfig(int carID, String token) {
		return url("getCarConfig", token, "carID", carID);
	}

	public static String getCarDetail(int carID, String token) {
		return url("getCarDetail", token, "carID", carID);
	}

	public static String getCarDetail(int carID, boolean isVideo, String token) {
		// Same call as the overload above, with isVideo added as true or false.
		return url("getCarDetail", token, "carID", carID, "isVideo", isVideo);
	}

	/** val true removes the car from the comparison, false adds it. */
	public static String setCompare(int carID, String token, boolean val) {
		return url("setCompare", token, "carID", carID, "value", val);
	}

	/** val true unfollows the car, false follows it. */
	public static String setFocus(int carID, String token, boolean val) {
		return url("setFocus", token, "carID", carID, "value", val);
	}

	public static String getCarList(String token) {
		return url("getCarList", token);
	}

	public static String getCarListBySearch(String token) {
		return url("getCarListBySearch", token);
	}

	public static String getCarListByParams(String token) {
		return url("getCarListByParams", token);
	}

	public static String getCarListByType(String token) {
		return url("getCarListByType", token);
	}

	public static String getCardList(String token) {
		return url("getCardList", token);
	}

	public static String getCardUse(int cardID, String token) {
		return url("getCardUse", token, "cardID", cardID);
	}

	public static String getCollectList(String token) {
		return url("getCollectList", token);
	}

	/** value true removes the favourite, false adds it. */
	public static String saveCollect(int id, boolean value, String token) {
		return url("saveCollect", token, "id", id, "value", value);
	}

	public static String getCompareList(String token) {
		return url("getCompareList", token);
	}

	/** carIDs: the ids to compare, comma-separated. */
	public static String getCarCompare(String carIDs, String token) {
		// The commas in carIDs are encoded as %2C along with the rest of the value.
		return url("getCarCompare", token, "carIDs", carIDs);
	}

	public static String getModifyMemberInfo(String token) {
		return url("getModifyMemberInfo", token);
	}

	public static String getNews(int id, String token) {
		return url("getNews", token, "id", id);
	}

	public static String GetMessageList(String token) {
		return url("GetMessageList", token);
	}

	public static String GetMessageDetail(int id, String token) {
		return url("GetMessageDetail", token, "id", id);
	}

	public static String DeleteMessage(int id, String token) {
		return url("DeleteMessage", token, "id", id);
	}

	/** value true turns push messages on. */
	public static String setPushMessage(String token, boolean value) {
		return url("setPushMessage", token, "value", value);
	}

	public static String getAbout(String token) {
		return url("getAbout", token);
	}

	public static String getCarSell(String token) {
		return url("getCarSell", token);
	}

	public static String getCarAppoint(String token) {
		return url("getCarAppoint", token);
	}

	public static String getCarClaim(String token) {
		return url("getCarClaim", token);
	}

	public static String getFocusList(String token) {
		return url("getFocusList", token);
	}

	public static String getCarFocusList(String token) {
		return url("getCarFocusList", token);
	}

	public static String getSeriesList(int brandID, String token) {
		return url("getSeriesList", token, "brandID", brandID);
	}

	public static String getCarStyleList(int seriesID, String token) {
		return url("getCarStyleList", token, "seriesID", seriesID);
	}

	/** isFind true ends the find-car subscription of the style, false starts it. */
	public static String setFindCar(int styleID, String token, boolean isFind) {
		// The flag is sent under the name value, like the other setters, not as isFind.
		return url("setFindCar", token, "styleID", styleID, "value", isFind);
	}

	/** styleIds: comma-separated. */
	public static String getCustomFocusList(String styleIds, String token) {
		return url("getCustomFocusList", token, "styleIDs", styleIds);
	}

	public static String getFindCarList(String token) {
		return url("getFindCarList", token);
	}

	public static String getDemio(String demioID, String token) {
		// demioID is sent under the name id, exactly as given, with no numeric check.
		return url("getDemio", token, "id", demioID);
	}

	public static String getShipinCarList(int page, int pageNumber, String token) {
		// pageNumber is sent as pageSize, so the server receives the same two names as from the V2
		// call.
		return url("getShipinCarList", token, "pageIndex", page, "pageSize", pageNumber);
	}

	public static String getShipinCarListV2(int page, int pageSize, String token) {
		return url("getShipinCarListV2", token, "pageIndex", page, "pageSize", pageSize);
	}

	public static String getTuijianCarList(int page, int pageNumber, String token) {
		return url("getTuijianCarList", token, "pageIndex", page, "pageSize", pageNumber);
	}

	public static String getWordList(String word, String token) {
		return url("getWordList", token, "word", word);
	}

	public static String getHotWord(String token) {
		return url("getHotWord", token);
	}

	public static String getAuthCode(String token) {
		return url("getAuthCode", token);
	}

	public static String getLogin(String token) {
		return url("getLogin", token);
	}

	public static String getNewsList(int pageIndex, String token) {
		return url("getNewsList", token, "pageIndex", pageIndex);
	}

	public static String getIndexPage(String token) {
		return url("getIndexPage", token);
	}

	public static String getCarNews(String token) {
		return url("getCarNews", token);
	}

	public static String getCarSalesServiceList(String token) {
		return url("getCarSalesServiceList", token);
	}

	public static String getUserCenter(String token) {
		return url("getUserCenter", token);
	}

	/** carIds: the cars whose sold state is asked. */
	public static String getHistorySoled(String token, List<String> carIds) {
		// TextUtils.join puts commas between the ids before encoding. For example, ["3", "5"]
		// gives carIDs=3%2C5, and an empty list gives carIDs= with nothing after it.
		return url("getHistorySoled", token, "carIDs", TextUtils.join(",", carIds));
	}

	public static String getOrderList(String token) {
		return url("getOrderList", token);
	}

	public static String getCarSeriesList(String token, String brandID) {
		// Unlike getSeriesList, brandID here is a String and is encoded as given.
		return url("getCarSeriesList", token, "brandID", brandID);
	}
}
