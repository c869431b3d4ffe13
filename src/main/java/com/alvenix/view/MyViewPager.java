/*
 * At touch down the pager asks its parents to stop intercepting. It gives them back control once
 * the finger has moved more vertically than horizontally, or when the gesture ends.
 */
package com.alvenix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for a banner inside a list: it keeps horizontal swipes from the list, which gets
 * vertical ones back.
 */
public class MyViewPager extends ViewPager {
	private float downX, downY;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Claiming at down keeps the parent list from taking the first horizontal moves before
			// the pager can respond.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			// Each move is compared with the down point: dx 5 and dy 12 release the parent. After
			// release, later horizontal moves do not reclaim it within the same gesture.
			if (dy > dx) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		// The event is always dispatched to super, so paging still works for horizontal drags.
		return super.dispatchTouchEvent(ev);
	}
}
