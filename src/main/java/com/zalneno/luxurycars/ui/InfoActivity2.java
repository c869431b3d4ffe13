/*
 * Shows one car's detail page. Views are bound first, then a background thread fetches the car
 * record as JSON, Gson parses it into carData, and the UI thread builds either an inline video
 * player or an image header sized from the first body picture before filling the price, spec,
 * contact and picture sections. Video playback shares a main-thread Handler that polls the
 * position every 300 ms, plus one reused TimerTask that hides the control bar five seconds after
 * the last interaction. Full screen is entered from the button, from rotation, and left through
 * back. Two seconds after each switch an OrientationEventListener is re-armed to hand orientation
 * back to the sensor. carData stays null until the fetch succeeds.
 */
package com.zalneno.luxurycars.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.alvenix.ui.BaseActivity;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.adapter.InfoPicAdapter;
import com.zalneno.luxurycars.adapter.InfoViewPagerAdapter;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.zalneno.luxurycars.entity.InfoData;
import com.zalneno.luxurycars.util.AnimationUtil;
import com.zalneno.luxurycars.util.CallUtil;
import com.alvenix.utils.DensityUtils;
import com.zalneno.luxurycars.util.InternetUtil;
import com.zalneno.luxurycars.util.JsonUtil;
import com.zalneno.luxurycars.util.MyLog;
import com.zalneno.luxurycars.util.MyStringUtils;
import com.alvenix.utils.SPUtils;
import com.zalneno.luxurycars.util.ShareUtil;
import com.alvenix.utils.ToastTool;
import com.zalneno.luxurycars.view.CarInfoViewPager;
import com.zalneno.luxurycars.view.MyScrollView;
import com.zalneno.luxurycars.view.NoSlidingRecyclerViewLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

/**
 * 详情页面的Activity
 */
public class InfoActivity2 extends BaseActivity implements OnClickListener {
    private final Object sTimeArgs[] = new Object[3];

    private MyScrollView scrollView;
    private LinearLayout priceTextLayout;
    private TextView marketTextview;
    private View tejiaLayout;
    private View carLayout;
    private TextView tejiaCarTitleTextView;
    private TextView tejiaContentTextView;
    private TextView tejiaMarketTextView;
    private TextView tejiaTextView;
    private TextView tejiaDescribe;
    private TextView tejiaPrice;
    private FloatingActionButton returnCarListButtonRb;
    private VideoView carVideoVieoView;
    private TextView carNameTextView;
    private TextView contentTextView;
    private TextView priceStateTextView;//价格状态，降价潮价大气价
    private TextView priceTextView;
    private TextView DescribeTextView;
    private TextView priceDescribe;
    private ImageView waitImageView;
    private TextView carBrandTextView;
    private TextView carID;
    private TextView carFuelOil;
    private TextView carProdAddr;
    private TextView carEnvCode;
    private TextView driveTypeTextView;
    private TextView carColorTextView;
    private TextView insideColorTextView;
    private TextView seatNumTextView;
    private TextView chairTextView;
    private TextView usesTextView;
    private TextView dataTransferTextView;
    private TextView summaryTextView;
    private TextView salesmanNameTextView;
    private TextView salesmanPhoneTextView;
    private TextView callPhoneTextView;
    private TextView callOnlineTextView;
    private RecyclerView infoPicRecyclerView;
    private ImageButton shareImageButton;
    private ImageView cancelButton;
    private ImageView QRImageView;
    private RelativeLayout showLayout;//上面显示视频和图片的layout
    private RelativeLayout videoLayout;//视频Layout
    private RelativeLayout picinfoLayout;
    private CarInfoViewPager photoViewPager;

    private LinearLayout infoLayout;//放置文本信息部分
    private Toolbar toolbar;//标题

    //视频全屏布局
    private LinearLayout videoControlLayout;//视频底部控制栏
    private ImageButton pauseImageButton;//播放暂停按钮
    private TextView timeTextView;//播放时间显示
    private TextView time2TextView;//显示视频总时长
    private ImageButton fullImageButton;//全屏按钮
    private SeekBar videoSeekBar;//进度条
    private ImageButton videoPlayImageButton;//中间播放暂停按钮
    private ImageView bigImageView;//中间的大图片


    /**
     * Read back by returnScreen; it holds 0 until fullScreen has run once in video mode.
     */
    int noFullHeight;//非全屏时的高度，用于返回时候恢复

