package com.alvenix.fragment;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alvenix.data.SQLRecommendData2;
import com.alvenix.ui.InfoActivity;
import com.alvenix.ui.MainActivity;
import com.alvenix.ui.NewsActivity;
import com.alvenix.ui.ServerTestCase;
import com.alvenix.ui.VideoDevicesActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoFragmentTest extends ServerTestCase {

	/** The fragment of this class that the main screen's pager has made, or null. */
	static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment) && fragment.getView() != null) {
				return type.cast(fragment);
			}
		}
		return null;
	}

	/** Scrolls the list to its end and draws a finger up it. */
	static void pullUp(PullToRefreshListView refresh) {
		refresh.getRefreshableView().setSelection(refresh.getRefreshableView().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long now = SystemClock.uptimeMillis();
		refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 0, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 0, 0));
	}

	private Intent open(MainActivity activity, ListView list, int index) {
		list.performItemClick(null, index + 2, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void recommendedTabPagesNewsAndCarsFavouritesAndOpensThem() throws Exception {
		String token = token();
		server.userOf(token).collect.add(1);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> fragment(activity, InfoFragment.class) != null);
		PullToRefreshListView refresh = fragment(activity, InfoFragment.class).getView()
				.findViewById(R.id.pullToRefreshListView);
		ListView list = refresh.getRefreshableView();
		// page 1: the feed's first 20 rows (news 1 is this user's favourite), then two special-price cars
		waitFor(() -> InfoFragment.recommendDatas.size() == 22 && InfoFragment.recommendDatas.get(0).isCollect());
		assertEquals("tj", InfoFragment.recommendDatas.get(20).getImageType());
		assertEquals(103, InfoFragment.recommendDatas.get(20).getFindCarChildData().getID());

		// page 2: the feed's last 8 rows and the next two cars
		pullUp(refresh);
		waitFor(() -> InfoFragment.recommendDatas.size() == 32);
		assertEquals(15, InfoFragment.recommendDatas.get(22).getID());

		list.getAdapter().getView(2 + 1, null, list).findViewById(R.id.collectTextView).performClick();
		waitFor(() -> server.userOf(token).collect.contains(2));
		assertTrue(InfoFragment.recommendDatas.get(1).isCollect());
		assertEquals(1, DataSupport.where("newID = ?", "2").find(SQLRecommendData2.class).size());

		Intent news = open(activity, list, 1);
		assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(2, news.getIntExtra("ID", 0));
		Intent video = open(activity, list, 2);
		assertEquals(VideoDevicesActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(201, video.getIntExtra("ID", 0));
		Intent car = open(activity, list, 5);
		assertEquals(InfoActivity.class.getName(), car.getComponent().getClassName());
		assertEquals(104, car.getIntExtra("carID", 0));
		assertEquals(109, open(activity, list, 30).getIntExtra("carID", 0));

		// the channel's second ad names news 3
		ViewPager banner = fragment(activity, InfoFragment.class).getView().findViewById(R.id.bannerViewPager);
		((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
		Intent ad = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals(3, ad.getIntExtra("ID", 0));
	}
}
