/*
 * Runs MainActivity under Robolectric against the ServerTestCase server and checks the home tab.
 * It loads its car lists, headlines, carousel and tiles, and each tap either starts the right
 * screen with the right extras or switches tab and sets the choose-car search condition. Closing
 * the activity must leave no extra threads running fragment-package code. The second test stores
 * an expired token, holds the server with an unfinished request, and catches uncaught exceptions
 * through a temporary default handler to show nothing crashes. The helpers read the main and home
 * fields, so each test sets those before tapping.
 */
package com.zalneno.luxurycars.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvenix.ui.ServerTestCase;
import com.alvenix.utils.SPUtils;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.entity.CarData;
import com.zalneno.luxurycars.fragment.ChooseCarFragment;
import com.zalneno.luxurycars.fragment.HomeFragment;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends ServerTestCase {
	/**
	 * Null until a test assigns it; text and tap dereference main and home without checks.
	 */
	private MainActivity main;
	private View home;

	private String text(int id) {
		// The cast fails if the id is not a TextView, and a missing id gives a
		// NullPointerException.
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/** Taps the view and returns the screen that it started, or null. */
	private Intent tap(View view) {
		// The click runs the listener at once. Idling then drains work posted to the main looper,
		// such as fragment transactions, before the started-activity queue is read.
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Popping the queue consumes the intent, so each tap sees only the screen it started
		// itself.
		return shadowOf(main).getNextStartedActivity();
	}

	private boolean tabShown(int index) {
		// MainActivity shows a tab by leaving its fragment unhidden, so "not hidden" is the test
		// for "on screen".
		return !main.getFragment(index).isHidden();
	}

	/** The page that the pager shows, or null. */
	private static View shown(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pages lie side by side at multiples of the pager width, so the page on screen has
			// its left edge at scrollX. For example, with a width of 1080 and scrollX 3240, that
			// is the child whose left is 3240.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	/** The threads that run code of the tabs. */
	private static Set<Thread> tabThreads() {
		// The trailing dot limits the prefix to classes inside the fragment package, not packages
		// whose names merely start the same.
		return threadsRunning(HomeFragment.class.getPackage().getName() + ".");
	}

	@Test
	public void homeTabShowsItsSectionsAndEachTapOpensItsScreenOrTab() throws Exception {
		token();
		// Threads that already existed are recorded so the final check only looks for threads this
		// activity added.
		Set<Thread> before = tabThreads();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		home = main.getFragment(0).getView();
		final RecyclerView cars = home.findViewById(R.id.history_RecyclerView);
		final RecyclerView conditions = home.findViewById(R.id.condition_recyclerview);
		final ListView headlines = home.findViewById(R.id.toutiao_ListView);
		final ViewPager ads = home.findViewById(R.id.home_ViewPager);
		// Every section loads asynchronously. Polling until adapters are set, tile texts are
		// non-empty and the service buttons have listeners keeps the asserts from seeing
		// half-filled views.
		waitFor(() -> cars.getAdapter() != null && conditions.getAdapter() != null && headlines.getAdapter() != null
				&& ads.getVisibility() == View.VISIBLE && text(R.id.video_content_textview3).length() > 0
				&& text(R.id.news_content_textview3).length() > 0 && home.findViewById(R.id.home_shouhoufuwu).hasOnClickListeners()
				&& home.findViewById(R.id.home_paizhengfuwu_button).hasOnClickListeners());
		// Gives RecyclerView time to lay out and bind its rows, so
		// findViewHolderForAdapterPosition finds them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(8, cars.getAdapter().getItemCount());
		assertEquals(8, conditions.getAdapter().getItemCount());
		assertEquals("进口车与平行进口车的区别", ((Map<?, ?>) headlines.getAdapter().getItem(0)).get("text"));
		assertEquals("[视频] 奔驰 S级 2016款", text(R.id.video_content_textview1));
		assertEquals("二手豪车怎么挑：看懂车况报告的五个要点", text(R.id.news_content_textview1));

		// the carousel's first ad (every third page) searches its car type on the choose-car tab
		ChooseCarFragment chooseCar = (ChooseCarFragment) main.getFragment(1);
		// Integer division rounds down to a multiple of three, e.g. 1000 / 3 * 3 = 999. Passing
		// false skips the scroll animation so the page is in place after a short idle.
		ads.setCurrentItem(ads.getCurrentItem() / 3 * 3, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		tap(shown(ads));
		assertTrue(tabShown(1));
		assertEquals("1", chooseCar.searchCondition.getType());

		Intent video = tap(home.findViewById(R.id.videoLayout1));
		assertEquals(InfoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(101, video.getIntExtra("ID", 0));
		assertTrue(video.getBooleanExtra("IsVideo", false));
		Intent news = tap(home.findViewById(R.id.car_news_image1));
		assertEquals(NewsInfoActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(1, news.getIntExtra("id", 0));
		// This tile starts no screen; its effect shows only as the brand on the choose-car tab's
		// condition.
		tap(home.findViewById(R.id.car_news_image2));
		assertEquals("2", chooseCar.searchCondition.getBrand());
		Intent service = tap(home.findViewById(R.id.home_paizhengfuwu_button));
		assertEquals("https://m.dealer.example/Service/License.aspx", service.getStringExtra("url"));
		// Position 0 of the conditions list must be bound already, which the earlier idle ensured.
		Intent special = tap(conditions.findViewHolderForAdapterPosition(0).itemView);
		assertEquals(SpecialActivity.class.getName(), special.getComponent().getClassName());
		tap(home.findViewById(R.id.sell_car_layout));
		assertTrue(tabShown(2));
		tap(home.findViewById(R.id.choose_car_layout));
		assertTrue(tabShown(1));

		// a hot car opens its detail and goes into the browsing history
		View car = cars.findViewHolderForAdapterPosition(1).itemView;
		// The label view and the value view are joined to match one expected string.
		assertEquals("车价：59.0万", ((TextView) car.findViewById(R.id.price_state_textview)).getText().toString()
				+ ((TextView) car.findViewById(R.id.price_textview)).getText());
		Intent detail = tap(car);
		assertEquals(132, detail.getIntExtra("ID", 0));
		// get(0) assumes the history table held nothing before this tap, so the tapped car is its
		// first row.
		assertEquals(132, DataSupport.findAll(CarData.class).get(0).getCarID());

		// closed, the screen leaves no headline ticker or carousel running
		controller.pause().stop().destroy();
		// Polls until no thread remains that was not there at the start, proving the ticker and
		// carousel threads ended after destroy.
		waitFor(() -> before.containsAll(tabThreads()));
	}

	@Test
	public void repliesWithoutDataOrAfterTheScreenClosedCrashNothingAndTapsBeforeTheirDataDoNothing() throws Exception {
		// Kept so the valid token can be restored after the expired one has been tried.
		String token = token();
		// The handler may run on background threads while the test thread reads the list, hence a
		// copy-on-write list.
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Records crashes instead of letting them end the run; the finally block restores the
		// previous handler.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		Set<Thread> before = tabThreads();
		try {
			// a token that the server no longer knows: replies without Data, the tiles keep loading
			// and the mine tab shows
			SPUtils.put(app, "Token", "expired");
			main = setup(Robolectric.buildActivity(MainActivity.class)).get();
			main.setRadioButton(3);
			// Waits for the background loads to finish, then idles so their replies are handled on
			// the main looper before the loading image is checked.
			waitFor(() -> before.containsAll(tabThreads()));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.VISIBLE, main.getFragment(0).getView().findViewById(R.id.news_wait_imageview).getVisibility());

			// the server held by a request that never ends its headers: the news tile and the brand
			// tab tapped before their data do nothing, and the replies that come after the screen
			// closed crash nothing
			SPUtils.put(app, "Token", token);
			Socket held = new Socket("127.0.0.1", server.port());
			// Only the request line is sent, with no blank line after it, so the headers never end
			// while the socket stays open.
			held.getOutputStream().write("GET /api/getToken HTTP/1.1\r\n".getBytes());
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
			main = controller.get();
			// Null means the tap before any news data started no screen.
			assertNull(tap(main.getFragment(0).getView().findViewById(R.id.car_news_image1)));
			main.getFragment(1).getView().findViewById(R.id.brand_sort_layout).performClick();
			// The activity is destroyed before the socket closes, so replies released by the close
			// arrive after the screen is gone.
			controller.pause().stop().destroy();
			held.close();
			waitFor(() -> before.containsAll(tabThreads()));
		} finally {
			// Restored even on failure, so later tests keep the normal crash behaviour.
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		// Comparing the list's text, rather than its size, puts any caught throwables into the
		// failure message.
		assertEquals("[]", crashes.toString());
	}
}
