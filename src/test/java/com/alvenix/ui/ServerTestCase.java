/*
 * Runs the screen tests below against a local ReplacementServer. Before each test it starts a
 * server on a port the system picks, points the static URLS.HOST at it and keeps the Robolectric
 * application. After each test it closes the screens opened through setup and stops the server.
 * The helpers act as a user would. They wait on the app's background work through waitFor, which
 * runs the main looper between checks so that results posted from worker threads get applied.
 * URLS.HOST is a static that the app code also reads, so whatever a helper or test puts there is
 * replaced by the next startServer.
 */
package com.alvenix.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alvenix.constant.URLS;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.view.MyScrollView;
import com.zalneno.luxurycars.view.PullToRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import server.ReplacementServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server on a free port for each test and points URLS at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
	protected ReplacementServer server;
	protected Application app;
	/**
	 * Only screens built through setup are closed after the test; a screen built any other way
	 * stays open.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, so no fixed port is needed; port() reports
		// the one it chose.
		server = new ReplacementServer(0);
		URLS.HOST = "http://127.0.0.1:" + server.port();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		for (ActivityController<?> controller : opened) {
			// A test may already have destroyed a screen, and this check keeps it from being
			// paused and destroyed a second time.
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		server.stop();
	}

	/**
	 * Sets the screen up and closes it when the test ends, so that its threads (the home tab's
	 * headline ticker) end with it and post nothing into the next test.
	 */
	protected <T extends Activity> ActivityController<T> setup(ActivityController<T> controller) {
		opened.add(controller);
		return controller.setup();
	}

	/** Opens the main screen, waits for its tabs (count of them) and shows the one at index: its fragment. */
	@SuppressWarnings("unchecked")
	protected <T extends Fragment> T channel(int count, int index) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = main.findViewById(R.id.channelViewPager);
		// Both a missing adapter and a different tab count keep waiting; the count must match
		// exactly.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == count);
		pager.setCurrentItem(index);
		// The cast to T is unchecked, so asking for the wrong fragment type fails only where the
		// caller uses the result.
		return (T) pager.getAdapter().instantiateItem(pager, index);
	}

	/** An address where no server answers, as when the network fails on the way. */
	protected String unreachable() throws IOException {
		// A server is started only to learn a free port and is stopped at once. That address then
		// refuses connections, as a failed network would, so long as nothing else takes the port.
		ReplacementServer down = new ReplacementServer(0);
		String host = "http://127.0.0.1:" + down.port();
		down.stop();
		return host;
	}

	/** Runs the main looper until the condition holds; fails after 30 s. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is in wall-clock time and is checked before each round. Each round first
		// idles the main looper so that callbacks posted by worker threads run, then tests the
		// condition, then sleeps 10 ms so those threads can make progress. If the condition
		// throws, the wait ends with that exception.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
		}
		fail("timed out");
	}

	/** The threads that run code of a class whose name starts with prefix. */
	protected static Set<Thread> threadsRunning(String prefix) {
		Set<Thread> threads = new HashSet<>();
		// Every live thread's stack is scanned. A thread with several matching frames is added
		// once, because the set ignores duplicates. A prefix that ends in "$" matches only a
		// class's nested and anonymous classes.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith(prefix)) {
					threads.add(thread.getKey());
				}
			}
		}
		return threads;
	}

	/** Scrolls the list to its end and drags it up, as a user asks for the next page. */
	protected void pullUp(PullToRefreshBase<? extends AbsListView> view) {
		AbsListView list = view.getRefreshableView();
		// Selecting the last item scrolls the list to its end, and the idle lets that layout
		// happen before the touches arrive.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long time = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++) {
			// The three events are DOWN at y 400, then MOVE and UP at y 0, all at x 10, 1 ms apart
			// and sharing one down time. Together they form a 400 px upward drag.
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, actions[i], 10, i == 0 ? 400 : 0, 0));
		}
	}

	/** Pulls up once while the server is out of reach, waits for that pull to end, then pulls up again. */
	protected void pullUpAgainAfterAFailedPage(PullToRefreshBase<? extends AbsListView> view) throws Exception {
		// The real host is restored only after the failed pull has ended, so only the second pull
		// can reach the server.
		String host = URLS.HOST;
		URLS.HOST = unreachable();
		pullUp(view);
		waitFor(() -> !view.isRefreshing());
		URLS.HOST = host;
		pullUp(view);
	}

	/** Scrolls the page to its end and drags it up, as a user asks the other version's lists for more. */
	protected void pullUp(PullToRefreshLayout view) {
		// Each MyScrollView child is scrolled by its content's full height so the page sits at its
		// end; children of other types are left alone.
		for (int i = 0; i < view.getChildCount(); i++) {
			if (view.getChildAt(i) instanceof MyScrollView) {
				MyScrollView page = (MyScrollView) view.getChildAt(i);
				page.scrollTo(0, page.getChildAt(0).getHeight());
			}
		}
		// The scroll settles before the same 400 px upward drag that the list version sends.
		shadowOf(Looper.getMainLooper()).idle();
		long time = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, actions[i], 10, i == 0 ? 400 : 0, 0));
		}
	}

	/** A row made for the first position and bound to each position in turn, as a list reuses its rows. */
	protected static View reuse(RecyclerView.Adapter adapter, ViewGroup parent, int... positions) {
		// The holder's view type comes from the first position only, and each later bind reuses
		// that holder, as a scrolling RecyclerView does. The returned view shows the last binding,
		// so it reveals anything an earlier binding left set. positions must hold at least one
		// entry.
		RecyclerView.ViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(positions[0]));
		for (int position : positions) {
			adapter.bindViewHolder(row, position);
		}
		return row.itemView;
	}

	/** A token from the server for this device, fetched as the app fetches it. */
	protected String token() throws Exception {
		// The device token is stored before CommonTool.getToken runs. The wait ends on any
		// non-empty stored Token, so it relies on no token being stored beforehand.
		SPUtils.put(app, "device_token", "test-device");
		CommonTool.getToken(app);
		waitFor(() -> !"".equals(SPUtils.get(app, "Token", "")));
		return (String) SPUtils.get(app, "Token", "");
	}
}
