/*
 * Takes its width from the width spec and derives its height from the drawable's aspect ratio.
 */
package com.zalneno.luxurycars.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture as wide as its place and as high as its proportions make it.
 */
public class AdaptiveImageView extends ImageView {

    public AdaptiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // A missing drawable, or one without an intrinsic width, falls back to ImageView's own
        // measuring instead of dividing by it.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer arithmetic: a width of 1080 with a 400 by 300 drawable gives 1080 * 300 / 400 =
        // 810.
        setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
    }
}
