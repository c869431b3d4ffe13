/*
 * Shows one news article. The title comes straight from the intent. The body is fetched on a
 * worker thread, and its HTML is loaded into the WebView on the UI thread. Nothing happens if the
 * reply does not have Status 200 or the fetch fails.
 */
package com.zalneno.luxurycars.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvenix.constant.URLS;
import com.alvenix.ui.BaseActivity;
import com.alvenix.utils.SPUtils;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.util.JsonUtil;

import org.json.JSONObject;

/**
 * A news article: the "id" extra names it (getNews), the "title" extra heads it.
 */
public class NewsInfoActivity extends BaseActivity {
    private TextView titleTextView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_info);
        initUI();
        // initUI must run first, because initValue writes into the views that initUI finds.
        initValue();
    }

    @Override
    public void initUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        titleTextView = (TextView) findViewById(R.id.common_title_textview);
        webView = (WebView) findViewById(R.id.web_view);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initValue() {
        titleTextView.setText(getIntent().getStringExtra("title"));
        // The "id" extra defaults to 0 when it is absent, and the stored "Token" value defaults to
        // an empty string.
        final String url = URLS.getNews(getIntent().getIntExtra("id", 0), (String) SPUtils.get(this, "Token", ""));
        // The request runs off the main thread because Android rejects network access on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JsonUtil().getGetJSON(NewsInfoActivity.this, url);
                    // Only Status 200 loads the article. Any other status, or a failure such as a
                    // missing "Data" key, leaves the page blank; a failure only prints its stack
                    // trace.
                    if (result.getInt("Status") == 200) {
                        final String content = result.getJSONObject("Data").getString("Details");
                        // A WebView may only be changed on the UI thread, so loading is posted
                        // back to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The charset is given in the MIME type, so no separate encoding
                                // is passed.
                                webView.loadData(content, "text/html; charset=UTF-8", null);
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
