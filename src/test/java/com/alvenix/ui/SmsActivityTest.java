/*
 * Walks the message list opened from the main screen. The list shows the server's three messages
 * under a header row. Opening a message passes its date to the detail screen and marks it read,
 * both on the server and in its row. A later visit shows the stored list with the read mark kept
 * while an unknown token is renewed. Deleting a row reports that message's server id.
 */
package com.alvenix.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvenix.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SmsActivityTest extends ServerTestCase {

	private ListView list(SmsActivity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.smsPREListView)).getRefreshableView();
	}

	@Test
	public void opensAndDeletesMessagesByTheirServerIdAlsoFromTheStoredList() throws Exception {
		SPUtils.put(app, "userID", 7);
		final String token = token();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_sms_tv).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SmsActivity.class.getName(), intent.getComponent().getClassName());

		// The intent the main screen started is reused, so SmsActivity gets the same extras it
		// would have had.
		SmsActivity activity = Robolectric.buildActivity(SmsActivity.class, intent).setup().get();
		final ListView list = list(activity);
		// messages.json: 101, 102, 103; list position 0 is the header row
		waitFor(() -> list.getChildCount() == 4);
		// Child 2 is the second message, 102, because child 0 is the header.
		list.getChildAt(2).findViewById(R.id.sms_linear).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals("2024-05-20", detail.getStringExtra("time"));
		MessageDetailActivity shown = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
		assertEquals("关注车辆降价", ((TextView) shown.findViewById(R.id.titleTextView)).getText().toString());
		// The read state is checked in two places, the server's record and the row's red dot,
		// since each changes at its own time.
		waitFor(() -> server.userOf(token).readMessages.contains(102)
				&& list.getChildAt(2).findViewById(R.id.sms_red_dot).getVisibility() == View.INVISIBLE);

		// the next visit shows the stored list while an unknown token is renewed
		SPUtils.put(app, "Token", "not-issued");
		final ListView stored = list(Robolectric.buildActivity(SmsActivity.class, intent).setup().get());
		waitFor(() -> !"not-issued".equals(SPUtils.get(app, "Token", "")) && stored.getChildCount() == 4);
		assertEquals(View.INVISIBLE, stored.getChildAt(2).findViewById(R.id.sms_red_dot).getVisibility());
		// Child 1 is the first message, 101. getCount includes the header, so a count of 3 means
		// two messages remain.
		stored.getChildAt(1).findViewById(R.id.deleteImageView).performClick();
		waitFor(() -> stored.getCount() == 3);
		assertEquals(Collections.singleton(101), server.userOf(token).deletedMessages);
	}
}
