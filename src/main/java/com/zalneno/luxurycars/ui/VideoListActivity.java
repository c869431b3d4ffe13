/*
 * Lists videos in pages of 30 fetched on a worker thread, and rebuilds the list view from all
 * loaded items after each page. initValue sets the title and loading image, wires load-more to
 * initVideoList and loads the first page. initVideoList uses the shared page counter: page 1
 * replaces mVideoData, higher pages append their entries to it, and page advances only after a
 * successful load. setAdapter then builds a new adapter over the whole of mVideoData.
 */
package com.zalneno.luxurycars.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvenix.ui.BaseActivity;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.adapter.VideoListAdapter;
import com.alvenix.constant.URLS;
import com.zalneno.luxurycars.entity.VideoData;
import com.zalneno.luxurycars.util.JsonUtil;
import com.zalneno.luxurycars.util.MyLog;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastTool;
import com.zalneno.luxurycars.view.MyScrollView;
import com.zalneno.luxurycars.view.NoSlidingRecyclerViewLayoutManager;
import com.zalneno.luxurycars.view.PullToRefreshLayout;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频列表界面
 */

public class VideoListActivity extends BaseActivity{
    private RecyclerView videoRecyclerView;
    private TextView commonTitleTextView;
    private ImageView waitImg;
    /**
     * Holds the whole reply from page 1, with later pages' video entries added to its list. It is
     * null until the first load succeeds.
     */
    private VideoData mVideoData;
    private Toolbar toolbar;
    /**
     * Next page to request, starting at 1. It is raised on the main thread, and only after a page
     * loads.
     */
    private int page = 1;
    private int pageSize = 30;
    private PullToRefreshLayout refreshLayout;
    private MyScrollView myScrollView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        initUI();
        try{
            this.initValue();
        }catch (IOException | JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        videoRecyclerView = (RecyclerView) findViewById(R.id.video_list_recyclerView);
        commonTitleTextView = (TextView) findViewById(R.id.common_title_textview);
        waitImg = (ImageView) findViewById(R.id.wait_imageview);
        toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
    }

    @Override
    public void initValue() throws IOException, JSONException {
        super.initValue();
        commonTitleTextView.setText("视频看车");
        waitImg.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.loading2).into(waitImg);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoListActivity.this.onBackPressed();
            }
        });
        myScrollView.setCanPullUp(false);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Requests the next page; the previous successful load has already moved page on.
                initVideoList();
            }
        });
        initVideoList();
    }

    /**
     * 视频列表数据
     */
    private void initVideoList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new ArrayList<>();
                    String token = (String) SPUtils.get(VideoListActivity.this, "Token", "");
                    // The page number, the page size and the stored token (empty if none) all go
                    // into the request URL.
                    String url = URLS.getShipinCarListV2(page, pageSize, token);
                    JsonUtil util = new JsonUtil();
                    JSONObject object = util.getGetJSON(VideoListActivity.this, url);
                    MyLog.d(object.toString());
                    // A refused call (e.g. an unknown token) has no Data: it fails as a lost
                    // connection does, not in the list.
                    if (object.getInt("Status") != 200) {
                        throw new JSONException("Status " + object.getInt("Status"));
                    }
                    Gson gson = new Gson();
                    // page is above 1 only after an earlier load succeeded, so mVideoData is
                    // already set when later pages append to it.
                    if (page > 1) {
                        VideoData videoDataTemp = gson.fromJson(object.toString(), VideoData.class);
                        List<VideoData.Data.Shipin> mPics = videoDataTemp.getData().getShipin();
                        mVideoData.getData().getShipin().addAll(mPics);
                    } else {
                        mVideoData = gson.fromJson(object.toString(), VideoData.class);
                    }
                    VideoListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {//回到主线程更新UI
                            setAdapter();
                            refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            waitImg.setVisibility(View.GONE);//等待视图消失
                            // Advanced last, after the view is rebuilt. A failed load leaves page
                            // unchanged, so the next pull asks for the same page again.
                            page ++;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    VideoListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failure ends the load-more with FAIL and shows a toast; the list
                            // already shown is kept.
                            refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                            waitImg.setVisibility(View.GONE);
                            ToastTool.showMessage(VideoListActivity.this,"数据获取异常");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 设置适配器
     */
    private void setAdapter(){
        // A new adapter and layout manager are made on every successful load. The adapter receives
        // the whole of mVideoData, so it covers every page loaded so far.
        VideoListAdapter adapter = new VideoListAdapter(mVideoData,this);
        NoSlidingRecyclerViewLayoutManager layoutManager =
                new NoSlidingRecyclerViewLayoutManager(this);
        videoRecyclerView.setLayoutManager(layoutManager);
        videoRecyclerView.setAdapter(adapter);
    }



}
