/*
 * Shows a paged list of cars filtered by sort order, brand or series, price, body type and a
 * search word, and keeps the filter bar's labels and indicator line in step with the active
 * filters. Each filter change takes the same path: a popup or search callback edits
 * searchCondition (and the label text in textData), clears chooseCarList, sets pageIndex to 0 and
 * calls getCarListBySearch(false). Pull-down calls getFirstCarList instead, and pull-up raises
 * pageIndex and appends the next page. Each request runs on a new thread, posts its JSON body to
 * the car-list URL with the stored token, and hands the parsed cars back to the UI thread. There
 * searchCount decides whether the reply still belongs to the latest search. initUI must run before
 * initValue, which builds the popups that write into the views initUI found; the brand popup
 * exists only after its list has been fetched.
 */
package com.zalneno.luxurycars.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.adapter.BrandAdapter;
import com.zalneno.luxurycars.adapter.CarRadioButtonAdapter;
import com.zalneno.luxurycars.adapter.ChooseCarDataAdapter;
import com.zalneno.luxurycars.adapter.ComprehensiveAdapter;
import com.alvenix.constant.URLS;
import com.zalneno.luxurycars.entity.BrandData;
import com.zalneno.luxurycars.entity.CarData;
import com.zalneno.luxurycars.entity.CarData2;
import com.zalneno.luxurycars.entity.CarTypeData;
import com.zalneno.luxurycars.entity.ComprehensiveSortData;
import com.zalneno.luxurycars.entity.SearchConditionData;
import com.zalneno.luxurycars.entity.SearchTextData;
import com.alvenix.view.SideBar;
import com.zalneno.luxurycars.inter.SearchCarListener;
import com.zalneno.luxurycars.ui.MainActivity;
import com.zalneno.luxurycars.ui.SearchActivity;
import com.zalneno.luxurycars.util.AnimationUtil;
import com.zalneno.luxurycars.util.JsonUtil;
import com.zalneno.luxurycars.util.MyLog;
import com.zalneno.luxurycars.util.MyStringUtils;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastTool;
import com.zalneno.luxurycars.util.ViewUtil;
import com.zalneno.luxurycars.view.AdaptiveImageView;
import com.zalneno.luxurycars.view.JumpLineView;
import com.zalneno.luxurycars.view.MyScrollView;
import com.zalneno.luxurycars.view.MySeekBar;
import com.zalneno.luxurycars.view.NoSlidingRecyclerViewLayoutManager;
import com.zalneno.luxurycars.view.PullToRefreshLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.shihao.library.XRadioGroup;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Registered as MainActivity's SearchCarListener every time its view is created, so a search word
 * sent through that listener reaches searchCar(String).
 */
public class ChooseCarFragment extends BaseFragment implements View.OnClickListener, SearchCarListener {

    /**
     * Pull-down runs getFirstCarList and pull-up loads the next page; each request ends this
     * layout's animation with refreshFinish or loadmoreFinish and a SUCCEED or FAIL result.
     */
    private PullToRefreshLayout chooseCarRefreshLayout;
    /**
     * 车系recyclerView
     */
    private RecyclerView chooseCarRecyclerView;
    /**
     * 滚动条
     */
    private MyScrollView scrollView;
    /**
     * 最外层布局
     */
    private View rootView;
    private TextView brandSortTextView,//品牌内容显示TextView
            priceSortTextView,//价格内容显示TextView
            typeSortTextView,//车型内容显示TextView
            comprehensiveSortTextView,//综合内容显示TextView
            searchEditText;//搜索框
    /**
     * Indicator under the filter bar: move(1) to move(4) put it under the sort, brand, price and
     * type tabs, called both from onClick and from changeText.
     */
    private JumpLineView lineView;
    /**
     * Gets the animated loading2 GIF at the start of every request, from getFirstCarList and from
     * getCarListBySearch.
     */
    private ImageView loading;

    //车系适配器
    private ChooseCarDataAdapter adapter;
    /**
     * Label text for the chosen sort, brand and type options; changeText shows each one only while
     * the matching field of searchCondition is set, so stale text here is harmless once its
     * condition is cleared.
     */
    private SearchTextData textData;
    /**
     * 车系数据
     */
    private List<CarData> chooseCarList;
    /**
     * 每页显示车系数量
     */
    private int pageSize = 20;
    /**
     * 页数
     */
    private int pageIndex = 1;
    /**
     * 搜索次数: each new search or refresh counts one, and a reply of an earlier one is dropped
     */
    private int searchCount;
    /**
     * 是否小标签
     */
    private boolean isSmallTag = true;
    /**
     * returnStartButton scrolls the outer scroll view back to the top; returnChooseBrandButton
     * opens or closes the brand popup exactly as the brand tab does.
     */
    private FloatingActionButton returnChooseBrandButton,
            returnStartButton;


