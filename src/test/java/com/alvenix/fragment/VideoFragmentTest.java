/*
 * Checks the video tab, reached by a tap in the main screen's type RecyclerView or by setting the
 * channel pager to page 2. The list is held in the static VideoFragment.videoDatas and reuses
 * InfoFragmentTest's fragment and pullUp helpers. A row's favourite button and
 * VideoDevicesActivity change the same server favourite, the activity plays the video, shows its
 * description and shares its link, and a rebuilt tab with the server unreachable shows its stored
 * videos once.
 */
package com.alvenix.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.alvenix.constant.URLS;
import com.alvenix.ui.MainActivity;
import com.alvenix.ui.ServerTestCase;
import com.alvenix.ui.VideoDevicesActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoFragmentTest extends ServerTestCase {

	@Test
	public void videoTabPagesFavouritesAndPlays() throws Exception {
		String token = token();
		server.userOf(token).collect.add(201);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView tabs = activity.findViewById(R.id.typeRecyclerView);
		waitFor(() -> tabs.getAdapter().getItemCount() == 7);
		// The RecyclerView creates view holders only when measured and laid out, so a width of
		// 2000 pixels makes room for the tab at position 2.
		tabs.measure(0, 0);
		tabs.layout(0, 0, 2000, 100);
		tabs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.nameTextView).performClick();
		waitFor(() -> InfoFragmentTest.fragment(activity, VideoFragment.class) != null);
		PullToRefreshListView refresh = InfoFragmentTest.fragment(activity, VideoFragment.class).getView()
				.findViewById(R.id.pullToRefreshListView);
		ListView list = refresh.getRefreshableView();
		// page 1: ten videos, video 201 this user's favourite
		waitFor(() -> VideoFragment.videoDatas.size() == 10 && VideoFragment.videoDatas.get(0).isCollect());
		InfoFragmentTest.pullUp(refresh);
		// 15 is the first page of ten plus a second page of five.
		waitFor(() -> VideoFragment.videoDatas.size() == 15);

		// Adapter position 3 is data row 1 after two headers, video 202, whose favourite button
		// adds 202 to the server's collect set.
		list.getAdapter().getView(2 + 1, null, list).findViewById(R.id.collectTextView).performClick();
		waitFor(() -> server.userOf(token).collect.contains(202));
		list.performItemClick(null, 2 + 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The extra is read under the key "collct" as written, and true carries the favourite
		// state into the video screen.
		assertTrue(intent.getBooleanExtra("collct", false));

		VideoDevicesActivity video = Robolectric.buildActivity(VideoDevicesActivity.class, intent).setup().get();
		// The video URI is built from URLS.HOST and the video's ID.
		assertEquals(URLS.HOST + "/images/video_202.mp4", shadowOf((VideoView) video.findViewById(R.id.playVideoView)).getVideoURIString());
		assertTrue(shadowOf((WebView) video.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("揽胜越野实测"));
		ImageView collect = video.findViewById(R.id.collectImageView);
		// The icon is checked by the resource it was made from: collect_press while a favourite,
		// collect after removal.
		assertEquals(R.drawable.collect_press, shadowOf(collect.getDrawable()).getCreatedFromResId());
		video.findViewById(R.id.collectLayout).performClick();
		waitFor(() -> !server.userOf(token).collect.contains(202));
		assertEquals(R.drawable.collect, shadowOf(collect.getDrawable()).getCreatedFromResId());

		video.findViewById(R.id.weChatLayout).performClick();
		// The started intent is a chooser, and the share intent itself is inside it under
		// EXTRA_INTENT.
		Intent share = shadowOf(video).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/video/202"));
	}

	@Test
	public void theTabMadeAgainWhileTheServerIsUnreachableShowsEachStoredVideoOnce() throws Exception {
		token();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ViewPager pager = main.get().findViewById(R.id.channelViewPager);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 7);
		pager.setCurrentItem(2);
		waitFor(() -> InfoFragmentTest.fragment(main.get(), VideoFragment.class) != null);
		PullToRefreshListView refresh = InfoFragmentTest.fragment(main.get(), VideoFragment.class).getView()
				.findViewById(R.id.pullToRefreshListView);
		waitFor(() -> VideoFragment.videoDatas.size() == 10);
		InfoFragmentTest.pullUp(refresh);
		waitFor(() -> VideoFragment.videoDatas.size() == 15);

		URLS.HOST = unreachable();
		main.recreate();
		waitFor(() -> InfoFragmentTest.fragment(main.get(), VideoFragment.class) != null);
		// 15 is both stored pages once, with no server answer to add to them.
		assertEquals(15, VideoFragment.videoDatas.size());
	}
}
