/*
 * Shows a static help screen whose only behaviour is a toolbar button that goes back; initValue
 * adds nothing beyond the base class, and its checked exceptions are caught in onCreate and
 * printed.
 */
package com.zalneno.luxurycars.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alvenix.ui.BaseActivity;
import com.zalneno.luxurycars.R;

import java.io.IOException;

import org.json.JSONException;

public class HelpFindCarActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_find_car);
        initUI();
        try {
            initValue();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Raises the toolbar in its parent's z-order so it is drawn over, and gets touches before,
        // any sibling that overlaps it.
        toolbar.bringToFront();
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initValue() throws IOException, JSONException {
        super.initValue();
    }

}
