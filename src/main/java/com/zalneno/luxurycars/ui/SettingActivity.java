/*
 * Shows a settings screen. initUI finds the toolbar, title and list, and initValue sets the title
 * and gives SettingAdapter a vertical list of the two fixed labels from getData. The toolbar's
 * back arrow closes the screen.
 */
package com.zalneno.luxurycars.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alvenix.ui.BaseActivity;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.adapter.SettingAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SettingActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView titleTV;
    private RecyclerView settingRecycle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initUI runs first because initValue writes to the title view and list found there.
        initUI();
        try {
            initValue();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        toolbar= (Toolbar) findViewById(R.id.toolbar_common);
        titleTV= (TextView) findViewById(R.id.common_title_textview);
        settingRecycle= (RecyclerView) findViewById(R.id.setting_listView);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initValue() throws IOException, JSONException {
        super.initValue();
        titleTV.setText("设置");
        // Builds the list only after the title is set; the adapter gets a fresh list from getData.
        initSetting();
    }
    private void initSetting(){
        SettingAdapter settingAdapter=new SettingAdapter(getData(),this);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        settingRecycle.setLayoutManager(layoutManager);
        settingRecycle.setAdapter(settingAdapter);
    }
    /**
     * Returns the labels in display order, building a new list on each call.
     */
    private List<String> getData(){
        List<String> dataList=new ArrayList<>();
        dataList.add("关于示例车行");
        dataList.add("用户协议");
        return dataList;
    }
}
