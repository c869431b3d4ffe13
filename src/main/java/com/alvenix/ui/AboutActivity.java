/*
 * Shows a text page whose content is first taken from the SPUtils store under key "about" and then
 * refreshed from the server. onCreate runs initUI, which binds the views, before initValue,
 * because initValue writes to contentTextView and starts the request. A successful response
 * replaces both the stored value and the displayed text, while a refresh status leads to a token
 * renewal instead.
 */
package com.alvenix.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.SPUtils;

import org.json.JSONObject;

/**
 * 关于豪车
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    TextView contentTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        initUI();
        initValue();

    }

    @Override
    public void initUI() {
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText("关于豪车");
        ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(this);

        contentTextView = (TextView) findViewById(R.id.contentTextView);
    }

    @Override
    public void initValue() {
        // The empty-string default means a first launch shows blank text until the request
        // succeeds.
        String content = (String) SPUtils.get(this, "about", "");
        contentTextView.setText(content);
        getHttpData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageView:
                this.finish();
                break;
            default:
                break;
        }
    }

    private void getHttpData() {
        final String token = (String) SPUtils.get(this, "Token", "");

        String url = URLS.getAbout(token);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            // Failures are not reported, so whatever stored text was set earlier stays on screen.
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The body must be JSON with an integer Status; Data is read only when Status
                    // is 200.
                    if (jsonObject.getInt("Status") == 200) {
                        String data = jsonObject.getString("Data");
                        SPUtils.put(AboutActivity.this, "about", data);
                        contentTextView.setText(data);
                    } else if (jsonObject.getInt("Status") == Constants.reFresh) {
                        // On the refresh status no content changes; CommonTool.getToken is called
                        // and this screen does not retry the request.
                        CommonTool.getToken(AboutActivity.this);
                    }
                } catch (Exception e) {
                    // Parse errors, including missing Status or Data keys, land here and leave the
                    // current text unchanged.
                    e.printStackTrace();
                }
            }
        });
    }


}
