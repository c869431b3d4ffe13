/*
 * A countdown for a verification code. Each tick disables the given TextView and EditText and
 * shows the whole seconds left with the leading characters in red. On finish, changState
 * re-enables both and sets a resend label. The caller starts the countdown with start().
 */
package com.alvenix.utils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

/** 
 * @描述 验证码倒计时，计时期间禁用按钮和输入框
 */
public class TimerCounUtil extends CountDownTimer{
	private TextView textView;
	private EditText editText;
	
	public TimerCounUtil(long millisInFuture, long countDownInterval,
			TextView textView,EditText editText) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
		this.editText = editText;
	}
	@SuppressLint("NewApi")
	@Override
	public void onTick(long millisUntilFinished) {
		editText.setEnabled(false);
		textView.setEnabled(false);
		// Integer division truncates, e.g. 4,900 ms left shows "4S倒计时".
		if((millisUntilFinished/1000)>-1){
			textView.setText(millisUntilFinished / 1000+"S倒计时");
		}
		//改变部分字体颜色
		SpannableString spannableString = new SpannableString(textView.getText().toString());
		ForegroundColorSpan  colorSpan = new ForegroundColorSpan(Color.RED);  
		// Colors the first two characters red. At 10 seconds or more that covers both digits, but
		// below that it covers the digit and the S, e.g. "5S".
		spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
		textView.setText(spannableString);
	}

	@SuppressLint("NewApi")
	@Override
	public void onFinish() {
		changState();
	}
	@SuppressLint("NewApi")
	public void changState(){
		textView.setText("重新验证码");
		textView.setEnabled(true);
		editText.setEnabled(true);
	}
}
