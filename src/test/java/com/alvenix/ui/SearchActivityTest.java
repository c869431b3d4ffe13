/*
 * Covers search, starting from the main screen. SearchActivity's popup suggests matches as the
 * word changes, and a blank word starts nothing. A real word is stored in PastRecorddata and opens
 * SearchDetailsActivity. The results test reads car ids from the pull-to-refresh list, re-sorts by
 * price, pulls up for the next page and opens InfoActivity for a row. The second test makes the
 * token stale after suggestions show and checks that tapping the old suggestion still passes its
 * text on.
 */
package com.alvenix.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alvenix.data.FindCarChildData;
import com.alvenix.data.PastRecorddata;
import com.alvenix.utils.SPUtils;
import com.alvenix.view.TooltipPop;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends ServerTestCase {

	/** The id of the car in the result list's row (after the list's header row). */
	private int car(ListView rows, int row) {
		// Row 0 maps to adapter position 1 because of the header row.
		return ((FindCarChildData) rows.getAdapter().getItem(row + 1)).getID();
	}

	/** Scrolls to the end and drags the list up. */
	private void pullUp(PullToRefreshListView list) {
		// The list is scrolled to its last item and the looper drained so the pull starts at the
		// end; the drag from y 1000 up to 0 then loads the next page.
		list.getRefreshableView().setSelection(list.getRefreshableView().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1000, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 500, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 0, 0));
	}

	@Test
	public void suggestsSearchesSortsPagesAndOpensACar() throws Exception {
		token();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.searchImageView).performClick();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		search.findViewById(R.id.searcgoageRelativeLayot).performClick();
		// The popup's list is reached through the static TooltipPop.TooltipListView, so it
		// reflects the popup opened last.
		EditText word = TooltipPop.TooltipListView.getRootView().findViewById(R.id.searcgoageDetailsEditText);
		word.setText("宝马");
		waitFor(() -> TooltipPop.TooltipListView.getAdapter() != null);
		assertEquals(2, TooltipPop.TooltipListView.getAdapter().getCount());
		assertEquals("宝马 7系 2017款", TooltipPop.TooltipListView.getAdapter().getItem(0));
		// A blank word must start no activity.
		word.setText(" ");
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertNull(shadowOf(search).getNextStartedActivity());
		word.setText("备案车");
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("备案车", DataSupport.findAll(PastRecorddata.class).get(0).getPastContent());

		SearchDetailsActivity results = Robolectric.buildActivity(SearchDetailsActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		// onWindowFocusChanged(true) is called by hand, as the test window never gets focus
		// itself.
		results.onWindowFocusChanged(true);
		PullToRefreshListView list = results.findViewById(R.id.searchDetailsRefreshListView);
		ListView rows = list.getRefreshableView();
		// eight cars are filed (备案车): the first five by price, dearest first
		waitFor(() -> rows.getAdapter().getCount() == 6);
		assertEquals(128, car(rows, 0));
		assertEquals(6, ((RecyclerView) results.findViewById(R.id.seaDetRecyclerView)).getAdapter().getItemCount());
		results.findViewById(R.id.searchDetailsPriceTextView).performClick();
		// After the price tap, the refresh must end before row 0 is read, which is then car 104.
		waitFor(() -> !list.isRefreshing());
		assertEquals(104, car(rows, 0));
		pullUp(list);
		// The pulled page adds the other three of the eight cars, so the count reaches 9 and car
		// 124 sits at row 6.
		waitFor(() -> rows.getAdapter().getCount() == 9);
		assertEquals(124, car(rows, 6));

		// Position 1 is the first car after the header, and the started intent carries its id as
		// carID.
		rows.performItemClick(null, 1, 0);
		Intent info = shadowOf(results).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(104, info.getIntExtra("carID", 0));
	}

	@Test
	public void aRefusedLookupKeepsTheShownWordsToTap() throws Exception {
		token();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search.findViewById(R.id.searcgoageRelativeLayot).performClick();
		EditText word = TooltipPop.TooltipListView.getRootView().findViewById(R.id.searcgoageDetailsEditText);
		word.setText("宝马");
		waitFor(() -> TooltipPop.TooltipListView.getAdapter() != null);
		SPUtils.put(app, "Token", "stale");
		word.setText("宝马7");
		// A fixed second of wall time is waited, as a refused lookup leaves nothing in the popup
		// to wait on.
		long answered = System.currentTimeMillis() + 1000; // the server refuses the lookup at once
		waitFor(() -> System.currentTimeMillis() > answered);
		TooltipPop.TooltipListView.performItemClick(null, 0, 0);
		// The tapped suggestion's text goes out as the "vules" extra.
		assertEquals("宝马 7系 2017款", shadowOf(search).getNextStartedActivity().getStringExtra("vules"));
	}
}
