/*
 * Fills MineActivity's profile form and checks that the server keeps it. startMineActivity builds
 * the intent from sex, province, city and phone. The fields show the province and city with 省 and
 * 市 added. Save stays disabled while the name or the city is empty. Picks from popup lists change
 * sex, province and city before the save sends them.
 */
package com.alvenix.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alvenix.utils.SPUtils;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineActivityTest extends ServerTestCase {

	private String text(MineActivity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	/** Taps the view, then the popup's row at position. */
	private void choose(MineActivity activity, int id, int position) {
		activity.findViewById(id).performClick();
		// The list is read from the latest popup window, so each choose must follow its own tap;
		// performItemClick gets the row as both position and id.
		ListView rows = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_mine_list);
		rows.performItemClick(null, position, position);
	}

	@Test
	public void savesTheFilledFormAndTheServerKeepsIt() throws Exception {
		SPUtils.put(app, "userID", 7);
		final String token = token();
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// Sex 1 shows as 女; after row 0 is chosen it is kept as "0", both under spKey_sex and on
		// the server.
		MineActivity.startMineActivity(caller, 1, "广东", "深圳", "13800138000");
		Intent intent = shadowOf(caller).getNextStartedActivity();
		MineActivity activity = Robolectric.buildActivity(MineActivity.class, intent).setup().get();
		assertEquals("女", text(activity, R.id.mine_sex_et));
		assertEquals("广东省", text(activity, R.id.mine_province_et));
		assertEquals("深圳市", text(activity, R.id.mine_city_et));
		assertEquals("13800138000", text(activity, R.id.mine_phone_et));
		// the name is empty: no save
		assertFalse(activity.findViewById(R.id.mine_ok_tv).isEnabled());

		((EditText) activity.findViewById(R.id.mine_name_et)).setText("张三");
		assertTrue(activity.findViewById(R.id.mine_ok_tv).isEnabled());
		choose(activity, R.id.mine_sex_iv, 0);
		// province_data.json: 浙江省 is the 8th, its first city 杭州市; a new province clears the city
		choose(activity, R.id.provinceTextView, 7);
		assertEquals("", text(activity, R.id.mine_city_et));
		assertFalse(activity.findViewById(R.id.mine_ok_tv).isEnabled());
		// The city list now holds the new province's cities, so its row 0 is 杭州市.
		choose(activity, R.id.mine_city_iv, 0);
		assertEquals("杭州市", text(activity, R.id.mine_city_et));

		activity.findViewById(R.id.mine_ok_tv).performClick();
		waitFor(activity::isFinishing);
		assertEquals("0", SPUtils.get(app, "spKey_sex", ""));
		ReplacementServer.User user = server.userOf(token);
		assertEquals("张三", user.name);
		assertEquals("0", user.sex);
		assertEquals("13800138000", user.phone);
		// The saved address is the province and the city joined by two spaces.
		assertEquals("浙江省  杭州市", user.address);
	}
}
