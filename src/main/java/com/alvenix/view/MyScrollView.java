/*
 * Scroll view with two optional features that stay off until a setter is called. After
 * setOnScrollListener, every scroll offset is forwarded together with the first child's height.
 * After setActivity, dispatchTouchEvent finishes the activity on a wide rightward swipe, unless
 * requestDisallowInterceptTouchEvent showed that a child took the gesture. Each ACTION_DOWN resets
 * that flag, so it covers one gesture only.
 */
package com.alvenix.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll with the content height, and closes its Activity on a
 * swipe right of more than 300 px that no child took for its own scrolling.
 */
public class MyScrollView extends ScrollView {

	public interface OnScrollListener {
		/**
		 * @param scrollY the vertical scroll offset
		 * @param h the height of the content
		 */
		void onScroll(int scrollY, int h);
	}

	private OnScrollListener onScrollListener;
	private Activity mActivity;
	private float downX, downY;
	private boolean childScrolling;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			View child = getChildAt(0);
			// scrollY + getHeight() >= h means the bottom has been reached; h is 0 when there is
			// no child.
			onScrollListener.onScroll(t, child == null ? 0 : child.getHeight());
		}
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// A child (e.g. a horizontal list) has taken the gesture.
		if (disallowIntercept) {
			// The flag is only ever set here. A later call with false does not clear it; only the
			// next ACTION_DOWN does.
			childScrolling = true;
		}
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// This runs in dispatch, before interception and the children, so the swipe is
			// measured even when a child consumes the touch.
			downX = ev.getX();
			downY = ev.getY();
			childScrolling = false;
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			float dy = Math.abs(ev.getY() - downY);
			// The swipe needs more than 300 px to the right and must be more horizontal than
			// vertical. dx 350 with dy 100 finishes the activity; dx 350 while a child is
			// scrolling, or dx -400, does not. 300 is in raw pixels, so the needed distance is
			// physically shorter on denser screens.
			if (mActivity != null && !childScrolling && dx > 300 && dx > dy) {
				mActivity.finish();
			}
			break;
		}
		// The event is always passed on, so the closing swipe still scrolls and reaches the
		// children.
		return super.dispatchTouchEvent(ev);
	}
}
