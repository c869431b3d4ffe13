/*
 * Two handles sit on 14 evenly spaced marks. Each CircleIndicator keeps a mark index, and getPoint
 * turns it into the value index * 10. A touch snaps to the nearest mark: ACTION_DOWN picks the
 * handle to move, ACTION_MOVE moves it without passing the other, and ACTION_UP reports both
 * handles.
 */
package com.zalneno.luxurycars.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalneno.luxurycars.R;

/**
 * A price range bar: 14 marks (0, 10, ... 130) and two handles on them. Letting go of a handle tells
 * the listener both handles.
 */
public class MySeekBar extends View {
    private static final int MARKS = 14;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final CircleIndicator first = new CircleIndicator(0);
    private final CircleIndicator second = new CircleIndicator(MARKS - 1);
    private CircleIndicator moving;
    private OnSeekFinishListener listener;

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the handles on marks i and j (0 to 13). */
    public void setPos(int i, int j) {
        // Indexes are expected in 0 to 13 with i not above j; they are stored as given.
        first.index = i;
        second.index = j;
        invalidate();
    }

    public void setListener(OnSeekFinishListener listener) {
        this.listener = listener;
    }

    private float radius() {
        // The handle radius is a quarter of the height, so each handle is half as tall as the
        // view.
        return getHeight() / 4f;
    }

    private float x(int index) {
        float start = getPaddingLeft() + radius();
        // Marks spread from one radius inside the left padding to one radius inside the right.
        // With a height of 40, a width of 1400 and no padding, the radius is 10, mark 0 sits at
        // 10, mark 13 at 1390 and mark 1 at about 116.2.
        return start + (getWidth() - getPaddingRight() - radius() - start) * index / (MARKS - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.line));
        canvas.drawRect(x(0), y - 2, x(MARKS - 1), y + 2, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.yellow));
        // The track in the line colour spans the full range, and the yellow stretch between the
        // handles and the two handles are drawn over it.
        canvas.drawRect(x(first.index), y - 2, x(second.index), y + 2, paint);
        canvas.drawCircle(x(first.index), y, radius(), paint);
        canvas.drawCircle(x(second.index), y, radius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int nearest = 0;
        for (int i = 1; i < MARKS; i++) {
            if (Math.abs(x(i) - event.getX()) < Math.abs(x(nearest) - event.getX())) {
                nearest = i;
            }
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle nearer in marks is the one that moves; on a tie the first handle
                // wins.
                moving = Math.abs(nearest - first.index) <= Math.abs(nearest - second.index) ? first : second;
                break;
            case MotionEvent.ACTION_MOVE:
                // The clamp keeps first at or before second, so the handles may meet but never
                // cross.
                moving.index = moving == first ? Math.min(nearest, second.index) : Math.max(nearest, first.index);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                listener.seekPos(first, second);
                break;
            default:
                break;
        }
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }

    /** A handle, on the mark of its point. */
    public static class CircleIndicator {
        private int index;

        CircleIndicator(int index) {
            this.index = index;
        }

        public Point getPoint() {
            // Marks 0 to 13 become values 0 to 130; mark 5, for example, gives 50.
            return new Point(index * 10);
        }
    }

    public static class Point {
        private final int mark;

        Point(int mark) {
            this.mark = mark;
        }

        public int getMark() {
            return mark;
        }
    }

    public interface OnSeekFinishListener {
        void seekPos(CircleIndicator first, CircleIndicator second);
    }
}
