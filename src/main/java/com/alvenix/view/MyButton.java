/*
 * The button's content is laid out flush left and then drawn through a canvas shifted right by
 * half the spare width, so the drawableLeft and the text end up centred as one block.
 */
package com.alvenix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * Button whose left drawable and text are centred together (sort buttons with an arrow).
 */
public class MyButton extends Button {

	public MyButton(Context context) {
		super(context);
		init();
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// The content is laid out from the left and moved to the centre in onDraw.
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		// The measured width is the text plus the left drawable plus the padding between them: 60
		// px of text, a 16 px icon and 8 px padding give 84. The text is measured as one line, so
		// this only works for single-line labels.
		float bodyWidth = getPaint().measureText(getText().toString());
		if (left != null) {
			bodyWidth += left.getBounds().width() + getCompoundDrawablePadding();
		}
		// For example, a 200 px button with 10 px padding on each side leaves 180 - 84 = 96 px, so
		// the drawing is shifted 48 px.
		float space = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
		if (space > 0) {
			// save and restore keep the shift from carrying over into later drawing on this
			// canvas.
			canvas.save();
			canvas.translate(space / 2, 0);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			// When the content does not fit, it is not shifted, so it stays left-aligned instead
			// of running off the left edge.
			super.onDraw(canvas);
		}
	}
}
