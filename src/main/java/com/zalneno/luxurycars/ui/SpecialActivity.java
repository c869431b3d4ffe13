/*
 * Shows a paged list of cars that match search conditions passed in the launching intent, and
 * loads more pages when the user pulls up. initValue decodes the "search" extra into searchData,
 * sets the title from the "title" extra and requests page 1. Each later page starts from
 * onLoadMore. initCarDataList posts the conditions on a worker thread and hands the parsed cars to
 * the main thread, which appends them to specialCarDataList and calls setAdapter. pageIndex is
 * shared by these steps: setAdapter reads it to tell a first page from a later one, and the
 * failure path steps it back.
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
import com.zalneno.luxurycars.adapter.CarDataAdapter;
import com.alvenix.constant.URLS;
import com.zalneno.luxurycars.entity.CarData;
import com.zalneno.luxurycars.entity.CarData2;
import com.zalneno.luxurycars.entity.SearchConditionData;
import com.zalneno.luxurycars.util.JsonUtil;
import com.alvenix.utils.SPUtils;
import com.zalneno.luxurycars.util.SearchUtils;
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
 * 特惠界面
 */
public class SpecialActivity extends BaseActivity {

    private RecyclerView specialRecyclerView;
    private TextView commonTitleTextView;
    private ImageView waitImageView;
    private Toolbar toolbar;
    private MyScrollView scrollView;
    private PullToRefreshLayout refreshLayout;
    /**
     * Holds every car loaded so far across pages. It is created in initValue just before the first
     * request, and each successful request appends to it on the main thread.
     */
    private List<CarData> specialCarDataList;
    private CarDataAdapter adapter;
    /**
     * 1-based page number sent with each request. pageSize is the page length asked of the server,
     * and setAdapter also uses it to work out the size of the newest page.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Search conditions decoded from the intent's "search" extra. Every request reads its fields,
     * so it must be set before the first call of initCarDataList.
     */
    private SearchConditionData searchData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_car);
        initUI();
        try {
            initValue();
        }catch (IOException | JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        specialRecyclerView = (RecyclerView) findViewById(R.id.tejia_RecyclerView);
        commonTitleTextView = (TextView) findViewById(R.id.common_title_textview);
        waitImageView = (ImageView) findViewById(R.id.wait_imageview);
        toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        scrollView = (MyScrollView) findViewById(R.id.myScrollView);
        scrollView.setCanPullDown(false);
        scrollView.setCanPullUp(true);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.special_refresh_layout);
        // onRefresh below is empty, so only the load-more path fetches data after the first page.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request starts; a failed request moves it back.
                pageIndex ++;
                initCarDataList();
            }
        });

    }

    @Override
    public void initValue() throws IOException, JSONException {
        super.initValue();
        // The loading GIF stays until the first request ends; both the success branch and the
        // failure branch in initCarDataList hide it.
        Glide.with(this)
                .load(R.drawable.loading2)
                .asGif()
                .into(waitImageView);
        toolbar.bringToFront();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpecialActivity.this.onBackPressed();
            }
        });
        specialCarDataList = new ArrayList<>();
        searchData = SearchUtils.search2searchs(getIntent().getStringExtra("search"));
        commonTitleTextView.setText(getIntent().getStringExtra("title"));
        // First request. pageIndex is still 1 here, so setAdapter builds a fresh adapter for the
        // result.
        initCarDataList();
    }

    /**
     * 按搜索条件分页获取车辆列表
     * */
    private void initCarDataList(){
        // The network call and JSON parsing run off the main thread; all view and list changes are
        // posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("brand", searchData.getBrand());
                    jsonObject.put("price", searchData.getPrice());
                    jsonObject.put("type", searchData.getType());
                    jsonObject.put("series", searchData.getSeries());
                    jsonObject.put("order", searchData.getOrder());
                    jsonObject.put("word", searchData.getWord());
                    // org.json removes a key whose value is null, so isTejia and isPxCar are sent
                    // only when true and are left out of the body otherwise.
                    if(searchData.isTejia())
                        jsonObject.put("isTejia", searchData.isTejia());
                    else
                        jsonObject.put("isTejia", null);
                    if(searchData.isPxCar())
                        jsonObject.put("isPxCar", searchData.isPxCar());
                    else
                        jsonObject.put("isPxCar", null);
                    jsonObject.put("pageIndex", pageIndex);
                    jsonObject.put("pageSize", pageSize);
                    // The stored "Token" preference, or an empty string if none is stored, goes
                    // into the list URL.
                    String url = URLS.getCarList((String) SPUtils.get(SpecialActivity.this, "Token", ""));
                    JsonUtil jsonUtil = new JsonUtil();
                    JSONObject result = jsonUtil.getPostJSON(SpecialActivity.this, url, jsonObject);
                    Gson gson = new Gson();
                    // A null result, or a reply without data, throws here or on the next line and
                    // takes the catch branch, the same as a network error.
                    final CarData2 carData2= gson.fromJson(result.toString(), CarData2.class);
                    final List<CarData> cars = carData2.getData().getCars();
                    SpecialActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {//回到主线程更新UI
                            // Each page is appended, so the list accumulates every page loaded so
                            // far; the adapter shows this list, so it changes on the main thread.
                            specialCarDataList.addAll(cars);
                            //完成刷新操作，显示刷新结果
                            if(carData2.getData().getCars().isEmpty()){
                                refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                                ToastTool.showMessage(SpecialActivity.this,"已经没有更多了");
                            }else {
                                refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                            // setAdapter is skipped while nothing has loaded at all, for example
                            // when page 1 comes back empty.
                            if(specialCarDataList.size() != 0){
                                setAdapter();
                            }
                            waitImageView.setVisibility(View.GONE);//等待视图消失
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    SpecialActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed load more asks for the same page next time.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                            waitImageView.setVisibility(View.GONE);
                        }
                    });
                }

            }
        }).start();

    }

    /**
     * Builds a new adapter for the first page; otherwise it passes the grown list to the existing
     * adapter.
     */
    private void setAdapter(){
        // The adapter == null check covers a later page that brings the first items, for example
        // after an empty page 1.
        if (pageIndex == 1 || adapter == null) {
            specialRecyclerView.removeAllViews();
            NoSlidingRecyclerViewLayoutManager layoutManager =
                    new NoSlidingRecyclerViewLayoutManager(this);
            specialRecyclerView.setLayoutManager(layoutManager);
            adapter = new CarDataAdapter(specialCarDataList, this);
            specialRecyclerView.setAdapter(adapter);
        } else {
            // This gives the size of the newest page when every earlier page was full. With
            // pageIndex 3, pageSize 10 and 25 items loaded, 25 - 2*10 = 5, and addItems receives
            // that value with the whole list.
            int insertPosition = (specialCarDataList.size() - (pageIndex - 1) * pageSize);
            adapter.addItems(specialCarDataList, insertPosition);
        }
    }


}
