/*
 * Checks the history screen using cars opened from the car list tab. It shows ten cars per page,
 * most recently opened first and with no duplicates, and loads the rest on a pull. It reports when
 * nothing more is left. After everything is deleted, it starts again with the next car opened.
 */
package com.zalneno.luxurycars.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alvenix.ui.ServerTestCase;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.view.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HistoryActivityTest extends ServerTestCase {
	/** Taps the car of row i of the list, shown or not. */
	private void open(RecyclerView cars, int i) {
		// A holder is created and bound for position i apart from the list's own layout, so cars
		// far below the shown rows can still be opened.
		RecyclerView.Adapter adapter = cars.getAdapter();
		RecyclerView.ViewHolder row = adapter.createViewHolder(cars, adapter.getItemViewType(i));
		adapter.bindViewHolder(row, i);
		row.itemView.performClick();
	}

	private String firstCar(RecyclerView list) {
		return ((TextView) list.getChildAt(0).findViewById(R.id.car_name_textview)).getText().toString();
	}

	@Test
	public void listsTheOpenedCarsPageByPageAndDeletesThemAll() throws Exception {
		token();
		MainActivity main = setup(Robolectric.buildActivity(MainActivity.class)).get();
		main.setRadioButton(1);
		RecyclerView cars = main.getFragment(1).getView().findViewById(R.id.choose_car_recyclerView);
		waitFor(() -> cars.getAdapter().getItemCount() == 20);
		for (int i = 0; i < 11; i++) {
			open(cars, i);
		}
		// Opening car 0 again still leaves eleven distinct cars and puts car 0 first.
		open(cars, 0); // once only

		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		shadowOf(history.getMainLooper()).idleFor(Duration.ofMillis(100));
		RecyclerView list = history.findViewById(R.id.history_list_recyclerView);
		// Ten of the eleven cars show, read right after 100 ms of looper time with no wait on any
		// thread.
		assertEquals(10, list.getAdapter().getItemCount());
		assertEquals("路虎 发现 2020款", firstCar(list)); // the last opened first
		PullToRefreshLayout refresh = history.findViewById(R.id.history_refreshlayout);
		pullUp(refresh);
		// The eleventh car arrives on the pull itself, with no idle in between.
		assertEquals(11, list.getAdapter().getItemCount());
		// Two seconds of looper time pass before the second pull, which finds nothing more and
		// shows the toast.
		shadowOf(history.getMainLooper()).idleFor(Duration.ofSeconds(2));
		pullUp(refresh);
		assertEquals("已经没有记录了。", ShadowToast.getTextOfLatestToast());

		// after deleting all, the next car opened is the first of the history
		history.findViewById(R.id.delete_all_ImageButton).performClick();
		assertEquals(0, list.getAdapter().getItemCount());
		// Car 12 is opened after everything was deleted. The history list shows it only after a
		// pull, as its single item.
		open(cars, 12);
		shadowOf(history.getMainLooper()).idleFor(Duration.ofSeconds(2));
		pullUp(refresh);
		shadowOf(history.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals("奔驰 S级 2016款", firstCar(list));
	}
}
