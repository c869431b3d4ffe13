/*
 * Checks the sell-car tab, page 3 of seven, which shows one picture cut into ten list strips and
 * stores text under "sell_car". The main screen's booking button opens ImageActivity, which shows
 * its own strips under a title and dials a number from the call button. A recreated ImageActivity
 * must still hold one fragment.
 */
package com.alvenix.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.alvenix.ui.ImageActivity;
import com.alvenix.ui.MainActivity;
import com.alvenix.ui.ServerTestCase;
import com.alvenix.utils.SPUtils;
import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SellCarFragmentTest extends ServerTestCase {

	@Test
	public void showsThePictureOfTheSellCarTabAndOfTheBookingPageAndDials() throws Exception {
		token();
		Fragment sell = channel(7, 3);
		MainActivity main = (MainActivity) sell.getActivity();
		ListView strips = sell.getView().findViewById(R.id.samllListView);
		// the picture, cut into ten strips
		waitFor(() -> strips.getCount() == 10);
		// The stored "sell_car" value holds the tab's phone number, read through SPUtils with an
		// empty default.
		assertTrue(((String) SPUtils.get(app, "sell_car", "")).contains("400-000-0001"));

		main.findViewById(R.id.carAppointTextView).performClick();
		// ImageActivity is built from the intent the main screen just started, so it gets the same
		// extras.
		ImageActivity booking = Robolectric.buildActivity(ImageActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("预约保养", ((TextView) booking.findViewById(R.id.titleTextView)).getText().toString());
		ListView bookingStrips = booking.findViewById(R.id.samllListView);
		waitFor(() -> bookingStrips.getCount() == 10);
		booking.findViewById(R.id.callImageView).performClick();
		Intent call = shadowOf(booking).getNextStartedActivity();
		// ACTION_CALL with a tel: URI dials at once instead of showing the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0002", call.getDataString());

		// turned, the page keeps its one picture
		ActivityController<ImageActivity> turned = Robolectric.buildActivity(ImageActivity.class, booking.getIntent()).setup();
		turned.recreate();
		// One fragment after recreate means the activity does not add a second copy on top of the
		// restored one.
		assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size());
	}
}
