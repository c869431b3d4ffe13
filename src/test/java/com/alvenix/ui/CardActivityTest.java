/*
 * Checks the card package: the main screen's button opens CardActivity, whose list shows the
 * header and cards 31, 32 and 33. Only a valid card opens a popup, confirming it makes the server
 * record the card as used, and a refresh then shows it as used.
 */
package com.alvenix.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alvenix.data.CardData;
import com.alvenix.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardActivityTest extends ServerTestCase {

	@Test
	public void usesAValidCardWhichTheServerThenListsAsUsed() throws Exception {
		SPUtils.put(app, "userID", 7);
		final String token = token();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.card_package_tv).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CardActivity.class.getName(), intent.getComponent().getClassName());

		CardActivity activity = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
		PullToRefreshListView cards = activity.findViewById(R.id.card_lv);
		final ListView list = cards.getRefreshableView();
		// cards.json: 31 and 32 valid, 33 expired; list position 0 is the header row
		waitFor(() -> list.getChildCount() == 4);
		assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.card_use).getVisibility());
		// Row 3 is the expired card 33; its use button is visible, yet tapping the row opens no
		// popup.
		list.performItemClick(list.getChildAt(3), 3, 3);
		assertNull(shadowOf(app).getLatestPopupWindow());

		// Row 1 is card 31, a valid one, and opening it shows the confirm popup.
		list.performItemClick(list.getChildAt(1), 1, 1);
		final PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.card_ok).performClick();
		waitFor(() -> !pop.isShowing());
		// usedCards must hold 31 and nothing else.
		assertEquals(Collections.singleton(31), server.userOf(token).usedCards);

		cards.setRefreshing();
		waitFor(() -> !cards.isRefreshing());
		CardData used = (CardData) list.getItemAtPosition(1);
		assertEquals(31, used.getID());
		// After the refresh, the server's answer marks card 31 as used.
		assertTrue(used.isIsUsed());
	}
}
