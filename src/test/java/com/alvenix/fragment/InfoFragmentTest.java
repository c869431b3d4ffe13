/*
 * Drives the main screen's recommended tab, whose list rows live in the static
 * InfoFragment.recommendDatas, against the ServerTestCase server and checks its paging,
 * favouriting, row opening, banner, failure retry and view rebuilding. The helpers are shared:
 * fragment finds the live tab, pullUp makes the list ask for its next page, and the Video tests
 * call both through this class. Each test first calls token, whose string keys server.userOf, then
 * builds MainActivity and looks up the tab before touching its views.
 */
package com.alvenix.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alvenix.constant.URLS;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoFragmentTest extends ServerTestCase {

	/** The fragment of this class that the main screen's pager has made, or null. */
	static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
		// Only fragments already added to the activity's fragment manager are searched, and the
		// first one of the class that has a view wins.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			// A fragment of the right class that has no view yet is passed over, so a condition
			// like fragment(...) != null only holds once its layout exists to search.
			if (type.isInstance(fragment) && fragment.getView() != null) {
				return type.cast(fragment);
			}
		}
		return null;
	}

	/** Scrolls the list to its end and draws a finger up it. */
	static void pullUp(PullToRefreshListView refresh) {
		// Moves to the last row first, because a pull from the end only counts when the list is
		// scrolled to its bottom.
		refresh.getRefreshableView().setSelection(refresh.getRefreshableView().getCount() - 1);
		// Running the main looper's queue lets the selection take effect before the gesture
		// starts.
		shadowOf(Looper.getMainLooper()).idle();
		long now = SystemClock.uptimeMillis();
		// All three events share one timestamp, and the finger goes from y 300 to y 0, an upward
		// drag of 300 pixels.
		refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 0, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 0, 0));
	}

	private Intent open(MainActivity activity, ListView list, int index) {
		// The list has two header rows, so index 0 is list position 2, and performItemClick with a
		// null view is enough to reach the row's click listener.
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
		// Index 22 is the first row of page 2, just after page 1's 22 rows.
		assertEquals(15, InfoFragment.recommendDatas.get(22).getID());

		// The adapter here is the one ListView wraps around its headers, so getView position 3 is
		// data row 1, which is news 2.
		list.getAdapter().getView(2 + 1, null, list).findViewById(R.id.collectTextView).performClick();
		waitFor(() -> server.userOf(token).collect.contains(2));
		assertTrue(InfoFragment.recommendDatas.get(1).isCollect());
		// The favourite is also stored in the local LitePal table, one row keyed by newID 2.
		assertEquals(1, DataSupport.where("newID = ?", "2").find(SQLRecommendData2.class).size());

		// Row 1 is news 2 and opens NewsActivity with its ID under "ID", while row 2, a video,
		// uses the same key for VideoDevicesActivity.
		Intent news = open(activity, list, 1);
		assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(2, news.getIntExtra("ID", 0));
		Intent video = open(activity, list, 2);
		assertEquals(VideoDevicesActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(201, video.getIntExtra("ID", 0));
		// Cars pass their ID under "carID" instead of "ID" and open InfoActivity.
		Intent car = open(activity, list, 5);
		assertEquals(InfoActivity.class.getName(), car.getComponent().getClassName());
		assertEquals(104, car.getIntExtra("carID", 0));
		// Row 30 lies in page 2's cars, so this proves that rows from a later page open as well.
		assertEquals(109, open(activity, list, 30).getIntExtra("carID", 0));

		// the channel's second ad names news 3
		ViewPager banner = fragment(activity, InfoFragment.class).getView().findViewById(R.id.bannerViewPager);
		((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
		Intent ad = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals(3, ad.getIntExtra("ID", 0));
	}

	@Test
	public void aPageThatFailsIsAskedForAgainAndTheTabMadeAgainShowsItsStoredNewsOnce() throws Exception {
		token();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> fragment(main.get(), InfoFragment.class) != null);
		PullToRefreshListView refresh = fragment(main.get(), InfoFragment.class).getView()
				.findViewById(R.id.pullToRefreshListView);
		// Page 1 must be complete before the network is taken away, or the failure would hit page
		// 1 instead of page 2.
		waitFor(() -> InfoFragment.recommendDatas.size() == 22);

		// page 2 asked for with no network, then with the server unreachable, then loaded
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connected network is saved so it can be put back after the offline pull.
		NetworkInfo connected = manager.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(manager);
		// A null active network makes the device appear offline for the first pull.
		network.setActiveNetworkInfo(null);
		pullUp(refresh);
		// Only the looper's clock is moved forward a second, which lets the offline pull end
		// without any request reaching the server.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		network.setActiveNetworkInfo(connected);
		pullUpAgainAfterAFailedPage(refresh);
		// Ten more rows after the failures means page 2 was asked for again and added exactly
		// once.
		waitFor(() -> InfoFragment.recommendDatas.size() == 32);
		assertEquals(15, InfoFragment.recommendDatas.get(22).getID());

		// the tab made again while the server is unreachable: the 28 stored news, once
		URLS.HOST = unreachable();
		main.recreate();
		waitFor(() -> fragment(main.get(), InfoFragment.class) != null);
		// 28 is the 20 news rows of page 1 plus the 8 of page 2; the cars are not counted, and a
		// total of 56 would mean the stored news were added twice.
		assertEquals(28, InfoFragment.recommendDatas.size());
	}

	@Test
	public void aViewMadeAgainShowsTheBannerOnceAndHearsTheTitleOnce() throws Exception {
		token();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> fragment(activity, InfoFragment.class) != null);
		InfoFragment info = fragment(activity, InfoFragment.class);
		// Detaching and attaching the same fragment destroys and rebuilds its view while the
		// fragment instance stays.
		activity.getSupportFragmentManager().beginTransaction().detach(info).commitNow();
		activity.getSupportFragmentManager().beginTransaction().attach(info).commitNow();
		// the channel's three ads, a dot each
		assertEquals(3, ((ViewGroup) info.getView().findViewById(R.id.positionLayout)).getChildCount());
		// Counts registered receivers whose class is nested in InfoFragment, so a rebuilt view
		// that registers again would make this 2.
		int receivers = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			receivers += wrapper.getBroadcastReceiver().getClass().getEnclosingClass() == InfoFragment.class ? 1 : 0;
		}
		assertEquals(1, receivers);
	}
}
