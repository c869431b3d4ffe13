/*
 * Shows a web page in a WebView, taking its address from the intent's "url" extra and putting the
 * page's own title in the toolbar. initValue first configures the WebView in setting and then
 * loads the page in showWebView. The toolbar's back arrow closes the screen, and onDestroy
 * releases the WebView.
 */
package com.zalneno.luxurycars.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alvenix.ui.BaseActivity;
import com.zalneno.luxurycars.R;

import java.io.IOException;

import org.json.JSONException;

/**
 * webview界面
 */

public class WebViewActivity extends BaseActivity{

    private WebView mWebView ;
    private TextView titleTextView;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        this.initUI();
        try{
            this.initValue();
        }catch (IOException | JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        mWebView = (WebView) findViewById(R.id.web_view);
        titleTextView = (TextView) findViewById(R.id.common_title_textview);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_common);
    }

    @Override
    public void initValue() throws IOException, JSONException {
        super.initValue();
        setting();
        showWebView();
    }

    private void setting(){
        WebSettings settings = mWebView.getSettings();
        // JavaScript, DOM storage and geolocation are turned on. Wide viewport with overview mode
        // fits wide pages to the screen width, and the built-in zoom controls are turned off.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView .getSettings().setUseWideViewPort(true);
        mWebView .getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // Each title the page reports replaces the toolbar title.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleTextView.setText(title);
                super.onReceivedTitle(view, title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view , String url) {

                  if (url.startsWith("tel:")) {
                      Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                      startActivity(intent);
                  } else if (url.startsWith("http:") || url.startsWith("https:") ) {
                      view.loadUrl(url);
                  }

            return true;
         }
        });
    }
    /**
     * 显示网页
     */
    private void showWebView(){
        String url = getIntent().getStringExtra("url");
        mWebView.loadUrl(url);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView after super.onDestroy releases its resources once the activity
        // has finished.
        mWebView.destroy();
    }
}
