/*
 * The view's height is split into equal slots, one per entry of b. Each letter is drawn centred in
 * its slot, and the chosen one is highlighted. dispatchTouchEvent maps the finger's y to a slot
 * and notifies the listener and the overlay only when that slot changes. When the finger lifts, it
 * clears the choice and the background.
 */
package com.alvenix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A-Z letter index drawn down the side of a list. Touching or dragging over it reports the letter
 * under the finger and shows it in the overlay TextView given by setTextView.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/**
	 * There are 27 entries, A to Z and then #. Both the slot count and the index mapping come from
	 * this length.
	 */
	public static final String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** 选中的字母, -1 when none */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The overlay that shows the touched letter; it is hidden when the finger lifts.
	 */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// For example, a bar 540 px tall gives each letter a 20 px slot.
		float singleHeight = height / (float) b.length;
		// The text is 80% of a slot, capped at 12sp, so letters cannot overlap in a short bar and
		// do not grow large in a tall one. A 20 px slot gives 16 px unless 12sp is smaller.
		float textSize = Math.min(singleHeight * 0.8f,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
		for (int i = 0; i < b.length; i++) {
			// The paint is reset on every pass so no setting leaks from one letter to the next;
			// only the colour differs between letters.
			paint.reset();
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextSize(textSize);
			paint.setColor(i == choose ? Color.rgb(228, 103, 19) : Color.rgb(102, 102, 102));
			float xPos = width / 2f - paint.measureText(b[i]) / 2f;
			// ascent is negative, so subtracting the average of descent and ascent moves the
			// baseline until the glyphs' vertical centre sits in the middle of the slot.
			float yPos = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(b[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int oldChoose = choose;
		// For example, y 250 on a 540 px bar gives 250/540*27 = 12.5, truncated to 12, which is M.
		// A y slightly above the top truncates toward zero and gives A. Larger negatives, or
		// values of 27 and above, are rejected below.
		int c = (int) (event.getY() / getHeight() * b.length);
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// When the finger lifts, the highlight and overlay are cleared, but the listener is
			// not called.
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			// Any other action, such as down or move, shades the bar with a translucent black
			// background.
			setBackgroundColor(0x22000000);
			// If the finger is still over the same slot, or outside 0 to 26, nothing changes. A
			// drag therefore calls the listener once for each new letter.
			if (oldChoose != c && c >= 0 && c < b.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(b[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// The view claims every event, so the whole gesture stays with the bar.
		return true;
	}
}
