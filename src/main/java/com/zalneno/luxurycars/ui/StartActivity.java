/*
 * Runs the splash screen: it shows a cached launch ad, counts down three seconds on the skip
 * button, and opens MainActivity once the user skips or the countdown ends and a "Token"
 * preference is stored. initValue records the device id, shows the ad, calls getToken and starts
 * the countdown. getToken fetches a fresh token on a worker thread, stores it and calls start. It
 * retries every 3 s while no token has been stored. start is the only place that opens
 * MainActivity. It needs isWait and a non-empty token, so whichever of the two arrives last opens
 * the main screen, and isDestroy stops both paths after onDestroy.
 */
package com.zalneno.luxurycars.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alvenix.ui.BaseActivity;
import com.zalneno.luxurycars.R;
import com.alvenix.utils.GetSystem;
import com.zalneno.luxurycars.util.JsonUtil;
import com.zalneno.luxurycars.util.MyLog;
import com.alvenix.utils.SDCardUtils;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastTool;
import com.alvenix.utils.UDID;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  启动页
 */

public class StartActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set to true once the user skips or the countdown ends. start does nothing until then, so an
     * early token alone does not leave the splash screen.
     */
    boolean isWait = false;
    private Button jump;
    private ImageView startImageView;
    private CountDownTimer countDownTimer;
    /**
     * Seconds shown on the skip button; each countdown tick shows the value and then lowers it by
     * one.
     */
    private int surplusTime = 3;
    private String picUrl;
    private Timer timer = new Timer();
    /**
     * Scheduled only when no device_token had been saved before. It stores the literal in mToken
     * under YoumenToken, then cancels the timer and itself, so it runs once.
     */
    private TimerTask task = new TimerTask() {
        public void run() {
            String mToken = "123456789";
            if (!"".equals(mToken)) {
                SPUtils.put(StartActivity.this, "YoumenToken", mToken);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (task != null) {
                    task.cancel();
                    task = null;
                }
            }
        };
    };
    /**
     * Set in onDestroy; start and the delayed token retry both check it, so neither acts after the
     * screen is gone.
     */
    private boolean isDestroy = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lux_start);
        initUI();
        try {
            initValue();
        }catch(Exception e){
            MyLog.e("start_ad", "initValue error:"+e.toString());
            e.printStackTrace();
        }

    }

    @Override
    public void initUI() {
        startImageView = (ImageView) findViewById(R.id.startImageView);
        jump = (Button) findViewById(R.id.pass_by_jump);
        jump.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pass_by_jump:
                // Skipping counts as the end of the wait. start still needs a stored token; if
                // none is stored yet, the token fetch calls start again when it succeeds, and that
                // call opens the main screen.
                isWait = true;
                this.start();
                break;
            default:
                break;
        }
    }

    @Override
    public void initValue() throws IOException, JSONException {
        //友盟统计
        String YoumenToken = (String) SPUtils.get(this,"device_token","");//先尝试从sharedPreferences中读取保存的token
        // device_token is read before it is overwritten, so YoumenToken is empty only when no
        // earlier launch saved one. getToken below then sees the value just written.
        SPUtils.put(this, "device_token", UDID.id(this));//保存token到本地（覆盖）
        if (TextUtils.isEmpty(YoumenToken)) {//本地没有保存的token
            timer.schedule(task, 0, 1500);//延时等待，一有token存入本地就停止任务
        } else {//本地已有token
            SPUtils.put(StartActivity.this, "YoumenToken", YoumenToken);
            String path = SDCardUtils.getDiskDir(this); //获取磁盘路径

            //显示启动广告
            String picUrl = (String) SPUtils.get(this, "frist_ad",""); //启动广告路径
            if(!TextUtils.isEmpty(picUrl)) {
                // The cached ad file is named after getMD5Encode of its URL plus ".jpg".
                // BitmapFactory.decodeFile returns null when the file is missing, which leaves the
                // image empty.
                String picPath = path + "/" + GetSystem.getMD5Encode(picUrl) + ".jpg";
                if (startImageView != null) {
                    MyLog.e("start_ad picPath:", picPath);
                    startImageView.setImageBitmap(BitmapFactory.decodeFile(picPath));
                }
            }
        }
        // Runs before the countdown starts. The fetch runs on its own thread, so the countdown
        // does not wait for it.
        getToken();
         // 3000 ms with a 1000 ms interval: the button shows 3s, then 2s and so on, until onFinish
         // sets the plain skip text.
         countDownTimer= new CountDownTimer(3000, 1000){//计时器

            @Override
            public void onTick(long l) {
                jump.setText(surplusTime+"s 跳过");
                surplusTime--;
            }

            @Override
            public void onFinish() {
                jump.setText("跳过");
                // If isWait is already true, the skip button has already called start, so it is
                // not called again here.
                if(!isWait){
                    isWait = true;
                    StartActivity.this.start();
                }
            }
        }.start();
    }

    public void getToken() throws JSONException, IOException {
        //从sharedPreferences中取出Token
        String Token = (String) SPUtils.get(this, "Token", "");
        // initValue writes device_token before this runs, so the fetch is skipped only if that
        // stored value is empty.
        if (TextUtils.isEmpty(String.valueOf(SPUtils.get(this,"device_token","")))){
            //没有device_token时不获取新的Token
        }else {
            //联网获取token
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JsonUtil jsonUtil = new JsonUtil();
                        JSONObject object = jsonUtil.getToken(StartActivity.this);
                        // Only a Status of 200 stores the new token and calls start; any other
                        // status, or an exception, falls through to the retry check below.
                        if (object.getInt("Status")==200){
                            JSONObject data = object.getJSONObject("Data");
                            String mToken = data.getString("Token");
                            MyLog.e("token",mToken);
                            SPUtils.put(StartActivity.this,"Token",mToken);
                            // Called from the worker thread. It opens the main screen only if
                            // isWait is already set; otherwise the countdown or the skip button
                            // does it later.
                            StartActivity.this.start();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Without a stored token start() cannot go on: the splash says so and asks
                    // again 3 s later.
                    if (TextUtils.isEmpty(Token)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastTool.showMessage(StartActivity.this, "网络错误");
                                // The retry is posted on the skip button's handler, so it runs on
                                // the main thread and starts a new fetch thread through getToken.
                                jump.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isDestroy) {
                                            try {
                                                getToken();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }, 3000);
                            }
                        });
                    }
                }
            }).start(); }
    }

    /**
     * Both conditions must hold: isWait and a stored Token. If either is missing the call returns,
     * and a later call from the skip button, the countdown or the token fetch tries again.
     */
    public void start() {
        if (!isDestroy) {
            if (!isWait) {
                return;
            }
            String acToken = (String) SPUtils.get(this, "Token", "");
            if (!TextUtils.isEmpty(acToken)) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops onFinish from calling start after the screen is gone.
        countDownTimer.cancel();
        isDestroy = true;
    }
}
