/*
 * Shows one message from three Intent string extras (title, time and content) and closes when the
 * back image is tapped. onCreate sets the layout and then calls initUI. initValue is not
 * overridden, so no further loading happens here.
 */
package com.alvenix.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.luxurycars.R;

/**
 * 消息详情: the time, title and content that SmsActivity hands over.
 */
public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		initUI();
	}

	@Override
	public void initUI() {
		ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
		backImageView.setVisibility(View.VISIBLE);
		// The back image is the only view given this listener.
		backImageView.setOnClickListener(this);
		((TextView) findViewById(R.id.titleTextView)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.timeTextView)).setText(getIntent().getStringExtra("time"));
		((TextView) findViewById(R.id.contentTextView)).setText(getIntent().getStringExtra("content"));
	}

	@Override
	public void onClick(View v) {
		// Any click that arrives here comes from the back image, so it always ends the screen.
		finish();
	}
}
