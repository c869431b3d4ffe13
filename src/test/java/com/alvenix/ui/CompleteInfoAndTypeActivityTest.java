/*
 * Checks two simple screens: CompleteInfoActivity's title, its two-entry sex spinner and its back
 * button, then TypeActivity's two grids, each expected to show twelve cells running from "A" to
 * "L".
 */
package com.alvenix.ui;

import android.content.Intent;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalneno.luxurycars.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CompleteInfoAndTypeActivityTest extends ServerTestCase {

	private String cell(GridView grid, int position) {
		// Reads the grid's child at position, so it only works once the grid has created that many
		// children, which the wait on getChildCount ensures before use.
		return ((TextView) grid.getChildAt(position).findViewById(R.id.nameTextView)).getText().toString();
	}

	@Test
	public void completeInfoOffersBothSexesAndTypeShowsTheLettersInBothGrids() throws Exception {
		CompleteInfoActivity info = Robolectric.buildActivity(CompleteInfoActivity.class,
				new Intent(app, CompleteInfoActivity.class)).setup().get();
		assertEquals("资料", ((TextView) info.findViewById(R.id.titleTextView)).getText().toString());
		final Spinner sex = info.findViewById(R.id.sexSpinner);
		assertEquals(2, sex.getCount());
		assertEquals("男", ((TextView) sex.getSelectedView()).getText().toString());
		sex.setSelection(1);
		// The new selection is awaited rather than read straight after setSelection.
		waitFor(() -> "女".equals(((TextView) sex.getSelectedView()).getText().toString()));
		info.findViewById(R.id.backImageView).performClick();
		assertTrue(info.isFinishing());

		TypeActivity type = Robolectric.buildActivity(TypeActivity.class, new Intent(app, TypeActivity.class)).setup().get();
		final GridView mine = type.findViewById(R.id.myGridView);
		final GridView more = type.findViewById(R.id.moreGridView);
		// Both grids must hold all 12 cells before cell() indexes them by position 0 and 11.
		waitFor(() -> mine.getChildCount() == 12 && more.getChildCount() == 12);
		assertEquals("A", cell(mine, 0));
		assertEquals("L", cell(mine, 11));
		assertEquals("A", cell(more, 0));
		assertEquals("L", cell(more, 11));
	}
}
