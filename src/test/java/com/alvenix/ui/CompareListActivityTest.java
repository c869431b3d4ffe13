/*
 * Drives the compare list end to end through Robolectric against the test server, starting from
 * the main screen's compare button. CompareListActivity's rows are read and tapped through the
 * adapter of the pull-to-refresh list's inner ListView. The first test removes a car, ticks rows
 * past the limit and sends the ticked cars to CompareActivity in the "cData" extra. It then checks
 * the stored SQLCompareData, the table's hide-equal menu and its column delete. The second test
 * checks that a pull ends both with no token stored and with one the server refuses. Both tests
 * set "userID" before any activity is built.
 */
package com.alvenix.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvenix.data.CData;
import com.alvenix.data.SQLCompareData;
import com.alvenix.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CompareListActivityTest extends ServerTestCase {

	/** A view of the car's row (after the list's header row), as the list's adapter makes it. */
	private View row(ListView list, int car) {
		// Position car + 1 skips the list's header row, so car 0 is adapter position 1. A null
		// convertView makes the adapter build a new row view on each call.
		return list.getAdapter().getView(car + 1, null, list);
	}

	@Test
	public void ticksUpToFiveComparesHidesEqualRowsAndDropsAColumn() throws Exception {
		SPUtils.put(app, "userID", 7);
		String token = token();
		// Seven cars go on the server's compare list; with the header row the adapter count
		// becomes 8, which the wait below relies on.
		server.userOf(token).compare.addAll(Arrays.asList(101, 102, 103, 104, 105, 106, 107));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.compareTextView).performClick();
		CompareListActivity activity = Robolectric.buildActivity(CompareListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 8);
		// Deleting row 0 (car 101) must reach the server before the count is read; 8 rows minus
		// one leaves 7.
		row(list, 0).findViewById(R.id.deleteTextView).performClick();
		waitFor(() -> !server.userOf(token).compare.contains(101));
		assertEquals(7, list.getAdapter().getCount());

		// After the delete, rows 0 to 5 are cars 102 to 107, so the loop tries a sixth tick, which
		// the screen refuses with the latest toast.
		for (int car = 0; car < 6; car++) {
			row(list, car).findViewById(R.id.itemLayout).performClick();
		}
		assertEquals("一次最多对比5辆", ShadowToast.getTextOfLatestToast());
		row(list, 0).findViewById(R.id.itemLayout).performClick(); // 103 to 106 stay ticked
		activity.findViewById(R.id.compareTextView).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		CData data = (CData) next.getSerializableExtra("cData");
		// Four cars reach CompareActivity: the five ticked cars minus the one untapped at row 0.
		assertEquals(4, data.getCars().size());
		assertEquals("奥迪 A8L 2018款", data.getCars().get(0).get(0));
		// The compare data for car 103 is also kept locally as exactly one SQLCompareData row
		// whose text holds the brand.
		assertEquals(1, DataSupport.where("carID = ? and compareData like ?", "103", "%奥迪%").find(SQLCompareData.class).size());

		CompareActivity table = Robolectric.buildActivity(CompareActivity.class, next).setup().get();
		ListView rows = table.findViewById(R.id.scroll_list);
		ListAdapter adapter = rows.getAdapter();
		// The menu button makes the table hide rows whose values match for every car.
		table.findViewById(R.id.menuTextView).performClick();
		// the brands differ, the gearboxes are all automatic
		assertEquals(View.VISIBLE, adapter.getView(1, null, rows).findViewById(R.id.itemLayout).getVisibility());
		assertEquals(View.GONE, adapter.getView(3, null, rows).findViewById(R.id.itemLayout).getVisibility());
		table.findViewById(1).performClick(); // the first column's delete
		// After the first column's delete, the title row's child count is pinned at 4.
		assertEquals(4, ((LinearLayout) table.findViewById(R.id.titleLinearLayout)).getChildCount());
	}

	@Test
	public void aPullEndsWithoutATokenAndOnARefusedOne() throws Exception {
		SPUtils.put(app, "userID", 7);
		CompareListActivity activity = Robolectric.buildActivity(CompareListActivity.class).setup().get();
		PullToRefreshListView list = activity.findViewById(R.id.pullToRefreshListView);
		// With no "Token" stored, setRefreshing must end at once, so isRefreshing is read without
		// any wait.
		list.setRefreshing();
		assertFalse(list.isRefreshing());

		// A device token and a token the server refuses are stored before the second pull.
		SPUtils.put(app, "device_token", "test-device");
		SPUtils.put(app, "Token", "stale");
		list.setRefreshing();
		// the server refuses the stale token, and the app asks for a new one
		waitFor(() -> !"stale".equals(SPUtils.get(app, "Token", "")));
		// The refresh state is read only after a new token has replaced "stale".
		assertFalse(list.isRefreshing());
	}
}
