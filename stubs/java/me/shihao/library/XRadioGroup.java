/*
 * Stand-in for XRadioGroup (github fodroid/XRadioGroup; no registry serves it): a LinearLayout whose
 * RadioButtons, at any depth within it, form one group: checking one unchecks the others and tells the
 * listener its id.
 */
package me.shihao.library;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

public class XRadioGroup extends LinearLayout {
    private final List<RadioButton> buttons = new ArrayList<RadioButton>();
    private OnCheckedChangeListener listener;

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collect(this);
        for (RadioButton button : buttons) {
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton checked, boolean isChecked) {
                    if (!isChecked) {
                        return;
                    }
                    for (RadioButton other : buttons) {
                        if (other != checked) {
                            other.setChecked(false);
                        }
                    }
                    if (listener != null) {
                        listener.onCheckedChanged(XRadioGroup.this, checked.getId());
                    }
                }
            });
        }
    }

    private void collect(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                buttons.add((RadioButton) child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child);
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, @IdRes int checkedId);
    }
}
