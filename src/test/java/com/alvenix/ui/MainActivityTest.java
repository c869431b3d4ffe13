/*
 * Tests MainActivity's channel tabs against the test server: a RecyclerView of tab names and a
 * ViewPager of channel pages whose indexes must match. The first test checks the seven tabs and
 * the saved channel preferences and LabelData rows. It also checks tab taps, the title broadcast
 * and a banner broadcast that selects a channel by id. The second test uses recreate() to rebuild
 * the screen while a given page is current. It then checks that the rebuilt fragments load their
 * lists and handle a title tap.
 */
package com.alvenix.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alvenix.data.FindCarChildData;
import com.alvenix.data.LabelData;
import com.alvenix.fragment.AttentionFragment;
import com.alvenix.fragment.BrandFragement;
import com.alvenix.fragment.TBFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTestCase {

	/**
	 * Reads a tab's label through its view holder, so the RecyclerView must be measured and laid
	 * out first, or the holder is null.
	 */
	private String tab(RecyclerView tabs, int position) {
		return ((TextView) tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.nameTextView))
				.getText().toString();
	}

	@Test
	public void showsTheServersChannelTabsAndSwitchesThem() throws Exception {
		token();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final RecyclerView tabs = activity.findViewById(R.id.typeRecyclerView);
		ViewPager pager = activity.findViewById(R.id.channelViewPager);
		// the five default channels, then the recommended ones this user has (data.json: 10 and 16)
		waitFor(() -> tabs.getAdapter().getItemCount() == 7 && pager.getAdapter() != null);
		tabs.measure(0, 0);
		tabs.layout(0, 0, 2000, 100);
		assertEquals("推荐", tab(tabs, 0));
		assertEquals("关注", tab(tabs, 4));
		assertEquals("奔驰", tab(tabs, 5));
		assertTrue(app.getSharedPreferences("mychannel", 0).getString("mychannel", "").contains("Tuijian"));
		// The two recommended channels are also kept as LabelData rows under userId -1, since this
		// test sets no userID.
		List<LabelData> saved = DataSupport.where("userId = ?", "-1").find(LabelData.class);
		assertEquals(2, saved.size());

		// A tap on tab 2 moves the pager to page 2, so tab index and page index match.
		tabs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.nameTextView).performClick();
		assertEquals(2, pager.getCurrentItem());

		activity.findViewById(R.id.main_center_title_tv).performClick();
		// The latest recorded broadcast is taken, as others may precede it; the title tap sends
		// action com.main.title.RECIVER with type 3.
		Intent title = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.main.title.RECIVER", title.getAction());
		assertEquals(3, title.getIntExtra("type", 0));

		// Channel 16 is the seventh tab (five defaults, then 10, then 16), so this banner
		// broadcast must move the pager to page 6.
		Intent banner = new Intent("com.main.banner.RECIVER");
		banner.putExtra("ID", 16);
		app.sendBroadcast(banner);
		waitFor(() -> pager.getCurrentItem() == 6);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.noLoginLayout).getVisibility());
		assertEquals("加入会员", ((Button) activity.findViewById(R.id.loginButton)).getText().toString());
	}

	/**
	 * Sets the page before recreate() so the rebuild happens with that page current, then waits
	 * until the rebuilt pager again has all 7 pages.
	 */
	private ViewPager recreate(ActivityController<MainActivity> main, int item) throws Exception {
		((ViewPager) main.get().findViewById(R.id.channelViewPager)).setCurrentItem(item);
		main.recreate();
		ViewPager pager = main.get().findViewById(R.id.channelViewPager);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 7);
		return pager;
	}

	@Test
	public void theTabsKeepTheirChannelsWhenTheSystemRecreatesTheScreen() throws Exception {
		token();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> ((ViewPager) main.get().findViewById(R.id.channelViewPager)).getAdapter() != null);
		// the newest-cars tab, re-created, hears a title tap
		recreate(main, 1);
		main.get().findViewById(R.id.main_center_title_tv).performClick();
		shadowOf(main.get().getMainLooper()).idle();

		// the follow, 奔驰 and 特价车 tabs, re-created
		ViewPager pager = recreate(main, 5);
		// instantiateItem returns the fragment the adapter holds for a page: 5 is the brand tab, 6
		// the special-price tab and 4 the follow tab.
		BrandFragement brand = (BrandFragement) pager.getAdapter().instantiateItem(pager, 5);
		ListView series = ((PullToRefreshListView) brand.getView().findViewById(R.id.BrandFragmentPullToRefreshListView))
				.getRefreshableView();
		// The rebuilt brand page must still load its 3 series rows.
		waitFor(() -> series.getCount() == 3);
		TBFragment special = (TBFragment) pager.getAdapter().instantiateItem(pager, 6);
		ListView cars = ((PullToRefreshListView) special.getView().findViewById(R.id.BrandFragmentPullToRefreshListView))
				.getRefreshableView();
		// The special-price page must load 11 cars, the one at position 10 flagged by getIsTejia
		// as 1.
		waitFor(() -> cars.getCount() == 11);
		assertEquals(1, ((FindCarChildData) cars.getItemAtPosition(10)).getIsTejia());
		AttentionFragment follow = (AttentionFragment) pager.getAdapter().instantiateItem(pager, 4);
		// The rebuilt follow page's content layout holds one child.
		assertEquals(1, ((ViewGroup) follow.getView().findViewById(R.id.attentionContentLayout)).getChildCount());
		// The title tap is repeated with the follow, brand and special-price pages rebuilt, and
		// the looper drained again.
		main.get().findViewById(R.id.main_center_title_tv).performClick();
		shadowOf(main.get().getMainLooper()).idle();
	}
}
