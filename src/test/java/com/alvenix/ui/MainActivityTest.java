package com.alvenix.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvenix.data.LabelData;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTestCase {

	private String tab(RecyclerView tabs, int position) {
		return ((TextView) tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.nameTextView))
				.getText().toString();
	}

	@Test
	public void showsTheServersChannelTabsAndSwitchesThem() throws Exception {
		token();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final RecyclerView tabs = activity.findViewById(R.id.typeRecyclerView);
		ViewPager pager = activity.findViewById(R.id.channelViewPager);
		// the five default channels, then the recommended ones this user has (data.json: 10 and 16)
		waitFor(() -> tabs.getAdapter().getItemCount() == 7 && pager.getAdapter() != null);
		tabs.measure(0, 0);
		tabs.layout(0, 0, 2000, 100);
		assertEquals("推荐", tab(tabs, 0));
		assertEquals("关注", tab(tabs, 4));
		assertEquals("奔驰", tab(tabs, 5));
		assertTrue(app.getSharedPreferences("mychannel", 0).getString("mychannel", "").contains("Tuijian"));
		List<LabelData> saved = DataSupport.where("userId = ?", "-1").find(LabelData.class);
		assertEquals(2, saved.size());

		tabs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.nameTextView).performClick();
		assertEquals(2, pager.getCurrentItem());

		activity.findViewById(R.id.main_center_title_tv).performClick();
		Intent title = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.main.title.RECIVER", title.getAction());
		assertEquals(3, title.getIntExtra("type", 0));

		Intent banner = new Intent("com.main.banner.RECIVER");
		banner.putExtra("ID", 16);
		app.sendBroadcast(banner);
		waitFor(() -> pager.getCurrentItem() == 6);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.noLoginLayout).getVisibility());
		assertEquals("加入会员", ((Button) activity.findViewById(R.id.loginButton)).getText().toString());
	}
}
