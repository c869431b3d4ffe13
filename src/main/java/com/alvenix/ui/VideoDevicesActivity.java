/*
 * Shows one video item: it plays the stream URL passed in the intent in a VideoView with a
 * MediaController, and it renders the item's HTML detail text in a WebView, which can be fetched
 * again from the server. initUI must run before initValue because initValue writes into the views
 * that initUI looks up. Tapping collect flips the favourite state at once and then calls the
 * server. It reports the new state to a listener and to the static handlers of two fragments, and
 * it reverts all of these if the request fails. Rotating the screen switches between the normal
 * layout and a fullscreen video box, and the playback position is saved in onPause and restored in
 * onResume.
 */
package com.alvenix.ui;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalneno.luxurycars.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.ShareData;
import com.alvenix.fragment.InfoFragment;
import com.alvenix.fragment.VideoFragment;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.DensityUtils;
import com.alvenix.utils.L;
import com.alvenix.utils.NetUtils;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ScreenUtils;
import com.alvenix.utils.ShareWX;
import com.alvenix.utils.ToastErrorUtils;

import org.json.JSONObject;

//全屏显示
@SuppressLint("ClickableViewAccessibility")
public class VideoDevicesActivity extends BaseActivity implements View.OnClickListener {

    WebView webView;
    VideoView videoView;
    private TextView newsTitleTextView, authorTextView, timeTextView;
    private RelativeLayout titleLayout;
    private RelativeLayout video_rl;
    private TextView waitTextView;
    ShareData shareData;
    /**
     * Item id read from the "ID" extra, defaulting to 0; it goes into both server URLs, the
     * listener call and the arg1 of every handler message.
     */
    int ID;
    private LinearLayout viedo_center_ll;
    /**
     * Current favourite state, seeded from the "collct" extra; collect() flips it, and a failed
     * save request flips it back.
     */
    private boolean iscollect = false;
    ImageView collectImageView;

    /**
     * The stored listener is optional; collect() calls it only when it is non-null.
     */
    public void setCollectToVideo(NewsActivity.OnCollectToNews collectToVideo) {
        this.collectToVedio = collectToVideo;
    }

    /**
     * 收藏或取消收藏
     */
    NewsActivity.OnCollectToNews collectToVedio;

    /**
     * Callback contract carrying an item id and whether that item is now collected.
     */
    public interface OnCollectToVideo {
        void setOnCollect(int id, boolean issavecollect);
    }

