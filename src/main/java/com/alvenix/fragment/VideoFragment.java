/*
 * Shows one tab of video items: an auto-advancing image banner sits above a pull-to-refresh list
 * that pages through a server video list. newInstance stores a TypeData argument, which
 * onCreateView reads; onActivityCreated then builds the UI, fills the list from the LitePal cache
 * and requests page 1. Fetched pages are cached per user in SQLVideoData rows. Collect toggles are
 * written as SQLRecommendData2 rows, sent to the server and passed to InfoFragment through its
 * handler. The item list, adapter and history list are static, so the static handler and any later
 * instance work on the same data.
 */
package com.alvenix.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalneno.luxurycars.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvenix.adapter.BannerPageAdapter;
import com.alvenix.adapter.VideoAdapter;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.Image;
import com.alvenix.data.RecommendData;
import com.alvenix.data.SQLRecommendData2;
import com.alvenix.data.SQLVideoData;
import com.alvenix.data.TypeData;
import com.alvenix.data.VideoData;
import com.alvenix.ui.VideoDevicesActivity;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.JsonUtil;
import com.alvenix.utils.L;
import com.alvenix.utils.NetUtils;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastErrorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 视频
 */
public class VideoFragment extends Fragment implements VideoAdapter.OnInfoClickListener, AdapterView.OnItemClickListener,
        VideoDevicesActivity.OnCollectToVideo {

    private MyReceiver myReceiver;

    private View view;

    ViewPager bannerViewPager;
    LinearLayout positionLayout;

    PullToRefreshListView pRefreshListView;
    ListView listView;

    /**
     * Static so that the static handler can refresh the list; each initUI call replaces it with an
     * adapter bound to the current activity.
     */
    static VideoAdapter videoAdapter;

    /**
     * Shared by every instance, the adapter and the static handler. Its size drives paging in
     * getData, and its indexes are the positions used by collect and onItemClick.
     */
    static ArrayList<VideoData> videoDatas = new ArrayList<>();
    /**
     * Collect history rebuilt from SQLRecommendData2 rows in getLocalNewData; it is used only to
     * seed collect flags and to mirror handler updates.
     */
    static ArrayList<RecommendData> recommendHisDatas = new ArrayList<RecommendData>();

    private ImageView[] tips;
    /**
     * Written by the banner thread and then read by the runnable it posts to the UI thread, so
     * that runnable sees the value computed just before posting.
     */
    int position;

    String url;

    TypeData typeData;

    /**
     * One-based page index sent to the server, with pageNumber items requested per page.
     */
    int page = 1;
    int pageNumber = 10;

    /**
     * The same list instance is handed to BannerPageAdapter, so it is filled before setHeadView
     * runs; the banner and dots reflect its contents at that moment.
     */
    List<Image> images = new ArrayList<>();

    Gson gson = new Gson();

    /**
     * Use this factory rather than the constructor: onCreateView reads the "TypeData" argument,
     * and without arguments getArguments() returns null and the cast fails.
     */
    public static VideoFragment newInstance(TypeData typeData) {
        VideoFragment newFragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TypeData", typeData);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_info, container, false);

        // TypeData is Serializable, so this returns a deserialized copy of the tab description;
        // url and images come from it.
        typeData = (TypeData) getArguments().getSerializable("TypeData");
        url = typeData.getUrl();
        images.clear();
        images.addAll(typeData.getImages());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initUI needs the view inflated in onCreateView, which Android creates before this
        // callback.
        super.onActivityCreated(savedInstanceState);
        // The receiver lets the host scroll this tab back to the top; it is unregistered in
        // onDestroyView.
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.main.title.RECIVER");
        getActivity().registerReceiver(myReceiver, filter);
        // The receiver is registered first so a scroll-to-top broadcast can reach the tab as soon
        // as its list exists.
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        L.e("VideoFragment  onresume");
    }

    /**
     * 初始化页面
     */
    private void initUI() {
        pRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        // Pull-down reloads from page 1, and pull-up appends the next page; both go through
        // getData.
        pRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(false);
            }
        });
        listView = pRefreshListView.getRefreshableView();

        // The banner is a list header rather than a separate view, so it scrolls away with the
        // list.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.head_banner, null);
        listView.addHeaderView(headerView);

        setHeadView(headerView);

        // The adapter is attached before getLocalNewData because that method notifies it once the
        // cached rows are loaded.
        videoAdapter = new VideoAdapter(getActivity(), videoDatas);
        videoAdapter.setOnInfoClickListener(this);
        listView.setAdapter(videoAdapter);
        listView.setOnItemClickListener(this);

        // Cached rows appear at once; the page 1 request then clears them and replaces them once
        // its response arrives.
        getLocalNewData();
        getData(true);
    }

    /**
     * 设置头部信息
     *
     * @param headerView
     */
    private void setHeadView(View headerView) {
        bannerViewPager = (ViewPager) headerView.findViewById(R.id.bannerViewPager);

        BannerPageAdapter adapter = new BannerPageAdapter(getActivity(), images);
        bannerViewPager.setAdapter(adapter);
        // Keeps up to five pages on each side alive, so the image views are not rebuilt as the
        // banner cycles.
        bannerViewPager.setOffscreenPageLimit(5);

        positionLayout = (LinearLayout) headerView.findViewById(R.id.positionLayout);

        bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int index) {
                // Page callbacks can arrive after the fragment is detached; getActivity() is null
                // then, and runOnUiThread would throw.
                if (getActivity() == null) {
                    L.e("activity 为空");
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setImageBackground(index);
                    }
                });
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Pauses auto-advance while a finger is down or moving and resumes it on release or
        // cancel. Returning false leaves the touch to the pager, so manual swipes still work.
        bannerViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    isPause = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    isPause = false;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isPause = false;
                }
                return false;
            }
        });

        // Dots are built before the thread starts, so setImageBackground always has a tips array
        // to index.
        setBannerPosition();
        startBanner();
    }

    /**
     * 开始轮播图切换
     */
    private void startBanner() {
        // This is a background loop that advances the banner every 5 seconds until onDestroy sets
        // isDestory or a new view replaces its pager. The view change is posted to the UI thread.
        final ViewPager pager = bannerViewPager;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isDestory) {
                    try {
                        Thread.sleep(5000);
                        if (isDestory || pager != bannerViewPager) {
                            break;
                        }
                        if (isPause) {
                            continue;
                        }
                        // Next page with wrap-around. With 3 images, current item 2 gives 3, which
                        // is ≥ 3 and so becomes 0. With no images, 1 becomes 0, the size check
                        // fails and nothing is posted.
                        position = bannerViewPager.getCurrentItem();
                        position = position + 1;
                        if (position >= images.size()) {
                            position = 0;
                        }
                        if (position < images.size()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bannerViewPager.setCurrentItem(position);
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 设置banner位置
     */
    private void setBannerPosition() {
        // One dot per banner image, with the first marked selected to match the pager's initial
        // page 0. With no images, the array is empty and no dots are added.
        tips = new ImageView[images.size()];
        //循环加入点点图片组
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, not dp, so the dot spacing varies with screen density.
            lp.setMargins(10, 5, 10, 5);
            imageView.setLayoutParams(lp);
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.select);
            } else {
                tips[i].setBackgroundResource(R.drawable.unselect);
            }
            positionLayout.addView(imageView);
        }
    }

    /**
     * 设置ImageView背景
     *
     * @param selectItems
     */
    private void setImageBackground(int selectItems) {
        // Marks only the dot whose index equals the selected page; an index outside the array
        // leaves every dot unselected.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.select);
            } else {
                tips[i].setBackgroundResource(R.drawable.unselect);
            }
        }
    }

    /**
     * Set in onDestroy and polled by the banner thread, which stops at its next 5-second wake-up.
     * isPause is toggled by the pager's touch listener.
     */
    boolean isDestory = false;
    boolean isPause = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated; the receiver must be removed before
        // the view, and the listView it scrolls, go away.
        getActivity().unregisterReceiver(myReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the flag is set here; the banner thread notices it after its current sleep ends.
        isDestory = true;
    }

    /**
     * 获取数据
     */
    private void getData(boolean isRefresh) {
        // A refresh resets paging and turns pull-up back on, in case an earlier short page
        // switched it off.
        if (isRefresh) {
            page = 1;
            pRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            // Derives the next page from the rows already loaded. With 20 items and pageNumber 10,
            // this gives page 3.
            page = (videoDatas.size() / pageNumber) + 1;
        }
        getHttpData(isRefresh);
    }

    /**
     * 获取网络数据
     *
     * @param isRefresh 是否刷新
     */
    private void getHttpData(final boolean isRefresh) {
        // With no network, the spinner is stopped after a 500 ms delay. Calling onRefreshComplete
        // immediately, inside the refresh callback, would not reliably reset the pull-to-refresh
        // view.
        if (!NetUtils.isConnected(getActivity())) { //没有网络
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pRefreshListView.onRefreshComplete();
                }
            }, 500);
        } else {
            HttpUtils httpUtils = new HttpUtils();
            // A cache expiry of 0 makes every GET go to the server instead of returning a cached
            // response.
            httpUtils.configCurrentHttpCacheExpiry(0);
            String token = (String) SPUtils.get(getActivity(), "Token", "");
            String myUrl = URLS.getShipinCarList(page, pageNumber, token);
            L.d(myUrl);
            httpUtils.send(HttpRequest.HttpMethod.GET, myUrl, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException exception, String message) {
                    ToastErrorUtils.Show(getActivity(), exception, message);
                    pRefreshListView.onRefreshComplete();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        // The spinner is stopped before parsing, so a malformed body, which the
                        // catch below swallows, still ends the refresh.
                        pRefreshListView.onRefreshComplete();
                        L.d(responseInfo.result);
                        JSONObject json = new JSONObject(responseInfo.result);
                        if (json.getInt("Status") == 200) {
                            if (isRefresh) {
                                // Clearing happens only after a 200 status, so cached rows stay
                                // visible when the request fails or needs a new token.
                                videoDatas.clear();
                            }
                            List<VideoData> datas = gson.fromJson(json.getJSONObject("Data").getString("Shipin"), new TypeToken<List<VideoData>>() {
                            }.getType());
                            for (int i = 0; i < datas.size(); i++) {
                                // The server's isStore flag seeds the local collect flag; false
                                // leaves whatever flag the parsed object already has.
                                if (datas.get(i).isIsStore()) {
                                    datas.get(i).setCollect(true);
                                }
                            }
                            videoDatas.addAll(datas);
                            videoAdapter.notifyDataSetChanged();

                            // A page shorter than pageNumber means no more data, so only pull-down
                            // stays enabled. A full last page leaves pull-up on, and the next pull
                            // returns an empty page that switches it off.
                            if (datas.size() < pageNumber) {
                                pRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }

                            // The raw JSON array, not the re-serialized objects, is cached, so
                            // getLocalNewData can parse it back with Gson.
                            saveNewData(json.getJSONObject("Data").getString("Shipin"));

                        } else if (json.getInt("Status") == Constants.reFresh) {
                            CommonTool.getToken(getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 提交收藏状态到网络
     */
    private void getHttpData(int id, boolean value, String token, final int position) {
        // Submits a collect change for the item at position, which collect has already toggled and
        // saved locally. No network leaves the local change in place and only stops the list
        // spinner.
        if (!NetUtils.isConnected(getActivity())) { //没有网络
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pRefreshListView.onRefreshComplete();
                }
            }, 500);
        } else {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configCurrentHttpCacheExpiry(0);
            String myUrl = URLS.saveCollect(id, value, token);
            L.i("---" + (String) SPUtils.get(getActivity(), "Token", ""));
            L.d(myUrl);
            httpUtils.send(HttpRequest.HttpMethod.GET, myUrl, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException exception, String message) {
                    ToastErrorUtils.Show(getActivity(), exception, message);
                    L.d("arg0arg0arg0arg0arg0arg0arg0arg0arg0arg0arg0");
                    // A failed request undoes the optimistic toggle: the flag is flipped back,
                    // InfoFragment is told, and the local history row is saved or deleted to match
                    // the restored flag.
                    videoDatas.get(position).setCollect(!videoDatas.get(position).isCollect());
                    videoAdapter.notifyDataSetChanged();
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = videoDatas.get(position).getID();
                    msg.obj = videoDatas.get(position).isCollect();
                    InfoFragment.handler.sendMessage(msg);

                    if (videoDatas.get(position).isCollect()) {
                        saveCollect(position);
                    } else {
                        UpdNewData(videoDatas.get(position).getID(), videoDatas.get(position).isCollect());
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        // The response is only logged. The catch branch repeats the rollback from
                        // onFailure and runs only if this logging throws.
                        L.i("arg0---" + responseInfo.result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        videoDatas.get(position).setCollect(!videoDatas.get(position).isCollect());
                        videoAdapter.notifyDataSetChanged();

                        Message msg = new Message();
                        msg.what = 0;
                        msg.arg1 = videoDatas.get(position).getID();
                        msg.obj = videoDatas.get(position).isCollect();
                        InfoFragment.handler.sendMessage(msg);

                        if (videoDatas.get(position).isCollect()) {
                            saveCollect(position);
                        } else {
                            UpdNewData(videoDatas.get(position).getID(), videoDatas.get(position).isCollect());
                        }
                    }
                }
            });
        }
    }

    private void getLocalNewData() {
        // The lists are static and may still hold the rows of an earlier instance.
        videoDatas.clear();
        recommendHisDatas.clear();
        // Cached rows are scoped by user; -1 is the id used when no user id is stored, so a
        // signed-out user reads only rows saved with -1.
        int MemberID = (Integer) SPUtils.get(getActivity(), "userID", -1);
        List<SQLVideoData> sqlVideoDatas = DataSupport.where("userId = ?", String.valueOf(MemberID)).order("videoID desc").find(SQLVideoData.class);
        for (SQLVideoData data : sqlVideoDatas) {
            VideoData videoData = gson.fromJson(data.getContent(), VideoData.class);
            videoDatas.add(videoData);
        }

        // Type 1 rows hold RecommendData JSON, parsed with Gson. Type 2 rows are the video records
        // written by saveCollect, converted by JsonUtil.getRecomm. Rows of any other type are
        // skipped.
        List<SQLRecommendData2> sqlRecommendData2s_his = DataSupport.where("userId = ?", String.valueOf(MemberID)).order("newID desc").find(SQLRecommendData2.class);
        for (SQLRecommendData2 data : sqlRecommendData2s_his) {
            if (1 == data.getType()) {
                RecommendData recommendData = gson.fromJson(data.getContent(), RecommendData.class);
                recommendData.setCollect(data.isCollect());
                recommendHisDatas.add(recommendData);
            } else if (2 == data.getType()) {
                RecommendData recommendData = JsonUtil.getRecomm(data.getContent());
                recommendData.setCollect(data.isCollect());
                recommendHisDatas.add(recommendData);
            }
        }
        // Copies the collect flag from the first history entry with the same ID onto each cached
        // video. Videos without a match keep the flag parsed from their cached JSON.
        for (int i = 0; i < videoDatas.size(); i++) {
            for (RecommendData recommendData : recommendHisDatas) {
                if (videoDatas.get(i).getID() == recommendData.getID()) {
                    videoDatas.get(i).setCollect(recommendData.isCollect());
                    break;
                }
            }
        }

        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Upserts each item of the fetched JSON array by videoID and user: the first matching row gets
     * the new content, and otherwise a row is inserted. An exception stops the loop, so items
     * after a bad one are not stored.
     */
    private void saveNewData(String result) {
        try {
            int MemberID = (Integer) SPUtils.get(getActivity(), "userID", -1);
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                List<SQLVideoData> sqlVideoDatas = DataSupport.where("videoID = ? and userId = ?", String.valueOf(jsonObject.getInt("ID")), String.valueOf(MemberID)).find(SQLVideoData.class);
                if (sqlVideoDatas.size() > 0) {
                    ContentValues values = new ContentValues();
                    values.put("content", jsonObject.toString());
                    DataSupport.update(SQLVideoData.class, values, sqlVideoDatas.get(0).getId());
                } else {
                    SQLVideoData data = new SQLVideoData();
                    data.setContent(jsonObject.toString());
                    data.setVideoID(jsonObject.getInt("ID"));
                    data.setUserId(MemberID);
                    data.save();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a collect by copying the cached video JSON into a type 2 history row marked
     * collected. If the video was never cached through saveNewData, nothing is written.
     */
    private void saveCollect(int position) {
        try {
            int MemberID = (Integer) SPUtils.get(getActivity(), "userID", -1);
            List<SQLVideoData> sqlVideoDatas = DataSupport.where("videoID = ? and userId = ?", String.valueOf(videoDatas.get(position).getID()), String.valueOf(MemberID)).find(SQLVideoData.class);
            if (sqlVideoDatas.size() > 0) {
                SQLRecommendData2 data = new SQLRecommendData2();
                data.setContent(sqlVideoDatas.get(0).getContent());
                data.setNewID(sqlVideoDatas.get(0).getVideoID());
                data.setCollect(true);
                data.setType(2);
                data.setUserId(MemberID);
                data.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every history row for this id and user; the isCollect argument does not affect which
     * rows are deleted.
     */
    private void UpdNewData(int newId, boolean isCollect) {
        try {
            int MemberID = (Integer) SPUtils.get(getActivity(), "userID", -1);
            DataSupport.deleteAll(SQLRecommendData2.class, "newID = ? and userId = ?", String.valueOf(newId), String.valueOf(MemberID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles optimistically: the flag is flipped and shown, InfoFragment is told, and the history
     * row is saved or deleted before the server is asked. If the request fails, getHttpData
     * reverses each step.
     */
    @Override
    public void collect(int position) {
        videoDatas.get(position).setCollect(!videoDatas.get(position).isCollect());
        videoAdapter.notifyDataSetChanged();

        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = videoDatas.get(position).getID();
        msg.obj = videoDatas.get(position).isCollect();
        InfoFragment.handler.sendMessage(msg);

        if (videoDatas.get(position).isCollect()) {
            saveCollect(position);
        } else {
            UpdNewData(videoDatas.get(position).getID(), videoDatas.get(position).isCollect());
        }

        // The value sent is the negation of the new flag, i.e. the state before the toggle. An
        // item going from not collected to collected sends false.
        getHttpData(videoDatas.get(position).getID(), (!videoDatas.get(position).isCollect()) ? true : false, (String) SPUtils.get(getActivity(), "Token", ""), position);
    }

    /**
     * Called with another screen's collect result. It updates only the database history, saving
     * the first list item with that id; an id not in the list saves nothing. A false value deletes
     * that id's rows even if the item is not in the list.
     */
    @Override
    public void setOnCollect(int id, boolean isCollect) {
        if (isCollect) {
            for (int i = 0; i < videoDatas.size(); i++) {
                if (id == videoDatas.get(i).getID()) {
                    saveCollect(i);
                    return;
                }
            }
        } else {
            UpdNewData(id, isCollect);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Position 2 maps to videoDatas index 0, because the banner header added in initUI and one
        // more row come before the data. Clicks on those rows give a negative index, which throws
        // and is caught, so they do nothing.
        int i = pos - 2;
        try {
            VideoData videoData = videoDatas.get(i);
            Intent intent = new Intent(getActivity(), VideoDevicesActivity.class);
            intent.putExtra("Title", videoData.getTitle());
            intent.putExtra("ShipinShichang", videoData.getShipinShichang());
            intent.putExtra("Author", videoData.getAuthor());
            intent.putExtra("AddTime", videoData.getAddTime());
            intent.putExtra("ShipinUrl", videoData.getShipinUrl());
            intent.putExtra("ID", videoData.getID());
            intent.putExtra("Share", videoData.getShare());
            intent.putExtra("Detail", videoData.getDetail());
            // The extra key is "collct"; the key string must match the one the receiving activity
            // reads.
            intent.putExtra("collct", videoData.isCollect());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls this tab's list to the top when the broadcast names this tab. Every instance
     * receives the same broadcast, so a matching type and value are required; a missing "type"
     * extra compares as 0.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.main.title.RECIVER".equals(intent.getAction())) {
                if (typeData.getType() == intent.getIntExtra("type", 0)) {
                    if (typeData.getValue().equals(intent.getStringExtra("value"))) {
                        listView.setSelection(0);
                    }
                }
            }
        }
    }

    /**
     * Receives collect changes sent from other screens. what 0 carries the item id in arg1 and the
     * new flag as a Boolean in obj. It updates the first matching entry in each static list, but
     * refreshes only the video adapter.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://收藏状态变化
                    int id = msg.arg1;
                    // Unboxing assumes obj is a Boolean, which is what the senders in this class
                    // put there.
                    boolean isCollect = (boolean) msg.obj;
                    L.e("bb handler 进来了呀" + isCollect + "-id--" + id + "****" + videoDatas.size());
                    for (int i = 0; i < videoDatas.size(); i++) {
                        if (id == videoDatas.get(i).getID()) {
                            videoDatas.get(i).setCollect(isCollect);
                            videoAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    for (int i = 0; i < recommendHisDatas.size(); i++) {
                        if (id == recommendHisDatas.get(i).getID()) {
                            recommendHisDatas.get(i).setCollect(isCollect);
                            break;
                        }
                    }
                    break;
            }
        }
    };
}
