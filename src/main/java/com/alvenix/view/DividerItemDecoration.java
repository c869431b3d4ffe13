/*
 * getItemOffsets reserves mSize px after every item, and onDraw paints the line into that gap:
 * under items in a vertical list, right of items in a horizontal one. The constants equal
 * LinearLayoutManager's, so callers can pass either.
 */
package com.alvenix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalneno.luxurycars.R;

/**
 * 1 px line between the items of a RecyclerView. Orientation is that of the list:
 * HORIZONTAL_LIST (0) draws vertical lines, VERTICAL_LIST (1) horizontal ones.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
	public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

	/**
	 * The line colour comes from R.color.line, and a ColorDrawable fills its whole bounds, so
	 * setBounds alone sets the line's position and thickness.
	 */
	private final Drawable mDivider;
	private final int mSize;
	private int mOrientation;

	public DividerItemDecoration(Context context, int orientation) {
		mDivider = new ColorDrawable(ContextCompat.getColor(context, R.color.line));
		// The size is 1 raw pixel, not dp, so the line looks thinner on dense screens. Offsets and
		// drawing both use it, so the gap and the line always match.
		mSize = 1;
		// Any value other than HORIZONTAL_LIST is treated as vertical; for example, 5 draws
		// horizontal lines.
		mOrientation = orientation == HORIZONTAL_LIST ? HORIZONTAL_LIST : VERTICAL_LIST;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == VERTICAL_LIST) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}
	}

	/** Lines under each item of a vertical list. */
	private void drawVertical(Canvas c, RecyclerView parent) {
		// The lines span the list's inner width, between its left and right padding.
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();
		final int childCount = parent.getChildCount();
		// Only attached children are visited, and the last one gets a line too.
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// The line starts below the bottom margin and follows translationY during item
			// animations. For example, bottom 200, margin 8 and translation 0 give a line from y
			// 208 to 209.
			final int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
			mDivider.setBounds(left, top, right, top + mSize);
			mDivider.draw(c);
		}
	}

	/** Lines right of each item of a horizontal list. */
	private void drawHorizontal(Canvas c, RecyclerView parent) {
		// The vertical lines span the list's inner height, between its top and bottom padding.
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// The same rule applies sideways: right 300, margin 4 and translation 0 give a line
			// from x 304 to 305.
			final int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
			mDivider.setBounds(left, top, left + mSize, bottom);
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == VERTICAL_LIST) {
			// Every item, including the last, gets the offset, so a vertical list of n items is n
			// px taller than its items.
			outRect.set(0, 0, 0, mSize);
		} else {
			// In a horizontal list the same 1 px goes on the right of every item.
			outRect.set(0, 0, mSize, 0);
		}
	}
}
