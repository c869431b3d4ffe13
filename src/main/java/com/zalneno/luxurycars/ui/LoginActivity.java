/*
 * Logs a user in with a phone number and an SMS code. getCode validates the number, starts the
 * resend timer and posts device details to the auth-code endpoint on a worker thread. login then
 * posts the saved phone and the typed code, and on a 200 reply stores the user ID, Token, expiry,
 * phone, sex, name and sometimes a tag in shared preferences before returning RESULT_OK with the
 * phone. Failures on either worker reach the user through showError. Until agree is stored as
 * true, a UserProtocolDialog appears a second after start, and its close callback finishes the
 * activity.
 */
package com.zalneno.luxurycars.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneno.luxurycars.R;
import com.alvenix.constant.URLS;
import com.zalneno.luxurycars.util.AppUtils;
import com.alvenix.utils.GetSystem;
import com.zalneno.luxurycars.util.JsonUtil;
import com.zalneno.luxurycars.util.MyLog;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.TimerCounUtil;
import com.alvenix.utils.ToastTool;
import com.zalneno.luxurycars.view.UserProtocolDialog;
import com.bumptech.glide.Glide;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener{

    private Toolbar toolbarCommon;
    private TextView commonTitleTextView;
    private ImageView loginingImageView;
    private EditText phoneNumberEditText;
    private EditText smsEditText;
    private Button getSMSCodeButton;
    private Button loginButton;
    private String phone;
    /**
     * Set by login to the trimmed text of smsEditText.
     */
    String SmsID;
    /**
     * Filled from the auth-code reply's Data.
     */
    int MemberID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initUI();
        initValue();
        checkProcess();
    }

    private void checkProcess() {
        SharedPreferences preferences = getSharedPreferences("process_data",MODE_PRIVATE);
        // Defaults to false, so the dialog is shown on a first run and on every run after until
        // true is stored under agree.
        boolean agree = preferences.getBoolean("agree",false);
        if (!agree){
            final Context context = this;
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserProtocolDialog dialog = new UserProtocolDialog(context, new UserProtocolDialog.ProcessCallback() {
                        @Override
                        public void whenClose() {
                            LoginActivity.this.finish();
                        }
                    });
                    dialog.show();
                }
            }, 1000);
        }

    }

    private void initUI(){
        loginingImageView = (ImageView)findViewById(R.id.logining_imageview);
        toolbarCommon = (Toolbar) findViewById(R.id.toolbar_common);
        getSMSCodeButton = (Button)findViewById(R.id.get_sms_code_button);
        loginButton = (Button)findViewById(R.id.login_button);
        commonTitleTextView = (TextView)findViewById(R.id.common_title_textview);
        phoneNumberEditText = (EditText)findViewById(R.id.phonenumber_edittext);
        smsEditText = (EditText)findViewById(R.id.sms_edittext);
        if (toolbarCommon != null) {
            // Clearing the title before installing the toolbar as action bar keeps the default
            // title from showing next to the custom title TextView.
            toolbarCommon.setTitle("");
            setSupportActionBar(toolbarCommon);
        }
        commonTitleTextView.setText("登录");
        getSMSCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    private void initValue(){

    }

    @Override
    public void onClick(View v) {
        // Exceptions from either action are only printed, so a failure before the worker thread
        // starts gives the user no message.
        switch (v.getId()){
            case R.id.get_sms_code_button:
                try {
                    getCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.login_button:
                try {
                    login();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void login() throws JSONException, IOException, InterruptedException {
        // The loading GIF is shown first and hidden again on every failure path, including the
        // empty-code check below.
        loginingImageView.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.loading2).asGif().into(loginingImageView);
        SmsID = smsEditText.getText().toString().trim();

         if (TextUtils.isEmpty(SmsID)){
            ToastTool.showMessage(this,"验证码不能为空");
            loginingImageView.setVisibility(View.GONE);
            return;
        }


        final JSONObject jsonObject = new JSONObject();

        // phone is only set by getCode; if no code was requested it is still null, and org.json's
        // put then leaves Name out of the body.
        jsonObject.put("Name", phone);
        jsonObject.put("Code", SmsID);
        final String Token =(String) SPUtils.get(this,"Token","");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonUtil jsonUtil=new JsonUtil();
                    String Url = URLS.getLogin(Token);
                    JSONObject result = jsonUtil.getPostJSON(LoginActivity.this, Url,jsonObject);
                    // The server checks the code: a wrong one comes back with its ErrorMessage.
                    if (result.getInt("Status") != 200) {
                        showError(result.optString("ErrorMessage", "登录失败"));
                        return;
                    }
                    JSONObject data = result.getJSONObject("Data");

                    SPUtils.put(LoginActivity.this,"userID",data.getInt("ID"));
                    SPUtils.put(LoginActivity.this,"Token",data.getString("Token"));
                    SPUtils.put(LoginActivity.this,"ExpireTime",data.getString("TokenExpireTime"));
                    SPUtils.put(LoginActivity.this,"spKey_phone",phone);
                    // Only the first tag is looked at; an empty array makes get(0) throw, which
                    // lands in the catch as a login failure after the ID and Token are already
                    // saved.
                    JSONArray tagarray=data.getJSONArray("Tags");
                    String tag=tagarray.get(0).toString();
                    // A usable tag replaces the stored one only when a non-empty tag is already
                    // stored and differs; with none stored, nothing is written.
                    if (!"".equals(tag)&&tag!=null&&!"null".equals(tag)){
                        if (!"".equals(SPUtils.get(LoginActivity.this,"tag",""))){
                            // tag不相同的时候处理
                            if (!tag.equals(SPUtils.get(LoginActivity.this,"tag",""))){
                                SPUtils.put(LoginActivity.this,"tag",tag);
                            }
                        }
                    }

                       SPUtils.put(LoginActivity.this,"spKey_sex",data.getString("Sex"));
                       SPUtils.put(LoginActivity.this,"spKey_name",data.getString("Name"));

                    Intent intent=new Intent();
                    intent.putExtra("Phone",phone);
                    // The result goes to the activity that started this one for a result; the
                    // extra carries the phone used.
                    LoginActivity.this.setResult(RESULT_OK,intent);
                    // Sleeping on the worker keeps the loading picture up for one more second
                    // before the activity closes.
                    Thread.sleep(1000);

                    LoginActivity.this.finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception after the request, such as a missing field in Data, is
                    // reported as a plain login failure; preferences already written stay written.
                    showError("登录失败");
                }
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up button closes the screen; the item is still passed to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 获取验证码
     *
     * @throws Exception
     */
    public void getCode() throws Exception {

        phone = phoneNumberEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // A number rejected by GetSystem.isMobileNO stops here, before the timer starts or any
        // request is sent.
        if (!GetSystem.isMobileNO(phone)) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }


        // Started with 50000 ms and 1000 ms before the request is made, so it runs whether or not
        // the request succeeds.
        TimerCounUtil timerCouter = new TimerCounUtil(50000L, 1000L, getSMSCodeButton, phoneNumberEditText) {
        };
        timerCouter.start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonUtil jsonUtil=new JsonUtil();
                    String Token = (String)SPUtils.get(LoginActivity.this,"Token","");
                    JSONObject json = new JSONObject();
                    json.put("Phone", phone);
                    // String.valueOf turns whatever is stored under these keys into text, so a
                    // non-string value is still sent.
                    json.put("DeviceID",String.valueOf(SPUtils.get(LoginActivity.this,"device_token","")));
                    json.put("Version", AppUtils.getVersionName(LoginActivity.this));
                    json.put("PhoneVersion", Build.VERSION.RELEASE);
                    json.put("YoumenToken",String.valueOf(SPUtils.get(LoginActivity.this,"YoumenToken","")));
                    json.put("PhoneType","android");
                    MyLog.i("json",json.toString());
                    String url= URLS.getAuthCode(Token);
                    JSONObject result = jsonUtil.getPostJSON(LoginActivity.this, url,json);
                    // Status 0 is accepted as well as 200; either returns early, so showError
                    // below runs only for other statuses or exceptions.
                    if(result.getInt("Status")==200||result.getInt("Status")==0) {
                        JSONObject data= result.getJSONObject("Data");
                        MemberID= data.getInt("MemberID");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showError("获取验证码失败");

            }
        }).start();
    }

    /** Called on a worker thread when a request fails: hides the loading picture and says so. */
    private void showError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginingImageView.setVisibility(View.GONE);
                ToastTool.showMessage(LoginActivity.this, message);
            }
        });
    }

}
