/*
 * A ViewPager with no behaviour of its own; its two constructors let it be built in code or
 * inflated from a layout.
 */
package com.zalneno.luxurycars.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the car detail's full-screen pictures.
 */
public class CarInfoViewPager extends ViewPager {

    public CarInfoViewPager(Context context) {
        super(context);
    }

    public CarInfoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
