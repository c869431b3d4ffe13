/*
 * Opens SpecialActivity with the search query and title the home tab's condition would pass. It
 * checks the first page of ten cars and their special-price text, then pages with pull-ups. A
 * failed page shows the layout's failure foot and is asked for again; an empty page shows an end
 * toast. Tapping a row opens InfoActivity with that car's id.
 */
package com.zalneno.luxurycars.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvenix.ui.ServerTestCase;
import com.alvenix.utils.SPUtils;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.view.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SpecialActivityTest extends ServerTestCase {
	@Test
	public void listsTheConditionsCarsPageByPage() throws Exception {
		String token = token();
		// as the home tab's condition 特价车 opens it
		Intent intent = new Intent(app, SpecialActivity.class).putExtra("search", "isTejia=true&newWindow=true")
				.putExtra("title", "特价车");
		SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class, intent).setup().get();
		RecyclerView cars = special.findViewById(R.id.tejia_RecyclerView);
		waitFor(() -> cars.getAdapter() != null);
		// Lays out the rows so getChildAt(0) returns the first car's view.
		shadowOf(special.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("特价车", ((TextView) special.findViewById(R.id.common_title_textview)).getText().toString());
		assertEquals(View.GONE, special.findViewById(R.id.wait_imageview).getVisibility());
		assertEquals(10, cars.getAdapter().getItemCount());
		assertEquals("特价：126.9", ((TextView) cars.getChildAt(0).findViewById(R.id.tejiaTextView)).getText().toString());

		// eleven special-price cars: the second page has one, a third none; a page that fails
		// (the server does not know the token) is asked for again
		PullToRefreshLayout refresh = special.findViewById(R.id.special_refresh_layout);
		SPUtils.put(app, "Token", "unknown");
		pullUp(refresh);
		// the foot of the layout tells how the load more ended
		waitFor(() -> "加载失败".equals(((TextView) refresh.getChildAt(0)).getText().toString()));
		// Lets the failure foot finish before the next pull-up starts.
		shadowOf(special.getMainLooper()).idleFor(Duration.ofSeconds(2));
		SPUtils.put(app, "Token", token);
		pullUp(refresh);
		// Eleven means page two was asked for again after failing. Had the paging moved on to the
		// empty page three, the count would have stayed 10.
		waitFor(() -> cars.getAdapter().getItemCount() == 11);
		shadowOf(special.getMainLooper()).idleFor(Duration.ofSeconds(2));
		pullUp(refresh);
		waitFor(() -> "已经没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		// The empty page three adds nothing.
		assertEquals(11, cars.getAdapter().getItemCount());

		cars.getChildAt(0).performClick();
		Intent info = shadowOf(special).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(103, info.getIntExtra("ID", 0));
	}
}
