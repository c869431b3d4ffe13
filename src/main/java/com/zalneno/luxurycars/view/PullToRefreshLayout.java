/*
 * Keeps a vertical pull distance in offset, and move applies it as the content's translation, with
 * the head and foot TextViews showing behind. dispatchTouchEvent grows the offset while the state
 * is INIT and the content allows the pull. On release it either snaps back or enters REFRESHING or
 * LOADING and calls the listener. finish returns the state to INIT and resets the offset a second
 * later.
 */
package com.zalneno.luxurycars.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds a MyScrollView (its only child in the layout). Pulling the content down at its top past the
 * head's height asks the listener to refresh; pulling it up at its end asks it to load more. The
 * content stays pulled, the head or foot telling the state, until refreshFinish or loadmoreFinish
 * (0 SUCCEED, 1 FAIL).
 */
public class PullToRefreshLayout extends FrameLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private OnRefreshListener listener;
    private MyScrollView pullableView;
    private TextView headView;
    private TextView loadView;
    private final int trigger;
    private int state = INIT;
    private float lastY;
    private float offset;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The trigger distance is 60 dp, which is also the height of the head and foot, for
        // example 120 px at density 2.
        trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
        headView = new TextView(context);
        loadView = new TextView(context);
        headView.setGravity(Gravity.CENTER);
        loadView.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must be inflated with a MyScrollView as its first child. That child has to be
        // read before the addView calls, which insert the head and foot at index 0 and so also
        // draw them under the content.
        pullableView = (MyScrollView) getChildAt(0);
        addView(headView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, trigger, Gravity.TOP));
        addView(loadView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, trigger, Gravity.BOTTOM));
        move();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void refreshFinish(int refreshResult) {
        headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        finish();
    }

    public void loadmoreFinish(int refreshResult) {
        loadView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        finish();
    }

    /** The head or foot shows the result for a second before the content goes back. */
    private void finish() {
        // The state returns to INIT at once, so new pulls are accepted during the second in which
        // the result text is shown.
        state = INIT;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                offset = 0;
                move();
            }
        }, 1000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Halving makes the content follow the finger at half speed, so a 240 px drag
                // gives an offset of 120.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // An offset that is already out keeps following the finger, but it is clamped at
                // 0, so a single move cannot swing it past the resting place into the other
                // direction.
                if (state == INIT && (offset > 0 || (offset == 0 && dy > 0 && pullableView.canPullDown()))) {
                    offset = Math.max(0, offset + dy);
                } else if (state == INIT && (offset < 0 || (offset == 0 && dy < 0 && pullableView.canPullUp()))) {
                    offset = Math.min(0, offset + dy);
                } else {
                    break;
                }
                move();
                // Once the pull takes the event, the children receive it as ACTION_CANCEL, so the
                // scroll view stops tracking the finger, and returning true marks the event as
                // handled.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release at or past the trigger in either direction pins the offset to exactly
                // one trigger height and calls the listener once. The new state then blocks any
                // drag until finish runs.
                if (state == INIT && offset >= trigger) {
                    state = REFRESHING;
                    offset = trigger;
                    move();
                    listener.onRefresh(this);
                } else if (state == INIT && offset <= -trigger) {
                    state = LOADING;
                    offset = -trigger;
                    move();
                    listener.onLoadMore(this);
                } else if (state == INIT && offset != 0) {
                    offset = 0;
                    move();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void move() {
        // The texts follow the state first; in INIT they depend on whether the offset has reached
        // the trigger.
        pullableView.setTranslationY(offset);
        headView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        loadView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        if (state == REFRESHING) {
            headView.setText("正在刷新...");
        } else if (state == LOADING) {
            loadView.setText("正在加载...");
        } else {
            headView.setText(offset >= trigger ? "释放立即刷新" : "下拉刷新");
            loadView.setText(offset <= -trigger ? "释放立即加载" : "上拉加载更多");
        }
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
