/*
 * Drives the user tab of MainActivity. History cars saved on the device beforehand are shown with
 * sold marks from the server, and reused rows rebind correctly. Logging in by SMS code changes the
 * greeting and what the avatar does, and the settings button and function cells open their
 * screens. Opening a recommended car moves it to the top of the history, and pulling up at the
 * page end loads one more history car. Swiping a row open deletes it from both the list and the
 * database, and an expired token still lets opened cars be recorded.
 */
package com.zalneno.luxurycars.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvenix.constant.URLS;
import com.alvenix.ui.ServerTestCase;
import com.alvenix.utils.SPUtils;
import com.google.gson.Gson;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.adapter.CarDataAdapter;
import com.zalneno.luxurycars.entity.CarData;
import com.zalneno.luxurycars.entity.CarData2;
import com.zalneno.luxurycars.ui.InfoActivity;
import com.zalneno.luxurycars.ui.LoginActivity;
import com.zalneno.luxurycars.ui.MainActivity;
import com.zalneno.luxurycars.ui.SettingActivity;
import com.zalneno.luxurycars.ui.WebViewActivity;
import com.zalneno.luxurycars.util.JsonUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserFragmentTest extends ServerTestCase {

	/** A finger put down at (x, y), moved by (dx, dy) in two steps and lifted. */
	private static void drag(View view, int x, int y, int dx, int dy) {
		long time = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++) {
			// step runs 0, 1, 2, 2, so the finger starts at (x, y), goes half way, then all the
			// way, and lifts there, with events 20 ms apart. For example, drag(view, 10, 400, 0,
			// -400) sends y values 400, 200, 0 and 0.
			int step = Math.min(i, 2);
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, actions[i], x + dx * step / 2, y + dy * step / 2, 0));
		}
	}

	private static View sold(RecyclerView history, int row) {
		return history.getChildAt(row).findViewById(R.id.soled_imageview);
	}

	@Test
	public void logsInOpensFunctionsAndCarsAndKeepsAHistoryWithSoldMarks() throws Exception {
		String token = token();
		// cars 123 to 114 (121 and 114 sold) opened earlier, in that order
		JSONObject secondPage = new JSONObject().put("order", "11").put("pageIndex", 2);
		// Cars 123 to 114 come from the second page of the order 11 list, fetched directly. Each
		// is saved with LitePal before the screen starts. The history shows them newest first, so
		// row 0 is 114 and row 7 is 121, the two sold cars.
		for (CarData car : new Gson().fromJson(new JsonUtil().getPostJSON(app, URLS.getCarList(token), secondPage).toString(),
				CarData2.class).getData().getCars()) {
			car.save();
		}
		app.getSharedPreferences("process_data", 0).edit().putBoolean("agree", true).apply();
		MainActivity main = setup(Robolectric.buildActivity(MainActivity.class)).get();
		main.setRadioButton(3);
		View view = main.getFragment(3).getView();
		RecyclerView grid = view.findViewById(R.id.user_center_recyclerView);
		RecyclerView cars = view.findViewById(R.id.tuijian_RecyclerView);
		RecyclerView history = view.findViewById(R.id.history_RecyclerView);
		// Four function cells, eight recommended cars and a first history page of ten must all be
		// laid out.
		waitFor(() -> grid.getChildCount() == 4 && cars.getChildCount() == 8 && history.getChildCount() == 10);
		assertEquals(View.VISIBLE, sold(history, 0).getVisibility());
		assertEquals(View.GONE, sold(history, 1).getVisibility());
		assertEquals(View.VISIBLE, sold(history, 7).getVisibility());
		// a row reused from a sold car for an unsold one shows it unsold, with its price; so does a special-price row
		View reused = reuse(history.getAdapter(), history, 0, 2);
		assertEquals(View.GONE, reused.findViewById(R.id.soled_imageview).getVisibility());
		assertEquals("62.5万", ((TextView) reused.findViewById(R.id.price_textview)).getText().toString());
		assertEquals(View.GONE, reuse(history.getAdapter(), history, 7, 4).findViewById(R.id.soled_imageview).getVisibility());
		// and from a car with a price text and no savings text for one with neither: the price label and the fee show
		CarDataAdapter priced = new CarDataAdapter(Arrays.asList(new Gson().fromJson("[{'Price':'面议','PriceMark':''},"
				+ "{'SalePrice':50,'CoverChargePrice':800},{'IsTejia':1,'PriceMark':''},{'IsTejia':1,'PriceMark':'省2万'}]",
				CarData[].class)), main);
		reused = reuse(priced, history, 0, 1);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.price_state_textview).getVisibility());
		assertEquals(View.VISIBLE, reused.findViewById(R.id.brokerage).getVisibility());
		assertEquals(View.VISIBLE, reuse(priced, history, 2, 3).findViewById(R.id.brokerage).getVisibility());

		TextView welcome = view.findViewById(R.id.username_TextView);
		assertEquals("点击头像登录", welcome.getText().toString());
		view.findViewById(R.id.userPic_ImageView).performClick();
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((TextView) login.findViewById(R.id.phonenumber_edittext)).setText("13800138000");
		login.findViewById(R.id.get_sms_code_button).performClick();
		View busy = login.findViewById(R.id.logining_imageview);
		// The code may not have reached the server when first read. So each round fills in the
		// server's current code and taps login again until the busy image shows.
		waitFor(() -> {
			((TextView) login.findViewById(R.id.sms_edittext)).setText(server.smsCode("13800138000"));
			login.findViewById(R.id.login_button).performClick();
			return busy.getVisibility() == View.VISIBLE;
		});
		waitFor(login::isFinishing);
		// The finished login's result is handed to the main screen by hand, since Robolectric does
		// not deliver results between separately built activities.
		shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals("欢迎您：13800138000", welcome.getText().toString());
		// logged in, the avatar opens nothing
		view.findViewById(R.id.userPic_ImageView).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		view.findViewById(R.id.setting_ImageButton).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		grid.getChildAt(0).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals("我的订单", page.getStringExtra("title"));
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		// The web screen loads a path on the current host, so the expected address follows
		// URLS.HOST.
		assertEquals(URLS.HOST + "/pages/orders.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

		// the newest cars 133 to 126: opening 128 (sold) puts it first in the history
		cars.getChildAt(5).performClick();
		Intent info = shadowOf(main).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		// Child 5 of the newest cars 133 to 126 is 128.
		assertEquals(128, info.getIntExtra("ID", 0));
		// The history stays at ten rows: 128 on top is sold, and the sold 114 follows it.
		waitFor(() -> history.getChildCount() == 10 && sold(history, 0).getVisibility() == View.VISIBLE
				&& sold(history, 1).getVisibility() == View.VISIBLE);

		// pulled up at its end, the page shows the history's eleventh car
		view.findViewById(R.id.scrollView).scrollTo(0, 100000);
		drag(view, 10, 400, 0, -400);
		waitFor(() -> history.getChildCount() == 11);

		// 128 swiped open and deleted: gone from the list and from the device
		drag(history, 300, 90, -290, 0);
		((ViewGroup) history.getChildAt(0).findViewById(R.id.swipe_right)).getChildAt(0).performClick();
		// The 290 px left swipe on row 0 reveals swipe_right, whose first child deletes the car.
		// The database row goes on the click itself, but the list shrinks only after the wait.
		assertTrue(DataSupport.where("CarID = ?", "128").find(CarData.class).isEmpty());
		waitFor(() -> history.getChildCount() == 10);

		// with a token that the server no longer knows, no sold marks come, but opening 127 still
		// puts it first in the history
		SPUtils.put(app, "Token", "expired");
		cars.getChildAt(6).performClick();
		// The list went from 10 to 11 rows, so 127 was added even without sold marks from the
		// server.
		waitFor(() -> history.getChildCount() == 11);
		assertEquals("奥迪 A8L 2018款", ((TextView) history.getChildAt(0).findViewById(R.id.tejiaTitleTextView)).getText().toString());
	}
}
