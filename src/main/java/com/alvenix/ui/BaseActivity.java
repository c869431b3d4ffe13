package com.alvenix.ui;

import android.support.v4.app.FragmentActivity;

/**
 * The screens' base: each finds its views in initUI() and fills them in initValue().
 */
public abstract class BaseActivity extends FragmentActivity {

	public abstract void initUI();

	public abstract void initValue();
}
