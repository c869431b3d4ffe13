/*
 * Opens the news list from the home tab's headline row and walks through its paging. The first
 * page replaces the handed-over headlines, and each pull up appends five rows. A row opens
 * NewsInfoActivity with its HTML body, and a carousel page of type car opens InfoActivity. A
 * pull-down refresh that fails keeps the loaded pages, so the next pull up fetches page three.
 * Destroying the activity without finish() must end the carousel thread, read by reflection.
 */
package com.zalneno.luxurycars.ui;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvenix.ui.ServerTestCase;
import com.alvenix.utils.SPUtils;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.view.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsListActivityTest extends ServerTestCase {

	/** The title of the news row at this position, once laid out. */
	private static String title(RecyclerView news, int position) {
		// Idles so rows get bound. Returning null for a row not yet laid out lets waitFor keep
		// polling instead of throwing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		RecyclerView.ViewHolder row = news.findViewHolderForAdapterPosition(position);
		return row == null ? null : ((TextView) row.itemView.findViewById(R.id.news_title_textview)).getText().toString();
	}

	@Test
	public void headlinesRefreshAndPageOpenTheirNewsAndTheCarAdOpensItsCar() throws Exception {
		String token = token();
		MainActivity main = setup(Robolectric.buildActivity(MainActivity.class)).get();
		View home = main.getFragment(0).getView();
		ListView headlines = home.findViewById(R.id.toutiao_ListView);
		ViewPager homeAds = home.findViewById(R.id.home_ViewPager);
		waitFor(() -> headlines.getAdapter() != null && homeAds.getVisibility() == View.VISIBLE);
		home.findViewById(R.id.toutiao_layout).performClick();
		// Built from the intent the home tab started, so the list receives the headlines the home
		// tab passed on.
		ActivityController<NewsListActivity> controller = Robolectric.buildActivity(NewsListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		NewsListActivity list = controller.get();

		// the headlines handed over (page 2) give way to the first page
		RecyclerView news = list.findViewById(R.id.news_recyclerview);
		waitFor(() -> "二手豪车怎么挑：看懂车况报告的五个要点".equals(title(news, 0)));
		// Five rows per page: 5 here, 10 after one pull up, 15 after the next.
		assertEquals(5, news.getAdapter().getItemCount());
		// pulled up at its end, the list adds the next page
		pullUp((PullToRefreshLayout) list.findViewById(R.id.news_refresh_layout));
		waitFor(() -> news.getAdapter().getItemCount() == 10 && title(news, 0) != null);

		news.findViewHolderForAdapterPosition(0).itemView.performClick();
		NewsInfoActivity article = Robolectric.buildActivity(NewsInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		WebView web = article.findViewById(R.id.web_view);
		waitFor(() -> shadowOf(web).getLastLoadData() != null);
		assertEquals("二手豪车怎么挑：看懂车况报告的五个要点", ((TextView) article.findViewById(R.id.common_title_textview)).getText().toString());
		assertTrue(shadowOf(web).getLastLoadData().data.startsWith("<p>二手豪车怎么挑：看懂车况报告的五个要点</p><p>这是第1篇资讯的正文。</p>"));

		// the third ad (of type "car") opens its car
		ViewPager ads = list.findViewById(R.id.home_ViewPager);
		// Rounds down to a multiple of three, then adds 5, which is 2 past a multiple of three,
		// i.e. the third ad. For example, current 1000 gives 999 + 5 = 1004.
		int car = ads.getCurrentItem() / 3 * 3 + 5;
		ads.setCurrentItem(car, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The carousel may have turned after setCurrentItem, so the target page's left is found
		// from scrollX minus the pages turned times the width. For example, one page past car with
		// width 1080 gives scrollX − 1080.
		int left = ads.getScrollX() - (ads.getCurrentItem() - car) * ads.getWidth();
		for (int i = 0; i < ads.getChildCount(); i++) {
			if (ads.getChildAt(i).getLeft() == left) {
				ads.getChildAt(i).performClick();
			}
		}
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(105, detail.getIntExtra("ID", 0));

		// a refresh that fails (the server does not know the token) keeps the two pages shown, so
		// the next pull up adds the third
		PullToRefreshLayout refresh = list.findViewById(R.id.news_refresh_layout);
		// Lets the pull-up finish settling before the refresh gesture starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		SPUtils.put(app, "Token", "unknown");
		// The refresh gesture only takes effect with the content scrolled to the top.
		list.findViewById(R.id.myScrollView).scrollTo(0, 0);
		long time = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++) {
			// Down at y 0, then move and up at y 400, each 1 ms apart: a 400-pixel downward drag
			// on the refresh layout.
			refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + i, actions[i], 10, i == 0 ? 0 : 400, 0));
		}
		waitFor(() -> "数据获取异常".equals(ShadowToast.getTextOfLatestToast()));
		// Lets the failed refresh settle before the token is restored and the next pull up starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		SPUtils.put(app, "Token", token);
		pullUp(refresh);
		waitFor(() -> news.getAdapter().getItemCount() == 15 && title(news, 10) != null);
		// Row 10 is the first row of page three, which proves the failed refresh did not reset the
		// paging.
		assertEquals("进口车与平行进口车的区别", title(news, 10));

		// gone without finish(), as on a rotation, the page stops turning its ads
		Field turner = NewsListActivity.class.getDeclaredField("lunboThread");
		turner.setAccessible(true);
		Thread thread = (Thread) turner.get(list);
		controller.pause().stop().destroy();
		// Waits up to five seconds; a thread still alive after that means destroy did not stop the
		// carousel.
		thread.join(5000);
		assertFalse(thread.isAlive());
	}
}
