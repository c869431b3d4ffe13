/* Part of the PullToRefresh stand-in: the base for a wrapped AbsListView, with a header row that shows the refresh state. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * T must be a ListView here, while the library bounds it by AbsListView, which also admits a
 * GridView.
 */
public abstract class PullToRefreshAdapterViewBase<T extends ListView> extends PullToRefreshBase<T> {
    private TextView header;

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The header row, added before any adapter is set, as the list's first position. */
    protected T withHeader(T list) {
        header = new TextView(getContext());
        header.setGravity(Gravity.CENTER);
        header.setText("正在刷新…");
        header.setPadding(0, 24, 0, 24);
        header.setVisibility(View.GONE);
        list.addHeaderView(header, null, false);
        return list;
    }

    @Override
    protected void showRefreshing(boolean refreshing) {
        header.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isReadyForPullStart() {
        AbsListView list = getRefreshableView();
        return list.getFirstVisiblePosition() == 0 && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= 0);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        AbsListView list = getRefreshableView();
        int last = list.getChildCount() - 1;
        return last < 0 || list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(last).getBottom() <= list.getHeight();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
