/*
 * Consumes every touch on this LinearLayout and finishes the activity given to setActivity when a
 * swipe ends more than 300 pixels to the right of where it started.
 */
package com.alvenix.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SmoofBackLinearLayout extends LinearLayout{
	private Activity mActivity;
	private float mLastx = 0, x=0;
	public SmoofBackLinearLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	public SmoofBackLinearLayout(Context context) {
		super(context);
	}

	public void setActivity(Activity activity){
		this.mActivity = activity;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x = event.getX();
			mLastx = x;
			break;
		case MotionEvent.ACTION_UP:
			// Compares the last MOVE position, not the UP one: down at 100 and last move at 450
			// gives 350, which finishes the activity.
			if(mLastx - x > 300){
				if(mActivity != null){
					mActivity.finish();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mLastx = event.getX();
			break;
		}
		return true;
	}
}
