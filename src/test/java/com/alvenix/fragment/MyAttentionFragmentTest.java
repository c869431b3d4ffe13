/*
 * Checks the follow tab, which is page 4 of the main screen's channel pager: its list shows cars
 * the server has as followed, picks up a car followed from InfoActivity when the main screen comes
 * back, and ends a pull from the end. ServerTestCase supplies the server, token and channel
 * helpers, and pullUp comes from InfoFragmentTest in the same package.
 */
package com.alvenix.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.alvenix.ui.InfoActivity;
import com.alvenix.ui.MainActivity;
import com.alvenix.ui.ServerTestCase;
import com.alvenix.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyAttentionFragmentTest extends ServerTestCase {

	@Test
	public void aCarFollowedInItsDetailShowsInTheFollowTabAndOpens() throws Exception {
		// logged in as LoginActivity leaves it: the user id, and a token issued for it
		SPUtils.put(app, "userID", 7);
		final String token = token();
		// followed earlier on another device
		server.userOf(token).focus.add(110);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		final ViewPager pager = main.get().findViewById(R.id.channelViewPager);
		// The pager needs its adapter and all seven channels before page 4 can be selected.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 7);
		pager.setCurrentItem(4);
		waitFor(() -> main.get().findViewById(R.id.attentionPRListView) != null);
		final PullToRefreshListView list = main.get().findViewById(R.id.attentionPRListView);
		final ListView rows = list.getRefreshableView();
		// the refresh header and the car followed earlier
		waitFor(() -> rows.getAdapter().getCount() == 2);

		// Main is paused and stopped as it would be under another activity, so that restarting it
		// later runs the tab's resume path.
		main.pause().stop();
		Intent detail = new Intent(app, InfoActivity.class).putExtra("carID", 105);
		ActivityController<InfoActivity> info = Robolectric.buildActivity(InfoActivity.class, detail).setup();
		final TextView name = info.get().findViewById(R.id.carNameTextView);
		// The car name appears only after the detail has loaded, which has to happen before the
		// follow button is used.
		waitFor(() -> name.getText().length() > 0);
		info.get().findViewById(R.id.attentionTextView).performClick();
		waitFor(() -> server.userOf(token).focus.contains(105));
		// InfoActivity is torn down fully before main comes back, as when the user goes back.
		info.pause().stop().destroy();

		main.restart().start().resume();
		// the stored list shows the earlier car before the server answers
		assertEquals(2, rows.getAdapter().getCount());
		// The third row comes from the server's answer and includes car 105.
		waitFor(() -> rows.getAdapter().getCount() == 3);
		// Row 1 is the first row after the header, holding car 105, so the newest follow is listed
		// first.
		TextView title = rows.getAdapter().getView(1, null, rows).findViewById(R.id.titleTextView);
		assertEquals("路虎 揽胜 2020款", title.getText().toString());
		rows.performItemClick(null, 1, 0);
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(105, next.getIntExtra("carID", 0));
	}

	@Test
	public void aPullUpEnds() throws Exception {
		token();
		// channel(7, 4) gives the fragment of page 4 out of seven, whose activity is the main
		// screen.
		MainActivity main = (MainActivity) channel(7, 4).getActivity();
		waitFor(() -> main.findViewById(R.id.attentionPRListView) != null);
		PullToRefreshListView list = main.findViewById(R.id.attentionPRListView);
		// The first load's refresh must end first, or the pull below would not start a new one.
		waitFor(() -> !list.isRefreshing());
		pullUp(list);
		assertTrue(list.isRefreshing());
		// Only the main looper is moved on by a second, and the pull is expected to have ended
		// within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(list.isRefreshing());
	}
}
