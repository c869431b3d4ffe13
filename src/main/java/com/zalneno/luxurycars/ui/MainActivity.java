/*
 * Hosts the app's four tabs. onCreate builds the tab fragments once, adds them all to
 * realtabcontent and hides every one except the home tab. After that, the radio group switches
 * tabs by showing one fragment and hiding the others, so no tab is recreated and each keeps its
 * state. A search broadcast, registered in onCreate and unregistered in onDestroy, moves to tab 1
 * and hands the word to the static listener.
 */
package com.zalneno.luxurycars.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvenix.data.TypeData;
import com.alvenix.fragment.SellCarFragment;
import com.alvenix.ui.BaseActivity;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.fragment.ChooseCarFragment;
import com.zalneno.luxurycars.fragment.HomeFragment;
import com.zalneno.luxurycars.fragment.UserFragment;
import com.zalneno.luxurycars.inter.SearchCarListener;

import java.util.Arrays;
import java.util.List;

/**
 * The main screen: four tabs (0 home, 1 choose car, 2 sell car, 3 mine) in realtabcontent, switched by
 * the radio buttons below. A word searched on the search screen ("com.example.akd.Search") goes to the
 * choose-car tab.
 */
public class MainActivity extends BaseActivity {
    /**
     * This field is static, so it is shared by every MainActivity and outlives any one of them.
     * The receiver calls it directly, so it must be set before a search broadcast arrives.
     */
    private static SearchCarListener searchCarListener;
    public FrameLayout realtabcontent;
    private RadioGroup tabGroup;
    private List<Fragment> fragments;

    private final BroadcastReceiver searchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The tab is switched before the word is passed on, so the choose-car tab is already
            // shown when it starts its search.
            setRadioButton(1);
            searchCarListener.onSearchCar(intent.getStringExtra("search"));
        }
    };

    public static void setOnSearchCarListener(SearchCarListener listener) {
        searchCarListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lux_main);
        // initUI runs before the fragments list exists. That is fine, because its listener only
        // reads fragments when the checked button changes, which happens after onCreate.
        initUI();
        // The order here must match the order of tab_group's children. Tab i shows
        // fragments.get(i) and is the child at index i.
        fragments = Arrays.asList(new HomeFragment(), new ChooseCarFragment(),
                SellCarFragment.newInstance("sell_car", new TypeData()), new UserFragment());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            transaction.add(R.id.realtabcontent, fragments.get(i));
            // All four fragments are added in a single commit, and all except index 0 are hidden
            // in it, so only the home tab appears at start.
            if (i != 0) {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
        registerReceiver(searchReceiver, new IntentFilter("com.example.akd.Search"));
    }

    @Override
    public void initUI() {
        realtabcontent = (FrameLayout) findViewById(R.id.realtabcontent);
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (int i = 0; i < fragments.size(); i++) {
                    // Children are matched by their index, so tab_group's first four children must
                    // be the four buttons in fragment order. For example, checking the third
                    // button shows the sell-car fragment and hides the other three.
                    if (group.getChildAt(i).getId() == checkedId) {
                        transaction.show(fragments.get(i));
                    } else {
                        transaction.hide(fragments.get(i));
                    }
                }
                transaction.commit();
            }
        });
    }

    /**
     * index must be 0 to 3, and the list only exists once onCreate has run.
     */
    public Fragment getFragment(int index) {
        return fragments.get(index);
    }

    /** Shows tab index. */
    public void setRadioButton(int index) {
        ((RadioButton) tabGroup.getChildAt(index)).setChecked(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with registerReceiver in onCreate, so no search reaches a destroyed activity.
        unregisterReceiver(searchReceiver);
    }
}