    /**
     * 切换标签大小按钮
     */
    private ImageButton isSmallTagButton;
    /**
     * 价格筛选布局
     */
    public LinearLayout priceSortLayout,//价格筛选布局
            comprehensiveSortLayout,
            brandSortLayout,
            typeSortLayout;
    /**
     * Built once in initValue, except brandPopupWindow, which stays null until the brand list has
     * loaded and its popup is created on the UI thread.
     */
    private PopupWindow comprehensivePopupWindow,//综合筛选弹窗
            brandPopupWindow,//品牌筛选弹窗
            pricePopupWindow,//价格筛选弹窗
            typePopupWindow;//车型筛选弹窗
    /**
     * Brand list from the server: an empty list until the fetch thread replaces it, after which
     * the UI runnable builds BrandAdapter from it.
     */
    List<BrandData.Data> data;
    /**
     * 广告图
     */
    private AdaptiveImageView chooseCarAdImageview;
    /**
     * 筛选搜索条件的javabean
     */
    public SearchConditionData searchCondition;
    /**
     * 价格seekbar最大起始值
     */
    private int maxPrice = 120;
    /**
     * Price bounds in 万 written by the price radio buttons and the seek bar; a maxPrice of 0 from
     * the seek bar means the range has no upper limit.
     */
    private int minPrice = 0;

    /**
     * Inflates and initialises the layout only on the first call and hands back the same view
     * afterwards, so the list, filters, popups and page position survive the fragment's view being
     * recreated.
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_choose_car, container, false);
            initUI(rootView);
            initValue();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup vp = (ViewGroup) rootView.getParent();
        if (vp != null) {
            vp.removeView(rootView);
        }
        // Registered on every call, not only the first, so this fragment is made the listener
        // again each time its view is handed out.
        MainActivity.setOnSearchCarListener(this);
        return rootView;
    }


    /**
     * Finds every view and wires the click and refresh listeners; initValue and all four popup
     * builders use these fields, so this has to run before them.
     */
    @Override
    public void initUI(View view) {
        super.initUI(view);
        scrollView = (MyScrollView) view.findViewById(R.id.scrollView);
        scrollView.setCanPullUp(true);
        scrollView.setCanPullDown(true);
        chooseCarRecyclerView = (RecyclerView) view.findViewById(R.id.choose_car_recyclerView);
        isSmallTagButton = (ImageButton) view.findViewById(R.id.isSmallTag_Button);
        comprehensiveSortLayout = (LinearLayout) view.findViewById(R.id.comprehensive_sort_layout);

        returnStartButton = (FloatingActionButton) view.findViewById(R.id.return_start_button);
        returnChooseBrandButton = (FloatingActionButton) view.findViewById(R.id.return_choose_brand_button);

        brandSortLayout = (LinearLayout) view.findViewById(R.id.brand_sort_layout);
        priceSortLayout = (LinearLayout) view.findViewById(R.id.price_sort_layout);
        priceSortTextView = (TextView) view.findViewById(R.id.price_sort_TextView);
        typeSortLayout = (LinearLayout) view.findViewById(R.id.type_sort_layout);
        typeSortTextView = (TextView) view.findViewById(R.id.type_sort_TextView);
        comprehensiveSortTextView = (TextView) view.findViewById(R.id.comprehensive_sort_TextView);
        brandSortTextView = (TextView) view.findViewById(R.id.brand_sort_TextView);
        chooseCarRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.choose_car_refresh_layout);
        searchEditText = (TextView) view.findViewById(R.id.search_TextView);
        lineView = (JumpLineView) view.findViewById(R.id.jumpLineView);
        loading = (ImageView) view.findViewById(R.id.loading);
        chooseCarAdImageview = (AdaptiveImageView) view.findViewById(R.id.choose_car_ad_imageview);

