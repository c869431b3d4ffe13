/*
 * Edits the member's profile (name, sex, phone, province and city) and posts it to the server.
 * initValue fills the form from the launch extras, using province and city lists that must be
 * loaded before the lookup. Sex, province and city are picked from MinePopupWindow lists, which
 * call back into onPopClick with a flag naming the field. Every edit re-checks the form to enable
 * or disable the OK button. On a 200 status the same values are cached in SPUtils and the screen
 * closes.
 */
package com.alvenix.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.GetSystem;
import com.alvenix.utils.L;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ScrollBaseActivity;
import com.alvenix.utils.ToastErrorUtils;
import com.alvenix.utils.ToastTool;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class MineActivity extends ScrollBaseActivity implements View.OnClickListener, MinePopupWindow.OnPopClickLister {

    private TextView mine_ok_tv;
    private EditText mine_name_et;
    private EditText mine_sex_et;
    private EditText mine_phone_et;
    private EditText mine_province_et;
    private EditText mine_city_et;
    private ImageView mine_sex_iv;
    private ImageView mine_province_iv;
    private ImageView mine_city_iv;

    private MinePopupWindow minePopupWindow;

    /**
     * The order matters: index 0 is sent as Sex "0" and any other pick as "1", both in initValue
     * and in saveData.
     */
    String[] sexList = { "男", "女" };

    ProgressDialog pd;

    private MineActivity context = this;

    /**
     * Starts empty, so the city popup has no rows until a province has been matched or picked
     * through updateCities.
     */
    private String[] cities = {};

    /**
     * Only the name and phone fields carry this watcher; sex, province and city are set from
     * popups, so those paths call isOk themselves.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isOk();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private DisplayMetrics mDisplayMetrics;

    /**
     * The extra keys must match the ones initValue reads. A sex of 0 shows sexList[0] and any
     * other value shows sexList[1].
     */
    public static void startMineActivity(Context context, int sex, String province, String city, String phone) {
        Intent intent = new Intent(context, MineActivity.class);
        intent.putExtra("sex", sex);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        initUI();
        initValue();
    }

    private void initUI() {
        mine_name_et = (EditText) findViewById(R.id.mine_name_et);
        mine_name_et.addTextChangedListener(textWatcher);
        mine_sex_et = (EditText) findViewById(R.id.mine_sex_et);
        mine_phone_et = (EditText) findViewById(R.id.mine_phone_et);
        mine_phone_et.addTextChangedListener(textWatcher);
        mine_province_et = (EditText) findViewById(R.id.mine_province_et);
        TextView m_province_tv = (TextView) findViewById(R.id.provinceTextView);
        m_province_tv.setOnClickListener(this);
        mine_city_et = (EditText) findViewById(R.id.mine_city_et);
        TextView m_city_tv = (TextView) findViewById(R.id.cityTextView);
        m_city_tv.setOnClickListener(this);
        mine_sex_iv = (ImageView) findViewById(R.id.mine_sex_iv);
        mine_sex_iv.setOnClickListener(this);
        mine_province_iv = (ImageView) findViewById(R.id.mine_province_iv);
        mine_province_iv.setOnClickListener(this);
        mine_city_iv = (ImageView) findViewById(R.id.mine_city_iv);
        mine_city_iv.setOnClickListener(this);
        mine_ok_tv = (TextView) findViewById(R.id.mine_ok_tv);
        mine_ok_tv.setOnClickListener(this);
    }

    /**
     * Holds the last sex code built by saveData, so onSuccess can cache the same "0" or "1" that
     * was sent.
     */
    String sex = "0";

    private void initValue() {
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        // Must run before the province lookup below, which walks mProvinceDatas and calls
        // updateCities.
        initProvinceDatas();
        mine_phone_et.setText(getIntent().getStringExtra("phone"));
        int sex = getIntent().getIntExtra("sex", 0);
        if (sex == 0) {
            mine_sex_et.setText("男");
        } else {
            mine_sex_et.setText("女");
        }
        String province = getIntent().getStringExtra("province");
        String city = getIntent().getStringExtra("city");

        if (!TextUtils.isEmpty(province)) {
            // Matching is by substring and the first hit wins, so a short name like "X" selects
            // the first entry containing "X". That entry, not the raw extra, is what gets
            // displayed.
            for (int i = 0; i < mProvinceDatas.length; i++) {
                if (mProvinceDatas[i].indexOf(province) > -1) {
                    mine_province_et.setText(mProvinceDatas[i]);
                    updateCities(i);
                    break;
                }
            }
            // The city lookup only searches cities, which is filled just when a province matched.
            // With no match, cities is still empty and the city field stays blank.
            if (!TextUtils.isEmpty(city)) {
                for (int i = 0; i < cities.length; i++) {
                    if (cities[i].indexOf(city) > -1) {
                        mine_city_et.setText(cities[i]);
                        break;
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mine_sex_iv:
            // Flag 1 tells onPopClick to treat the picked position as an index into sexList. The
            // popup is as wide as the field plus its icon: for example, 300 + 60 = 360 px.
            minePopupWindow = new MinePopupWindow(context, sexList, 1, mine_sex_et.getWidth() + mine_sex_iv.getWidth());
            minePopupWindow.setClickLister(this);
            // Anchored under the icon and shifted left by the field's width, so the popup's left
            // edge lines up with the field. The 10 dp drop becomes 20 px at density 2.
            minePopupWindow.showAsDropDown(v, -mine_sex_et.getWidth(), (int) (10 * mDisplayMetrics.density));
            break;
        // Tapping the province label opens the same popup as the province icon, still anchored to
        // the icon.
        case R.id.provinceTextView:
            minePopupWindow = new MinePopupWindow(context, mProvinceDatas, 2, mine_province_et.getWidth()
                    + mine_province_iv.getWidth());
            minePopupWindow.setClickLister(this);
            minePopupWindow.showAsDropDown(mine_province_iv, -mine_province_et.getWidth(),
                    (int) (10 * mDisplayMetrics.density));
            break;
        case R.id.mine_province_iv:
            minePopupWindow = new MinePopupWindow(context, mProvinceDatas, 2, mine_province_et.getWidth()
                    + mine_province_iv.getWidth());
            minePopupWindow.setClickLister(this);
            minePopupWindow.showAsDropDown(mine_province_iv, -mine_province_et.getWidth(),
                    (int) (10 * mDisplayMetrics.density));
            break;
        // Flag 3 makes onPopClick index into cities, so this relies on cities still holding the
        // list it was built from.
        case R.id.cityTextView:
            minePopupWindow = new MinePopupWindow(context, cities, 3, mine_city_et.getWidth() + mine_city_iv.getWidth());
            minePopupWindow.setClickLister(this);
            minePopupWindow.showAsDropDown(mine_city_iv, -mine_city_et.getWidth(), (int) (10 * mDisplayMetrics.density));
            break;
        case R.id.mine_city_iv:
            minePopupWindow = new MinePopupWindow(context, cities, 3, mine_city_et.getWidth() + mine_city_iv.getWidth());
            minePopupWindow.setClickLister(this);
            minePopupWindow.showAsDropDown(mine_city_iv, -mine_city_et.getWidth(), (int) (10 * mDisplayMetrics.density));
            break;
        case R.id.mine_ok_tv:
            saveData();
            break;
        }
    }

    /**
     * Records the chosen province name and swaps cities for that province's list. If the map has
     * no entry, it uses one blank string so the popup still has a row to pick and cities[position]
     * stays valid.
     */
    private void updateCities(int position) {
        mCurrentProviceName = mProvinceDatas[position];
        Log.e("test", "mCurrentProviceName --- > " + mCurrentProviceName + "--" + position + "----" + mCitisDatasMap.size());
        cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[] { "" };
        }
    }

    /**
     * The flag is the num given to MinePopupWindow: 1 for sex, 2 for province, 3 for city.
     * position indexes the array that popup was built with.
     */
    @Override
    public void onPopClick(int position, int flag) {
        switch (flag) {
        case 1:
            mine_sex_et.setText(sexList[position]);
            isOk();
            break;
        case 2:
            // updateCities must run before the city field is cleared, so a later city pick indexes
            // the new province's list. The old city is blanked because it belonged to the previous
            // province, which disables OK until a new city is picked.
            updateCities(position);
            mine_province_et.setText(mProvinceDatas[position]);
            mine_city_et.setText("");
            isOk();
            break;
        case 3:
            mine_city_et.setText(cities[position]);
            isOk();
            break;
        }
    }

    /**
     * OK is enabled only when all five fields are non-empty and the phone also passes
     * GetSystem.isMobileNO. Otherwise it is disabled.
     */
    private void isOk() {
        String name = mine_name_et.getText().toString();
        String sex = mine_sex_et.getText().toString();
        String phone = mine_phone_et.getText().toString();
        String province = mine_province_et.getText().toString();
        String city = mine_city_et.getText().toString();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(sex) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)
            && GetSystem.isMobileNO(phone)) {
            mine_ok_tv.setEnabled(true);
        } else {
            mine_ok_tv.setEnabled(false);
        }
    }

    private void saveData() {
        pd = ProgressDialog.show(this, "提示", "完善信息中，请稍后。");
        // The user ID defaults to 0 when none is stored. It is sent as a string.
        int ID = (Integer) SPUtils.get(context, "userID", 0);

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.setContentType("application/json; charset=utf-8");
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("ID", "" + ID);
            if (sexList[0].equals(mine_sex_et.getText().toString())) {
                jsonParams.put("Sex", "0");
                sex = "0";
            } else {
                jsonParams.put("Sex", "1");
                sex = "1";
            }

            // Province and city are joined with two spaces for the server, but with a tab in the
            // local cache in onSuccess.
            jsonParams.put("Address", mine_province_et.getText().toString() + "  " + mine_city_et.getText().toString());
            jsonParams.put("RealName", mine_name_et.getText().toString());
            jsonParams.put("Phone", mine_phone_et.getText().toString());
            StringEntity se = new StringEntity(jsonParams.toString(), "UTF-8");
            params.setBodyEntity(se);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The token goes into the request URL instead of the JSON body.
        String token = (String) SPUtils.get(this, "Token", "");

        utils.send(HttpRequest.HttpMethod.POST, URLS.getModifyMemberInfo(token), params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String message) {
                ToastErrorUtils.Show(context, exception, message);
                if (pd != null) {
                    pd.dismiss();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    L.d(responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Only status 200 caches the values and closes the screen. The cached name,
                    // phone and address are read again from the fields, while sex uses the code
                    // saved when the request was built.
                    if (200 == jsonObject.getInt("Status")) {
                        SPUtils.put(context, "spKey_name", mine_name_et.getText().toString());

                        SPUtils.put(context, "spKey_sex", sex);
                        SPUtils.put(context, "spKey_phone", mine_phone_et.getText().toString());
                        SPUtils.put(context, "spKey_address", mine_province_et.getText().toString() + "\t" + mine_city_et.getText().toString());
                        ToastTool.showMessage(context, "资料已保存!");
                        MineActivity.this.finish();
                    } else if (jsonObject.getInt("Status") == Constants.reFresh) {
                        CommonTool.getToken(MineActivity.this);// 获取最新的Token值
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
