/*
 * Returning false from canScrollVertically stops the staggered grid from handling vertical drags
 * itself, so the enclosing scrolling page moves it.
 */
package com.zalneno.luxurycars.view;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * A grid that does not scroll itself: it lies in a scrolling page, which scrolls it.
 */
public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public MyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
