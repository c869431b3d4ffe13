package com.zalneno.luxurycars.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvenix.ui.ServerTestCase;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.view.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsListActivityTest extends ServerTestCase {

	/** The title of the news row at this position, once laid out. */
	private static String title(RecyclerView news, int position) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		RecyclerView.ViewHolder row = news.findViewHolderForAdapterPosition(position);
		return row == null ? null : ((TextView) row.itemView.findViewById(R.id.news_title_textview)).getText().toString();
	}

	@Test
	public void headlinesRefreshAndPageOpenTheirNewsAndTheCarAdOpensItsCar() throws Exception {
		token();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = main.getFragment(0).getView();
		ListView headlines = home.findViewById(R.id.toutiao_ListView);
		ViewPager homeAds = home.findViewById(R.id.home_ViewPager);
		waitFor(() -> headlines.getAdapter() != null && homeAds.getVisibility() == View.VISIBLE);
		home.findViewById(R.id.toutiao_layout).performClick();
		NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

		// the headlines handed over (page 2) give way to the first page
		RecyclerView news = list.findViewById(R.id.news_recyclerview);
		waitFor(() -> "二手豪车怎么挑：看懂车况报告的五个要点".equals(title(news, 0)));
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
		int car = ads.getCurrentItem() / 3 * 3 + 5;
		ads.setCurrentItem(car, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		int left = ads.getScrollX() - (ads.getCurrentItem() - car) * ads.getWidth();
		for (int i = 0; i < ads.getChildCount(); i++) {
			if (ads.getChildAt(i).getLeft() == left) {
				ads.getChildAt(i).performClick();
			}
		}
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(105, detail.getIntExtra("ID", 0));
	}
}
