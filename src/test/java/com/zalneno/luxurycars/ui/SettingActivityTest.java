/*
 * Checks the settings rows and the help screen. The first row opens AboutActivity, whose text
 * comes from the server; the second opens WebViewActivity on the agreement page.
 * HelpFindCarActivity finishes when its toolbar navigation button is tapped.
 */
package com.zalneno.luxurycars.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alvenix.ui.ServerTestCase;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends ServerTestCase {

	@Test
	public void rowsOpenTheAboutTextAndTheAgreementAndHelpFindCarGoesBack() throws Exception {
		token();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		RecyclerView rows = settings.findViewById(R.id.setting_listView);
		// The rows are TextViews themselves, so the child casts directly.
		assertEquals("关于示例车行", ((TextView) rows.getChildAt(0)).getText().toString());
		rows.getChildAt(0).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		TextView text = about.findViewById(R.id.contentTextView);
		// The about text is fetched asynchronously, so the test polls for its opening words.
		waitFor(() -> text.getText().toString().startsWith("豪车是一款买卖豪华二手车的应用"));

		rows.getChildAt(1).performClick();
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals("https://www.autodealer.example/PrivacyPolicy_user.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

		HelpFindCarActivity help = Robolectric.buildActivity(HelpFindCarActivity.class).setup().get();
		Toolbar bar = help.findViewById(R.id.toolbar);
		// The navigation button has no id to look it up by, so the toolbar's ImageButton children
		// are clicked.
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i) instanceof ImageButton) {
				bar.getChildAt(i).performClick();
			}
		}
		assertTrue(help.isFinishing());
	}
}
