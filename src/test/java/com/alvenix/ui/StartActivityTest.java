/*
 * Checks the splash screen across three starts. The first start fetches a token and, after its 2 s
 * delay, opens MainActivity with no ad stored yet. The second stores the current ad's address and
 * saves its picture to a file named by GetSystem.getMD5Encode of that address. The third shows
 * that picture at once. Without a server, the splash opens no screen and stores no token.
 */
package com.alvenix.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.alvenix.constant.URLS;
import com.alvenix.utils.GetSystem;
import com.alvenix.utils.SDCardUtils;
import com.alvenix.utils.SPUtils;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends ServerTestCase {

	/** Starts the splash and lets its 2 s delay pass; returns the screen it opened, or null. */
	private Intent launch() throws Exception {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The token arrives from a worker thread, so it is awaited in real time. The 2 s delay is
		// then run on the looper's clock instead of being waited out.
		waitFor(() -> !"".equals(SPUtils.get(app, "Token", "")));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void firstStartGetsATokenAndOpensTheMainScreenLaterStartsShowTheCachedAd() throws Exception {
		Intent next = launch();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		String token = (String) SPUtils.get(app, "Token", "");
		assertNotNull(server.userOf(token));
		assertEquals("", SPUtils.get(app, "frist_ad", ""));

		// the second start asks for the current ad and keeps its picture
		launch();
		// The second start stores the ad address in the background, so it is awaited.
		waitFor(() -> !"".equals(SPUtils.get(app, "frist_ad", "")));
		String ad = (String) SPUtils.get(app, "frist_ad", "");
		assertTrue(ad.endsWith("/images/start_ad.png"));
		// The file is placed in SDCardUtils.getDiskDir with ".jpg" appended to the name. The
		// download runs in the background, so the test waits for the file to exist.
		File picture = new File(SDCardUtils.getDiskDir(app) + "/" + GetSystem.getMD5Encode(ad) + ".jpg");
		waitFor(picture::exists);

		// the third shows it at once
		StartActivity third = Robolectric.buildActivity(StartActivity.class).setup().get();
		ImageView startImageView = third.findViewById(R.id.startImageView);
		// There is no wait here: the bitmap must already be set when setup returns.
		assertNotNull(((BitmapDrawable) startImageView.getDrawable()).getBitmap());
	}

	@Test
	public void withoutTheServerTheSplashStays() throws Exception {
		URLS.HOST = "http://127.0.0.1:1";
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Some real time passes so the request can fail on its worker thread. Then three seconds
		// of looper time run, more than the 2 s delay.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("", SPUtils.get(app, "Token", ""));
	}
}
