/*
 * A NestedScrollView that PullToRefreshLayout asks, through the package-private canPullDown and
 * canPullUp, whether a drag may pull it. Pulling down stays off until setCanPullDown(true), and
 * pulling up stays on until it is turned off.
 */
package com.zalneno.luxurycars.view;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v4.widget.NestedScrollView;

/**
 * The scrolling content of a PullToRefreshLayout: it may be pulled up at its end unless that is turned
 * off, and down at its top once that is allowed. Tells a listener which way it scrolls.
 */
public class MyScrollView extends NestedScrollView {
    private boolean canPullDown;
    private boolean canPullUp = true;
    private OnUpOrDownListener onUpOrDownListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    boolean canPullDown() {
        // Down only at the very top, where scrollY is 0.
        return canPullDown && getScrollY() == 0;
    }

    boolean canPullUp() {
        // The end is reached once scrollY has come to the child's height minus the view's own
        // height. With no child there is nothing to scroll, so the view counts as being at its
        // end.
        return canPullUp && (getChildCount() == 0 || getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight());
    }

    public void setOnUpOrDownListener(OnUpOrDownListener onUpOrDownListener) {
        this.onUpOrDownListener = onUpOrDownListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Calls with no vertical change are skipped; a growing scrollY reports true.
        if (onUpOrDownListener != null && t != oldt) {
            onUpOrDownListener.onUD(t > oldt);
        }
    }

    public interface OnUpOrDownListener {
        /** isUp: the content moves up (the finger goes up). */
        void onUD(boolean isUp);
    }
}