    /**
     * The value -2 means "take the next sensor reading as the baseline"; orientationHandler sets
     * it just before enabling the listener.
     */
    private int startRotation;
    Timer timer; //定时器
    /**
     * Playback position in milliseconds, saved in onPause and sought to in onResume; 0 before the
     * first pause.
     */
    int curPosition = 0;
    /**
     * Set to the video duration in milliseconds once the player reports it is prepared.
     */
    int ShipinShichang = 0;
    private boolean isFull = false;//判断是否全屏
    /**
     * True until a URI has been given to the VideoView. The play and pause buttons set the URI
     * only while it is true, so the stream is not reloaded on every tap. playVideo clears it only
     * when it autoplays on Wi-Fi.
     */
    private boolean isFirstPlay = true;
    /**
     * Comes from the intent. It is sent with the detail request, picks the video or image header
     * in play, and limits the layout changes in fullScreen and returnScreen to the video case.
     */
    private boolean IsVideo = false;
    private InfoData.Data carData;
    private int ID;
    private String VideoUrl;
    /**
     * Combined body, engine and interior URLs built by getInfoImageList; the picture adapter's
     * positions index this list.
     */
    private List<String> infoPicImage;
    /**
     * Bitmaps handed over by the picture adapter's callbacks; initViewPager turns them into
     * zoomable pages.
     */
    private Bitmap[] bitmapList;
    /**
     * Tells restartTask whether a scheduled hide may be pending and its Timer should be cancelled;
     * the task clears it after it runs.
     */
    private boolean isTimeTask = false;
    /**
     * A single TimerTask instance is scheduled again on every restartTask call, which needs the
     * reflective state reset there. It fires on the Timer's own thread.
     */
    private TimerTask controlLayoutTask = new TimerTask() {
        @Override
        public void run() {
            // The view changes and the flag reset are posted to the UI thread because views may
            // only be touched there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (videoControlLayout.getVisibility() == View.VISIBLE) {
                        videoControlLayout.setAnimation(AnimationUtil.moveToViewBottom());
                        videoControlLayout.setVisibility(View.GONE);
                    }
                    isTimeTask = false;
                }
            });
        }
    };
    /**
     * Created in startListener but enabled only when orientationHandler handles a message, that is
     * two seconds after a full-screen switch.
     */
    OrientationEventListener mOrientationListener;
    /**
     * Bound to the main thread, so run can update views directly; onDestroy drops every pending
     * post.
     */
    private Handler handler = new Handler();//进度条handler
    /**
     * Polls the VideoView and turns the position into a per-mille progress value. For example, 45
     * 000 ms of 90 000 gives 500. The seek listener divides by getMax, so both directions agree
     * only while the bar's max is 1000.
     */
    private Runnable run = new Runnable() {
        int currentPosition, duration, buffer;

        @Override
        public void run() {
            currentPosition = carVideoVieoView.getCurrentPosition();
            duration = carVideoVieoView.getDuration();
            int progress = (currentPosition * 1000 / duration);
            timeTextView.setText(makeTimeString(currentPosition));
            videoSeekBar.setProgress(progress);
            buffer = carVideoVieoView.getBufferPercentage();
            videoSeekBar.setSecondaryProgress(buffer);
            // Reposting itself keeps the loop going; the only thing in this class that stops it is
            // removeCallbacksAndMessages in onDestroy.
            handler.postDelayed(run, 300);
            MyLog.d("视屏控制器", "我在运行");
        }
    };
    /**
     * Any message re-arms the rotation check: the sentinel makes the listener's next reading the
     * new baseline.
     */
    private Handler orientationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startRotation = -2;
            mOrientationListener.enable();
            MyLog.d("视屏监视器", "我在运行");
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lux_info);
        // initUI has to run before initValue, which already uses waitImageView and toolbar.
        initUI();
        try {
            // Only the synchronous setup can throw here; failures of the fetch happen on its own
            // thread and are handled there.
            initValue();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initValue() throws IOException, JSONException {
        super.initValue();
        //设置加载图片
        waitImageView.bringToFront();
        // The loading GIF is hidden only after play and initInfo both finish on the UI thread; on
        // either failure path it stays up and a toast is shown.
        waitImageView.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.loading2).asGif().into(waitImageView);
        //初始化toolbar
        toolbar.bringToFront();
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoActivity2.this.onBackPressed();
            }
        });
        //获取数据
        ID = getIntent().getIntExtra("ID", 0);
        VideoUrl = getIntent().getStringExtra("VideoUrl");
        IsVideo = getIntent().getBooleanExtra("IsVideo", false);
        MyLog.d("ID+VideoUrl", ID + "  " + VideoUrl);
        //设置横竖屏同时关联传感器
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        // Only builds the listener; it stays disabled until orientationHandler runs.
        startListener();//开启监听器
        //网络请求，初始化Info
        initCarInfo();


    }

    /**
     * 初始化Info
     */
    private void initCarInfo() {
        // The request runs off the main thread. carData is written here and read later on the UI
        // thread through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Token stored in shared preferences, an empty string when none is saved; it
                    // goes into the detail URL.
                    String token = (String) SPUtils.get(InfoActivity2.this, "Token", "");
                    String url = URLS.getCarDetail(ID, IsVideo, token);
                    JsonUtil jsonUtil = new JsonUtil();
                    JSONObject jsonObject = jsonUtil.getGetJSON(InfoActivity2.this, url);
                    MyLog.d("车辆详情", jsonObject.toString());
                    Gson gson = new Gson();
                    InfoData infoData = gson.fromJson(jsonObject.toString(), InfoData.class);
                    carData = infoData.getData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // play must run before initInfo, because play builds infoPicImage
                                // and initInfo hands that list to the picture adapter.
                                play();
                                initInfo();
                                waitImageView.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.getStackTrace();
                                ToastTool.showMessage(InfoActivity2.this, "网络错误");
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastTool.showMessage(InfoActivity2.this, "网络错误");
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * 视频播放的完整过程
     */
    private void play() {
        // The image list is built first so initInfo finds it filled, whichever header branch runs.
        getInfoImageList();
        if (IsVideo) {//有视频
            toolbar.setNavigationIcon(R.drawable.arrows_left);
            shareImageButton.setImageResource(R.drawable.share_btn);
            bigImageView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            videoPlayImageButton.setVisibility(View.VISIBLE);
            videoControlLayout.setVisibility(View.VISIBLE);
            // Starts playback only on Wi-Fi. Otherwise the centre play button made visible above
            // waits for a tap.
            playVideo();
        } else {//没视频
            bigImageView.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            initImagePager();
        }
        // The call button is shown once data has arrived, in both branches.
        callPhoneTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 按第一张图片的宽高比调整显示区域的高度，并显示大图
     */
    private void initImagePager() {
        carVideoVieoView.setVisibility(View.GONE);
        videoControlLayout.setVisibility(View.GONE);
        videoPlayImageButton.setVisibility(View.GONE);
        // The header width is read now, while the image loads asynchronously; the callback scales
        // the height to it.
        final int pagerWidth = showLayout.getWidth();//图片宽度
        // Downloads the first body picture only to learn its aspect ratio, so getBody must have at
        // least one entry.
        Glide.with(this).load(carData.getBody().get(0)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                MyLog.d("详情页图片宽度", "width " + width);
                MyLog.d("详情页图片高度", "height " + height);
                ViewGroup.LayoutParams params = showLayout.getLayoutParams();
                // Float division keeps the ratio. For example, a 1080 px wide header and a 900×600
                // picture give 1080 / 900 × 600 = 720. With integer division 1080 / 900 would be 1
                // and the height would come out as 600.
                params.height = (int) ((float) pagerWidth / width * height);
                MyLog.d("params宽度", pagerWidth + "");
                MyLog.d("params高度", params.height + "");

                showLayout.setLayoutParams(params);
            }
        });

        // The shown picture is the second entry of getBodyFirst, passed through pic220To450, not
        // the picture measured above; that list needs at least two entries.
        Glide.with(this).load(MyStringUtils.pic220To450(carData.getBodyFirst().get(1))).into(bigImageView);
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        carVideoVieoView.setVisibility(View.VISIBLE);
        carVideoVieoView.requestFocus();
        //开始播放视频
        if (InternetUtil.isWifiConnected(this)) {
            carVideoVieoView.setVideoURI(Uri.parse(VideoUrl));
            carVideoVieoView.start();
            pauseImageButton.setBackgroundResource(R.drawable.small_pause);//把图标换成播放状态
            videoPlayImageButton.setVisibility(View.GONE);
            isFirstPlay = false;
        }
        //视频播放完毕
        carVideoVieoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                carVideoVieoView.seekTo(0);//跳到开始
                carVideoVieoView.start();
            }
        });

        //准备播放的监听器
        carVideoVieoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                MyLog.d("刷新progressbar");
                ShipinShichang = carVideoVieoView.getDuration();
                time2TextView.setText(makeTimeString(carVideoVieoView.getDuration()));
                //启动进度条
                handler.post(run);
            }
        });
    }


    //恢复播放
    @Override
    protected void onResume() {
        super.onResume();
        // resume reopens the stream, then playback jumps to the position saved in onPause.
        carVideoVieoView.resume();
        carVideoVieoView.seekTo(curPosition);
    }

    //暂停播放
    @Override
    protected void onPause() {
        super.onPause();
        // Only the position is saved; the player is not explicitly paused here.
        curPosition = carVideoVieoView.getCurrentPosition();
    }

    /**
     * 活动销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the progress poller and any pending re-arm message, and disables the sensor
        // listener, so none of them run after the views are destroyed.
        handler.removeCallbacksAndMessages(null);
        orientationHandler.removeCallbacksAndMessages(null);
        mOrientationListener.disable();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_imageButton://分享
                // Share stays inert until the detail request has filled carData.
                if (carData == null) {//详情还没有加载
                    break;
                }
                InfoData.Data.Share shareMassage = carData.getShare();
                if (IsVideo) {
                    // For video cars the title gets a prefix and the video URL is appended to the
                    // share link as the vurl query parameter.
                    ShareUtil.shareWeb(this, "[视频]" + shareMassage.getTitle(), shareMassage.getContent(), shareMassage.getUrl() + "?vurl=" + VideoUrl, shareMassage.getImage());
                } else {
                    ShareUtil.shareWeb(this, shareMassage.getTitle(), shareMassage.getContent(), shareMassage.getUrl(), shareMassage.getImage());
                }
                MyLog.d("share", "点击了share按钮");
                break;
            case R.id.call_phone_textview://打电话
                CallUtil.toCall(InfoActivity2.this, this, Constants.AKDPhoneNum);
                break;
            case R.id.call_online_textview:
                ToastTool.showMessage(InfoActivity2.this, "正在开发中，尽请期待！");
                break;
            case R.id.video_play_imagebutton://视频播放
                // The first tap loads the stream; later taps only resume it.
                if (isFirstPlay) {
                    carVideoVieoView.setVideoURI(Uri.parse(VideoUrl));
                }
                isFirstPlay = false;
                //恢复播放
                carVideoVieoView.start();
                pauseImageButton.setBackgroundResource(R.drawable.small_pause);//把图标换成播放状态
                videoPlayImageButton.setVisibility(View.GONE);
                restartTask();
                break;
            case R.id.pause_ImageButton://暂停播放
                // Same first-use setup as the centre button, so this bar button also works if the
                // centre button was never tapped.
                if (isFirstPlay) {
                    carVideoVieoView.setVideoURI(Uri.parse(VideoUrl));
                }
                isFirstPlay = false;
                // Acts as a toggle: it pauses only if the video is playing and can pause; in any
                // other state it starts playback.
                if (carVideoVieoView.isPlaying() && carVideoVieoView.canPause()) {//如果正在播放
                    //暂停播放
                    carVideoVieoView.pause();
                    pauseImageButton.setBackgroundResource(R.drawable.small_play);
                    videoPlayImageButton.setVisibility(View.VISIBLE);
                } else {
                    //恢复播放
                    carVideoVieoView.start();
                    pauseImageButton.setBackgroundResource(R.drawable.small_pause);//把图标换成播放状态
                    videoPlayImageButton.setVisibility(View.GONE);
                }
                restartTask();
                break;
            case R.id.full_ImageButton://全屏
                // Forces the orientation and switches the layout directly. onConfigurationChanged
                // runs the same methods when the rotation itself arrives, fullScreen only if the
                // layout is not full already.
                if (isFull) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    returnScreen();
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    fullScreen();
                }
                // Any control interaction pushes the auto-hide of the control bar back another
                // five seconds.
                restartTask();
                break;
            case R.id.return_car_list_button_rb://标题的返回
                onBackPressed();
                break;
            case R.id.salesman_phone:
                // Dials whatever initInfo put in the view, which can be the fallback number from
                // Constants.
                CallUtil.toCall(InfoActivity2.this, this, salesmanPhoneTextView.getText().toString());
                break;

            default:
                break;
        }

    }

    /**
     * 整理车身、发动机、内饰图片地址
     */
    public void getInfoImageList() {
        infoPicImage = new ArrayList<>();
        for (int i = 0; i < carData.getBody().size(); i++) {
            infoPicImage.add(MyStringUtils.picTo900(carData.getBody().get(i)));
        }
        for (int i = 0; i < carData.getEngine().size(); i++) {
            infoPicImage.add(MyStringUtils.picTo900(carData.getEngine().get(i)));
        }
        for (int i = 0; i < carData.getInterior().size(); i++) {
            infoPicImage.add(MyStringUtils.picTo900(carData.getInterior().get(i)));
        }

    }

    /**
     * 初始化数据
     */
    private void initInfo() {
        //初始化tejia还是car界面
        if (carData.getIsWZBC() == 0) {
            tejiaLayout.setVisibility(View.GONE);
            carLayout.setVisibility(View.VISIBLE);
            //概要信息
            carNameTextView.setText(carData.getCarName());
            contentTextView.setText(carData.getCarRemark());
            //价格
            priceStateTextView.setVisibility(View.GONE);
            priceTextView.setText(carData.getPrice());
            DescribeTextView.setText(carData.getPriceMark());
            // An empty price mark hides its view; initInfo runs once per load, so nothing shows it
            // again.
            if (TextUtils.isEmpty(carData.getPriceMark())) {
                DescribeTextView.setVisibility(View.GONE);
            }
            priceDescribe.setText(carData.getPriceTips());
        } else {//特价车
            tejiaLayout.setVisibility(View.VISIBLE);
            carLayout.setVisibility(View.GONE);
            tejiaCarTitleTextView.setText(carData.getCarName());
            tejiaContentTextView.setText(carData.getCarRemark());
            // Paint.setFlags replaces the paint's whole flag set with just strike-through.
            tejiaMarketTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tejiaMarketTextView.setText(MyStringUtils.getShijia(carData.getPrice()));
            tejiaMarketTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tejiaTextView.setText(MyStringUtils.getTejia(carData.getPrice()));
            tejiaDescribe.setText(carData.getPriceMark());
            tejiaPrice.setText(carData.getPriceTips());
        }
        // Only the string "1" switches to the alternate styling. Views of both layouts are
        // restyled whichever one is visible.
        if (carData.getDoNotMoveDeep().equals("1")) {
            priceTextLayout.setBackground(getResources().getDrawable(R.drawable.notdeep_textview));//"非常价"车
            priceStateTextView.setBackground(getResources().getDrawable(R.drawable.notdeep_textview));//"非常价"车
            DescribeTextView.setBackground(getResources().getDrawable(R.drawable.notdeep_market_textview));//"非常价"车
            tejiaDescribe.setBackground(getResources().getDrawable(R.drawable.notdeep_market_textview));
            priceTextView.setBackground(getResources().getDrawable(R.drawable.notdeep_textview));//"非常价"车
            tejiaTextView.setBackground(getResources().getDrawable(R.drawable.notdeep_textview));//"非常价"车

            // setBackgroundColor replaces the drawable set on priceStateTextView a few lines above
            // with a plain colour.
            priceStateTextView.setBackgroundColor(getResources().getColor(R.color.doNotDeepColor));//"非常价"车
            priceTextView.setTextColor(Color.WHITE);//"非常价"车
            DescribeTextView.setTextColor(getResources().getColor(R.color.doNotDeepColor));
            tejiaDescribe.setTextColor(getResources().getColor(R.color.doNotDeepColor));
            tejiaMarketTextView.setTextColor(getResources().getColor(R.color.doNotDeepColor));

            marketTextview.setTextColor(getResources().getColor(R.color.doNotDeepColor));
            marketTextview.setText("市价：" + carData.getMarketPriceFormat() + "万");
            marketTextview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            //可议价或车辆状态为2时不显示市价
            if (!carData.getSalePriceState().equals("可议价") && !carData.getCarState().equals("2")) {
                marketTextview.setVisibility(View.VISIBLE);
            }
        }
        //基本信息
        carBrandTextView.setText(carData.getBrandName());
        carID.setText(carData.getCarVIN() + "");
        carFuelOil.setText(carData.getFuelOil());
        carProdAddr.setText(carData.getProdAddr());
        carEnvCode.setText(carData.getEnvCode());
        driveTypeTextView.setText(carData.getDriveType());
        carColorTextView.setText(carData.getOutSideColor());
        insideColorTextView.setText(carData.getInsideColor());
        // Appending "" makes setText take a CharSequence; a bare int would be looked up as a
        // string resource id.
        seatNumTextView.setText(carData.getSeatNum() + "");
        chairTextView.setText(carData.getChair());
        //其他信息
        usesTextView.setText(carData.getUses());
        dataTransferTextView.setText(carData.getDataTransfer());
        //文本摘要
        summaryTextView.setText(carData.getSummary());
        //联系信息
        if (!MyStringUtils.isEmptyOrNull(carData.getVideoManName())) {
            salesmanNameTextView.setText(carData.getVideoManName());
        } else if (!MyStringUtils.isEmptyOrNull(carData.getSalespersonName())) {
            salesmanNameTextView.setText(carData.getSalespersonName());
        } else {
            salesmanNameTextView.setText("联系电话");
        }
        // The phone follows the same priority, ending at the company number from Constants.
        if (!MyStringUtils.isEmptyOrNull(carData.getVideoManPhone())) {
            salesmanPhoneTextView.setText(carData.getVideoManPhone());
        } else if (!MyStringUtils.isEmptyOrNull(carData.getSalespersonPhone())) {
            salesmanPhoneTextView.setText(carData.getSalespersonPhone());

        } else {
            salesmanPhoneTextView.setText(Constants.AKDPhoneNum);
        }
        // The QR image is shown only when a URL exists, loaded at a fixed 150×180 dp converted to
        // pixels.
        if (!MyStringUtils.isEmptyOrNull(carData.getVideoManWxUrl())) {

            Glide.with(InfoActivity2.this).load(carData.getVideoManWxUrl()).override(DensityUtils.dp2px(InfoActivity2.this, 150),
                    DensityUtils.dp2px(InfoActivity2.this, 180)).into(QRImageView);
            QRImageView.setVisibility(View.VISIBLE);
        }
        //图片
        InfoPicAdapter adapter = new InfoPicAdapter(infoPicImage, InfoActivity2.this);
        NoSlidingRecyclerViewLayoutManager manager = new NoSlidingRecyclerViewLayoutManager(InfoActivity2.this);
        infoPicRecyclerView.setLayoutManager(manager);
        adapter.setImageViewClickListener(new InfoPicAdapter.ImageViewClickListener() {
            @Override
            public void ClickListener(Bitmap[] bitmaps, int position, int showNum) {
                InfoActivity2.this.bitmapList = bitmaps;
                // The tap sets how many pages to build before initViewPager reads it, and the
                // adapter is set before the current item is chosen.
                picShowNum = showNum;
                initViewPager();
                photoViewPager.setCurrentItem(position);
                AnimationUtil.showAndHiddenAnimation(picinfoLayout, AnimationUtil.AnimationState.STATE_SHOW, 300);
            }
        });
        adapter.setBitmapListener(new InfoPicAdapter.OnBitmapListListener() {
            @Override
            public void getBitmap(Bitmap[] bitmaps) {
                InfoActivity2.this.bitmapList = bitmaps;
                initViewPager();
            }
        });
        infoPicRecyclerView.setAdapter(adapter);
        MyLog.d("车辆详情", carData.toString());
    }

    /**
     * 全屏查看的图片数量
     */
    private int picShowNum = 6;

    @SuppressLint("ClickableViewAccessibility")
    private void initViewPager() {
        List<PhotoView> infoViewList = new ArrayList<>();
        for (int i = 0; i < Math.min(picShowNum, bitmapList.length); i++) {
            PhotoView photoView = new PhotoView(InfoActivity2.this);
            photoView.setImageBitmap(bitmapList[i]);
            infoViewList.add(photoView);
        }
        InfoViewPagerAdapter adapter = new InfoViewPagerAdapter(infoViewList);
        photoViewPager.setAdapter(adapter);
    }

    /**
     * ui初始化
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initUI() {
        // Listeners are registered here, before any data has arrived, which is why onClick checks
        // carData before sharing.
        super.initUI();
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        priceTextLayout = (LinearLayout) findViewById(R.id.price_text_layout);
        marketTextview = (TextView) findViewById(R.id.market_textview);
        tejiaCarTitleTextView = (TextView) findViewById(R.id.tejiaTitleTextView);
        tejiaContentTextView = (TextView) findViewById(R.id.tejiaContentTextView);
        tejiaMarketTextView = (TextView) findViewById(R.id.marketTextView);
        tejiaTextView = (TextView) findViewById(R.id.tejiaTextView);
        tejiaDescribe = (TextView) findViewById(R.id.brokerage);
        tejiaPrice = (TextView) findViewById(R.id.tejia_price);
        returnCarListButtonRb = (FloatingActionButton) findViewById(R.id.return_car_list_button_rb);
        carVideoVieoView = (VideoView) findViewById(R.id.car_video_videoview);
        carNameTextView = (TextView) findViewById(R.id.car_name_textview);
        contentTextView = (TextView) findViewById(R.id.conten_texeview);
        priceStateTextView = (TextView) findViewById(R.id.price_state_textview);
        priceTextView = (TextView) findViewById(R.id.price_textview);
        DescribeTextView = (TextView) findViewById(R.id.brokerage_textview);
        priceDescribe = (TextView) findViewById(R.id.price_describe);
        waitImageView = (ImageView) findViewById(R.id.wait_imageview);
        carBrandTextView = (TextView) findViewById(R.id.car_brand_textview);
        carID = (TextView) findViewById(R.id.car_id);
        carFuelOil = (TextView) findViewById(R.id.car_FuelOil);
        carProdAddr = (TextView) findViewById(R.id.car_ProdAddr);
        carEnvCode = (TextView) findViewById(R.id.car_EnvCode);
        driveTypeTextView = (TextView) findViewById(R.id.drive_type_textview);
        carColorTextView = (TextView) findViewById(R.id.car_color_textview);
        insideColorTextView = (TextView) findViewById(R.id.inside_color_textview);
        seatNumTextView = (TextView) findViewById(R.id.seat_num_textview);
        chairTextView = (TextView) findViewById(R.id.chair_textview);
        usesTextView = (TextView) findViewById(R.id.uses_textview);
        dataTransferTextView = (TextView) findViewById(R.id.data_transfer_textview);
        summaryTextView = (TextView) findViewById(R.id.summary_textview);
        salesmanNameTextView = (TextView) findViewById(R.id.salesman_name);
        salesmanPhoneTextView = (TextView) findViewById(R.id.salesman_phone);
        callPhoneTextView = (TextView) findViewById(R.id.call_phone_textview);
        callOnlineTextView = (TextView) findViewById(R.id.call_online_textview);
        infoPicRecyclerView = (RecyclerView) findViewById(R.id.info_pic_recyclerview);
        shareImageButton = (ImageButton) findViewById(R.id.share_imageButton);
        cancelButton = (ImageView) findViewById(R.id.cancelButton);
        QRImageView = (ImageView) findViewById(R.id.qr_imageview);
        showLayout = (RelativeLayout) findViewById(R.id.show_layout);
        videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
        picinfoLayout = (RelativeLayout) findViewById(R.id.pic_info_layout);
        photoViewPager = (CarInfoViewPager) findViewById(R.id.photo_viewpager);
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tejiaLayout = findViewById(R.id.tejia_layout);
        carLayout = findViewById(R.id.car_layout);
        //全屏播放
        videoControlLayout = (LinearLayout) findViewById(R.id.video_control_layout);
        pauseImageButton = (ImageButton) findViewById(R.id.pause_ImageButton);
        timeTextView = (TextView) findViewById(R.id.time_TextView);
        time2TextView = (TextView) findViewById(R.id.time2_TextView);
        fullImageButton = (ImageButton) findViewById(R.id.full_ImageButton);
        videoSeekBar = (SeekBar) findViewById(R.id.video_progressBar);
        videoPlayImageButton=(ImageButton)findViewById(R.id.video_play_imagebutton);
        bigImageView=(ImageView)findViewById(R.id.big_imageView);
        //设置监听器
        callPhoneTextView.setOnClickListener(this);
        callOnlineTextView.setOnClickListener(this);
        shareImageButton.setOnClickListener(this);
        pauseImageButton.setOnClickListener(this);
        fullImageButton.setOnClickListener(this);
        videoPlayImageButton.setOnClickListener(this);
        salesmanPhoneTextView.setOnClickListener(this);
        returnCarListButtonRb.setOnClickListener(this);

        // Only an animation is attached on scroll; the call button's visibility is not changed
        // here.
        scrollView.setOnUpOrDownListener(new MyScrollView.OnUpOrDownListener() {
            @Override
            public void onUD(boolean isDown) {
                if (isDown && callPhoneTextView.getVisibility() == View.VISIBLE) {
                    callPhoneTextView.setAnimation(AnimationUtil.moveToViewBottom());
                } else if (!isDown && callPhoneTextView.getVisibility() == View.GONE) {
                    callPhoneTextView.setAnimation(AnimationUtil.moveToViewLocation());
                }

            }
        });
        // Closing the viewer only animates its layout away; the pager and its bitmaps stay in
        // place.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtil.showAndHiddenAnimation(picinfoLayout, AnimationUtil.AnimationState.STATE_HIDDEN, 300);
            }
        });
        //点击视频显示或隐藏控制栏
        carVideoVieoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (videoControlLayout.getVisibility() == View.VISIBLE) {
                    videoControlLayout.setAnimation(AnimationUtil.moveToViewBottom());
                    videoControlLayout.setVisibility(View.GONE);
                } else if (videoControlLayout.getVisibility() == View.GONE) {
                    videoControlLayout.setAnimation(AnimationUtil.moveToViewLocation());
                    videoControlLayout.setVisibility(View.VISIBLE);
                    restartTask();
                }
                return false;
            }
        });
        //SeekBar进度条滑动
        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last position chosen by dragging, in milliseconds, applied when the finger lifts.
            private int time = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts the bar position back to milliseconds. For example, 250 of max 1000 on
                // a 120 000 ms video gives 30 000, shown as "00:30". Only the user's drags count:
                // the poller's setProgress calls neither move the seek time nor restart the timer.
                if (fromUser) {
                    time = progress * carVideoVieoView.getDuration() / videoSeekBar.getMax();
                    timeTextView.setText(makeTimeString(time));
                    restartTask();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback is paused for the drag and resumes at the chosen time in
                // onStopTrackingTouch.
                carVideoVieoView.pause();
                restartTask();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                carVideoVieoView.seekTo(time);
                carVideoVieoView.start();
                restartTask();
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            returnScreen();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !isFull) {
            fullScreen();
        }

    }

    /**
     * Window flags change in both modes, but the layout changes only for video. The old header
     * height is saved before it becomes MATCH_PARENT, and the video and big image are sized to the
     * screen in pixels.
     */
    public void fullScreen() {
        full(true);
        if (IsVideo) {
            ViewGroup.LayoutParams params = showLayout.getLayoutParams();
            isFull = true;
            callOnlineTextView.setVisibility(View.GONE);
            callPhoneTextView.setVisibility(View.GONE);
            noFullHeight = params.height;//保存原来的高度
            params.height = ActionBar.LayoutParams.MATCH_PARENT;//重新设置高度
            showLayout.setLayoutParams(params);
            infoLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;// 屏幕分辨率宽
            int height = dm.heightPixels;// 屏幕分辨率高
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width,
                    height);
            carVideoVieoView.setLayoutParams(params1);
            bigImageView.setLayoutParams(params1);
            fullImageButton.setBackgroundResource(R.drawable.nofull);
        }
        // Two seconds later the orientation listener is re-armed so the sensor can take over
        // again.
        orientationHandler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Restores the height saved by fullScreen and the normal video size; like fullScreen it
     * re-arms the orientation check in both modes.
     */
    public void returnScreen() {
        full(false);
        if (IsVideo) {
            ViewGroup.LayoutParams params = showLayout.getLayoutParams();
            isFull = false;
            //显示callPhone
            callPhoneTextView.setVisibility(View.VISIBLE);
            params.height = noFullHeight;
            showLayout.setLayoutParams(params);
            toolbar.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            carVideoVieoView.setLayoutParams(params1);
            fullImageButton.setBackgroundResource(R.drawable.full);
        }
        orientationHandler.sendEmptyMessageDelayed(0, 2000);
    }


    /**
     * Entering adds FLAG_FULLSCREEN through the window attributes and sets LAYOUT_NO_LIMITS;
     * leaving clears both.
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * The forced orientation holds until the device turns more than 45° away from the first
     * reading after re-arming; then the sensor takes over and the listener disables itself. For
     * example, baseline 350 and reading 20 give 330, folded to 30, so it keeps holding; reading 60
     * gives 290, folded to 70, so it releases.
     */
    private void startListener() {
        mOrientationListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int rotation) {

                if (startRotation == -2) {
                    startRotation = rotation;
                }
                //计算偏移量
                int offset = Math.abs(startRotation - rotation);
                //处理180度的问题
                offset = offset > 180 ? 360 - offset : offset;
                if (offset > 45) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    disable();
                }

            }
        };


    }

    @Override
    public void onBackPressed() {
        if (!isFull) {
            super.onBackPressed();
        } else {//返回切换成非全屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            returnScreen();
        }
    }

    /**
     * 5秒重启定时器
     */
    public void restartTask() {
        if (isTimeTask) {
            timer.cancel();
            MyLog.d("timer", "cancel");
        }
        timer = new Timer();
        try {
            //通过反射把TimerTask的状态重置，使其可以再次被调度
            Field field = TimerTask.class.getDeclaredField("state");
            field.setAccessible(true);
            field.set(controlLayoutTask, 0);
            timer.schedule(controlLayoutTask, 5 * 1000);
            MyLog.d("video", "等等等等");
        } catch (Exception e) {
            e.printStackTrace();
        }
        isTimeTask = true;
    }

    /**
     * 将时间换算拼凑
     */
    private String makeTimeString(int time) {
        int second = (time / 1000) % 60;
        int minute = time / (1000 * 60);
        MyLog.d("time", minute + "m" + second + "s" + time);
        String minuteString = minute >= 10 ? "" + minute : "0" + minute;
        String secondString = second >= 10 ? "" + second : "0" + second;
        return minuteString + ":" + secondString;

    }

    /**
     * 手动清理内存
     */
    @Override
    public void finish() {
        Glide.get(this).clearMemory();
        System.gc();
        super.finish();
    }
}
