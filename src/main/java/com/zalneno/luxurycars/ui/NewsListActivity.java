/*
 * Shows a news feed under an auto-scrolling ad banner. initValue reads the first news page as a
 * JSON string and the channel data from the Intent. It builds the banner from the first channel
 * entry's ads and fills the RecyclerView from the parsed string, then refreshData fetches page 0
 * again. Pulling down or up on the refresh layout calls refreshData or loadMoreData, which fetch
 * on new threads and apply results on the main thread, sharing pageIndex as the page counter. A
 * background thread advances the banner every three seconds until finish or onDestroy sets
 * isClose.
 */
package com.zalneno.luxurycars.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvenix.ui.BaseActivity;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.adapter.HomeLunboViewPagerAdapter;
import com.zalneno.luxurycars.adapter.NewsAdapter;
import com.alvenix.constant.URLS;
import com.zalneno.luxurycars.entity.ChannelsData;
import com.zalneno.luxurycars.entity.NewsListData;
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

public class NewsListActivity extends BaseActivity {
    private ViewPager homeViewPager;
    private List<ImageView> imageViewList;
    private Activity activity;
    /**
     * Holds one indicator dot per ad, created in initLunbo; the selected page's dot is white and
     * the rest are dark.
     */
    private ImageView[] tips = null;
    private PullToRefreshLayout newsRefreshLayout;
    private LinearLayout viewgroup;
    private RecyclerView newsRecyclerView;
    private NewsAdapter adapter;
    private Thread lunboThread;
    /**
     * Guards initLunbo so the banner thread is started once; the thread clears it as soon as it
     * begins running.
     */
    private boolean isLooper = true;
    /**
     * Read by the banner thread in its loop condition; once true, the thread exits after its
     * current sleep.
     */
    private boolean isClose = false;
    /**
     * Holds the number of the last news page loaded. refreshData sets it to 0 and loadMoreData
     * adds one before fetching, and each puts the old value back on failure.
     */
    private int pageIndex=1;
    private ImageView loadingImageView;
    private Toolbar toolbar;
    private TextView title_textView;
    /**
     * Holds the first news page as JSON, handed in through the Intent and parsed in initNews.
     */
    private String toutiaoStr;
    /**
     * Holds the channel data from the Intent. Only the ads of its first Default entry are used, so
     * initLunbo needs at least one entry.
     */
    private ChannelsData channelsData;
    /**
     * Holds the object the adapter shows. Refresh replaces its news list and load-more appends to
     * it, both on the main thread.
     */
    private NewsListData newsListData;
    private MyScrollView myScrollView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;

