/*
 * Draws one bar under the tab at position, filling the middle half of that quarter of the width in
 * the yellow colour; move stores the position and redraws.
 */
package com.zalneno.luxurycars.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zalneno.luxurycars.R;

/**
 * The line under the four filter tabs: a bar under the tab that move(1..4) names.
 */
public class JumpLineView extends View {
    private final Paint paint = new Paint();
    private int position = 1;

    public JumpLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.yellow));
    }

    public void move(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float tab = getWidth() / 4f;
        // With a width of 400 and position 2, the bar runs from 125 to 175 across the full height.
        canvas.drawRect(tab * (position - 1) + tab / 4, 0, tab * position - tab / 4, getHeight(), paint);
    }
}
