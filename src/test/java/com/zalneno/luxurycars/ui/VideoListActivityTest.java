/*
 * Drives VideoListActivity and VideoTestActivity under Robolectric against the test server and
 * checks what they show and start. The list must fill with 30 rows and stay unmoved and unchanged
 * after a pull from the end. Its first row must open InfoActivity with that row's id, video flag
 * and video URL, and the test screen must start its VideoView on a fixed address. The
 * refused-token case runs last because it overwrites the stored Token for the rest of the method.
 */
package com.zalneno.luxurycars.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.alvenix.ui.ServerTestCase;
import com.alvenix.utils.SPUtils;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.view.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoListActivityTest extends ServerTestCase {

	@Test
	public void theVideosOpenOnTheirCarAndTheTestScreenPlaysItsVideo() throws Exception {
		token();
		// as the home tab's "more" opens it
		VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, new Intent(app, VideoListActivity.class)).setup().get();
		RecyclerView videos = list.findViewById(R.id.video_list_recyclerView);
		// The rows come from an asynchronous request, so the count is checked only after the
		// activity hides its wait image.
		waitFor(() -> list.findViewById(R.id.wait_imageview).getVisibility() == View.GONE);
		assertEquals(30, videos.getAdapter().getItemCount());
		// pull-up is off: the list stays where it is
		pullUp((PullToRefreshLayout) list.findViewById(R.id.refresh_layout));
		assertEquals(0, list.findViewById(R.id.myScrollView).getTranslationY(), 0);
		// Gives any work that the pull posted 100 ms to run; the count below staying at 30 shows
		// that no further page was loaded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(30, videos.getAdapter().getItemCount());
		// A view holder exists for position 0 only because setup() has already laid the list out.
		View first = videos.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("[视频] 奔驰 S级 2016款", ((TextView) first.findViewById(R.id.video_title_textview)).getText().toString());
		first.performClick();
		// Reads the intent that the click started without launching InfoActivity, so its extras
		// can be checked directly.
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(101, detail.getIntExtra("ID", 0));
		assertTrue(detail.getBooleanExtra("IsVideo", false));
		assertEquals("https://video.dealer.example/car_101.mp4", detail.getStringExtra("VideoUrl"));

		VideoTestActivity test = Robolectric.buildActivity(VideoTestActivity.class, new Intent(app, VideoTestActivity.class)).setup().get();
		ShadowVideoView video = shadowOf((VideoView) test.findViewById(R.id.playVideoView));
		assertEquals("http://video.example/2016/日系卓乐勃/20170702.mp4", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// a list that the server refuses (it does not know the token) stops waiting and says so
		SPUtils.put(app, "Token", "unknown");
		VideoListActivity refused = Robolectric.buildActivity(VideoListActivity.class, new Intent(app, VideoListActivity.class)).setup().get();
		waitFor(() -> refused.findViewById(R.id.wait_imageview).getVisibility() == View.GONE);
		assertEquals("数据获取异常", ShadowToast.getTextOfLatestToast());
	}
}
