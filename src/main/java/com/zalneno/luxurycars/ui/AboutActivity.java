/*
 * Shows the about text by showing cached text first and then fetching a fresh copy. initValue puts
 * the last saved text from shared preferences on screen, then getAboutData requests a new copy on
 * a worker thread using the stored Token. A Status of 200 makes the Data string both the new
 * cached value under "about" and the shown text, so the next visit starts from it.
 */
package com.zalneno.luxurycars.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alvenix.ui.BaseActivity;
import com.zalneno.luxurycars.R;
import com.alvenix.constant.URLS;
import com.zalneno.luxurycars.util.JsonUtil;
import com.alvenix.utils.SPUtils;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity {

    private Toolbar toolbar;
    TextView contentTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lux_about);
        initUI();
        initValue();
    }

    @Override
    public void initUI() {
        TextView title = (TextView) findViewById(R.id.common_title_textview);
        toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText("关于示例车行");
        contentTextView = (TextView)findViewById(R.id.contentTextView);
    }

    @Override
    public void initValue() {
        // Defaults to an empty string, so on a first launch the view stays blank until the request
        // succeeds.
        String about = (String)SPUtils.get(this,"about","");
        contentTextView.setText(about);
        getAboutData();
    }

    private void getAboutData(){
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    String Token = (String)SPUtils.get(AboutActivity.this,"Token","");
                    String url = URLS.getAbout(Token);
                    JsonUtil submitJsonUtil = new JsonUtil();
                    JSONObject result = submitJsonUtil.getGetJSON(AboutActivity.this,url);
                    // Any other Status, or an exception from the request or parsing, leaves the
                    // cached text on screen; failures are only printed.
                    if (result.getInt("Status")==200){
                        final String data = result.getString("Data");
                        SPUtils.put(AboutActivity.this,"about",data);
                        // The TextView may only be touched on the main thread, hence the hop back
                        // from the worker.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                contentTextView.setText(data);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

}
