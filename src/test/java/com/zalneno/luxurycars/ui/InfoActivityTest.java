/*
 * Checks the car detail screens InfoActivity, InfoActivity2 and InfoImageActivity against the test
 * server. A loaded car fills its name, price and video player, and its picture grid shows six
 * cells plus a "more" cell; tapping a picture opens a zoom pager at that picture's index. Share
 * starts a wrapper intent that carries the share text, and the call views start dial intents. A
 * missing car or a stopped server shows a toast and keeps share from starting anything. The second
 * test adds a fake accelerometer and sends configuration changes by hand, checking full-screen
 * layout, the controls' hide timer and that the sensor listener is removed on destroy.
 */
package com.zalneno.luxurycars.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvenix.constant.URLS;
import com.alvenix.ui.ServerTestCase;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Timer;

import cn.jzvd.JzvdStd;
import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoActivityTest extends ServerTestCase {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static View picture(RecyclerView pictures, int position) {
		// Holders are bound during layout passes posted to the main looper. Without this idle the
		// lookup can return null and the itemView access throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return pictures.findViewHolderForAdapterPosition(position).itemView;
	}

	@Test
	public void aCarVideoShowsItsCarPicturesMoreAndZoomSharesAndCalls() throws Exception {
		token();
		// Granted up front so the call views start a dial intent instead of stopping at a
		// permission check.
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		// as the video list opens a car's video
		String video = "https://video.dealer.example/car_105.mp4";
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, new Intent(app, InfoActivity.class)
				.putExtra("IsVideo", true).putExtra("ID", 105).putExtra("VideoUrl", video)).setup().get();
		// The loading image is hidden once the car's data has been shown, so waiting for GONE
		// means the data has arrived.
		waitFor(() -> info.findViewById(R.id.wait_imageview).getVisibility() == View.GONE);
		assertEquals("路虎 揽胜 2020款", text(info, R.id.car_name_textview));
		assertEquals("76.0万", text(info, R.id.price_textview));
		assertEquals(View.VISIBLE, info.findViewById(R.id.videoLayout).getVisibility());
		assertEquals(video, ((JzvdStd) info.findViewById(R.id.videoPlayer)).jzDataSource.getCurrentUrl());

		// 8 pictures: 6 and "more", which shows the rest; a picture opens the zoomable pager there
		RecyclerView pictures = info.findViewById(R.id.info_pic_recyclerview);
		// With 8 pictures the grid shows 7 cells: 6 pictures plus the "more" cell at position 6.
		assertEquals(7, pictures.getAdapter().getItemCount());
		picture(pictures, 6).findViewById(R.id.pic_mor_button).performClick();
		// After "more", the count is one above the 8 pictures.
		assertEquals(9, pictures.getAdapter().getItemCount());
		picture(pictures, 7).performClick();
		ViewPager zoom = info.findViewById(R.id.photo_viewpager);
		assertEquals(View.VISIBLE, info.findViewById(R.id.pic_info_layout).getVisibility());
		assertEquals(8, zoom.getAdapter().getCount());
		// Cell 7 opens page 7 of 8, so cell positions line up with picture indices here.
		assertEquals(7, zoom.getCurrentItem());
		info.findViewById(R.id.cancelButton).performClick();
		assertEquals(View.GONE, info.findViewById(R.id.pic_info_layout).getVisibility());

		info.findViewById(R.id.share_imageButton).performClick();
		// The started activity is a wrapper, and the actual share intent travels in its
		// EXTRA_INTENT.
		Intent share = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("[视频]路虎 揽胜 2020款"));
		// The text ends with the car's share path for id 105 and the video url as a query value.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/car/105?vurl=" + video));
		info.findViewById(R.id.call_phone_textview).performClick();
		// This view dials one fixed number, unlike the salesman view below, which dials the loaded
		// car's contact.
		assertEquals("tel:4000000000", shadowOf(info).getNextStartedActivity().getDataString());
		// the video's contact is shown and dialled
		assertEquals("13900000005", text(info, R.id.salesman_phone));
		info.findViewById(R.id.salesman_phone).performClick();
		assertEquals("tel:13900000005", shadowOf(info).getNextStartedActivity().getDataString());
		// a car that the server does not have: the screen's message, and the loading picture stays
		InfoActivity none = Robolectric.buildActivity(InfoActivity.class, new Intent(app, InfoActivity.class).putExtra("ID", 999)).setup().get();
		// The reply is asynchronous, so the test polls for the toast.
		waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, none.findViewById(R.id.wait_imageview).getVisibility());
		// with nothing to share, share does nothing
		none.findViewById(R.id.share_imageButton).performClick();
		// No car was loaded, so share has nothing to send and starts no activity.
		assertNull(shadowOf(none).getNextStartedActivity());

		// the older detail with a car of 3 pictures, and one picture to zoom
		InfoActivity2 older = Robolectric.buildActivity(InfoActivity2.class,
				new Intent(app, InfoActivity2.class).putExtra("ID", 102)).setup().get();
		waitFor(() -> older.findViewById(R.id.wait_imageview).getVisibility() == View.GONE);
		assertEquals("宝马 7系 2017款", text(older, R.id.car_name_textview));
		RecyclerView olderPictures = older.findViewById(R.id.info_pic_recyclerview);
		// With only 3 pictures there is no "more" cell, so position 2 is the third picture and the
		// pager holds all 3.
		picture(olderPictures, 2).performClick();
		assertEquals(3, ((ViewPager) older.findViewById(R.id.photo_viewpager)).getAdapter().getCount());

		InfoImageActivity image = Robolectric.buildActivity(InfoImageActivity.class, new Intent(app, InfoImageActivity.class)
				.putExtra("ImageUrl", URLS.HOST + "/images/car_1.png")).setup().get();
		PhotoView photo = image.findViewById(R.id.photoView);
		// The image loads asynchronously from the server URL; a drawable appears once it has
		// arrived.
		waitFor(() -> photo.getDrawable() != null);

		// no server: both details say so, and share does nothing
		server.stop();
		for (Class<? extends Activity> detail : Arrays.asList(InfoActivity.class, InfoActivity2.class)) {
			// Clearing the last toast keeps the previous screen's identical message from
			// satisfying the wait at once.
			ShadowToast.reset();
			Activity offline = Robolectric.buildActivity(detail, new Intent(app, detail).putExtra("ID", 105)).setup().get();
			waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
			offline.findViewById(R.id.share_imageButton).performClick();
			assertNull(shadowOf(offline).getNextStartedActivity());
		}
	}

	@Test
	public void theOlderDetailsVideoGoesFullScreenAndBackAndDialsItsContact() throws Exception {
		token();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Without an accelerometer the turn listener would have no sensor, and the listener checks
		// at the end would prove nothing.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		ActivityController<InfoActivity2> controller = Robolectric.buildActivity(InfoActivity2.class, new Intent(app, InfoActivity2.class)
				.putExtra("IsVideo", true).putExtra("ID", 105).putExtra("VideoUrl", "https://video.dealer.example/car_105.mp4")).setup();
		InfoActivity2 video = controller.get();
		waitFor(() -> video.findViewById(R.id.wait_imageview).getVisibility() == View.GONE);
		video.findViewById(R.id.salesman_phone).performClick();
		assertEquals("tel:13900000005", shadowOf(video).getNextStartedActivity().getDataString());

		// the button turns the screen, and the turn arrives as a configuration change
		View show = video.findViewById(R.id.show_layout);
		// The portrait height is kept to check it is restored after leaving full screen.
		int height = show.getLayoutParams().height;
		// Robolectric does not rotate by itself, so the test delivers the configuration change
		// that the button's turn would cause.
		Configuration turned = new Configuration(video.getResources().getConfiguration());
		video.findViewById(R.id.full_ImageButton).performClick();
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(turned);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, show.getLayoutParams().height);
		// the playing video's progress does not restart the controls' hide timer
		Timer timer = video.timer;
		((SeekBar) video.findViewById(R.id.video_progressBar)).setProgress(500);
		assertSame(timer, video.timer);
		video.findViewById(R.id.full_ImageButton).performClick();
		turned.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(turned);
		assertEquals(height, show.getLayoutParams().height);

		// the turn listener, on 2 s after the turn, is off once the screen is gone
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(shadowOf(sensors).getListeners().isEmpty());
		controller.pause().stop().destroy();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}
}
