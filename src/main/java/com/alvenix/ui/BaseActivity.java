/*
 * Base activity that gives each screen a log tag and two empty hooks. It never calls the hooks
 * itself, so each subclass decides when to run them.
 */
package com.alvenix.ui;

import android.support.v4.app.FragmentActivity;

import org.json.JSONException;

import java.io.IOException;

/**
 * The screens' base: each finds its views in initUI() and fills them in initValue().
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * TAG holds the runtime subclass's simple name, so log lines name the concrete screen.
	 */
	protected final String TAG = getClass().getSimpleName();


	public void initUI() {
	}

	public void initValue() throws IOException, JSONException {
	}
}
