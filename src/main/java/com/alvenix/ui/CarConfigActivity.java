/*
 * Displays the configuration text of one car, chosen by the carID intent extra, as HTML. initValue
 * first renders any copy stored in the local LitePal table for CarConfigData. It then fetches the
 * page from the server, renders the raw response body and writes it back to that table, so the
 * next visit starts from the latest fetched copy. carID must be read before either step, because
 * both the query and the URL use it.
 */
package com.alvenix.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvenix.constant.URLS;
import com.alvenix.data.CarConfigData;
import com.alvenix.utils.SPUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 更多配置
 */
public class CarConfigActivity extends BaseActivity implements View.OnClickListener {

    TextView configTextView;
    int carID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_config);
        initUI();
        initValue();


    }

    @Override
    public void initUI() {
        ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText("更多配置");
        configTextView = (TextView) findViewById(R.id.configTextView);
    }

    @Override
    public void initValue() {
        // This fixed default id is used when the extra is absent.
        carID = getIntent().getIntExtra("carID", 40584);
        getLocationData();
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageView:
                finish();
                break;
            default:
                break;
        }
    }

    private void getData() {
        String token = (String) SPUtils.get(this, "Token", "");
        String url = URLS.getCarConfig(carID, token);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The whole response body is rendered as HTML, not parsed as a JSON envelope
                    // as the About and Brand screens do.
                    configTextView.setText(Html.fromHtml(responseInfo.result));
                    saveConfigData(responseInfo.result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void getLocationData() {
        // If several rows match carID, only the first is shown.
        List<CarConfigData> carConfigDatas = DataSupport.where("carID = ?", String.valueOf(carID)).find(CarConfigData.class);
        if (carConfigDatas.size() > 0) {
            configTextView.setText(Html.fromHtml(carConfigDatas.get(0).getContent()));
        }
    }

    /**
     * Updates or inserts by carID. When a row matches, the content column of the first match is
     * updated by its id; otherwise a new row is saved. Repeated fetches for the same car therefore
     * reuse one row.
     */
    private void saveConfigData(String result) {
        List<CarConfigData> carConfigDatas = DataSupport.where("carID = ?", String.valueOf(carID)).find(CarConfigData.class);
        if (carConfigDatas.size() > 0) {
            ContentValues values = new ContentValues();
            values.put("content", result);
            DataSupport.update(CarConfigData.class, values, carConfigDatas.get(0).getId());
        } else {
            CarConfigData carConfigData = new CarConfigData();
            carConfigData.setCarID(carID);
            carConfigData.setContent(result);
            carConfigData.save();
        }
    }
}
