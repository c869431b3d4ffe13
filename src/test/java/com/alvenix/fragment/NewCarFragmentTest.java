/*
 * Checks the new-car tab, page 1 of seven, reached through channel: its list pages the newest cars
 * ten at a time, opens InfoActivity with the car's ID, and on a rebuilt view with the server
 * unreachable shows the stored cars once. Row positions count two header rows before the first
 * car.
 */
package com.alvenix.fragment;

import android.content.Intent;
import android.widget.ListView;

import com.alvenix.constant.URLS;
import com.alvenix.ui.InfoActivity;
import com.alvenix.ui.MainActivity;
import com.alvenix.ui.ServerTestCase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalneno.luxurycars.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewCarFragmentTest extends ServerTestCase {

	@Test
	public void listsTheNewestCarsPagesThemAndOpensOne() throws Exception {
		token();
		NewCarFragment fragment = channel(7, 1);
		MainActivity activity = (MainActivity) fragment.getActivity();
		PullToRefreshListView cars = fragment.getView().findViewById(R.id.pullToRefreshListView);
		ListView list = cars.getRefreshableView();
		// the refresh and banner header rows, then one page of ten cars, newest first
		waitFor(() -> list.getCount() == 12);

		pullUp(cars);
		// 22 is the two headers plus two pages of ten.
		waitFor(() -> list.getCount() == 22);

		// Position 2 is the first car and position 12 the first car of page two, so IDs fall from
		// 133 to 123 over ten rows.
		list.performItemClick(null, 2, 0);
		Intent newest = shadowOf(activity).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), newest.getComponent().getClassName());
		assertEquals(133, newest.getIntExtra("carID", 0));
		list.performItemClick(null, 12, 0);
		assertEquals(123, shadowOf(activity).getNextStartedActivity().getIntExtra("carID", 0));
	}

	@Test
	public void aViewMadeAgainWhileTheServerIsUnreachableShowsEachStoredCarOnce() throws Exception {
		token();
		NewCarFragment fragment = channel(7, 1);
		MainActivity activity = (MainActivity) fragment.getActivity();
		ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.pullToRefreshListView))
				.getRefreshableView();
		waitFor(() -> list.getCount() == 12);

		// With the host unreachable, the rebuilt view can only fill from stored cars.
		URLS.HOST = unreachable();
		activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
		activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
		PullToRefreshListView again = fragment.getView().findViewById(R.id.pullToRefreshListView);
		waitFor(() -> !again.isRefreshing());
		// 12 rows is the two headers and the ten stored cars once; 22 would mean they were added
		// twice.
		assertEquals(12, again.getRefreshableView().getCount());
	}
}
