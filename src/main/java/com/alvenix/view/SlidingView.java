/*
 * Horizontal scroll row that stretches the first view inside its child to its own width in
 * onMeasure and records the overflow as the menu width in onLayout. On release it snaps to fully
 * open or fully shut, and flinging is turned off, so the snap alone decides where the row rests.
 */
package com.alvenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Swipe-to-reveal row. Its one child is a horizontal LinearLayout: the first view of it is the row
 * and is made as wide as this view; the views after it (the delete button) sit past the right
 * edge and show when the row is swiped left. On release the row snaps open or shut.
 */
public class SlidingView extends HorizontalScrollView {

	/** Width of the hidden part (the delete button). */
	private int mMenuWidth;

	public SlidingView(Context context) {
		super(context);
		init();
	}

	public SlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlidingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setHorizontalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		// Not focusable, so list rows holding it still take item clicks.
		setFocusable(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// This step is skipped when the width is 0, as in an UNSPECIFIED pass, or when the child
		// is not a ViewGroup. In that case the content keeps its own width.
		if (width > 0 && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
			ViewGroup wrapper = (ViewGroup) getChildAt(0);
			if (wrapper.getChildCount() > 0) {
				View content = wrapper.getChildAt(0);
				ViewGroup.LayoutParams lp = content.getLayoutParams();
				// Set before measuring, so no extra layout pass is asked for.
				lp.width = width;
			}
		}
		// With the content as wide as this view, the views after it overflow past the right edge
		// and can only be reached by scrolling.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (getChildCount() > 0) {
			// The overflow is the hidden width: a 480 px wrapper in a 360 px row gives 120.
			// Negative values are clamped to 0, so a row without a menu never opens.
			mMenuWidth = Math.max(0, getChildAt(0).getWidth() - getWidth());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// super runs first to finish its own drag handling; the snap below then sets where the
			// row ends up.
			super.onTouchEvent(ev);
			// Past half the button it opens, otherwise it closes.
			if (getScrollX() >= mMenuWidth / 2 && mMenuWidth > 0) {
				// For example, with a 120 px menu, scrollX 60 or more opens the row to 120 and 59
				// closes it.
				smoothScrollTo(mMenuWidth, 0);
			} else {
				smoothScrollTo(0, 0);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void fling(int velocityX) {
		// No free flinging: the row only rests open or shut.
	}

	/**
	 * Closes the row at once, without animation.
	 */
	public void ScorllRestFast() {
		// scrollTo jumps straight to offset 0, whereas a release animates with smoothScrollTo.
		scrollTo(0, 0);
	}
}
