/*
 * Builds the user screen: a greeting, a grid of user functions, a browsing-history list with
 * swipe-to-delete, and a list of recommended cars. onCreateView inflates the layout once, then
 * calls initUI to bind views and listeners and initValue to start loading. The function grid, the
 * sold states of history cars and the recommended cars each come from a server request on a new
 * background thread, and the adapter is then set on the UI thread. History rows come from the
 * local CarData table through initHistoryCarList, limited by the page field. Load-more, resume,
 * becoming visible and an add from the recommended list all rebuild the history list.
 */
package com.zalneno.luxurycars.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.adapter.CarDataAdapter;
import com.zalneno.luxurycars.adapter.UserCenterAdapter;
import com.alvenix.constant.URLS;
import com.zalneno.luxurycars.entity.CarData;
import com.zalneno.luxurycars.entity.CarData2;
import com.zalneno.luxurycars.entity.HistoryIsSorled;
import com.zalneno.luxurycars.entity.UserCenterData;
import com.zalneno.luxurycars.ui.LoginActivity;
import com.zalneno.luxurycars.ui.MainActivity;
import com.zalneno.luxurycars.ui.SettingActivity;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.DensityUtils;
import com.zalneno.luxurycars.util.JsonUtil;
import com.zalneno.luxurycars.util.MyLog;
import com.alvenix.utils.SPUtils;
import com.zalneno.luxurycars.view.MyScrollView;
import com.zalneno.luxurycars.view.MyStaggeredGridLayoutManager;
import com.zalneno.luxurycars.view.NoSlidingRecyclerViewLayoutManager;
import com.zalneno.luxurycars.view.PullToRefreshLayout;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 我的界面
 */

