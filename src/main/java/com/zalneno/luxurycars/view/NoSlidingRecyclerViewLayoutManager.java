/*
 * Returning false from canScrollVertically stops the linear list from handling vertical drags
 * itself, so the enclosing scrolling page moves it.
 */
package com.zalneno.luxurycars.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A list that does not scroll itself: it lies in a scrolling page, which scrolls it.
 */
public class NoSlidingRecyclerViewLayoutManager extends LinearLayoutManager {

    public NoSlidingRecyclerViewLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
