/*
 * Opens MyChannelActivity from the main screen's add button and edits the user's channels. Tapping
 * a price channel moves it into the top grid and adds it on the server. In edit mode, tapping a
 * top channel moves it back and removes it from the server. Going back then makes MainActivity,
 * after pause and resume, rebuild its tabs from the edited list.
 */
package com.alvenix.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.alvenix.data.ChannelData;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyChannelActivityTest extends ServerTestCase {

	private String tab(RecyclerView tabs, int position) {
		return ((TextView) tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.nameTextView))
				.getText().toString();
	}

	/**
	 * Reads the ChannelData text from the grid's adapter, so no layout is needed, unlike tab().
	 */
	private String text(GridView grid, int position) {
		return ((ChannelData) grid.getAdapter().getItem(position)).getText();
	}

	@Test
	public void addsAndRemovesChannelsAndTheMainScreenRebuildsItsTabs() throws Exception {
		final String token = token();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = main.get();
		final RecyclerView tabs = activity.findViewById(R.id.typeRecyclerView);
		waitFor(() -> tabs.getAdapter().getItemCount() == 7);
		activity.findViewById(R.id.main_add_iv).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyChannelActivity.class.getName(), next.getComponent().getClassName());

		MyChannelActivity channels = Robolectric.buildActivity(MyChannelActivity.class, next).setup().get();
		GridView top = channels.findViewById(R.id.channel_top_gv);
		GridView price = channels.findViewById(R.id.channel_price_gv);
		GridView brand = channels.findViewById(R.id.channel_brand_gv);
		// the five default channels and the user's 奔驰 and 特价车
		assertEquals(7, top.getAdapter().getCount());
		assertEquals("奔驰", text(top, 5));
		assertEquals("宝马", text(brand, 0));

		// Price row 0, 50万以下, moves to the end of the top grid at position 7 and the next price
		// channel takes row 0; the server's list then gains id 14.
		price.performItemClick(null, 0, 0);
		assertEquals("50万以下", text(top, 7));
		assertEquals("50-100万", text(price, 0));
		waitFor(() -> server.userOf(token).channels.contains(14));

		channels.findViewById(R.id.channel_edit_tv).performClick();
		// In edit mode, top position 5 (奔驰, id 10) is removed and returns at the head of the brand
		// grid.
		top.performItemClick(null, 5, 5);
		assertEquals("奔驰", text(brand, 0));
		waitFor(() -> !server.userOf(token).channels.contains(10));

		channels.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(channels.isFinishing());
		// The tab count stays 7, with one channel added and one removed, so 特价车 moves up to 5 and
		// 50万以下 follows at 6.
		main.pause().resume();
		waitFor(() -> tabs.getAdapter().getItemCount() == 7);
		tabs.measure(0, 0);
		tabs.layout(0, 0, 2000, 100);
		assertEquals("特价车", tab(tabs, 5));
		assertEquals("50万以下", tab(tabs, 6));
	}
}