public class UserFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cached across onCreateView calls, so the inflated layout and its loaded data are reused when
     * the fragment's view is recreated.
     */
    private View rootView;

    private MyScrollView scrollView;//自定义ScrollView
    private ImageButton settingImageButton;//设置按钮
    private RoundedImageView userPicImageView;//用户头像
    private TextView usernameTextView;//用户昵称
    private RecyclerView userCenterRecyclerView;//我的功能
    private SwipeMenuRecyclerView historyRecyclerView;//浏览记录
    private RecyclerView userTuijianRecyclerView;//推荐汽车

    private List<CarData> historyCarList;
    private List<CarData> carDataList;
    private UserCenterData userCenterData;

    private PullToRefreshLayout refreshLayout;

    private ImageButton messegeImageButton;

    /**
     * page is the row limit for the history query: it starts at 10 and doubles on each load-more,
     * giving 10, 20, 40. pageIndex and pageSize are never reassigned, so the recommended request
     * always asks for page 0 with 8 cars.
     */
    private int page = 10;
    private int pageIndex = 0;
    private int pageSize = 8;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and loads; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user, container, false);
            initUI(rootView);//实例化控件
            initValue();//加载数据
        }
        // The cached view may still be attached to its previous parent, and a ViewGroup refuses a
        // child that already has a parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 实例化控件
     *
     * @param view rootView
     */
    @Override
    public void initUI(View view) {

        super.initUI(view);

        scrollView = (MyScrollView) view.findViewById(R.id.scrollView);
        settingImageButton = (ImageButton) view.findViewById(R.id.setting_ImageButton);
        userPicImageView = (RoundedImageView) view.findViewById(R.id.userPic_ImageView);
        usernameTextView = (TextView) view.findViewById(R.id.username_TextView);
        userCenterRecyclerView = (RecyclerView) view.findViewById(R.id.user_center_recyclerView);
        historyRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.history_RecyclerView);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pulltorefresh);
        userTuijianRecyclerView = (RecyclerView) view.findViewById(R.id.tuijian_RecyclerView);


        // Both clicks go to onClick, which switches on the view id.
        userPicImageView.setOnClickListener(this);
        settingImageButton.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Doubling the limit, not adding a page, means the first pull asks for 20 rows and
                // the second for 40; setHistoryAdapter re-queries with it, and initHistoryCarList
                // ends the load-more state.
                page = page + page;
                setHistoryAdapter();
            }
        });

    }

    /**
     * 加载活动用到的数据
     */
    @Override
    public void initValue() {

        // Must be set before setHistoryAdapter runs, because initHistoryCarList reads its size as
        // the previous count; starting empty makes the first comparison against 0 rows.
        historyCarList = new ArrayList<>();

        super.initValue();

        scrollView.setCanPullUp(true);
        initUser();//加载用户信息

        initUserCenter();//加载我的功能信息


        // The history list's swipe menu and its click handling are set up before setHistoryAdapter
        // attaches the first adapter.
        setSwipeMenuRecyclerView();

        setHistoryAdapter();//加载浏览记录

        // getCarList returns as soon as its thread starts; failures of the request itself are
        // caught inside that thread.
        try {
            getCarList();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载我的功能中的数据
     */
    private void initUserCenter() {

        // The request runs on its own thread because Android rejects network calls on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The token comes from stored preferences, with "" when none has been saved,
                    // and URLS.getUserCenter builds it into the URL.
                    String url = URLS.getUserCenter((String) SPUtils.get(getContext(), "Token", ""));
                    JsonUtil jsonUtil = new JsonUtil();
                    Gson gson = new Gson();
                    JSONObject jsonObject = jsonUtil.getGetJSON(getContext(), url);
                    userCenterData = gson.fromJson(jsonObject.toString(), UserCenterData.class);
                    // A reply without functions (an expired token gets no Data) leaves the grid empty.
                    if (userCenterData.getData() == null) {
                        return;
                    }

                    // Views may only be changed on the UI thread, so the grid is filled through
                    // runOnUiThread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Arguments 4 and VERTICAL go to the custom grid manager; the adapter is
                            // built only after the data has arrived.
                            userCenterRecyclerView.setLayoutManager(new MyStaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
                            UserCenterAdapter adapter = new UserCenterAdapter(userCenterData, getContext());
                            userCenterRecyclerView.setAdapter(adapter);
                        }
                    });

                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        }).start();

    }

    /**
     * 加载用户信息
     */
    private void initUser() {
        // The greeting is set only when logged in, using the phone stored under "spKey_phone";
        // otherwise the layout's own text stays.
        if (CommonTool.isLogin(getContext())) {
            String username = (String) SPUtils.get(getContext(), "spKey_phone", "");
            usernameTextView.setText("欢迎您：" + username);
        }
    }

    /**
     * 配置SwipeMenuRecyclerView的基本设置
     */
    public void setSwipeMenuRecyclerView() {

        //打开第一项的右侧菜单
        historyRecyclerView.smoothOpenRightMenu(0);

        //在创建子view的时侯执行的方法
        historyRecyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // Every row gets the same single red delete item, 100dp converted to pixels wide
                // and as tall as the row; viewType is not used.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                        .setBackgroundColor(Color.RED)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setTextSize(16)
                        .setWidth(DensityUtils.dp2px(getContext(), 100))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单
            }
        });


        // The row is deleted from the CarData table by its CarID before it is removed from
        // historyCarList, because after removal the same index would point at the next car.
        historyRecyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            /**
             * 点击侧滑菜单时执行的方法
             * @param swipeMenuBridge  SwipeMenu中包含需要的对象
             */
            @Override
            public void onItemClick(SwipeMenuBridge swipeMenuBridge) {
                //从数据库中CarData表删除数据
                DataSupport.deleteAll(CarData.class, "CarID=?", "" + historyCarList.get(swipeMenuBridge.getAdapterPosition()).getCarID());
                //从本地CarDataList中删除
                historyCarList.remove(swipeMenuBridge.getAdapterPosition());
                //刷新当前adapterPosition的位置
                historyRecyclerView.getAdapter().notifyItemRemoved(swipeMenuBridge.getAdapterPosition());
                // Rows after the removed one are rebound so their positions match the list;
                // deleting index 2 of 5 leaves 4 rows and rebinds from index 2 on.
                historyRecyclerView.getAdapter().notifyItemRangeChanged(swipeMenuBridge.getAdapterPosition(), historyCarList.size());
                swipeMenuBridge.closeMenu();
            }
        });
    }

    /**
     * 为浏览记录设置adapter
     */
    public void setHistoryAdapter() {
        // Reloads historyCarList from the database on the calling thread, before the background
        // thread reads it.
        initHistoryCarList();

        // The network call runs off the main thread. Only the adapter swap goes back to it. A
        // failed or empty sold-state request leaves the map empty: the adapter still shows the
        // list that initHistoryCarList loaded, the list that a delete removes its row from.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Keys are car IDs as strings, values "已售车" for a sold car and "" otherwise; final
                // so the UI-thread runnable can capture it.
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                try {
                    String token = (String) SPUtils.get(getContext(), "Token", "");

                    List<String> carIdList = new ArrayList<>();

                    // IDs follow the query order, newest first; rows with CarID 7 and 3 give ["7",
                    // "3"] for URLS.getHistorySoled.
                    for (int i = 0; i < historyCarList.size(); i++) {
                        carIdList.add(historyCarList.get(i).getCarID() + "");
                    }

                    String url = URLS.getHistorySoled(token, carIdList);
                    JsonUtil jsonUtil = new JsonUtil();
                    Gson gson = new Gson();
                    JSONObject jsonObject = jsonUtil.getGetJSON(getContext(), url);
                    final HistoryIsSorled historyIsSorled = gson.fromJson(jsonObject.toString(), HistoryIsSorled.class);


                    // Each entry's getID() is stored as a string, so it matches the CarID strings
                    // sent in the request.
                    for (int i = 0; i < historyIsSorled.getData().size(); i++) {
                        hashMap.put("" + historyIsSorled.getData().get(i).getID(), historyIsSorled.getData().get(i).getCarDataState() ? "已售车" : "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // getActivity returns null once the fragment is detached, which can happen while
                // the request is running; then no adapter is set.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each call builds a new layout manager and adapter instead of
                            // updating the old adapter.
                            NoSlidingRecyclerViewLayoutManager manager = new NoSlidingRecyclerViewLayoutManager(getActivity());
                            manager.setOrientation(LinearLayoutManager.VERTICAL);
                            CarDataAdapter carDataAdapter = new CarDataAdapter(historyCarList, getContext(), hashMap);
                            historyRecyclerView.setLayoutManager(manager);
                            historyRecyclerView.setAdapter(carDataAdapter);
                        }
                    });
                }
            }
        }).start();


    }

    /**
     * 获取推荐汽车列表
     *
     * @throws IOException
     * @throws JSONException
     */
    private void getCarList() throws IOException, JSONException {


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    carDataList = new ArrayList<>();

                    // Request body: brand, price and type left empty, order "11", and the page
                    // fields from the class.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("brand", "");
                    jsonObject.put("price", "");
                    jsonObject.put("type", "");
                    jsonObject.put("order", "11");
                    jsonObject.put("pageIndex", pageIndex);
                    jsonObject.put("pageSize", pageSize);

                    String Token = (String) SPUtils.get(getActivity(), "Token", "");

                    String url = URLS.getCarList(Token);
                    JsonUtil jsonUtil = new JsonUtil();
                    Gson gson = new Gson();

                    // Sent as a POST with the filter object as its body, unlike the GET requests
                    // for the grid and the sold states.
                    JSONObject jsonObject1 = jsonUtil.getPostJSON(getContext(), url, jsonObject);


                    CarData2 carData2 = gson.fromJson(jsonObject1.toString(), CarData2.class);

                    carDataList = carData2.getData().getCars();
                    // setTuijianAdapter changes views, so it is posted to the UI thread after
                    // carDataList holds the server's cars.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setTuijianAdapter();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 为推荐车辆设置adapter
     */
    public void setTuijianAdapter() {
        // Clears the old child views before the new layout manager and adapter are set.
        userTuijianRecyclerView.removeAllViews();

        NoSlidingRecyclerViewLayoutManager manager = new NoSlidingRecyclerViewLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        userTuijianRecyclerView.setLayoutManager(manager);
        // Unlike the history adapter, this one gets no sold-state map.
        CarDataAdapter adapter = new CarDataAdapter(carDataList, true, getContext());
        // When the recommended list reports an added item, the fragment at index 3 in MainActivity
        // rebuilds its history list; any exception, such as a failed cast, is ignored.
        adapter.setOnAddItemListener(new CarDataAdapter.OnAddItemListener() {
            @Override
            public void addItem() {
                try {
                    UserFragment fragment = (UserFragment) ((MainActivity) getActivity()).getFragment(3);
                    fragment.setHistoryAdapter();
                } catch (Exception e) {
                }
            }
        });
        userTuijianRecyclerView.setAdapter(adapter);
    }

    /**
     * 初始化浏览过的CarData，从数据库中获取，根据id的降序排序
     */
    private void initHistoryCarList() {

        List<CarData> previousHistoryList = new ArrayList<>();
        // Keeps the previous list only to compare its size; the query below replaces historyCarList with
        // a new query result instead of changing this one.
        previousHistoryList = historyCarList;
        // Newest rows first by id, at most page rows; with page 20 and 15 rows stored, 15 are
        // returned.
        historyCarList = DataSupport.order("id desc").limit(page).find(CarData.class);

        MyLog.i("SQL", historyCarList.toString());

        //条数未变化时结束加载状态为1，否则为0
        if (previousHistoryList.size() == historyCarList.size()) {
            refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
        } else {
            refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }


    @Override
    public void onClick(View v) {
        // Login and settings both use request code 1, so onActivityResult handles either result
        // the same way.
        switch (v.getId()) {
            case R.id.userPic_ImageView:
                // Tapping the avatar when already logged in does nothing.
                if (!CommonTool.isLogin(getContext())) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.setting_ImageButton:
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //刷新用户信息
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The greeting is replaced with the "Phone" extra from any result with code 1 and
            // RESULT_OK, from either login or settings.
            String phone = data.getStringExtra("Phone");
            usernameTextView.setText("欢迎您：" + phone);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebuilds the history list, so cars browsed elsewhere in the meantime
        // appear.
        setHistoryAdapter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before onCreateView, when historyRecyclerView is still
        // null; the check skips the reload then.
        if (isVisibleToUser && historyRecyclerView != null) {
            setHistoryAdapter();
        }
    }
}
