/*
 * Robolectric tests of the find-car page against the ServerTestCase server, logged in as user 7.
 * The first picks a brand in BrandActivity and hands the result back to MainActivity, then
 * subscribes a style and checks the duplicate warning. It then refreshes the list, expands and
 * deletes the subscription, and checks the server's record each time. The second checks that a
 * refresh using a token the server never issued still ends.
 */
package com.alvenix.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvenix.ui.BrandActivity;
import com.alvenix.ui.MainActivity;
import com.alvenix.ui.ServerTestCase;
import com.alvenix.utils.SPUtils;
import com.alvenix.view.SideBar;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FindCarFragmentTest extends ServerTestCase {

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The follow tab's find-car page, once its first load has ended. */
	private MainActivity openFindCar() throws Exception {
		// Each wait lets the page and its list arrive before they are touched, and the last one
		// ensures the first load has finished.
		final MainActivity main = (MainActivity) channel(7, 4).getActivity();
		waitFor(() -> main.findViewById(R.id.findCarTextView) != null);
		main.findViewById(R.id.findCarTextView).performClick();
		waitFor(() -> main.findViewById(R.id.findCarPREListView) != null);
		waitFor(() -> !((PullToRefreshExpandableListView) main.findViewById(R.id.findCarPREListView)).isRefreshing());
		return main;
	}

	@Test
	public void aStyleChosenByBrandSeriesAndStyleIsSubscribedExpandedAndDeleted() throws Exception {
		SPUtils.put(app, "userID", 7);
		final String token = token();
		final MainActivity main = openFindCar();
		final PullToRefreshExpandableListView list = main.findViewById(R.id.findCarPREListView);

		// the brand picker: brands by letter; the side bar's L jumps to the first L brand
		main.findViewById(R.id.brandTextView).performClick();
		// The picker is started for a result, so its intent is taken from the main activity's
		// shadow and built as a separate activity.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		BrandActivity brands = Robolectric.buildActivity(BrandActivity.class, pick).setup().get();
		final ListView brandList = brands.findViewById(R.id.constactsListView);
		waitFor(() -> brandList.getAdapter().getCount() == 6);
		SideBar bar = brands.findViewById(R.id.sidrbar);
		long now = SystemClock.uptimeMillis();
		float l = bar.getHeight() * 11.5f / SideBar.b.length;
		// A lone ACTION_DOWN, with no ACTION_UP, is expected to move the brand list, and row 4 is
		// the first brand under L.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, l, 0));
		assertEquals(4, brandList.getSelectedItemPosition());
		View landRover = brandList.getAdapter().getView(4, null, brandList);
		assertEquals("路虎", text(landRover, R.id.nameTextView));
		landRover.findViewById(R.id.contentLayout).performClick();
		// The picker was built as an activity of its own, so its result code and intent are handed
		// to main through receiveResult.
		shadowOf(main).receiveResult(pick, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
		assertEquals("路虎", text(main.getWindow().getDecorView(), R.id.brandTextView));

		// its series and their styles come in; the second style of 揽胜 is subscribed
		final Spinner series = main.findViewById(R.id.seriesSpinner);
		final Spinner style = main.findViewById(R.id.carStyleSpinner);
		waitFor(() -> series.getAdapter() != null && style.getAdapter() != null);
		assertEquals("揽胜", series.getSelectedItem());
		// Index 1 is the second style; after the add, the server's record of this user's
		// subscriptions must become exactly {512}.
		style.setSelection(1);
		main.findViewById(R.id.addTextView).performClick();
		waitFor(() -> server.userOf(token).findCar.equals(Collections.singleton(512)));
		assertEquals("继续添加", text(main.getWindow().getDecorView(), R.id.addTextView));
		main.findViewById(R.id.addTextView).performClick();
		// Adding the same style again gives this toast instead of a second subscription.
		assertEquals("请勿重复关注", ShadowToast.getTextOfLatestToast());

		// the list as the server keeps it; the subscription opens to the cars of its style
		final ExpandableListView groups = list.getRefreshableView();
		final ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		// setRefreshing reloads the list, so the groups shown are the ones the server keeps.
		list.setRefreshing();
		waitFor(() -> !list.isRefreshing());
		assertEquals(1, adapter.getGroupCount());
		View group = adapter.getGroupView(0, false, null, groups);
		assertEquals("路虎", text(group, R.id.brandTextView));
		assertEquals("2020款 豪华型", text(group, R.id.seriesTextView));
		group.findViewById(R.id.openImageView).performClick();
		waitFor(() -> adapter.getChildrenCount(0) == 3);
		assertEquals("路虎 揽胜 2020款", text(adapter.getChildView(0, 0, false, null, groups), R.id.titleTextView));

		group.findViewById(R.id.deleteTextView).performClick();
		// The group leaves the adapter at once, while the server's record empties later, which is
		// why the next line waits.
		assertEquals(0, adapter.getGroupCount());
		waitFor(() -> server.userOf(token).findCar.isEmpty());
	}

	@Test
	public void aPullWhoseTokenHasExpiredEnds() throws Exception {
		SPUtils.put(app, "userID", 7);
		token();
		final MainActivity main = openFindCar();
		final PullToRefreshExpandableListView list = main.findViewById(R.id.findCarPREListView);

		// a token that the server did not issue is answered with Status 201
		SPUtils.put(app, "Token", "expired");
		// The next request carries a token the server never issued, and the test only waits for
		// the refresh to stop.
		list.setRefreshing();
		waitFor(() -> !list.isRefreshing());
	}
}
