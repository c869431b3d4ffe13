/*
 * Rows created with a context that is not a CompareActivity behave as plain horizontal scroll
 * views. Otherwise every touch sets the activity's shared mTouchView, and scroll changes are
 * forwarded only from the row that mTouchView points to.
 */
package com.alvenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.alvenix.ui.CompareActivity;

/**
 * One row of the compare table. The row the finger is on becomes CompareActivity.mTouchView and
 * its scrolling is passed to CompareActivity, which moves the other rows to the same offset.
 */
public class CHScrollView extends HorizontalScrollView {

	private CompareActivity activity;

	public CHScrollView(Context context) {
		super(context);
		init(context);
	}

	public CHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// The context must be the CompareActivity itself; a wrapping context fails this check and
		// leaves the row unlinked.
		if (context instanceof CompareActivity) {
			activity = (CompareActivity) context;
		}
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Claiming the row on ACTION_DOWN during interception also catches touches that start on a
		// child view, which might never reach onTouchEvent here.
		if (activity != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			activity.mTouchView = this;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (activity != null) {
			// The claim is set again on every event, so the row being dragged stays the driver.
			activity.mTouchView = this;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only the row being touched drives the others, so rows moved by it do not echo back.
		if (activity != null && activity.mTouchView == this) {
			// After the finger lifts, mTouchView still points to this row, so the rest of a fling
			// keeps moving the other rows too.
			activity.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
