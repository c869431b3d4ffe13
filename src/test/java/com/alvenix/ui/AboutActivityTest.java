/*
 * Checks that the about screen shows the "about" text from the test resource data.json, and that a
 * second screen shows the same text after the host has been pointed at port 1 on the loopback
 * address, where no request can succeed. The second check relies on a copy kept from the first
 * load.
 */
package com.alvenix.ui;

import android.widget.TextView;

import com.alvenix.constant.URLS;
import com.google.gson.JsonParser;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStreamReader;

import static org.junit.Assert.assertEquals;

public class AboutActivityTest extends ServerTestCase {

	@Test
	public void showsTheAboutTextAndTheCachedCopyWhenTheServerIsOut() throws Exception {
		String about = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/data.json"), "UTF-8"))
				.getAsJsonObject().get("about").getAsString();
		token();
		AboutActivity first = Robolectric.buildActivity(AboutActivity.class).setup().get();
		final TextView content = first.findViewById(R.id.contentTextView);
		waitFor(() -> content.getText().length() > 0);
		assertEquals(about, content.getText().toString());

		URLS.HOST = "http://127.0.0.1:1";
		AboutActivity again = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The sleep gives the failing request time to return, so the text is checked after the
		// failure rather than before it.
		Thread.sleep(300);
		waitFor(() -> true);
		assertEquals(about, ((TextView) again.findViewById(R.id.contentTextView)).getText().toString());
	}
}
