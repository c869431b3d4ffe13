/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (no registry serves it): a layout that wraps the
 * real list view and calls the refresh listeners when the list is pulled past its top (or its end), or when
 * setRefreshing() is called. A header row in the list shows the refresh state.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final int pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private float downY;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A pull counts after four touch slops of finger travel, and nothing moves while it lasts;
        // the library instead scrolls the layout with the finger and compares the pull with its
        // header's height.
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the list shows its first row at the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the list shows its last row at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    /** Shows or hides the refresh state in the list. */
    protected abstract void showRefreshing(boolean refreshing);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Enters the refresh state from the start, calling the listener. */
    public final void setRefreshing() {
        if (!refreshing) {
            // The listener runs at once, inside this call; the library, when it scrolls the header
            // into view, calls the listener only after that scroll ends.
            refresh(true);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        showRefreshing(false);
    }

    private void refresh(boolean fromStart) {
        refreshing = true;
        showRefreshing(true);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private boolean canPullStart() {
        return (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isReadyForPullStart();
    }

    private boolean canPullEnd() {
        return (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        float dy = event.getY() - downY;
        return !refreshing && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && (dy > pullDistance / 4 && canPullStart() || -dy > pullDistance / 4 && canPullEnd());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !refreshing) {
            if (dy > pullDistance && canPullStart()) {
                refresh(true);
            } else if (-dy > pullDistance && canPullEnd()) {
                refresh(false);
            }
        }
        return true;
    }
}
