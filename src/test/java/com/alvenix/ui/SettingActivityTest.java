/*
 * Drives the settings screen against the test server. The push switch must change its icon and the
 * flag read by Constants.getIsUmeng at once, and must change the server's push setting for this
 * token after a request. The about entry must open AboutActivity. A stored token that the server
 * never issued is replaced on the next request.
 */
package com.alvenix.ui;

import android.content.Intent;
import android.widget.ImageView;

import com.alvenix.constant.Constants;
import com.alvenix.utils.SPUtils;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends ServerTestCase {

	private int icon(ImageView view) {
		// Drawables are compared by the resource id they were created from, so each assertion
		// names a resource rather than comparing bitmaps.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pushSwitchFlipsIconFlagAndServerChoiceAndAboutOpens() throws Exception {
		final String token = token();
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ImageView push = activity.findViewById(R.id.push_image);
		assertEquals(R.drawable.pusn_open, icon(push));

		push.performClick();
		assertEquals(R.drawable.pusn_close, icon(push));
		assertFalse(Constants.getIsUmeng(activity));
		// The icon and flag change on the click itself, but the server's record changes only after
		// the request completes, hence the wait.
		waitFor(() -> !server.userOf(token).push);

		push.performClick();
		assertEquals(R.drawable.pusn_open, icon(push));
		assertTrue(Constants.getIsUmeng(activity));
		waitFor(() -> server.userOf(token).push);

		activity.findViewById(R.id.about_akd).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void anUnknownTokenIsRenewed() throws Exception {
		token();
		// A valid token and device state are set up first, and then the token is overwritten with
		// one the server never issued.
		SPUtils.put(app, "Token", "not-issued");
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.findViewById(R.id.push_image).performClick();
		waitFor(() -> !"not-issued".equals(SPUtils.get(app, "Token", "")));
		// The renewed token must be one the server knows.
		assertNotEquals(null, server.userOf((String) SPUtils.get(app, "Token", "")));
	}
}