    /**
     * These defaults are replaced in initUI by the real screen size, measured in the orientation
     * the activity starts in.
     */
    int width = 720, height = 1280;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Order matters: initValue dereferences the view fields filled here, so calling it first
        // would fail on null views.
        initUI();
        initValue();
    }

    @Override
    public void initUI() {
        ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(this);
        ImageView menuImageView = (ImageView) findViewById(R.id.menuImageView);
        menuImageView.setVisibility(View.GONE);
        menuImageView.setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText("视频详情");
        titleTextView.setOnClickListener(this);

        // Captured once at creation, so a later rotation does not update these values.
        width = ScreenUtils.getScreenWidth(this);
        height = ScreenUtils.getScreenHeight(this);

        viedo_center_ll = (LinearLayout) findViewById(R.id.viedo_center_ll);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        video_rl = (RelativeLayout) findViewById(R.id.video_rl);
        newsTitleTextView = (TextView) findViewById(R.id.newsTitleTextView);
        waitTextView = (TextView) findViewById(R.id.waitTextView);
        authorTextView = (TextView) findViewById(R.id.authorTextView);
        timeTextView = (TextView) findViewById(R.id.timeTextView);
        videoView = (VideoView) findViewById(R.id.playVideoView);

        LinearLayout circleLayout = (LinearLayout) findViewById(R.id.circleLayout);
        circleLayout.setOnClickListener(this);
        LinearLayout weChatLayout = (LinearLayout) findViewById(R.id.weChatLayout);
        weChatLayout.setOnClickListener(this);
        LinearLayout collectLayout = (LinearLayout) findViewById(R.id.collectLayout);
        collectLayout.setOnClickListener(this);

        collectImageView = (ImageView) findViewById(R.id.collectImageView);

    }

    /**
     * Track a horizontal drag on the WebView: x is where the finger went down and mLastx is its
     * latest position.
     */
    float mLastx = 0;
    float x = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initValue() {
        ID = getIntent().getIntExtra("ID", 0);
        newsTitleTextView.setText(getIntent().getStringExtra("Title"));
        getIntent().getStringExtra("ShipinShichang");//视频时长
        authorTextView.setText(getIntent().getStringExtra("Author"));
        timeTextView.setText(getIntent().getStringExtra("AddTime"));
        shareData = (ShareData) getIntent().getSerializableExtra("Share");

        iscollect = getIntent().getBooleanExtra("collct", false);

        String data = getIntent().getStringExtra("Detail");
        if (iscollect) {
            collectImageView.setImageResource(R.drawable.collect_press);
        } else {
            collectImageView.setImageResource(R.drawable.collect);
        }

        webView = (WebView) findViewById(R.id.webView);
        webView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("Recycle")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Both are set on touch-down, so a tap with no move gives a difference of
                        // 0 and never closes the screen.
                        mLastx = x = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mLastx = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only a rightward drag longer than 300 px closes the screen; for example,
                        // down at 100 and last move at 450 gives 350, so finish() runs, while any
                        // leftward drag gives a negative value.
                        if ((mLastx - x) > 300f) {
                            finish();
                        }
                        break;
                }

                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // handles links normally.
                return false;
            }
        });
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The HTML is loaded as it is, so a '#' or '%' in it cuts nothing.
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        // When "isGetData" is set, the server's Details HTML replaces the HTML from the intent
        // once the response arrives; cache expiry 0 keeps the response from being served out of
        // the HTTP cache.
        boolean isGetData = getIntent().getBooleanExtra("isGetData", false);
        if (isGetData) {
            String Token = (String) SPUtils.get(VideoDevicesActivity.this,
                    "Token", "");
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configCurrentHttpCacheExpiry(0);
            httpUtils.send(HttpRequest.HttpMethod.GET,
                    URLS.getNews(ID, Token),
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            ToastErrorUtils.Show(VideoDevicesActivity.this, error, msg);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                JSONObject json = new JSONObject(responseInfo.result);

                                // Status 200 loads Data.Details. A status equal to
                                // Constants.reFresh only asks CommonTool for a new token and does
                                // not retry the fetch. Any other status is ignored, and JSON
                                // errors are only printed.
                                if (json.getInt("Status") == 200) {
                                    JSONObject data = json.getJSONObject("Data");
                                    String Details = data.getString("Details");
                                    webView.loadDataWithBaseURL(null, Details, "text/html", "UTF-8",
                                            null);
                                } else if (json.getInt("Status") == Constants.reFresh) {
                                    CommonTool.getToken(VideoDevicesActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        L.d(getIntent().getStringExtra("ShipinUrl"));
        // The URL comes from the "ShipinUrl" extra and is logged just before it is parsed.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("ShipinUrl")));

        // The controller is anchored to the video view and keeps the screen on while it is
        // attached.
        MediaController mc = new MediaController(VideoDevicesActivity.this);
        mc.setAnchorView(videoView);
        mc.setKeepScreenOn(true);

        videoView.setMediaController(mc);
        videoView.requestFocus();
        // start() is called before the stream is prepared; the wait text stays visible until
        // onPrepared hides it.
        videoView.start();
        // 播放完成回调
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

            }
        });
        // 设置回调
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                waitTextView.setVisibility(View.GONE);
            }
        });
        mc.setMediaPlayer(videoView);
    }

    /**
     * Playback position in milliseconds, saved on pause; it starts at 0, so the first onResume
     * seeks to the beginning.
     */
    int curPosition = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Resume comes before the seek so that playback continues from the position stored by
        // onPause.
        videoView.resume();
        videoView.seekTo(curPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        curPosition = videoView.getCurrentPosition();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageView:
                finish();
                break;
            case R.id.titleTextView:
                // Tapping the title scrolls the detail HTML back to its top.
                webView.scrollTo(0, 0);
                break;
            case R.id.circleLayout:
                shareCircle();
                break;
            case R.id.weChatLayout:
                shareWeChat();
                break;
            case R.id.collectLayout:
                collect();
                break;

            default:
                break;
        }
    }

    //微信分享
    public void shareWeChat() {
        // Title, content, image and URL all come from the ShareData passed in the "Share" extra.
        ShareWX shareWX = new ShareWX();
        shareWX.shareWX(this, shareData.getTitle(), shareData.getContent(), shareData.getImage(), shareData.getUrl());
    }

    //朋友圈分享
    public void shareCircle() {
        ShareWX shareWX = new ShareWX();
        shareWX.shareCIRCLE(this, shareData.getTitle(), shareData.getContent(), shareData.getImage(), shareData.getUrl());
    }

    /**
     * Updates the state optimistically: the icon, the listener and both fragments change before
     * the server answers.
     */
    public void collect() {
        // 是否收藏 true收藏 false 没有收藏
        iscollect = !iscollect;
        if (collectToVedio != null) {
            collectToVedio.setOnCollect(ID, iscollect);
        }
        if (iscollect) {
            // 收藏成功
            collectImageView.setImageResource(R.drawable.collect_press);
        } else {
            // 取消收藏成功
            collectImageView.setImageResource(R.drawable.collect);
        }

        // 更新主界面收藏状态！！！
        Message messageCollect = new Message();
        // Message contract for both fragment handlers: what 0, arg1 the item id, and obj the new
        // Boolean state.
        messageCollect.what = 0;
        messageCollect.arg1 = ID;
        messageCollect.obj = iscollect;
        VideoFragment.handler.sendMessage(messageCollect);

        Message messageCollect1 = new Message();
        messageCollect1.what = 0;
        messageCollect1.arg1 = ID;
        messageCollect1.obj = iscollect;
        InfoFragment.handler.sendMessage(messageCollect1);
        // The request flag is the opposite of the new state: if the item was just collected, false
        // is sent, and if it was just uncollected, true is sent.
        getHttpData(ID, iscollect ? false : true,
                (String) SPUtils.get(VideoDevicesActivity.this, "Token", ""));
    }

    private void getHttpData(int id, final boolean value, String token) {
        // When there is no network, no request is made, so the optimistic toggle stays in place.
        if (!NetUtils.isConnected(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 500);
        } else {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configCurrentHttpCacheExpiry(0);
            String myUrl = URLS.saveCollect(id, value, token);
            // Only failure matters here. It flips the state back and sends the same what 0
            // messages with the restored value, so both fragments and the icon match again.
            // onSuccess keeps the toggle as it is.
            httpUtils.send(HttpRequest.HttpMethod.GET, myUrl, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastErrorUtils.Show(VideoDevicesActivity.this, error, msg);
                    // 是否收藏 true收藏 false 没有收藏
                    iscollect = !iscollect;
                    // 更新主界面收藏状态！！！
                    Message messageCollect = new Message();
                    messageCollect.what = 0;
                    messageCollect.arg1 = ID;
                    messageCollect.obj = iscollect;
                    VideoFragment.handler.sendMessage(messageCollect);

                    Message messageCollect1 = new Message();
                    messageCollect1.what = 0;
                    messageCollect1.arg1 = ID;
                    messageCollect1.obj = iscollect;
                    InfoFragment.handler.sendMessage(messageCollect1);

                    if (!iscollect) {
                        // 取消收藏
                        collectImageView.setImageResource(R.drawable.collect);
                    } else {
                        // 收藏
                        collectImageView.setImageResource(R.drawable.collect_press);
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the title bar, detail text and info rows, and sizes the video box to
        // full width, 192 dp high, with 10 dp side margins.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            full(false);
            titleLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            newsTitleTextView.setVisibility(View.VISIBLE);
            viedo_center_ll.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) video_rl
                    .getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = DensityUtils.dp2px(this, 192);
            params.leftMargin = DensityUtils.dp2px(this, 10);
            params.rightMargin = DensityUtils.dp2px(this, 10);
            video_rl.setLayoutParams(params);
        }
        // Landscape hides everything except the video and gives the video box new layout params
        // that fill the parent.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            full(true);
            titleLayout.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            newsTitleTextView.setVisibility(View.GONE);
            viedo_center_ll.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) video_rl
                    .getLayoutParams();
            params.width = height;
            params.height = width;
            video_rl.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Enabling sets FLAG_FULLSCREEN through the window attributes and adds FLAG_LAYOUT_NO_LIMITS
     * so the video can extend under the system bars; disabling clears both flags in the same way.
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
}
