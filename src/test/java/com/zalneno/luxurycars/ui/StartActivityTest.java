/*
 * The splash screen fetches a token, stores it under "Token" and counts down three seconds on its
 * skip button. Then it starts MainActivity and finishes. The test checks MainActivity's four tabs,
 * that exactly one is visible, and that a search broadcast switches to the choose-car tab and
 * applies the word. The second test stops the server so the token request fails with a toast and
 * the splash stays put. It then starts a new server on the same port and lets the splash retry
 * until it opens MainActivity.
 */
package com.zalneno.luxurycars.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.TextView;

import com.alvenix.fragment.SellCarFragment;
import com.alvenix.ui.ServerTestCase;
import com.alvenix.utils.SPUtils;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.fragment.ChooseCarFragment;
import com.zalneno.luxurycars.fragment.HomeFragment;
import com.zalneno.luxurycars.fragment.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends ServerTestCase {

	@Test
	public void splashGetsATokenThenOpensTheFourTabsWhichTakeASearch() throws Exception {
		StartActivity splash = Robolectric.buildActivity(StartActivity.class, new Intent(app, StartActivity.class)).setup().get();
		Button skip = splash.findViewById(R.id.pass_by_jump);
		// Polls until the stored token is one the server issued; the empty default never matches.
		waitFor(() -> server.userOf((String) SPUtils.get(app, "Token", "")) != null);
		assertEquals("3s 跳过", skip.getText().toString());
		// One second of looper time moves the label from 3s to 2s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("2s 跳过", skip.getText().toString());
		// Nothing starts before the skip or the countdown's end.
		assertNull(shadowOf(splash).getNextStartedActivity());
		skip.performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// without the skip, the countdown's end opens it
		StartActivity second = Robolectric.buildActivity(StartActivity.class, new Intent(app, StartActivity.class)).setup().get();
		// Three seconds of looper time run the countdown out, and MainActivity starts without a
		// tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

		MainActivity main = setup(Robolectric.buildActivity(MainActivity.class, next)).get();
		assertTrue(main.getFragment(0) instanceof HomeFragment);
		assertTrue(main.getFragment(1) instanceof ChooseCarFragment);
		assertTrue(main.getFragment(2) instanceof SellCarFragment);
		assertTrue(main.getFragment(3) instanceof UserFragment);
		// The home tab is the one shown at start.
		assertEquals(0, shown(main));
		main.setRadioButton(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, shown(main));

		Intent search = new Intent("com.example.akd.Search");
		search.putExtra("search", "宝马");
		app.sendBroadcast(search);
		// Idling delivers the broadcast to its receiver, which switches tab and sets the search.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shown(main));
		ChooseCarFragment chooseCar = (ChooseCarFragment) main.getFragment(1);
		assertEquals("宝马", ((TextView) chooseCar.getView().findViewById(R.id.search_TextView)).getText().toString());
		assertEquals("宝马", chooseCar.searchCondition.getWord());
	}

	@Test
	public void withoutATokenTheSplashSaysSoAndAsksAgain() throws Exception {
		// Saved so the new server can listen where the app connects.
		int port = server.port();
		server.stop();
		StartActivity splash = Robolectric.buildActivity(StartActivity.class, new Intent(app, StartActivity.class)).setup().get();
		waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
		// A full countdown has passed, but without a token the splash starts nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash).getNextStartedActivity());
		// the server is back: the next try gets the token, and the splash goes on
		server = new ReplacementServer(port);
		Intent[] next = new Intent[1];
		waitFor(() -> {
			// Each poll advances the looper a second so the splash's retry can run. The
			// one-element array carries the started intent out of the lambda.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
		});
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
	}

	/** The one tab that is not hidden. */
	private int shown(MainActivity main) {
		int shown = -1;
		for (int i = 0; i < 4; i++) {
			Fragment fragment = main.getFragment(i);
			if (!fragment.isHidden()) {
				// Fails if a second visible tab turns up, so the result is the single shown tab,
				// or -1 if all are hidden.
				assertEquals(-1, shown);
				shown = i;
			}
		}
		return shown;
	}
}
