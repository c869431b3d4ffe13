/*
 * Exercises InfoActivity for car 101, which is passed as the "carID" extra. The car's name and
 * prices load from the server. Follow and compare taps update both the server's user and the local
 * SQLAttentionData table. The share, call, photo, config and like-priced car links either start
 * the expected activities or reload the screen in place. A second test hooks paramAdapter's click
 * listener and taps a laid-out row. Both tests fetch the token before the activity is built.
 */
package com.alvenix.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvenix.data.SQLAttentionData;
import com.alvenix.utils.SPUtils;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoActivityTest extends ServerTestCase {

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCarKeepsFollowAndCompareAndOpensItsPages() throws Exception {
		SPUtils.put(app, "userID", 7);
		final String token = token();
		// a follow of this car kept on the device from before the login
		SQLAttentionData before = new SQLAttentionData();
		before.setCarID(101);
		// userId -1 marks a follow saved while logged out; after the follow tap, the query for
		// userId 7 must find exactly one row for car 101.
		before.setUserId(-1);
		before.save();
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class,
				new Intent(app, InfoActivity.class).putExtra("carID", 101)).setup().get();
		// Every later check waits on this name, which appears only once the car's details have
		// loaded.
		waitFor(() -> text(info, R.id.carNameTextView).equals("奔驰 S级 2016款"));
		assertEquals("67.50万", text(info, R.id.salePriceTextView));
		assertTrue(text(info, R.id.referencePriceTextView).endsWith("为您节省了: ￥40.50万"));

		info.findViewById(R.id.attentionTextView).performClick();
		info.findViewById(R.id.addCompareTextView).performClick();
		waitFor(() -> server.userOf(token).focus.contains(101) && server.userOf(token).compare.contains(101));
		assertEquals("取消关注", text(info, R.id.attentionTextView));
		assertEquals(1, DataSupport.where("carID = ? and userId = ?", "101", "7").find(SQLAttentionData.class).size());

		info.findViewById(R.id.weixinImageView).performClick();
		// The share tap starts an intent whose EXTRA_INTENT carries the text, and the call tap's
		// intent data is the tel: URI.
		Intent share = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("奔驰 S级 2016款"));
		info.findViewById(R.id.callImageView).performClick();
		assertEquals("tel:400-000-0000", shadowOf(info).getNextStartedActivity().getDataString());

		// The photo view is found by the literal id 1; the photo screen's pager must then hold 9
		// pages.
		info.findViewById(1).performClick(); // the first photo
		CarImageActivity photos = Robolectric.buildActivity(CarImageActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		assertEquals(9, ((ViewPager) photos.findViewById(R.id.carImageViewPager)).getAdapter().getCount());

		info.findViewById(R.id.configTextView).performClick();
		CarConfigActivity config = Robolectric.buildActivity(CarConfigActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		waitFor(() -> text(config, R.id.configTextView).contains("变速箱: 自动"));
		config.findViewById(R.id.backImageView).performClick();
		assertTrue(config.isFinishing());

		// the first car of like price opens in place, with its second body picture that car 101 lacks
		View secondBody = info.findViewById(R.id.body2ImageView);
		assertEquals(View.INVISIBLE, secondBody.getVisibility());
		((LinearLayout) info.findViewById(R.id.samplePriceLayout)).getChildAt(0).findViewById(2).performClick();
		waitFor(() -> text(info, R.id.carNameTextView).equals("路虎 揽胜 2020款"));
		assertEquals(View.VISIBLE, secondBody.getVisibility());
	}

	@Test
	public void aTapOnAParameterRowIsReported() throws Exception {
		token();
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class,
				new Intent(app, InfoActivity.class).putExtra("carID", 101)).setup().get();
		waitFor(() -> text(info, R.id.carNameTextView).equals("奔驰 S级 2016款"));
		// A one-element array lets the lambda record the tapped position; -1 means no tap arrived.
		int[] tapped = {-1};
		info.paramAdapter.setOnRecyclerClickListener(position -> tapped[0] = position);
		RecyclerView params = info.findViewById(R.id.paramRecyclerView);
		// measure and layout are called by hand so that adapter position 2 has a view holder;
		// without them findViewHolderForAdapterPosition finds none.
		params.measure(0, 0);
		params.layout(0, 0, 1000, 2000);
		params.findViewHolderForAdapterPosition(2).itemView.performClick();
		assertEquals(2, tapped[0]);
	}
}