        setContentView(R.layout.activity_news_list);
        // initUI has to run before initValue, which writes to the views found here.
        initUI();
        // IOException and JSONException from initValue are only printed, so the screen stays open
        // with whatever was set up before the throw.
        try {
            initValue();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initUI() {
        super.initUI();
        toolbar= (Toolbar) findViewById(R.id.toolbar_common);
        title_textView= (TextView) findViewById(R.id.common_title_textview);
        newsRecyclerView= (RecyclerView) findViewById(R.id.news_recyclerview);
        loadingImageView= (ImageView) findViewById(R.id.loading_imageview);
        homeViewPager = (ViewPager) findViewById(R.id.home_ViewPager);
        viewgroup= (LinearLayout) findViewById(R.id.viewGroup);
        loadingImageView= (ImageView) findViewById(R.id.loading_imageview);
        myScrollView= (MyScrollView) findViewById(R.id.myScrollView);
        myScrollView.setCanPullDown(true);
        myScrollView.setCanPullUp(true);
        newsRefreshLayout= (PullToRefreshLayout) findViewById(R.id.news_refresh_layout);
        // Each callback returns at once. The layout's refresh or load-more state is ended later,
        // when the worker thread posts its result back.
        newsRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadMoreData();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The back arrow behaves like the system back key.
               onBackPressed();
            }
        });

    }

    /**
     * Reloads from page 0 on a background thread and replaces the shown news with the result. On
     * failure the shown news and their page stay.
     */
    private void refreshData() {
        // Keeps the current page so a failed refresh can restore the counter.
        final int shownIndex=pageIndex;
        // Set before the thread starts, so the worker builds its URL for page 0.
        pageIndex=0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The stored "Token" value is read again on every request and goes into the URL.
                String token= (String) SPUtils.get(activity,"Token","");
                String url=URLS.getNewsList(pageIndex,token);
                JsonUtil jsonUtil=new JsonUtil();
                Gson gson=new Gson();
                try {
                    // Any failure lands in the catch below, whether a network error, a null reply,
                    // or a reply whose getData() is null (which causes a NullPointerException).
                    NewsListData newNewsListData=gson.fromJson(jsonUtil.getGetJSON(activity,url).toString(),NewsListData.class);
                    final List<NewsListData.Data.News> news=newNewsListData.getData().getNews();
                    // Views and the adapter's data may only be touched on the main thread, so the
                    // swap, the adapter update and the end of the refresh animation are posted
                    // there. 0 is passed on success and 1 on failure.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Replaces the whole list with page 0, dropping any pages appended by
                            // load-more.
                            newsListData.getData().setNews(news);
                            adapter.notifyDataSetChanged();
                            newsRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        }
                    });
                } catch (Exception e) {
                    // Restores the page from before the refresh. For example, after two load-mores
                    // pageIndex is 2, and a failed refresh puts it back to 2, so the next
                    // load-more asks for page 3.
                    pageIndex=shownIndex;
                    Log.e("1234567",e.toString());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            newsRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                            ToastTool.showMessage(activity,"数据获取异常");
                        }
                    });
                }
            }
        }).start();
    }

    private void loadMoreData() {
        // Incremented before the request so the worker fetches the next page. After a refresh
        // leaves 0, the first load-more asks for page 1.
        pageIndex++;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String token= (String) SPUtils.get(activity,"Token","");
                String url=URLS.getNewsList(pageIndex,token);
                JsonUtil jsonUtil=new JsonUtil();
                Gson gson=new Gson();
                try {
                    // As in refreshData, any exception, including one from a reply without data,
                    // lands in the catch.
                    NewsListData newNewsListData=gson.fromJson(jsonUtil.getGetJSON(activity,url).toString(),NewsListData.class);
                    final List<NewsListData.Data.News> news=newNewsListData.getData().getNews();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<NewsListData.Data.News> newsList=newsListData.getData().getNews();
                            // New items are appended, on the main thread, to the list object
                            // already held by newsListData, so earlier pages stay on screen.
                            newsList.addAll(news);
                            newsListData.getData().setNews(newsList);
                            adapter.notifyDataSetChanged();
                            newsRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    });
                } catch (Exception e) {
                    // Undoes the increment so the next load-more asks for the same page again.
                    pageIndex--;
                    Log.e("1234567",e.toString());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Ends the load-more state as failed and shows a toast; the list is
                            // left unchanged.
                            newsRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                            ToastTool.showMessage(activity,"数据获取异常");
                        }
                    });
                }
            }
        }).start();
    }


    @Override
    public void initValue() throws IOException, JSONException {
        super.initValue();
        title_textView.setText("名车头条");
        // Both extras are read without a null check, and initLunbo and initNews depend on them.
        toutiaoStr=getIntent().getStringExtra("toutiaoStr");
        channelsData= (ChannelsData) getIntent().getSerializableExtra("channelsData");
        // The banner is built first; initNews then starts the first network refresh.
        initLunbo();
        initNews();
        myScrollView.setFocusable(true);
        myScrollView.setFocusableInTouchMode(true);
        myScrollView.requestFocus();


    }
    private void initLunbo(){
        // Shows an animated loading GIF, which is hidden at the end of this method once the pager
        // is set up.
        Glide.with(this).load(R.drawable.loading2).asGif().into(loadingImageView);
        imageViewList = new ArrayList<ImageView>();
        ImageView imageView;
        List<String> temparrays= new ArrayList<String>();
        List<ChannelsData.Default.Ad> list=channelsData.getDefault().get(0).getAd();
        // Two copies of each ad image so the pager can loop
        for (int i = 0; i < list.size()*2; i++) {
            imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Ads with an empty image URL get no page, so the list can be shorter than twice the
            // ad count. For example, 3 ads with one empty URL give 4 pages.
            if(!"".equals(list.get(i%list.size()).getImageUrl())){
                Glide.with(this).load(list.get(i%list.size()).getImageUrl()).into(imageView);
                imageViewList.add(imageView);
            }else{
                continue;
            }
        }
        // Old dots are removed before one dot per ad is added, so a rerun does not stack dots.
        viewgroup.removeAllViews();
        viewgroup.setOrientation(LinearLayout.HORIZONTAL);
        viewgroup.bringToFront();
        // Dots count ads, not pages, so page positions are mapped back to dots with position %
        // tips.length.
        tips = new ImageView[list.size()];
        for (int i = 0; i < tips.length; i++) {
            tips[i] = new ImageView(this);
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.white_dot);
            } else {
                tips[i].setBackgroundResource(R.drawable.dark_dot);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            viewgroup.addView(tips[i], layoutParams);
        }
        // Receives the image views and the ad list from the same first Default entry.
        HomeLunboViewPagerAdapter pagerAdapter = new HomeLunboViewPagerAdapter(imageViewList, channelsData.getDefault().get(0).getAd(),null);
        homeViewPager.setAdapter(pagerAdapter);
        // Starts at size * 100. For example, 3 ads give 6 pages and position 600, and 600 % 3 = 0
        // keeps the white first dot in step.
        homeViewPager.setCurrentItem(imageViewList.size() * 100);
        homeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the dots on each side of the new page are darkened, which assumes the page
                // moves one step at a time. For example, with 3 dots, position 601 darkens dots 0
                // and 2 and whitens dot 1. Adding tips.length keeps the left index from going
                // negative at position 0.
                tips[(position - 1 + tips.length) % tips.length]
                        .setBackgroundResource(R.drawable.dark_dot);
                tips[(position + 1) % tips.length]
                        .setBackgroundResource(R.drawable.dark_dot);
                tips[position % tips.length].setBackgroundResource(R.drawable.white_dot);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        homeViewPager.setVisibility(View.VISIBLE);
        loadingImageView.setVisibility(View.GONE);
        if(isLooper){
            lunboThread=new Thread(new Runnable() {
                @Override
                public void run() {
                    isLooper=false;
                    // The loop runs until finish() or onDestroy() sets isClose, advancing one page
                    // every 3000 ms.
                    while (!isClose){
                        try {
                            Thread.sleep(3000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Posted to the main thread because the ViewPager may only be
                                    // changed there; each tick moves one page forward.
                                    homeViewPager.setCurrentItem(homeViewPager.getCurrentItem()+1);
                                }
                            });
                            MyLog.d(TAG,"线程在运行");
                        } catch (InterruptedException e) {
                            // An interrupt only prints the trace, and the loop goes on until
                            // isClose is set.
                            e.printStackTrace();
                        }
                    }
                }
            });
            lunboThread.start();
        }

    }

    private void initNews() {
        // The adapter keeps this object, so later refreshes change its list in place instead of
        // creating a new adapter.
        newsListData=new Gson().fromJson(toutiaoStr,NewsListData.class);
        NoSlidingRecyclerViewLayoutManager layoutManager=new NoSlidingRecyclerViewLayoutManager(this);
        adapter=new NewsAdapter(newsListData,this);
        newsRecyclerView.setLayoutManager(layoutManager);
        newsRecyclerView.setAdapter(adapter);
        // Fetches page 0 at once; the list from the Intent stays on screen until the reply
        // replaces it.
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also ends the auto-scroll thread when the screen goes without finish(), e.g. on rotation.
        isClose=true;
    }

    @Override
    public void finish() {
        // Clears Glide's in-memory image cache before the screen closes.
        Glide.get(this).clearMemory();
        // Stops the banner thread, which exits after its current sleep and may still post one more
        // page change.
        isClose=true;
        // System.gc only requests a collection; it does not force one.
        System.gc();
        super.finish();
    }

}