        comprehensiveSortLayout.setOnClickListener(this);
        brandSortLayout.setOnClickListener(this);
        priceSortLayout.setOnClickListener(this);
        typeSortLayout.setOnClickListener(this);
        isSmallTagButton.setOnClickListener(this);
        returnStartButton.setOnClickListener(this);
        returnChooseBrandButton.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        chooseCarRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // pageIndex rises before the request, and getCarListBySearch lowers it again if
                // the page comes back empty or fails, so the next pull asks for that same page
                // again.
                pageIndex++;
                getCarListBySearch(true);

            }
        });
    }

    /**
     * The first load and every pull-down refresh go through here to getFirstCarList, which
     * restarts at page 1 with whatever filters are set.
     */
    private void refreshData() {
        getFirstCarList();
    }

    //初始化数据、弹窗并加载广告图
    @Override
    public void initValue() {
        // The list is created once and handed to ChooseCarDataAdapter; every later update clears
        // or adds to this same object and notifies the adapter, and no code here assigns a new
        // list to the field.
        chooseCarList = new ArrayList<>();
        textData = new SearchTextData();
        // searchCar(SearchConditionData, SearchTextData) and searchCar(String) can later swap
        // these objects for others; the popup listeners read the fields at click time, so they
        // follow the swap.
        searchCondition = new SearchConditionData();
        // The banner is loaded without a disk cache, so no copy is written to disk between loads.
        Glide.with(getContext())
                .load("http://m.cars-shop.example/Template/images/New_Default/Buy_banner.png")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(chooseCarAdImageview);
        // When these return, the sort, price and type popups exist; the brand popup is only
        // created later on the UI thread, after its list arrives.
        initComprehensivePopupWindow();
        initBrandPopupWindow();
        initPricePopupWindow();
        initTypePopupWindow();
        // Nested scrolling is turned off so the car list moves with the outer MyScrollView instead
        // of scrolling inside it.
        NoSlidingRecyclerViewLayoutManager manager = new NoSlidingRecyclerViewLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        chooseCarRecyclerView.setLayoutManager(manager);
        chooseCarRecyclerView.setNestedScrollingEnabled(false);
        // The adapter has to exist before refreshData, because the reply of the first load calls
        // notifyDataSetChanged on it.
        adapter = new ChooseCarDataAdapter(chooseCarList, isSmallTag, getContext());
        chooseCarRecyclerView.setAdapter(adapter);
        refreshData();
        // When the adapter reports an added item, the fragment at index 3 of MainActivity is cast
        // to UserFragment and told to refresh its history list; a failing cast or lookup is caught
        // and the item is simply not reflected there.
        adapter.setOnAddItemListener(new ChooseCarDataAdapter.OnAddItemListener() {
            @Override
            public void addItem() {
                try {
                    MainActivity activity = (MainActivity) getActivity();
                    UserFragment userFragment = (UserFragment) activity.getFragment(3);
                    userFragment.setHistoryAdapter();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        });
    }

    /**
     * 根据条件获取数据
     */
    public void getFirstCarList() {
        // Restarts at page 1 and takes a new searchCount token; a reply of any older request then
        // fails its count check and is ignored.
        pageIndex = 1;
        final int count = ++searchCount;
        Glide.with(getContext())
                .load(R.drawable.loading2)
                .asGif()
                .into(loading);
        // The network call runs on its own thread and must not touch views, so the result goes
        // back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("brand", searchCondition.getBrand());
                    params.put("price", searchCondition.getPrice());
                    params.put("type", searchCondition.getType());
                    params.put("series", searchCondition.getSeries());
                    params.put("order", searchCondition.getOrder());
                    params.put("word", searchCondition.getWord());
                    // JSONObject.put with a null value removes the key, so isTejia and isPxCar are
                    // sent only when true and are left out of the body otherwise.
                    if (searchCondition.isTejia()){
                        params.put("isTejia", searchCondition.isTejia());
                    }else {
                        params.put("isTejia", null);
                    }
                    if (searchCondition.isPxCar()){
                        params.put("isPxCar", searchCondition.isPxCar());
                    }else {
                        params.put("isPxCar", null);
                    }
                    params.put("pageIndex", pageIndex);
                    params.put("pageSize", pageSize);
                    // The token is read from shared preferences under Token, with an empty string
                    // as default, and built into the car-list URL.
                    String url = URLS.getCarList((String) SPUtils.get(getActivity(), "Token", ""));
                    JsonUtil jsonUtil = new JsonUtil();
                    JSONObject jsonobject = jsonUtil.getPostJSON(getContext(), url, params);
                    // A failed request, a parse error or a reply without a data block all throw
                    // here and end in the catch below, which reports FAIL to the refresh layout.
                    CarData2 carData = new Gson().fromJson(jsonobject.toString(), CarData2.class);
                    final List<CarData> cars = carData.getData().getCars();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A refresh or filter search started after this one has raised
                            // searchCount, so this page is stale and is dropped without touching
                            // the list or the refresh layout.
                            if (count != searchCount) return;
                            try {
                                // The first page replaces the whole list rather than appending to
                                // it, on the UI thread that the adapter reads it on.
                                chooseCarList.clear();
                                chooseCarList.addAll(cars);
                                chooseCarRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                                adapter.notifyDataSetChanged();
                            }catch (Exception e){
                                chooseCarRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                            }

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    // A fragment that has left its activity has no UI thread to tell.
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                chooseCarRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                            }
                        });
                    }
                }
            }
        }).start();
    }


    /**
     * Loads one page for the current searchCondition. With isLoadMore it appends the next page;
     * otherwise it starts a new search whose list the caller has already cleared and whose
     * pageIndex the caller has set to 0. Both paths refresh the filter-bar labels through
     * changeText before the request starts.
     */
    public void getCarListBySearch(final boolean isLoadMore) {
        // A load-more never asks for page 1. After getFirstCarList, onLoadMore raises pageIndex
        // from 1 to 2 and this check does nothing; after a filter search at page 0, onLoadMore
        // raises it to 1 and this step makes it 2.
        if (isLoadMore&&pageIndex==1){
            pageIndex=2;
        }
        // A new search follows its caller's clearing of the list: the adapter is told of it now,
        // and the replies of the searches before it are dropped.
        if (!isLoadMore) {
            searchCount++;
            adapter.notifyDataSetChanged();
        }
        // A load-more reuses the current token, so its reply is dropped if a new search starts
        // while it is in flight; a new search's own token was raised just above.
        final int count = searchCount;
        changeText();
        Glide.with(getContext())
                .load(R.drawable.loading2)
                .asGif()
                .into(loading);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MyLog.d("搜索条件",searchCondition.toString());
                    JSONObject params = new JSONObject();
                    params.put("brand", searchCondition.getBrand());
                    params.put("price", searchCondition.getPrice());
                    params.put("type", searchCondition.getType());
                    params.put("series", searchCondition.getSeries());
                    params.put("order", searchCondition.getOrder());
                    params.put("word", searchCondition.getWord());
                    if (searchCondition.isTejia()){
                        params.put("isTejia", searchCondition.isTejia());
                    }else {
                        params.put("isTejia", null);
                    }
                    if (searchCondition.isPxCar()){
                        params.put("isPxCar", searchCondition.isPxCar());
                    }else {
                        params.put("isPxCar", null);
                    }
                    params.put("pageIndex", pageIndex);
                    params.put("pageSize", pageSize);
                    String url = URLS.getCarList((String) SPUtils.get(getActivity(), "Token", ""));
                    JsonUtil jsonUtil = new JsonUtil();
                    JSONObject jsonobject = jsonUtil.getPostJSON(getContext(), url, params);
                    CarData2 carData = new Gson().fromJson(jsonobject.toString(), CarData2.class);

                    final List<CarData> list = carData.getData().getCars();

                    // Rows are appended on the UI thread that the adapter reads the list on. An
                    // empty page adds nothing and leaves the list as it was.
                    if (list.isEmpty()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty page adds nothing. A load-more gives its page number
                                // back, e.g. 3 goes back to 2, so the next pull asks for the same
                                // page; a new search just leaves the already cleared list empty
                                // and shows the same toast.
                                if (count != searchCount) return;
                                chooseCarRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                                if (isLoadMore)
                                    pageIndex--;
                                ToastTool.showMessage(getContext(), "没有更多了");
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (count != searchCount) return;
                                // For a new search the caller has cleared the list, so this fills
                                // it from empty; for a load-more it appends after the rows already
                                // shown.
                                chooseCarList.addAll(list);
                                chooseCarRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure a stale reply is dropped as well; otherwise a
                                // load-more gives its page number back and the user sees a
                                // network-error toast.
                                if (count != searchCount) return;
                                chooseCarRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                                if (isLoadMore)
                                    pageIndex--;
                                ToastTool.showMessage(getContext(), "网络错误");
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Sets each filter tab's label from searchCondition and textData, falling back to the plain
     * tab name when that filter is off. lineView.move is called for every active filter in tab
     * order 1 to 4, so with several active filters the last move call is for the rightmost one.
     */
    private void changeText() {
        if (!MyStringUtils.isEmptyOrNull(searchCondition.getOrder()) && !MyStringUtils.isEmptyOrNull(textData.getOrderText())) {
            comprehensiveSortTextView.setText(textData.getOrderText());
            lineView.move(1);
        } else {
            comprehensiveSortTextView.setText("排序");
        }

        // Either a brand or a series counts as a brand filter, since the brand popup sets one and
        // clears the other.
        if ((!MyStringUtils.isEmptyOrNull(searchCondition.getBrand()) || !MyStringUtils.isEmptyOrNull(searchCondition.getSeries())) && !MyStringUtils.isEmptyOrNull(textData.getBrandText())) {
            brandSortTextView.setText(textData.getBrandText());
            lineView.move(2);
        } else {
            brandSortTextView.setText("品牌");
        }

        // Price counts as off when it is empty or equal to setPrice(0, 0), the value that rb_all
        // stores.
        if (!MyStringUtils.isEmptyOrNull(searchCondition.getPrice()) && !MyStringUtils.setPrice(0, 0).equals(searchCondition.getPrice())) {
            try {
                lineView.move(3);
                // 9999 is the value the rbf radio button stores, and it gets its own fixed label
                // instead of a range.
                if (searchCondition.getPrice().equals("9999")) {

                    priceSortTextView.setText("非国六城市");

                } else {
                    // The price string is parsed as an int and split into bounds, where a 0 bound
                    // leaves that side open: min 0 and max 10 gives 10万以下, min 120 and max 0 gives
                    // 120万以上, and min 30 and max 50 gives 30-50万.
                    int min = MyStringUtils.getMinPrice(Integer.parseInt(searchCondition.getPrice()));
                    int max = MyStringUtils.getMaxPrice(Integer.parseInt(searchCondition.getPrice()));
                    if (min == 0 && max != 0) {
                        priceSortTextView.setText(max + "万以下");
                    } else if (min != 0 && max == 0) {
                        priceSortTextView.setText(min + "万以上");
                    } else {
                        priceSortTextView.setText(min + "-" + max + "万");
                    }
                }
            } catch (Exception e) {
                // A price that does not parse as an int falls back to the stored price label text.
                priceSortTextView.setText(textData.getPriceText());
            }

        } else {
            priceSortTextView.setText("价格");
        }

        if (!MyStringUtils.isEmptyOrNull(searchCondition.getType()) && !MyStringUtils.isEmptyOrNull(textData.getTypeText())) {
            typeSortTextView.setText(textData.getTypeText());
            lineView.move(4);
        } else {
            typeSortTextView.setText("车型");
        }
    }

    /**
     * Inserts the list into the adapter at a position derived from the page: list size minus
     * pageIndex × pageSize, e.g. 40 cars on page 2 with 20 per page gives 0. With pageIndex 0 or
     * no adapter, the whole list is replaced through reSetAdapter instead.
     */
    public void setAdapter(List<CarData> list) {
        if (pageIndex != 0 && adapter != null) {
            int position = list.size() - pageIndex * pageSize;

            adapter.addItems(list, position);
        } else {
            reSetAdapter(list);
        }

    }


    /**
     * Replaces the contents of the shared list in place and redraws. chooseCarList is cleared
     * first, so passing chooseCarList itself would empty it; that is why the tag-size toggle
     * passes a copy.
     */
    public void reSetAdapter(List<CarData> list) {
        chooseCarList.clear();
        chooseCarList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Swaps in a LinearLayoutManager whose measured height is one row's height times the number of
     * cars, e.g. rows of 300 px and 20 cars give 6000 px. The sample row is the first one on page
     * 0 and the last one otherwise; with no children yet, the normal measure is used.
     */
    private void reSetHeight(final List<CarData> list) {
        //调整高度
        chooseCarRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                if (getChildCount() > 0) {
                    if (pageIndex == 0) {
                        View view = recycler.getViewForPosition(0);

                        measureChild(view, widthSpec, heightSpec);
                        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), view.getMeasuredHeight() * list.size());
                    } else {
                        View view = recycler.getViewForPosition(list.size() - 1);
                        measureChild(view, widthSpec, heightSpec);
                        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), view.getMeasuredHeight() * list.size());
                    }
                } else {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }
            }
        });
    }

    /**
     * 初始化综合筛选弹窗
     */
    private void initComprehensivePopupWindow() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_comprehensive_sort, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.comprehensive_RecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);


        //从数据库读取明细数据
        ComprehensiveSortData comprehensiveSortData = DataSupport.findLast(ComprehensiveSortData.class);
        // With no saved copy in the LitePal database, or one without data, the sort options come
        // from the bundled comprehensiveSort.txt asset.
        if (comprehensiveSortData == null || comprehensiveSortData.getData() == null) {
            JsonUtil jsonUtil = new JsonUtil();
            String json = jsonUtil.getJson(getContext(), "comprehensiveSort.txt");
            Gson gson = new Gson();
            comprehensiveSortData = gson.fromJson(json, ComprehensiveSortData.class);
        }
        // A fresh option list is fetched in the background and saved only when its status is 200.
        // The popup built below keeps using the copy read above, so fetched options first appear
        // the next time this popup is built.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = URLS.getOrderList((String) SPUtils.get(getContext(), "Token", ""));
                    JsonUtil jsonUtil = new JsonUtil();
                    Gson gson = new Gson();
                    JSONObject jsonObject = jsonUtil.getPostJSON(getContext(), url, new JSONObject());
                    ComprehensiveSortData data = new ComprehensiveSortData();
                    data = gson.fromJson(jsonObject.toString(), ComprehensiveSortData.class);
                    if (data.getStatus() == 200) {
                        data.save();
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }

            }
        }).start();

        // Picking an option stores its order value and its label, closes the popup and starts a
        // new search from page 0.
        ComprehensiveAdapter adapter = new ComprehensiveAdapter(getContext(), comprehensiveSortData);
        adapter.setMyOnItemClickListener(new ComprehensiveAdapter.MyOnItemClickListener() {
            @Override
            public void onItemClick(final SearchConditionData searchData, final String text) {
                textData.setOrderText(text);
                searchCondition.setOrder(searchData.getOrder());
                // removeAllViews and clear empty the list at once; getCarListBySearch(false) then
                // notifies the adapter and requests page 0 with the new order.
                chooseCarRecyclerView.removeAllViews();
                chooseCarList.clear();
                pageIndex = 0;
                comprehensivePopupWindow.dismiss();

                getCarListBySearch(false);

            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        comprehensivePopupWindow = new PopupWindow(contentView);
        comprehensivePopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.white)));

    }

    /**
     * 初始化品牌筛选弹窗
     */
    private void initBrandPopupWindow() {

        // The layout is inflated now, but brandPopupWindow is created only on the UI thread after
        // the brand list arrives; until then onClick ignores brand taps.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_brand_sort, null);
        final FrameLayout brandSortSeriesLayout = (FrameLayout) view.findViewById(R.id.brand_sort_series_layout);
        final RecyclerView sortCarRecyclerView = (RecyclerView) view.findViewById(R.id.brand_sort_recyclerView);
        final SideBar sideBar = (SideBar) view.findViewById(R.id.sidebar);
        final TextView dialog = (TextView) view.findViewById(R.id.dialog);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        data = new ArrayList<>();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = URLS.getBrandList((String) SPUtils.get(getContext(), "Token", ""));
                    JsonUtil jsonUtil = new JsonUtil();
                    Gson gson = new Gson();
                    JSONObject result = jsonUtil.getGetJSON(getContext(), url);
                    BrandData brandData = gson.fromJson(result.toString(), BrandData.class);
                    // A reply without brands (an expired token gets no Data) makes no brand popup.
                    if (brandData.getData() == null) {
                        return;
                    }
                    data = brandData.getData();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Everything that needs the brand list, namely the adapter, the side
                            // bar, the scroll listener and the popup itself, is set up here on the
                            // UI thread.
                            final BrandAdapter adapter = new BrandAdapter(data, getActivity(), view);
                            adapter.setOnSeriesClickListener(new BrandAdapter.OnSeriesClickListener() {
                                @Override
                                public void SeriesClick(int id, boolean isBrand, final String text) {
                                    textData.setBrandText(text);
                                    if (isBrand) {
                                        searchCondition.setBrand(id + "");
                                        searchCondition.setSeries(null);
                                    } else {
                                        searchCondition.setSeries(id + "");
                                        searchCondition.setBrand(null);
                                        searchCondition.setWord(null);
                                        searchEditText.setText(null);
                                    }
                                    chooseCarRecyclerView.removeAllViews();
                                    chooseCarList.clear();
                                    pageIndex = 0;
                                    brandPopupWindow.dismiss();

                                    getCarListBySearch(false);

                                }
                            });

                            sideBar.setTextView(dialog);
                            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                                @Override
                                public void onTouchingLetterChanged(String s) {
                                    //该字母首次出现的位置
                                    int position = adapter.getPositionForSection(s.charAt(0));
                                    // getFloor is added to the letter's section position before
                                    // scrolling, and the letter's first row is put at the top with
                                    // no offset.
                                    manager.scrollToPositionWithOffset(position + adapter.getFloor(), 0);
                                    manager.setStackFromEnd(true);
                                }
                            });
                            sortCarRecyclerView.setAdapter(adapter);
                            sortCarRecyclerView.setLayoutManager(manager);
                            sortCarRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);
                                    // Any change of scroll state while the series panel is open
                                    // slides it out to the right and hides it.
                                    if (brandSortSeriesLayout.getVisibility() == View.VISIBLE) {
                                        brandSortSeriesLayout.setAnimation(AnimationUtil.moveToViewRight());
                                        brandSortSeriesLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                            brandPopupWindow = new PopupWindow(view);
                            brandPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.white)));
                            brandPopupWindow.setOutsideTouchable(true);
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * The banner stays visible only at the top: scrolling up, scrolling down or reaching the
     * bottom hides it, and reaching the top shows it again.
     */
    public void onScrolledUp() {
        chooseCarAdImageview.setVisibility(View.GONE);
    }

    public void onScrolledDown() {
        chooseCarAdImageview.setVisibility(View.GONE);
    }

    public void onScrolledToTop() {
        chooseCarAdImageview.setVisibility(View.VISIBLE);
    }

    public void onScrolledToBottom() {
        chooseCarAdImageview.setVisibility(View.GONE);
    }

    /**
     * 初始化价格筛选弹窗
     */
    private void initPricePopupWindow() {
        // A price can be set in two ways. A radio button sets a preset range and searches at once.
        // The seek bar only updates searchCondition, and the OK button then runs the search.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_price_sort, null);
        XRadioGroup priceGroup = (XRadioGroup) view.findViewById(R.id.price_group);
        final MySeekBar mySeekBar = (MySeekBar) view.findViewById(R.id.mySeekBar);
        final Button button = (Button) view.findViewById(R.id.price_sort_ok_button);
        final TextView priceSortMinTextView = (TextView) view.findViewById(R.id.price_sort_min_textview);
        final TextView priceSortMaxTextView = (TextView) view.findViewById(R.id.price_sort_max_textview);
        priceGroup.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(XRadioGroup group, @IdRes int checkedId) {
                // In every preset the seek-bar positions are a tenth of the prices in 万, e.g.
                // setPos(3, 5) for 30–50. The top preset stores setPrice(120, 0), with 0 leaving
                // the upper end open, while the bar spans positions 12 to 13.
                switch (checkedId) {
                    case R.id.rb1:
                        mySeekBar.setPos(0, 1);
                        minPrice = 0;
                        maxPrice = 10;
                        searchCondition.setPrice(MyStringUtils.setPrice(0, 10));
                        break;
                    case R.id.rb2:
                        mySeekBar.setPos(1, 2);
                        minPrice = 10;
                        maxPrice = 20;
                        searchCondition.setPrice(MyStringUtils.setPrice(10, 20));
                        break;


                    case R.id.rb3:

                        mySeekBar.setPos(2, 3);
                        minPrice = 20;
                        maxPrice = 30;
                        searchCondition.setPrice(MyStringUtils.setPrice(20, 30));
                        break;
                    case R.id.rb4:
                        mySeekBar.setPos(3, 5);
                        minPrice = 30;
                        maxPrice = 50;
                        searchCondition.setPrice(MyStringUtils.setPrice(30, 50));
                        break;
                    case R.id.rb5:
                        mySeekBar.setPos(5, 9);
                        minPrice = 50;
                        maxPrice = 90;
                        searchCondition.setPrice(MyStringUtils.setPrice(50, 90));
                        break;
                    case R.id.rb6:
                        mySeekBar.setPos(9, 12);
                        minPrice = 90;
                        maxPrice = 120;
                        searchCondition.setPrice(MyStringUtils.setPrice(90, 120));
                        break;
                    case R.id.rb7:
                        mySeekBar.setPos(12, 13);
                        minPrice = 120;
                        maxPrice = 130;
                        searchCondition.setPrice(MyStringUtils.setPrice(120, 0));
                        break;
                    // rbf stores the fixed value 9999, sets the bar to (0, 0) and leaves minPrice
                    // and maxPrice as they were.
                    case R.id.rbf:
                        mySeekBar.setPos(0, 0);
                        searchCondition.setPrice("9999");
                        break;
                    case R.id.rb_all:
                        mySeekBar.setPos(0, 13);
                        minPrice = 0;
                        maxPrice = 130;
                        searchCondition.setPrice(MyStringUtils.setPrice(0, 0));
                        break;

                    // Any other id still reaches the reset and search below, with the price
                    // unchanged.
                    default:
                        break;
                }
                // Every radio change, rb_all included, clears the list, starts a new search from
                // page 0 and closes the popup.
                chooseCarRecyclerView.removeAllViews();
                chooseCarList.clear();
                pageIndex = 0;
                getCarListBySearch(false);
                pricePopupWindow.dismiss();


            }
        });
        mySeekBar.setListener(new MySeekBar.OnSeekFinishListener() {

            @Override
            public void seekPos(MySeekBar.CircleIndicator first, MySeekBar.CircleIndicator second) {
                // The marks are read as prices in 万. The right end, 130, becomes 0 so the stored
                // range has no upper limit and the label reads 不限; e.g. marks 50 and 130 store
                // setPrice(50, 0).
                minPrice = first.getPoint().getMark();
                maxPrice = second.getPoint().getMark();
                if (maxPrice == 130) {
                    maxPrice = 0;
                    priceSortMaxTextView.setText("不限");

                } else {
                    priceSortMaxTextView.setText(maxPrice + "万");
                }
                priceSortMinTextView.setText(minPrice + "万");
                searchCondition.setPrice(MyStringUtils.setPrice(minPrice, maxPrice));
            }
        });


        // Runs the search with whatever price the seek bar last stored, from page 0, and closes
        // the popup.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                chooseCarRecyclerView.removeAllViews();
                chooseCarList.clear();
                pageIndex = 0;
                getCarListBySearch(false);
                pricePopupWindow.dismiss();
            }
        });


        pricePopupWindow = new PopupWindow(view);
        pricePopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.white)));
        // Outside touches close the price popup.
        pricePopupWindow.setOutsideTouchable(true);
    }

    /**
     * 初始化车型筛选弹窗
     */
    private void initTypePopupWindow() {
        // Body types come only from the bundled typeSort.txt asset and are shown in a three-column
        // grid.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_filtrate_sort, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.type_RecyclerView);
        Button button = (Button) view.findViewById(R.id.all_button);
        JsonUtil jsonUtil = new JsonUtil();
        String json = jsonUtil.getJson(getContext(), "typeSort.txt");
        Gson gson = new Gson();
        CarTypeData carTypeData = gson.fromJson(json, CarTypeData.class);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        CarRadioButtonAdapter adapter = new CarRadioButtonAdapter(carTypeData.getData(), getContext());
        adapter.setOnitemClickListener(new CarRadioButtonAdapter.OnItemClickListener() {
            @Override
            public void itemOnClick(String type, String text) {
                textData.setTypeText(text);
                searchCondition.setType(type);
                chooseCarRecyclerView.removeAllViews();
                chooseCarList.clear();
                pageIndex = 0;
                typePopupWindow.dismiss();

                getCarListBySearch(false);

            }
        });
        // The all button drops the type filter and the search word, and leaves brand, price and
        // order in place; the type label reverts because changeText sees no type.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchCondition.setType(null);
                searchCondition.setWord(null);
                searchEditText.setText(null);
                chooseCarRecyclerView.removeAllViews();
                chooseCarList.clear();
                pageIndex = 0;
                typePopupWindow.dismiss();

                getCarListBySearch(false);

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        typePopupWindow = new PopupWindow(view);
        typePopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.white)));
        typePopupWindow.setOutsideTouchable(true);
    }

    /**
     * Each filter tab toggles its popup, so a tap while the popup is showing closes it.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.brand_sort_layout:
            case R.id.return_choose_brand_button:
                // The brand popup exists only once the brand list has loaded; until then the tap
                // does nothing.
                if (brandPopupWindow == null) {
                    break;
                }
                // The brand popup is sized from the sort tab's position rather than the tapped
                // view, since the tap may come from the floating button; opening it also closes
                // the sort popup.
                if (!brandPopupWindow.isShowing()) {
                    lineView.move(2);
                    comprehensivePopupWindow.dismiss();
                    brandPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    int[] location = new int[2];
                    comprehensiveSortLayout.getLocationInWindow(location);
                    int height = ((MainActivity) getActivity()).realtabcontent.getMeasuredHeight();
                    int statusBarHeight = ViewUtil.getStatusBarHeight(getContext());
                    // The popup fills from below the filter bar to the bottom of MainActivity's
                    // content area: content height − bar top in the window − bar height +
                    // status-bar height, e.g. 1800 − 300 − 120 + 60 = 1440 px.
                    int popupHeight = height - location[1] - comprehensiveSortLayout.getHeight() + statusBarHeight;
                    brandPopupWindow.setHeight(popupHeight);
                    brandPopupWindow.setFocusable(true);
                    brandPopupWindow.showAsDropDown(lineView);
                } else {
                    brandPopupWindow.dismiss();
                }
                break;

            case R.id.comprehensive_sort_layout:
                // Sized the same way as the brand popup, but measured from the tapped sort tab
                // itself.
                if (!comprehensivePopupWindow.isShowing()) {
                    lineView.move(1);
                    comprehensivePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    int[] location = new int[2];
                    view.getLocationInWindow(location);
                    int height = ((MainActivity) getActivity()).realtabcontent.getMeasuredHeight();
                    int statusBarHeight = ViewUtil.getStatusBarHeight(getContext());
                    int popupHeight = height - location[1] - view.getHeight() + statusBarHeight;
                    comprehensivePopupWindow.setHeight(popupHeight);
                    comprehensivePopupWindow.setFocusable(true);
                    comprehensivePopupWindow.showAsDropDown(lineView);
                } else {
                    comprehensivePopupWindow.dismiss();
                }
                break;
            case R.id.isSmallTag_Button:
                // The first visible row is read before the switch so the list can be returned to
                // it afterwards.
                LinearLayoutManager layoutManager = (LinearLayoutManager) chooseCarRecyclerView.getLayoutManager();
                int i = layoutManager.findFirstVisibleItemPosition();
                if (isSmallTag) {
                    // After the flip below, the button shows the mode now in use: the big icon for
                    // big tags and the small icon for small tags.
                    isSmallTagButton.setBackgroundResource(R.drawable.buy_car_big);
                } else {
                    isSmallTagButton.setBackgroundResource(R.drawable.buy_car_small);

                }
                isSmallTag = !isSmallTag;
                adapter.setSmallTag(isSmallTag);
                // Setting the same adapter again makes the list drop its old rows and build new
                // ones in the new size; the data goes back in through reSetAdapter as a copy, then
                // the saved row is scrolled back to the top.
                chooseCarRecyclerView.setAdapter(adapter);
                reSetAdapter(new ArrayList<>(chooseCarList));
                layoutManager.scrollToPositionWithOffset(i, 0);
                break;

            case R.id.price_sort_layout:
                if (!pricePopupWindow.isShowing()) {
                    lineView.move(3);
                    pricePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    int[] location = new int[2];
                    view.getLocationInWindow(location);
                    int height = ((MainActivity) getActivity()).realtabcontent.getMeasuredHeight();
                    int statusBarHeight = ViewUtil.getStatusBarHeight(getContext());
                    int popupHeight = height - location[1] - view.getHeight() + statusBarHeight;
                    pricePopupWindow.setHeight(popupHeight);
                    pricePopupWindow.setFocusable(true);
                    pricePopupWindow.showAsDropDown(lineView);
                } else {
                    pricePopupWindow.dismiss();
                }
                break;
            case R.id.return_start_button:
                // Scrolls the outer scroll view, which holds the banner and the list, back to the
                // top.
                scrollView.fullScroll(View.FOCUS_UP);
                break;
            case R.id.type_sort_layout:
                if (!typePopupWindow.isShowing()) {
                    lineView.move(4);
                    typePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    int[] location = new int[2];
                    view.getLocationInWindow(location);
                    int height = ((MainActivity) getActivity()).realtabcontent.getMeasuredHeight();
                    int statusBarHeight = ViewUtil.getStatusBarHeight(getContext());
                    int popupHeight = height - location[1] - view.getHeight() + statusBarHeight;
                    typePopupWindow.setHeight(popupHeight);
                    typePopupWindow.setFocusable(true);
                    typePopupWindow.showAsDropDown(lineView);
                } else {
                    typePopupWindow.dismiss();
                }
                break;
            case R.id.search_TextView:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
        }

    }

    /**
     * Takes over the caller's condition and label objects as this fragment's own, so later popup
     * choices edit those same objects, then starts a new search from page 0.
     */
    public void searchCar(SearchConditionData searchCondition, SearchTextData textData) {
        this.textData = textData;
        this.searchCondition = searchCondition;
        chooseCarRecyclerView.removeAllViews();
        chooseCarList.clear();
        pageIndex = 0;

        getCarListBySearch(false);
    }

    /**
     * A word search starts from a new, empty condition, so every other filter is dropped. textData
     * is kept, but changeText shows labels only for conditions that are set, so the tabs return to
     * their plain names.
     */
    public void searchCar(String text) {
        searchCondition = new SearchConditionData();
        chooseCarRecyclerView.removeAllViews();
        searchEditText.setText(text);
        searchCondition.setWord(text);
        chooseCarList.clear();
        pageIndex = 0;
        getCarListBySearch(false);

    }

    /**
     * Called through the listener registered with MainActivity in onCreateView, and runs a word
     * search with the given text.
     */
    @Override
    public void onSearchCar(String carStr) {
        searchCar(carStr);
    }
}
