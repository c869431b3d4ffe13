package com.zalneno.luxurycars.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvenix.ui.ServerTestCase;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.entity.CarData;
import com.zalneno.luxurycars.fragment.ChooseCarFragment;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends ServerTestCase {
	private MainActivity main;
	private View home;

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/** Taps the view and returns the screen that it started, or null. */
	private Intent tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(main).getNextStartedActivity();
	}

	private boolean tabShown(int index) {
		return !main.getFragment(index).isHidden();
	}

	@Test
	public void homeTabShowsItsSectionsAndEachTapOpensItsScreenOrTab() throws Exception {
		token();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		home = main.getFragment(0).getView();
		final RecyclerView cars = home.findViewById(R.id.history_RecyclerView);
		final RecyclerView conditions = home.findViewById(R.id.condition_recyclerview);
		final ListView headlines = home.findViewById(R.id.toutiao_ListView);
		final ViewPager ads = home.findViewById(R.id.home_ViewPager);
		waitFor(() -> cars.getAdapter() != null && conditions.getAdapter() != null && headlines.getAdapter() != null
				&& ads.getVisibility() == View.VISIBLE && text(R.id.video_content_textview3).length() > 0
				&& text(R.id.news_content_textview3).length() > 0 && home.findViewById(R.id.home_shouhoufuwu).hasOnClickListeners()
				&& home.findViewById(R.id.home_paizhengfuwu_button).hasOnClickListeners());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(8, cars.getAdapter().getItemCount());
		assertEquals(8, conditions.getAdapter().getItemCount());
		assertEquals("进口车与平行进口车的区别", ((Map<?, ?>) headlines.getAdapter().getItem(0)).get("text"));
		assertEquals("[视频] 奔驰 S级 2016款", text(R.id.video_content_textview1));
		assertEquals("二手豪车怎么挑：看懂车况报告的五个要点", text(R.id.news_content_textview1));

		// the carousel's ad searches its car type on the choose-car tab
		ChooseCarFragment chooseCar = (ChooseCarFragment) main.getFragment(1);
		tap(ads.getChildAt(0));
		assertTrue(tabShown(1));
		assertEquals("1", chooseCar.searchCondition.getType());

		Intent video = tap(home.findViewById(R.id.videoLayout1));
		assertEquals(InfoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(101, video.getIntExtra("ID", 0));
		assertTrue(video.getBooleanExtra("IsVideo", false));
		Intent news = tap(home.findViewById(R.id.car_news_image1));
		assertEquals(NewsInfoActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(1, news.getIntExtra("id", 0));
		tap(home.findViewById(R.id.car_news_image2));
		assertEquals("2", chooseCar.searchCondition.getBrand());
		Intent service = tap(home.findViewById(R.id.home_paizhengfuwu_button));
		assertEquals("https://m.dealer.example/Service/License.aspx", service.getStringExtra("url"));
		Intent special = tap(conditions.findViewHolderForAdapterPosition(0).itemView);
		assertEquals(SpecialActivity.class.getName(), special.getComponent().getClassName());
		tap(home.findViewById(R.id.sell_car_layout));
		assertTrue(tabShown(2));
		tap(home.findViewById(R.id.choose_car_layout));
		assertTrue(tabShown(1));

		// a hot car opens its detail and goes into the browsing history
		View car = cars.findViewHolderForAdapterPosition(1).itemView;
		assertEquals("车价：59.0万", ((TextView) car.findViewById(R.id.price_state_textview)).getText().toString()
				+ ((TextView) car.findViewById(R.id.price_textview)).getText());
		Intent detail = tap(car);
		assertEquals(132, detail.getIntExtra("ID", 0));
		assertEquals(132, DataSupport.findAll(CarData.class).get(0).getCarID());
	}
}
