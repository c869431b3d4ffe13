/*
 * Checks the special-price tab, page 6 of seven: its list pages cars ten at a time, every row has
 * getIsTejia of 1, and a tapped row opens its car. A page that fails is asked for again, and a
 * refused token must still end a pull.
 */
package com.alvenix.fragment;

import android.content.Intent;
import android.widget.ListView;

import com.alvenix.data.FindCarChildData;
import com.alvenix.ui.MainActivity;
import com.alvenix.ui.ServerTestCase;
import com.alvenix.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalneno.luxurycars.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TBFragmentTest extends ServerTestCase {

	@Test
	public void listsTheSpecialPriceCarsPagedAndOpensOne() throws Exception {
		token();
		// the 特价车 channel (type 9)
		TBFragment fragment = channel(7, 6);
		MainActivity main = (MainActivity) fragment.getActivity();
		PullToRefreshListView cars = fragment.getView().findViewById(R.id.BrandFragmentPullToRefreshListView);
		ListView list = cars.getRefreshableView();
		// 11 is the header row plus a first page of ten.
		waitFor(() -> list.getCount() == 11);
		pullUp(cars);
		// Only one more car arrives, so page two is the last.
		waitFor(() -> list.getCount() == 12);
		for (int position = 1; position < 12; position++) {
			assertEquals(1, ((FindCarChildData) list.getItemAtPosition(position)).getIsTejia());
		}

		// Position 11 is the eleventh car, the single row of page two.
		list.performItemClick(null, 11, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(133, intent.getIntExtra("carID", 0));
	}

	@Test
	public void aPageThatFailsIsAskedForAgainAndAnExpiredTokenEndsThePull() throws Exception {
		token();
		TBFragment fragment = channel(7, 6);
		PullToRefreshListView cars = fragment.getView().findViewById(R.id.BrandFragmentPullToRefreshListView);
		ListView list = cars.getRefreshableView();
		waitFor(() -> list.getCount() == 11);

		pullUpAgainAfterAFailedPage(cars);
		waitFor(() -> list.getCount() == 12);

		// a token that the server did not issue is answered with Status 201
		SPUtils.put(app, "Token", "expired");
		cars.setRefreshing();
		waitFor(() -> !cars.isRefreshing());
	}
}
