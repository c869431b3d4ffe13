/*
 * Checks the favourites screen, opened from the main screen, which lists the user's favourite
 * cars, videos and news behind one header row. Each kind opens its own activity, a pull reloads
 * the list from the server, and a row's favourite button removes it from the server and the list.
 * open taps the row with the given index and returns the intent it started.
 */
package com.alvenix.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.alvenix.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ColectActivityTest extends ServerTestCase {

	private Intent open(ColectActivity activity, ListView list, int index) {
		// The header row comes first, so index 0 is list position 1.
		list.performItemClick(null, index + 1, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void favouritesOpenEachKindRefreshAndRemove() throws Exception {
		SPUtils.put(app, "userID", 7);
		String token = token();
		// favourited before: news 2, video 201 and car 105
		Collections.addAll(server.userOf(token).collect, 2, 201, 105);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_collect_tv).performClick();
		ColectActivity activity = Robolectric
				.buildActivity(ColectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		PullToRefreshListView refresh = activity.findViewById(R.id.pullToRefreshListView);
		ListView list = refresh.getRefreshableView();
		// Before the reload, the rows come out in the order car 105, video 201, news 2, the
		// reverse of the order they were added.
		waitFor(() -> activity.recommendDatas.size() == 3);

		Intent car = open(activity, list, 0);
		assertEquals(InfoActivity.class.getName(), car.getComponent().getClassName());
		assertEquals(105, car.getIntExtra("carID", 0));
		Intent video = open(activity, list, 1);
		assertEquals(201, video.getIntExtra("ID", 0));
		WebView description = Robolectric.buildActivity(VideoDevicesActivity.class, video).setup().get()
				.findViewById(R.id.webView);
		// The video screen is built to show that its description loads from the server.
		waitFor(() -> shadowOf(description).getLastLoadDataWithBaseURL().data.contains("奔驰S级内饰实拍：视频说明"));
		Intent news = open(activity, list, 2);
		assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(2, news.getIntExtra("ID", 0));

		// a pull reloads the list (news 3 favourited meanwhile) and ends
		server.userOf(token).collect.add(3);
		refresh.setRefreshing();
		// Four rows means news 3 joined, and it goes first.
		waitFor(() -> !refresh.isRefreshing() && activity.recommendDatas.size() == 4);

		// Adapter position 4 is data row 3, which after the reload is news 2.
		list.getAdapter().getView(1 + 3, null, list).findViewById(R.id.collectTextView).performClick();
		waitFor(() -> !server.userOf(token).collect.contains(2));
		assertEquals(3, activity.recommendDatas.size());
		// With news 2 gone, news 3 is still first and three rows remain.
		assertEquals(3, activity.recommendDatas.get(0).getID());
	}
}
