/*
 * Both methods are empty by default, so a tab overrides only the ones it needs. Nothing in this
 * class calls them; a subclass must call them itself, finding its views before filling them.
 */
package com.zalneno.luxurycars.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The tabs' base: each finds its views in initUI(View) and fills them in initValue().
 */
public class BaseFragment extends Fragment {

    public void initUI(View view) {
    }

    public void initValue() {
    }
}
