/*
 * Lets the user pick a brand from an alphabetically indexed list and returns the choice to the
 * calling screen. onCreate binds the views and attaches the adapter to the brandDatas list. It
 * then shows any brand JSON stored under the SPUtils key "brand" and requests the list from the
 * server. Both paths go through showBrand, which parses the JSON and refills brandDatas in place.
 * The SideBar scrolls to the first brand under a touched letter, and tapping a brand finishes the
 * activity with that BrandData as its result.
 */
package com.alvenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvenix.adapter.BrandAdapter;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.BrandData;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastErrorUtils;
import com.alvenix.view.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 品牌选择
 */
public class BrandActivity extends BaseActivity implements View.OnClickListener {


    ListView constactsListView;
    List<BrandData> brandDatas = new ArrayList<>();
    BrandAdapter brandAdapter;

    private SideBar sideBar = null;
    private TextView letterIndex = null;

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_brand);
        initUI();
        initValue();

        getLocalData();
        getData();
    }

    @Override
    public void initUI() {
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText("品牌选择");
        ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(this);

        letterIndex = (TextView) this.findViewById(R.id.dialog);
        sideBar = (SideBar) this.findViewById(R.id.sidrbar);
        // 为侧边栏设置字母索引文本
        sideBar.setTextView(letterIndex);
        // 为侧边栏设置touch事件
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            // The adapter maps the letter's first character to the first list position in that
            // section, so touching "B" jumps to the first brand filed under B. A result of -1
            // means no brand has that letter, and the list stays where it is. Exceptions are
            // caught, such as an empty letter string or a touch before initValue has assigned
            // brandAdapter.
            public void onTouchingLetterChanged(String str) {
                // 当手指触摸字母时，会返回选中的字母
                try {
                    // 获取这个字母在list中出现的第一个位置（用于ListView中的定位）
                    int position = brandAdapter.getPositionForSection(str.charAt(0));
                    if (position != -1) {
                        constactsListView.setSelection(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        constactsListView = (ListView) findViewById(R.id.constactsListView);
    }

    @Override
    public void initValue() {
        // The adapter is built around this brandDatas instance, so showBrand must change the
        // list's contents rather than assign a new list.
        brandAdapter = new BrandAdapter(this, brandDatas);
        constactsListView.setAdapter(brandAdapter);
        brandAdapter.setOnNameClickListener(new BrandAdapter.OnNameClickListener() {
            @Override
            public void onClick(int position) {
                //返回所选品牌数据
                System.out.println("position = " + position);
                Intent intent = new Intent();
                intent.putExtra("brandData", brandDatas.get(position));
                // The caller reads the chosen brand from the extra "brandData" with result code 9.
                // position indexes brandDatas, which backs the adapter rows.
                BrandActivity.this.setResult(9, intent);
                finish();
            }
        });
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

    private void getLocalData() {
        // Stored data lets the list appear before the network reply; with nothing stored the list
        // stays empty until getData succeeds.
        String result = (String) SPUtils.get(this, "brand", "");
        if (!TextUtils.isEmpty(result)) {
            showBrand(result);
        }
    }

    private void getData() {
        String token = (String) SPUtils.get(this, "Token", "");

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, URLS.getBrandList(token), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastErrorUtils.Show(BrandActivity.this, e, s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);

                    if (json.getInt("Status") == 200) {
                        // The raw Data string is stored before it is parsed, so the next launch
                        // shows it through getLocalData.
                        SPUtils.put(BrandActivity.this, "brand", json.getString("Data"));
                        showBrand(json.getString("Data"));
                    } else if (json.getInt("Status") == Constants.reFresh) {//刷新token
                        // A refresh status asks CommonTool for a new token; the list is not
                        // requested again from here.
                        CommonTool.getToken(BrandActivity.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showBrand(String result) {
        try {
            // Data is expected to be a JSON array of BrandData objects. If parsing throws,
            // brandDatas keeps its previous contents, because clear runs only after a successful
            // parse.
            List<BrandData> tempBrandDatas = gson.fromJson(result, new TypeToken<List<BrandData>>() {
            }.getType());
            brandDatas.clear();
            brandDatas.addAll(tempBrandDatas);
            brandAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    };

}
