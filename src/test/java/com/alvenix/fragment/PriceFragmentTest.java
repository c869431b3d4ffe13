/*
 * Checks the price tab, page 6 of eight once the user has an extra channel: its list pages a
 * type's cars, and tapping a price range and then a brand in the two RecyclerViews above it
 * narrows the list. Failed pages are asked for again, and an answer to an unknown token must still
 * end the pull. carID reads a car's ID by list position, where position 0 is the header row.
 */
package com.alvenix.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvenix.data.FindCarChildData;
import com.alvenix.ui.ServerTestCase;
import com.alvenix.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalneno.luxurycars.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PriceFragmentTest extends ServerTestCase {

	private int carID(ListView list, int position) {
		// getItemAtPosition counts the header, so position 1 is the first car.
		return ((FindCarChildData) list.getItemAtPosition(position)).getID();
	}

	@Test
	public void listsATypesCarsPagedThenByPriceAndBrand() throws Exception {
		// the user has added the SUV channel (type 7, value 1)
		server.userOf(token()).channels.add(12);
		// channel(8, 6) expects eight pages, one more than the usual seven, because of the channel
		// added above.
		PriceFragment fragment = channel(8, 6);
		PullToRefreshListView cars = fragment.getView().findViewById(R.id.price_pullToRefreshListView);
		ListView list = cars.getRefreshableView();
		RecyclerView brands = fragment.getView().findViewById(R.id.price_label_typeRecyclerView);
		RecyclerView prices = fragment.getView().findViewById(R.id.price_name_typeRecyclerView);
		// the first ten of the twelve SUVs, the six brands they come from and the three price ranges
		waitFor(() -> list.getCount() == 11 && brands.getAdapter().getItemCount() == 6
				&& prices.getAdapter().getItemCount() == 3);
		pullUp(cars);
		// 13 is the header plus all twelve cars, so page two held just two.
		waitFor(() -> list.getCount() == 13);

		// A view holder exists only once the RecyclerView has laid out that item, so the click has
		// to wait for it.
		waitFor(() -> prices.findViewHolderForAdapterPosition(0) != null);
		TextView under50 = prices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nameTextView);
		assertEquals("50万以下", under50.getText().toString());
		under50.performClick();
		// 4 is the header plus the three cars under the range, at positions 1 to 3.
		waitFor(() -> list.getCount() == 4);
		assertEquals(108, carID(list, 1));
		assertEquals(123, carID(list, 3));

		// 宝马
		brands.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_price_center).performClick();
		// With the brand picked as well, only car 108 is left, so the brand narrows the
		// price-filtered list rather than replacing it.
		waitFor(() -> list.getCount() == 2 && carID(list, 1) == 108);
	}

	@Test
	public void aPageThatFailsIsAskedForAgainAndAnExpiredTokenEndsAFilteredPull() throws Exception {
		server.userOf(token()).channels.add(12);
		PriceFragment fragment = channel(8, 6);
		PullToRefreshListView cars = fragment.getView().findViewById(R.id.price_pullToRefreshListView);
		ListView list = cars.getRefreshableView();
		RecyclerView prices = fragment.getView().findViewById(R.id.price_name_typeRecyclerView);
		waitFor(() -> list.getCount() == 11 && prices.getAdapter().getItemCount() == 3);

		// Page two is first answered with a failure and then asked for again.
		pullUpAgainAfterAFailedPage(cars);
		waitFor(() -> list.getCount() == 13);

		// 50万以下, then a pull with a token that the server did not issue (Status 201)
		waitFor(() -> prices.findViewHolderForAdapterPosition(0) != null);
		prices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nameTextView).performClick();
		waitFor(() -> list.getCount() == 4);
		SPUtils.put(app, "Token", "expired");
		// The pull is started in code, and the test passes only if the refresh indicator goes away
		// after the server refuses the token.
		cars.setRefreshing();
		waitFor(() -> !cars.isRefreshing());
	}
}
