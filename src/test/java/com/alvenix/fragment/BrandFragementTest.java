/*
 * Robolectric tests run against the ServerTestCase server. One follows a brand channel's series
 * list to a series' car list, pages it by pulling up and re-sorts it by year, checking the car IDs
 * at given rows. The other opens a car list with only a device token stored and checks that its
 * refresh has ended once a new token is saved.
 */
package com.alvenix.fragment;

import android.content.Intent;
import android.widget.ListView;

import com.alvenix.ui.CarListActivity;
import com.alvenix.ui.MainActivity;
import com.alvenix.ui.ServerTestCase;
import com.alvenix.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class BrandFragementTest extends ServerTestCase {

	private int carID(CarListActivity activity, ListView list, int position) {
		list.performItemClick(null, position, 0);
		// Reads the carID extra of the activity that the click starts, or 0 if there is none.
		return shadowOf(activity).getNextStartedActivity().getIntExtra("carID", 0);
	}

	@Test
	public void listsTheBrandsSeriesAndASeriesCarsSortedAndPaged() throws Exception {
		token();
		// the 奔驰 channel (brand 1): its series S级 and GLE
		BrandFragement brand = channel(7, 5);
		MainActivity main = (MainActivity) brand.getActivity();
		ListView series = ((PullToRefreshListView) brand.getView().findViewById(R.id.BrandFragmentPullToRefreshListView))
				.getRefreshableView();
		// Row counts include one row besides the items, here the two series, so items start at
		// position 1.
		waitFor(() -> series.getCount() == 3);
		series.performItemClick(null, 1, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("S级", intent.getStringExtra("Name"));

		// it loads once its window has the focus
		CarListActivity activity = Robolectric.buildActivity(CarListActivity.class, intent).setup()
				.windowFocusChanged(true).get();
		PullToRefreshListView cars = activity.findViewById(R.id.carListRefreshListView);
		ListView list = cars.getRefreshableView();
		// five of the series' six cars, dearest first
		waitFor(() -> list.getCount() == 6);
		assertEquals(125, carID(activity, list, 1));
		pullUp(cars);
		waitFor(() -> list.getCount() == 7);
		assertEquals(132, carID(activity, list, 6));

		// by year, oldest first
		activity.findViewById(R.id.carListYearTextView).performClick();
		// The year order reloads the first page, so the count goes back to 6, and the wait ends
		// only once the new order has arrived.
		waitFor(() -> list.getCount() == 6 && carID(activity, list, 5) == 133);
		assertEquals(101, carID(activity, list, 1));
	}

	@Test
	public void aRefusedTokenEndsTheRefresh() throws Exception {
		// Only a device token is stored, so the first list request goes out without a token.
		SPUtils.put(app, "device_token", "test-device");
		Intent intent = new Intent(app, CarListActivity.class).putExtra("ID", "1").putExtra("Name", "S级");
		CarListActivity activity = Robolectric.buildActivity(CarListActivity.class, intent).setup()
				.windowFocusChanged(true).get();
		// the server refuses the missing token, and the app asks for one
		waitFor(() -> !"".equals(SPUtils.get(app, "Token", "")));
		assertFalse(((PullToRefreshListView) activity.findViewById(R.id.carListRefreshListView)).isRefreshing());
	}
}
