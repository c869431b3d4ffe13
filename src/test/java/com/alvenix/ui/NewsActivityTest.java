/*
 * Opens NewsActivity the way the banner does, with "isGetData" true and article ID 3. It checks
 * the loaded title and HTML body, and that the collect tap reaches the server and switches the
 * icon. It also checks the share chooser's link and that a horizontal drag across the web view
 * finishes the screen.
 */
package com.alvenix.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvenix.constant.URLS;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsActivityTest extends ServerTestCase {

	@Test
	public void bannerNewsLoadsFavouritesSharesAndSwipesBack() throws Exception {
		String token = token();
		// as the recommended tab's banner opens its ad of type "news"
		Intent intent = new Intent(app, NewsActivity.class).putExtra("isGetData", true).putExtra("ID", 3);
		NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
		TextView title = activity.findViewById(R.id.newsTitleTextView);
		WebView article = activity.findViewById(R.id.webView);
		waitFor(() -> "豪华SUV本月行情：揽胜与卡宴价格走势".equals(title.getText().toString()));
		// The page is the HTML passed to loadDataWithBaseURL; its image tag gets a 100% width and
		// the host prefixed to the source.
		String page = shadowOf(article).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("这是第3篇资讯的正文"));
		// the picture's fixed size goes, its tag stays closed
		assertTrue(page.endsWith("<img width = \"100%\" src=\"" + URLS.HOST + "/images/car_4.png\">"));

		activity.findViewById(R.id.collectLayout).performClick();
		waitFor(() -> server.userOf(token).collect.contains(3));
		ImageView collect = activity.findViewById(R.id.collectImageView);
		// The icon is compared by the resource it was made from, and is awaited because it changes
		// only after the collect tap.
		waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.collect_press);

		activity.findViewById(R.id.circleLayout).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/news/3"));

		// A drag from x 20 to x 400 at the same y, with one timestamp for all three events, is
		// enough to finish the activity.
		long now = SystemClock.uptimeMillis();
		article.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 100, 0));
		article.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 400, 100, 0));
		article.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400, 100, 0));
		assertTrue(activity.isFinishing());
	}
}
