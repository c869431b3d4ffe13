/*
 * Shows the detail screen for one car, loaded by the ID, video URL and video flag passed in the
 * starting Intent. onCreate binds every view and click handler in initUI, then initValue shows a
 * loading GIF and starts a worker thread that fetches the car's JSON and parses it with Gson into
 * carData. Back on the UI thread, play() builds the image list and shows either the looping video
 * or a header image, and only then does initInfo fill the text fields and attach the picture list.
 * Tapping a picture opens an overlay pager built from the bitmaps the picture adapter hands back.
 */
package com.zalneno.luxurycars.ui;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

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
import com.zalneno.luxurycars.util.JsonUtil;
import com.zalneno.luxurycars.util.LoopVideo;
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
 * Implements View.OnClickListener so one onClick switch handles the call, online-chat, share,
 * salesperson-phone and return buttons registered in initUI.
 */
public class InfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView carNameTextView, contentTextView, priceStateTextView, priceTextView,
            DescribeTextView, priceDescribe, carBrandTextView, carID, carFuelOil, carProdAddr,
            carEnvCode, driveTypeTextView, carColorTextView, insideColorTextView,
            seatNumTextView, chairTextView, usesTextView, dataTransferTextView,
            salesmanNameTextView, salesmanPhoneTextView, callPhoneTextView,
            callOnlineTextView, summaryTextView,
            tejiaCarTitleTextView, tejiaContentTextView, tejiaMarketTextView,
            tejiaTextView, tejiaPrice, tejiaDescribe,marketTextview,timeTextView,time2TextView;
    private ImageButton shareImageButton;
    private ImageView QRImageView, cancelButton, waitImageView,bigImageView;
    private RecyclerView infoPicRecyclerView;
    private LinearLayout infoLayout,priceTextLayout;
    private RelativeLayout showLayout, videoLayout, picinfoLayout;
    private Toolbar toolbar;
    private View tejiaLayout, carLayout;
    private FloatingActionButton returnCarListButtonRb;
    private CarInfoViewPager photoViewPager;
    private MyScrollView scrollView;
    private final Object[] sTimeArgs = new Object[3];
    int curPosition = 0;
    int ShipinShichang = 0;
    /**
     * Written on the worker thread in initCarInfo and read afterwards on the UI thread; it stays
     * null until the first load succeeds.
     */
    private InfoData.Data carData;
    /**
     * Full list of gallery URLs, filled by getInfoImageList during play() and handed to
     * InfoPicAdapter in initInfo, so play() must run first.
     */
    private List<String> infoPicImage;
    /**
     * Bitmaps supplied by InfoPicAdapter through its listeners; initViewPager turns them into
     * pager pages.
     */
    private Bitmap[] bitmapList;
    private int ID;
    private boolean isFull = false;
    private boolean isFirstPlay = true;
    /**
     * Picks the header mode: true plays VideoUrl and tags shared links as video, false shows the
     * still-image header.
     */
    private boolean IsVideo = false;
    private boolean isTimeTask = false;
    private String VideoUrl;
    Timer timer;
    private JzvdStd videoPlayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initUI, because initUI looks up every view by id and
        // later steps use those fields.
        setContentView(R.layout.activity_lux_info);
        initUI();
        try {
            // initValue needs the views bound by initUI, since it touches the toolbar and the wait
            // image at once.
            initValue();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initValue() throws IOException, JSONException {
        super.initValue();
        // Brought to the front so the loading GIF covers the page until the detail data has been
        // shown.
        waitImageView.bringToFront();
        waitImageView.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.loading2).asGif().into(waitImageView);
        // Keeps the toolbar drawn above the header image or video that sits under it in the
        // layout.
        toolbar.bringToFront();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Missing extras fall back to ID 0, a null video URL and the image-only mode.
        ID = getIntent().getIntExtra("ID", 0);
        VideoUrl = getIntent().getStringExtra("VideoUrl");
        IsVideo = getIntent().getBooleanExtra("IsVideo", false);
        MyLog.d("ID+VideoUrl", ID+"  "+VideoUrl);
        // FULL_SENSOR lets the screen follow the device into any of the four orientations.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        // Only builds the orientation listener; it starts taking readings once orientationHandler
        // enables it.
        startListener();
        initCarInfo();

    }

    /**
     * 获取车辆信息，并加载
     */
    private void initCarInfo() {
        // Network access is kept off the main thread, where Android throws
        // NetworkOnMainThreadException; every view change inside goes back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The saved login token is read with an empty-string default and sent with the
                    // detail request.
                    String Token = (String) SPUtils.get(InfoActivity.this,"Token","");
                    String infoUrl = URLS.getCarDetail(ID, IsVideo, Token);
                    JSONObject jsonObject = new JsonUtil().getGetJSON(InfoActivity.this, infoUrl);
                    MyLog.d("车辆详情", jsonObject.toString());
                    // The whole response is mapped onto InfoData; only its data part is kept in
                    // carData.
                    InfoData infoData = new Gson().fromJson(jsonObject.toString(), InfoData.class);
                    carData = infoData.getData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // play() goes first because it fills infoPicImage, which initInfo
                                // passes to the picture adapter; the wait image is hidden only
                                // when both finish without throwing.
                                play();
                                initInfo();
                                waitImageView.setVisibility(View.GONE);
                            } catch (Exception e){
                                e.getStackTrace();
                                ToastTool.showMessage(InfoActivity.this,"网络错误");
                            }

                        }
                    });
                } catch (Exception e) {
                    // If the request or parsing fails, carData keeps its previous value (null on
                    // first load); the screen tells of it as when the data cannot be shown.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastTool.showMessage(InfoActivity.this,"网络错误");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Chooses the header for the page: video mode swaps in the toolbar's back arrow and share
     * icons and starts the player, image mode sizes and loads the still header.
     */
    private void play(){
        getInfoImageList();
        if (IsVideo) {
            toolbar.setNavigationIcon(R.drawable.arrows_left);
            shareImageButton.setImageResource(R.drawable.share_btn);
            bigImageView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            // The image list is still built in video mode, since the picture gallery below the
            // header uses it either way.
            playVideo();
        } else {
            bigImageView.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            initImagePager();
        }
        // The call button is shown only now, once data has arrived.
        callPhoneTextView.setVisibility(View.VISIBLE);
    }

    private void playVideo(){
        try {
            // The second argument is the player's title text, left empty; any exception from setup
            // or start is logged so the rest of the page still loads.
            videoPlayer.setUp(VideoUrl,"");
            videoPlayer.startVideo();
        } catch (Exception e){
            MyLog.e("VideoError",e.toString());
        }
    }

    /**
     * Sizes the header to the first body image's aspect ratio and loads the header picture into
     * bigImageView.
     */
    private void initImagePager() {
        // The header width is read once here, before the image download, and the callback uses
        // that value.
        final int pagerWidth = showLayout.getWidth();

        // The first body image is decoded as a Bitmap only to learn its pixel size; it is not
        // displayed.
        Glide.with(this).load(carData.getBody().get(0)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                MyLog.d("详情页图片宽度","width "+width);
                MyLog.d("详情页图片高度","height "+height);


                ViewGroup.LayoutParams params = showLayout.getLayoutParams();
                // Height scales by the image ratio and is truncated to an int; for a
                // 1080-pixel-wide header and an 800×600 image, 1080/800*600 gives 810.
                params.height = (int)((float)pagerWidth/(float)width*(float)height);
                MyLog.d("params宽度",""+pagerWidth);
                MyLog.d("params高度",""+params.height);
                showLayout.setLayoutParams(params);
            }
        });
        // The second entry of the first body list goes through pic220To450 before it is loaded.
        Glide.with(this).load(MyStringUtils.pic220To450(carData.getBodyFirst().get(1))).into(bigImageView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the video player resume together with the activity, matched by the pause call in
        // onPause.
        JzvdStd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending callbacks on both handlers keeps posted work from running against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        orientationHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_phone_textview:
                // Dials the fixed number kept in Constants, not the salesperson's number.
                CallUtil.toCall(this,this, Constants.AKDPhoneNum);
                break;
            case R.id.call_online_textview:
                ToastTool.showMessage(this,"正在开发中，尽请期待！");
                break;
            case R.id.share_imageButton:
                // Nothing to share until initCarInfo has set carData.
                if (carData == null) {
                    break;
                }
                InfoData.Data.Share share = carData.getShare();
                // In video mode the shared title gets a "[视频]" prefix and the link carries the
                // video URL as a vurl query parameter, so the shared page can find the video.
                if (IsVideo) {
                    ShareUtil.shareWeb(this, "[视频]"+share.getTitle(), share.getContent(), share.getUrl()+"?vurl="+VideoUrl, share.getImage());
                } else {
                    ShareUtil.shareWeb(this, share.getTitle(), share.getContent(), share.getUrl(), share.getImage());
                }
                MyLog.d("share","点击了share按钮");
                break;
            case R.id.salesman_phone:
                // Dials whatever number initInfo put into that view, following the same fallback
                // order used there.
                CallUtil.toCall(this,this,salesmanPhoneTextView.getText().toString());
                break;
            case R.id.return_car_list_button_rb:
                onBackPressed();
                break;
        }
    }

    /**
     * Collects body, engine and interior image URLs in that order, each rewritten by picTo900; all
     * three lists must be non-null, and an empty one adds nothing.
     */
    public void getInfoImageList() {
        infoPicImage = new ArrayList<>();
        for (int i = 0; i < carData.getBody().size(); i++) {
            infoPicImage.add(MyStringUtils.picTo900(carData.getBody().get(i)));
        }
        for (int j = 0; j < carData.getEngine().size(); j++) {
            infoPicImage.add(MyStringUtils.picTo900(carData.getEngine().get(j)));
        }
        for (int k = 0; k < carData.getInterior().size(); k++) {
            infoPicImage.add(MyStringUtils.picTo900(carData.getInterior().get(k)));
        }

    }

    /**
     * Fills the page from carData and then wires up the picture list and the overlay pager.
     */
    private void initInfo() {

        // An IsWZBC of 0 uses the normal price block; any other value switches to the
        // special-price block, with the strike-through market price from getShijia and the price
        // from getTejia.
        if (carData.getIsWZBC()==0) {
            tejiaLayout.setVisibility(View.GONE);
            carLayout.setVisibility(View.VISIBLE);

            carNameTextView.setText(carData.getCarName());
            contentTextView.setText(carData.getCarRemark());
            priceStateTextView.setVisibility(View.GONE);
            priceTextView.setText(carData.getPrice());
            DescribeTextView.setText(carData.getPriceMark());
            // The description keeps its space only when there is price-mark text to show.
            if (TextUtils.isEmpty(carData.getPriceMark())){
                DescribeTextView.setVisibility(View.GONE);
            }
            priceDescribe.setText(carData.getPriceTips());
        } else {
            tejiaLayout.setVisibility(View.VISIBLE);
            carLayout.setVisibility(View.GONE);

            tejiaCarTitleTextView.setText(carData.getCarName());
            tejiaContentTextView.setText(carData.getCarRemark());
            tejiaMarketTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tejiaMarketTextView.setText(MyStringUtils.getShijia(carData.getPrice()));
            tejiaMarketTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tejiaTextView.setText(MyStringUtils.getTejia(carData.getPrice()));
            tejiaDescribe.setText(carData.getPriceMark());
            tejiaPrice.setText(carData.getPriceTips());
        }

        // A DoNotMoveDeep value of "1" restyles the price views with their alternate backgrounds
        // and colours; the value must be non-null for the equals call.
        if (carData.getDoNotMoveDeep().equals("1")){
            priceTextLayout.setBackground(getResources().getDrawable(R.drawable.notdeep_textview));
            priceStateTextView.setBackground(getResources().getDrawable(R.drawable.notdeep_textview));
            DescribeTextView.setBackground(getResources().getDrawable(R.drawable.notdeep_market_textview));
            tejiaDescribe.setBackground(getResources().getDrawable(R.drawable.notdeep_market_textview));
            priceTextView.setBackground(getResources().getDrawable(R.drawable.notdeep_textview));
            tejiaTextView.setBackground(getResources().getDrawable(R.drawable.notdeep_textview));
            priceStateTextView.setBackgroundColor(getResources().getColor(R.color.doNotDeepColor));
            priceTextView.setTextColor(Color.WHITE);
            DescribeTextView.setTextColor(getResources().getColor(R.color.doNotDeepColor));
            tejiaDescribe.setTextColor(getResources().getColor(R.color.doNotDeepColor));
            tejiaMarketTextView.setTextColor(getResources().getColor(R.color.doNotDeepColor));
            marketTextview.setTextColor(getResources().getColor(R.color.doNotDeepColor));
            // Shows the market price as "市价：" plus the formatted figure plus "万", drawn struck
            // through.
            marketTextview.setText(new StringBuilder("市价：").append(carData.getMarketPriceFormat()).append("万"));
            marketTextview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The market price is shown only when the sale state is not "可议价" and the car state is
            // not "2".
            if (!(carData.getSalePriceState().equals("可议价")||carData.getCarState().equals("2"))) {
                marketTextview.setVisibility(View.VISIBLE);
            }
        }

        carBrandTextView.setText(carData.getBrandName());
        // Adding an empty string turns the value into text, so a number is never passed to
        // setText(int), which would read it as a string resource id.
        carID.setText(""+carData.getCarVIN());
        carFuelOil.setText(carData.getFuelOil());
        carProdAddr.setText(carData.getProdAddr());
        carEnvCode.setText(carData.getEnvCode());
        driveTypeTextView.setText(carData.getDriveType());
        carColorTextView.setText(carData.getOutSideColor());
        insideColorTextView.setText(carData.getInsideColor());
        // Same conversion as for the VIN, so the seat count is shown as text.
        seatNumTextView.setText(""+carData.getSeatNum());
        chairTextView.setText(carData.getChair());
        usesTextView.setText(carData.getUses());
        dataTransferTextView.setText(carData.getDataTransfer());
        summaryTextView.setText(carData.getSummary());
        // The name falls back from the video person to the salesperson to the fixed label "联系电话"
        // when both are empty or null.
        if (!MyStringUtils.isEmptyOrNull(carData.getVideoManName())) {
            salesmanNameTextView.setText(carData.getVideoManName());
        } else if (!MyStringUtils.isEmptyOrNull(carData.getSalespersonName())) {
            salesmanNameTextView.setText(carData.getSalespersonName());
        }else {
            salesmanNameTextView.setText("联系电话");
        }
        // The phone falls back the same way, ending at the company number in Constants, so the
        // phone view always holds something to dial.
        if (!MyStringUtils.isEmptyOrNull(carData.getVideoManPhone())) {
            salesmanPhoneTextView.setText(carData.getVideoManPhone());
        } else if (!MyStringUtils.isEmptyOrNull(carData.getSalespersonPhone())) {
            salesmanPhoneTextView.setText(carData.getSalespersonPhone());
        } else {
            salesmanPhoneTextView.setText(Constants.AKDPhoneNum);
        }

        // The QR image is sized to 150×180 dp and shown only when the video person has a WeChat
        // image URL.
        if (!MyStringUtils.isEmptyOrNull(carData.getVideoManWxUrl())) {
            Glide.with(this).load(carData.getVideoManWxUrl()).override(DensityUtils.dp2px(this, 150), DensityUtils.dp2px(this, 180)).into(QRImageView);
            QRImageView.setVisibility(View.VISIBLE);
        }

        InfoPicAdapter picAdapter = new InfoPicAdapter(infoPicImage, this);
        NoSlidingRecyclerViewLayoutManager layoutManager = new NoSlidingRecyclerViewLayoutManager(this);
        infoPicRecyclerView.setLayoutManager(layoutManager);
        // A tap gives the adapter's bitmaps, the tapped index and a picture count; the count is
        // stored before initViewPager so the page cap applies, and setCurrentItem comes after the
        // new adapter is set, so it selects a page of that adapter.
        picAdapter.setImageViewClickListener(new InfoPicAdapter.ImageViewClickListener() {
            @Override
            public void ClickListener(Bitmap[] bitmaps,int Position,int PicNum) {

                bitmapList = bitmaps;
                picShowNum = PicNum;
                initViewPager();
                photoViewPager.setCurrentItem(Position);
                // Fades the picture overlay in over 300 ms; cancelButton fades it out again.
                AnimationUtil.showAndHiddenAnimation(picinfoLayout, AnimationUtil.AnimationState.STATE_SHOW, 300);
            }
        });
        // Each time the adapter reports its bitmaps, the pager is rebuilt with the current
        // picShowNum cap.
        picAdapter.setBitmapListener(new InfoPicAdapter.OnBitmapListListener() {
            @Override
            public void getBitmap(Bitmap[] bitmaps) {
                bitmapList = bitmaps;
                initViewPager();
            }
        });
        infoPicRecyclerView.setAdapter(picAdapter);
        MyLog.d("车辆详情", carData.toString());
    }
    /**
     * Cap on pager pages, 6 until an image tap replaces it with the adapter's count.
     */
    private int picShowNum = 6;
    @SuppressLint("ClickableViewAccessibility")
    private void initViewPager() {
        List<PhotoView> photoImageViews = new ArrayList<>();
        for (int i = 0; i < Math.min(picShowNum, bitmapList.length); i++) {
            PhotoView imageView = new PhotoView(this);
            imageView.setImageBitmap(bitmapList[i]);
            photoImageViews.add(imageView);
        }
        InfoViewPagerAdapter infoViewPagerAdapter = new InfoViewPagerAdapter(photoImageViews);

        photoViewPager.setAdapter(infoViewPagerAdapter);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initUI() {
        // Every later step in this class uses these view fields, so each id must exist in
        // activity_lux_info.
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
        carNameTextView = (TextView) findViewById(R.id.car_name_textview);
        contentTextView = (TextView) findViewById(R.id.conten_texeview);
        priceStateTextView = (TextView) findViewById(R.id.price_state_textview);
        priceTextView = (TextView) findViewById(R.id.price_textview);
        DescribeTextView = (TextView) findViewById(R.id.brokerage_textview);
        priceDescribe = (TextView) findViewById(R.id.price_describe);
        waitImageView  = (ImageView) findViewById(R.id.wait_imageview);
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
        // The player view is declared as LoopVideo in the layout and kept through its JzvdStd
        // type.
        videoPlayer = (LoopVideo) findViewById(R.id.videoPlayer);
        tejiaLayout = findViewById(R.id.tejia_layout);
        carLayout = findViewById(R.id.car_layout);
        timeTextView = (TextView) findViewById(R.id.time_TextView);
        time2TextView = (TextView) findViewById(R.id.time2_TextView);
        bigImageView = (ImageView) findViewById(R.id.big_imageView);

        callPhoneTextView.setOnClickListener(this);
        callOnlineTextView.setOnClickListener(this);
        shareImageButton.setOnClickListener(this);
        salesmanPhoneTextView.setOnClickListener(this);
        returnCarListButtonRb.setOnClickListener(this);

        // Scrolling up while the call button is visible sets the move-to-bottom animation;
        // scrolling down while it is gone sets the move-back animation.
        scrollView.setOnUpOrDownListener(new MyScrollView.OnUpOrDownListener() {
            @Override
            public void onUD(boolean isUp) {
                if (isUp&&callPhoneTextView.getVisibility()==View.VISIBLE) {
                    callPhoneTextView.setAnimation(AnimationUtil.moveToViewBottom());
                } else if (!isUp&&callPhoneTextView.getVisibility()==View.GONE) {
                    callPhoneTextView.setAnimation(AnimationUtil.moveToViewLocation());
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtil.showAndHiddenAnimation(picinfoLayout, AnimationUtil.AnimationState.STATE_HIDDEN, 300);
            }
        });
    }

    /**
     * Turns fullscreen on by setting FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, and off by
     * clearing both.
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
     * Starting angle for the orientation check; -2 marks that the next reading becomes the new
     * start.
     */
    private int startRotation;
    OrientationEventListener mOrientationListener;

    /**
     * The listener unlocks full-sensor rotation once the device has turned more than 45 degrees
     * from its first reading, then switches itself off.
     */
    private void startListener() {
        mOrientationListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int rotation) {
                if (startRotation == -2) {
                    startRotation = rotation;
                }
                // The gap is folded to the shorter way round the circle: a start of 350 and a
                // reading of 20 give 330, folded to 30, which is not enough; 0 and 90 give 90,
                // which triggers.
                int diffRotation = Math.abs(startRotation - rotation);
                if (diffRotation > 180) {
                    diffRotation = 360 - diffRotation;
                }
                if (diffRotation > 45) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    disable();
                }

            }
        };
    }

    private Handler handler = new Handler();

    private Runnable run = new Runnable() {
        int buffer;
        int currentPosition;
        int duration;

        @Override
        public void run() {

            final int pos = 1000 * currentPosition / duration;


            timeTextView.setText(makeTimeString(currentPosition));
            handler.postDelayed(run, 300);
            MyLog.d("视屏控制器", "我在运行");
        }
    };

    @Override
    public void onBackPressed() {
        // When the player reports that it handled the press itself, the activity stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Any message resets the start angle so the next reading becomes the baseline, then turns the
     * orientation listener back on.
     */
    private Handler orientationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startRotation = -2;
            mOrientationListener.enable();
            MyLog.d("视屏监视器", "我在运行");
        }
    };

    public void restartTask() {
        if (isTimeTask) {
            timer.cancel();
            MyLog.d("timer", "cancel");
        }
        timer = new Timer();
        Class timerTaskClass = TimerTask.class;
        try {
            Field state = timerTaskClass.getDeclaredField("state");
            state.setAccessible(true);
            MyLog.d("video", "等等等等");
        } catch (Exception e) {
            e.printStackTrace();
        }
        isTimeTask = true;
    }

    /**
     * Formats milliseconds as two-digit minutes and seconds: 75000 gives 75 s, so s is 15, m is 1,
     * and the result is "01:15".
     */
    private String makeTimeString(int time) {
        int q = time / 1000;
        int s = q % 60;
        // Minutes are not reduced modulo 60, so 3,600,000 ms gives "60:00" and longer times give
        // three digits.
        int m = time / (1000 * 60);

        MyLog.d("time", "" + m + "m" + s + "s" + time);
        String result;

        if (s < 10) {
            result = "" + s;
            result = "0" + result;
        } else {
            result = "" + s;
        }

        if (m < 10) {
            result = "" + m + ":" + result;
            result = "0" + result;
        } else {
            result = "" + m + ":" + result;
        }
        return result;
    }


    @Override
    public void finish() {
        // Glide's in-memory cache is cleared as the screen closes, and a garbage collection is
        // then requested.
        Glide.get(this).clearMemory();
        System.gc();
        super.finish();
    }
}
