/*
 * Builds the home tab of the main screen once and reuses the inflated view. Each section (ad
 * carousel, scrolling headlines, condition grid, three video tiles, three news tiles, four service
 * buttons and a recommended car list) starts its own background thread. Each thread reads the
 * saved token, fetches JSON, parses it with Gson and posts the view updates through runOnUiThread,
 * so the sections can finish in any order. Those threads fill fields such as channelsData,
 * toutiaoStr, shipinList and carNewsDataList, which onClick later reads to build intents or to
 * switch MainActivity tabs. initUI must run before initValue, because the listeners and loaders
 * use the views it looks up.
 */
package com.zalneno.luxurycars.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.adapter.CarDataAdapter;
import com.zalneno.luxurycars.adapter.ConditionAdapter;
import com.zalneno.luxurycars.adapter.HomeLunboViewPagerAdapter;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.zalneno.luxurycars.entity.CarData;
import com.zalneno.luxurycars.entity.CarData2;
import com.zalneno.luxurycars.entity.CarNewsData;
import com.zalneno.luxurycars.entity.ChannelsData;
import com.zalneno.luxurycars.entity.ConditionData;
import com.zalneno.luxurycars.entity.NewsListData;
import com.zalneno.luxurycars.entity.SalesServiceData;
import com.zalneno.luxurycars.entity.SearchTextData;
import com.zalneno.luxurycars.entity.VideoData;
import com.zalneno.luxurycars.ui.InfoActivity;
import com.zalneno.luxurycars.ui.MainActivity;
import com.zalneno.luxurycars.ui.NewsInfoActivity;
import com.zalneno.luxurycars.ui.NewsListActivity;
import com.zalneno.luxurycars.ui.SearchActivity;
import com.zalneno.luxurycars.ui.VideoListActivity;
import com.zalneno.luxurycars.ui.WebViewActivity;
import com.zalneno.luxurycars.util.CallUtil;
import com.alvenix.utils.DensityUtils;
import com.zalneno.luxurycars.util.JsonUtil;
import com.zalneno.luxurycars.util.MyLog;
import com.alvenix.utils.SPUtils;
import com.zalneno.luxurycars.util.SearchUtils;
import com.zalneno.luxurycars.util.ViewUtil;
import com.zalneno.luxurycars.view.MyScrollView;
import com.zalneno.luxurycars.view.MyStaggeredGridLayoutManager;
import com.zalneno.luxurycars.view.NoSlidingRecyclerViewLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
	private ViewPager homeViewPager = null;
	private LinearLayout viewgroup;
	private LinearLayout toutiaoLayout;

	private ListView toutiaoListView;
	/**
	 * Raw JSON text of the headline reply, stored by the headline thread and passed on to
	 * NewsListActivity; it is null until that reply has arrived.
	 */
	private String toutiaoStr;
	private ImageView loadingImageView;// 轮播图加载
	private MyScrollView scrollView;
	private View rootView;
	/**
	 * Parsed channel reply stored by the carousel thread; the headline click passes it as a
	 * Serializable extra, so it is null if that click comes before the reply.
	 */
	private ChannelsData channelsData;
	private List<ChannelsData.Default.Ad> adList;
	private List<ImageView> imageViewList;
	/**
	 * Video entries from the video reply; the video tile clicks read entries 0 to 2 by position.
	 */
	private List<VideoData.Data.Shipin> shipinList = null;
	/**
	 * News entries behind the three news tiles; it stays null until a reply with Data arrives, and
	 * onClick checks for that null.
	 */
	private List<CarNewsData.Data> carNewsDataList = null;
	private TextView sellCarLayout;
	private TextView searchEditText;
	private TextView findCarLayout;
	private TextView callLayout;
	private TextView chooseCarLayout;
	private FrameLayout videoLayout1;
	private FrameLayout videoLayout2;
	private FrameLayout videoLayout3;
	/**
	 * The four arrays below each have three slots, filled in initUI so that index 0, 1 and 2 match
	 * tiles 1, 2 and 3.
	 */
	private ImageView[] carVideoImage;
	private ImageView[] carNewsImage;
	private TextView[] videoContentTextView;
	private TextView[] newsContentTextView;

	private ImageView videoLoadingImageView1;
	private ImageView videoLoadingImageView2;
	private ImageView videoLoadingImageView3;
	private ImageView newsLoadingImageView1;
	private ImageView newsLoadingImageView2;
	private ImageView newsLoadingImageView3;
	private TextView videoMoreTextView;
	private ConditionData conditionData;
	private RecyclerView condition_RecyclerView;

	/**
	 * Holds one dot per ad, rebuilt each time the carousel loads; a page position maps to a dot as
	 * position % tips.length.
	 */
	private ImageView[] tips = null;// 控制滚动式图片显示
	/**
	 * Sent with pageSize as the paging values of the car list request in getCarList.
	 */
	private int pageIndex = 1;
	private int pageSize = 8;
	/**
	 * Created in initValue before getCarList starts; the worker thread appends each car page to
	 * it, and the adapter is built over this same list.
	 */
	private List<CarData> carDataList;
	private RecyclerView userRecyclerView;
	private Button Paizhengfuwu;
	private Button Jinronganjie;
	private Button Baoxianfuwu;
	private Button Shouhoufuwu;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is inflated and initialized only the first time, so returning to this tab
		// reuses the same views and starts no new network threads.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_main_home, container, false);
			initUI(rootView);
			initValue();
		}
		//缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void initUI(View rootView) {
		// Three slots each, matching the three video tiles and the three news tiles in the layout.
		carVideoImage = new ImageView[3];
		carNewsImage = new ImageView[3];
		videoContentTextView = new TextView[3];
		newsContentTextView = new TextView[3];

		scrollView = (MyScrollView) rootView.findViewById(R.id.scrollView);
		scrollView.setCanPullDown(true);
		homeViewPager = (ViewPager) rootView.findViewById(R.id.home_ViewPager);
		viewgroup = (LinearLayout) rootView.findViewById(R.id.viewGroup);
		toutiaoListView = (ListView) rootView.findViewById(R.id.toutiao_ListView);
		condition_RecyclerView = (RecyclerView) rootView.findViewById(R.id.condition_recyclerview);
		loadingImageView = (ImageView) rootView.findViewById(R.id.loading_imageview);
		carVideoImage[0] = (ImageView) rootView.findViewById(R.id.car_video_image1);
		carVideoImage[1] = (ImageView) rootView.findViewById(R.id.car_video_image2);
		carVideoImage[2] = (ImageView) rootView.findViewById(R.id.car_video_image3);
		carNewsImage[0] = (ImageView) rootView.findViewById(R.id.car_news_image1);
		carNewsImage[1] = (ImageView) rootView.findViewById(R.id.car_news_image2);
		carNewsImage[2] = (ImageView) rootView.findViewById(R.id.car_news_image3);
		videoContentTextView[0] = (TextView) rootView.findViewById(R.id.video_content_textview1);
		videoContentTextView[1] = (TextView) rootView.findViewById(R.id.video_content_textview2);
		videoContentTextView[2] = (TextView) rootView.findViewById(R.id.video_content_textview3);
		newsContentTextView[0] = (TextView) rootView.findViewById(R.id.news_content_textview1);
		newsContentTextView[1] = (TextView) rootView.findViewById(R.id.news_content_textview2);
		newsContentTextView[2] = (TextView) rootView.findViewById(R.id.news_content_textview3);
		videoLayout1 = (FrameLayout) rootView.findViewById(R.id.videoLayout1);
		videoLayout2 = (FrameLayout) rootView.findViewById(R.id.videoLayout2);
		videoLayout3 = (FrameLayout) rootView.findViewById(R.id.videoLayout3);
		chooseCarLayout = (TextView) rootView.findViewById(R.id.choose_car_layout);
		sellCarLayout = (TextView) rootView.findViewById(R.id.sell_car_layout);
		findCarLayout = (TextView) rootView.findViewById(R.id.find_car_layout);
		callLayout = (TextView) rootView.findViewById(R.id.call_layout);
		videoLoadingImageView1 = (ImageView) rootView.findViewById(R.id.wait_imageview1);
		videoLoadingImageView2 = (ImageView) rootView.findViewById(R.id.wait_imageview2);
		videoLoadingImageView3 = (ImageView) rootView.findViewById(R.id.wait_imageview3);
		newsLoadingImageView1 = (ImageView) rootView.findViewById(R.id.news_wait_imageview);
		newsLoadingImageView2 = (ImageView) rootView.findViewById(R.id.news_wait_imageview2);
		newsLoadingImageView3 = (ImageView) rootView.findViewById(R.id.news_wait_imageview3);
		searchEditText = (TextView) rootView.findViewById(R.id.search_TextView);
		videoMoreTextView = (TextView) rootView.findViewById(R.id.video_more_textview);
		toutiaoLayout = (LinearLayout) rootView.findViewById(R.id.toutiao_layout);
		userRecyclerView = (RecyclerView) rootView.findViewById(R.id.history_RecyclerView);
		Paizhengfuwu = (Button) rootView.findViewById(R.id.home_paizhengfuwu_button);
		Jinronganjie = (Button) rootView.findViewById(R.id.home_jinronganjie);
		Baoxianfuwu = (Button) rootView.findViewById(R.id.home_baoxianfuwu);
		Shouhoufuwu = (Button) rootView.findViewById(R.id.home_shouhoufuwu);


	}

	@Override
	public void initValue() {
		// Order matters only for the listeners, which need the views from initUI; each later init
		// call starts its own thread and returns at once.
		initTitle();
		initListener();
		initLunbo();
		initToutiao();
		initCondition();
		initVideo();
		initCarNews();
		initMoreService();
		// The list must exist before getCarList's thread appends to it; this catch sees only
		// errors raised while starting the thread, since request failures are caught inside it.
		try {
			carDataList = new ArrayList<>();
			getCarList();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * One handler serves all of these views and onClick tells them apart by id; the four service
	 * buttons are not wired here but in intoService, once their icons load.
	 */
	private void initListener() {
		chooseCarLayout.setOnClickListener(this);
		sellCarLayout.setOnClickListener(this);
		findCarLayout.setOnClickListener(this);
		callLayout.setOnClickListener(this);
		videoLayout1.setOnClickListener(this);
		videoLayout2.setOnClickListener(this);
		videoLayout3.setOnClickListener(this);
		carNewsImage[0].setOnClickListener(this);
		carNewsImage[1].setOnClickListener(this);
		carNewsImage[2].setOnClickListener(this);
		videoMoreTextView.setOnClickListener(this);
		toutiaoLayout.setOnClickListener(this);
		searchEditText.setOnClickListener(this);
	}

	private void initTitle() {
	}

	@Override
	public void onClick(View view) {
		// These lookups run for every click, so any click requires a MainActivity host whose
		// fragment at index 1 is a ChooseCarFragment.
		MainActivity activity = (MainActivity) getActivity();
		ChooseCarFragment fragment = (ChooseCarFragment) activity.getFragment(1);
		SearchTextData searchTextData = new SearchTextData();
		switch (view.getId()) {
			case R.id.video_more_textview:
				startActivity(new Intent(getContext(), VideoListActivity.class));
				break;
			case R.id.toutiao_layout:
				Intent newsListIntent = new Intent(getContext(), NewsListActivity.class);
				// Both extras hold whatever the background threads have stored so far, so they are
				// null if the headline or carousel reply has not arrived yet.
				newsListIntent.putExtra("toutiaoStr", toutiaoStr);
				newsListIntent.setClass(getActivity(), NewsListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("channelsData", channelsData);
				newsListIntent.putExtras(bundle);
				startActivity(newsListIntent);
				break;
			case R.id.search_TextView:
				startActivity(new Intent(getContext(), SearchActivity.class));
				break;
			case R.id.sell_car_layout:
				// Switches MainActivity to tab index 2, with no extra data.
				activity.setRadioButton(2);
				break;
			case R.id.choose_car_layout:
				try {
					// The brand sort control is clicked before tab 1 is shown; any exception from
					// either call is dropped, so the click then does nothing visible.
					fragment.brandSortLayout.performClick();
					activity.setRadioButton(1);
				} catch (Exception e) {

				}
				break;
			case R.id.find_car_layout:
				// Opens the in-app web view with a fixed title and page address.
				Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
				webIntent.putExtra("title", "帮我找车");
				webIntent.putExtra("url", "https://m.dealer.example/UserBuyCarApp.aspx");
				startActivity(webIntent);
				break;
			case R.id.call_layout:
				// The number dialed comes from Constants and the call is placed through CallUtil.
				CallUtil.toCall(getContext(), getActivity(), Constants.AKDPhoneNum);
				break;
			case R.id.videoLayout1:
				// Tile 1 uses entry 0, tile 2 entry 1 and tile 3 entry 2; initVideo hides each
				// tile whose entry does not exist.
				VideoData.Data.Shipin shipin1 = shipinList.get(0);
				Intent videoIntent1 = new Intent(getContext(), InfoActivity.class);
				videoIntent1.putExtra("IsVideo", true);
				videoIntent1.putExtra("ID", shipin1.getCarID());
				videoIntent1.putExtra("Image", shipin1.getImage());
				videoIntent1.putExtra("VideoUrl", shipin1.getShipinUrl());
				startActivity(videoIntent1);
				break;
			case R.id.videoLayout2:
				VideoData.Data.Shipin shipin2 = shipinList.get(1);
				Intent videoIntent2 = new Intent(getContext(), InfoActivity.class);
				videoIntent2.putExtra("IsVideo", true);
				videoIntent2.putExtra("ID", shipin2.getCarID());
				videoIntent2.putExtra("Image", shipin2.getImage());
				videoIntent2.putExtra("VideoUrl", shipin2.getShipinUrl());
				startActivity(videoIntent2);
				break;
			case R.id.videoLayout3:
				VideoData.Data.Shipin shipin3 = shipinList.get(2);
				Intent videoIntent3 = new Intent(getContext(), InfoActivity.class);
				videoIntent3.putExtra("IsVideo", true);
				videoIntent3.putExtra("ID", shipin3.getCarID());
				videoIntent3.putExtra("Image", shipin3.getImage());
				videoIntent3.putExtra("VideoUrl", shipin3.getShipinUrl());
				startActivity(videoIntent3);
				break;
			// A url containing "newsid" must be exactly "newsid=" followed by digits, e.g.
			// "newsid=42" gives id 42. Any other url is passed as a search string to the car tab,
			// which is selected first. Before the news have loaded, a tile does nothing.
			case R.id.car_news_image1:
				if (carNewsDataList == null) {
					break;
				}
				if (carNewsDataList.get(0).getUrl().contains("newsid")) {
					Intent intent0 = new Intent(getActivity(), NewsInfoActivity.class);
					intent0.putExtra("title", carNewsDataList.get(0).getTitle());
					intent0.putExtra("id", Integer.parseInt(carNewsDataList.get(0).getUrl().replace("newsid=", "")));
					getActivity().startActivity(intent0);
				} else {
					searchTextData.setBrandText(carNewsDataList.get(0).getContent());
					activity.setRadioButton(1);
					// Tab 1 is selected first, then the tile's content text is passed as the brand
					// text that goes with the search built from its url.
					fragment.searchCar(SearchUtils.search2searchs(carNewsDataList.get(0).getUrl()), searchTextData);
				}
				break;
			case R.id.car_news_image2:
				if (carNewsDataList == null) {
					break;
				}
				if (carNewsDataList.get(1).getUrl().contains("newsid")) {
					Intent intent1 = new Intent(getActivity(), NewsInfoActivity.class);
					intent1.putExtra("title", carNewsDataList.get(1).getTitle());
					intent1.putExtra("id", Integer.parseInt(carNewsDataList.get(1).getUrl().replace("newsid=", "")));
					getActivity().startActivity(intent1);
				} else {
					searchTextData.setBrandText(carNewsDataList.get(1).getContent());
					activity.setRadioButton(1);
					fragment.searchCar(SearchUtils.search2searchs(carNewsDataList.get(1).getUrl()), searchTextData);
				}
				break;
			case R.id.car_news_image3:
				if (carNewsDataList == null) {
					break;
				}
				if (carNewsDataList.get(2).getUrl().contains("newsid")) {
					Intent intent2 = new Intent(getActivity(), NewsInfoActivity.class);
					intent2.putExtra("title", carNewsDataList.get(2).getTitle());
					intent2.putExtra("id", Integer.parseInt(carNewsDataList.get(2).getUrl().replace("newsid=", "")));
					getActivity().startActivity(intent2);
				} else {
					searchTextData.setBrandText(carNewsDataList.get(2).getContent());
					activity.setRadioButton(1);
					fragment.searchCar(SearchUtils.search2searchs(carNewsDataList.get(2).getUrl()), searchTextData);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Checked by both the carousel loop and the headline scroll loop; onDestroy clears it.
	 */
	private volatile boolean isLooping = true;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the flag ends the headline loop after its current 3000 ms sleep and at most one
		// more scroll.
		isLooping = false;
	}

	private void initLunbo() {
		// The animated loading image shows over the carousel area until the adapter is set, when
		// the UI step hides it.
		Glide.with(getContext()).load(R.drawable.loading2).asGif().into(loadingImageView);

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// 轮播图
					String token = (String) SPUtils.get(getActivity(), "Token", "");
					String channelsURL = URLS.getAllChannel(token);

					JSONObject jsonObject1 = new JsonUtil().getGetJSON(getActivity(), channelsURL);
					MyLog.d("轮播哟", jsonObject1.toString());
					// Only the "Data" object of the reply is parsed into ChannelsData, and the
					// carousel uses the ads of its first Default entry.
					JSONObject jsonObject = jsonObject1.getJSONObject("Data");

					Gson gson = new Gson();
					channelsData = gson.fromJson(jsonObject.toString(), ChannelsData.class);
					adList = new ArrayList<ChannelsData.Default.Ad>();

					adList = channelsData.getDefault().get(0).getAd();
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							imageViewList = new ArrayList<ImageView>();
							// Each ad gets two pages, and i % size maps page to ad: with 3 ads,
							// pages 0 to 5 show ads 0, 1, 2, 0, 1, 2. An ad whose image url is
							// empty adds no page.
							for (int i = 0; i < adList.size() * 2; i++) {
								ImageView iv = new ImageView(getActivity());
								iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
								if (!"".equals(adList.get(i % adList.size()).getImageUrl())) {
									Glide.with(getContext()).load(adList.get(i % adList.size()).getImageUrl()).into(iv);
									imageViewList.add(iv);
								}
							}

							viewgroup.removeAllViews();
							viewgroup.setOrientation(LinearLayout.HORIZONTAL);
							viewgroup.bringToFront();
							// One dot per ad, built fresh after clearing the group; only the first
							// dot starts white.
							tips = new ImageView[adList.size()];
							for (int i = 0; i < tips.length; i++) {
								tips[i] = new ImageView(getActivity());
								if (i == 0) {
									tips[i].setBackgroundResource(R.drawable.white_dot);
								} else {
									tips[i].setBackgroundResource(R.drawable.dark_dot);
								}
								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
								viewgroup.addView(tips[i], layoutParams);

							}
							HomeLunboViewPagerAdapter homeLunboViewPagerAdapter = new HomeLunboViewPagerAdapter(
									imageViewList, adList, (MainActivity) getActivity());
							homeViewPager.setAdapter(homeLunboViewPagerAdapter);
							// Starts at a large multiple of the page count. For example, 3 ads
							// give 6 pages, so the item is 600, and 600 % 3 = 0 matches the white
							// first dot.
							homeViewPager.setCurrentItem(imageViewList.size() * 100);

							homeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

								@Override
								public void onPageSelected(int position) {
									// Only the dots on either side are darkened, which covers
									// moves of one page. For example, with 3 dots, position 601
									// darkens dots 0 and 2 and whitens dot 1.
									tips[(position - 1 + tips.length) % tips.length].setBackgroundResource(R.drawable.dark_dot);
									tips[(position + 1) % tips.length].setBackgroundResource(R.drawable.dark_dot);
									tips[position % tips.length].setBackgroundResource(R.drawable.white_dot);
								}

								@Override
								public void onPageScrolled(int arg0, float arg1, int arg2) {

								}

								@Override
								public void onPageScrollStateChanged(int arg0) {
								}
							});
							homeViewPager.setVisibility(View.VISIBLE);
							loadingImageView.setVisibility(View.GONE);

						}
					});
					// After posting the setup, this thread advances the pager one page every 3000
					// ms, posting each step to the UI thread.
					if (isLooping) {
						// 轮播线程
						while (true) {
							Thread.sleep(3000);
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									homeViewPager.setCurrentItem(homeViewPager.getCurrentItem() + 1);
								}
							});
						}
					}
					isLooping = false;

				} catch (Exception e) {
					e.printStackTrace();
					MyLog.e("首页轮播", e.toString());
				}
			}

		}).start();
	}

	private void initToutiao() {
		// Filled on the worker thread and then handed to the adapter on the UI thread; it is final
		// so both inner classes can use it.
		final List<Map<String, Object>> dataList = new ArrayList<>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String newsURL = URLS.getNewsList(2, (String) SPUtils.get(getContext(), "Token", ""));
					JsonUtil jsonUtil = new JsonUtil();
					Gson gson = new Gson();
					JSONObject jsonObject = jsonUtil.getGetJSON(getContext(), newsURL);
					final NewsListData newsListData = gson.fromJson(jsonObject.toString(), NewsListData.class);
					// The whole reply is kept as text for NewsListActivity, which receives it when
					// the headline bar is clicked.
					toutiaoStr = jsonObject.toString();
					// Headline titles repeat in order to fill 100 rows, e.g. 4 titles give rows
					// 0,1,2,3,0,1,… An empty news list makes the modulo throw, and that exception
					// ends the thread without an adapter.
					for (int i = 0; i < 100; i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("text", newsListData.getData().getNews().get(i % newsListData.getData().getNews().size()).getTitle());
						dataList.add(map);
					}
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// SimpleAdapter copies each row's "text" value into the
							// toutiao_TextView of item_headline.
							SimpleAdapter adapter = new SimpleAdapter(getActivity(), dataList, R.layout.item_headline, new String[]{"text"}, new int[]{R.id.toutiao_TextView});
							toutiaoListView.setAdapter(adapter);
							// Every 3000 ms the list scrolls to the next row over 1000 ms,
							// wrapping at listSize (100), on the UI thread. It runs until
							// onDestroy clears isLooping or the thread is interrupted.
							new Thread(new Runnable() {
								@Override
								public void run() {
									// This is the row count from above, normally 100, and
									// positions wrap by it: the counter value 101 scrolls to row
									// 1.
									int listSize = dataList.size();
									if (isLooping) {
										int i = 0;
										// 轮播线程
										while (isLooping) {
											try {
												Thread.sleep(3000);
												i++;
												final int position = i % listSize;
												// Scrolling has to happen on the UI thread, so each
												// step is posted to the list's own message queue.
												toutiaoListView.post(new Runnable() {
													@Override
													public void run() {
														toutiaoListView.smoothScrollToPositionFromTop(position, 0, 1000);
													}
												});
											} catch (InterruptedException e) {
												// An interrupt during the sleep ends the loop at
												// once.
												return;
											}
										}
									}
								}
							}).start();


						}
					});


				} catch (Exception e) {
					e.getStackTrace();
				}
			}
		}).start();

	}


	private void initCondition() {
		// Both helpers are created on the calling thread and used only by the worker thread below.
		Gson gson = new Gson();
		JsonUtil jsonUtil = new JsonUtil();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String token = (String) SPUtils.get(getContext(), "Token", "");
					String indexURL = URLS.getIndexPage(token);
					// The index page is requested with POST and an empty JSON body.
					JSONObject jsonObject = jsonUtil.getPostJSON(getContext(), indexURL, new JSONObject());
					conditionData = gson.fromJson(jsonObject.toString(), ConditionData.class);
					MyLog.e("lhdata", jsonObject.toString());
					// A reply without conditions (an expired token gets no Data) leaves the grid empty.
					if (conditionData.getData() == null) {
						return;
					}

					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 实例化自定义的MyStaggeredGridLayoutManager，两个参数分别是指定显示的列数和显示的方式
							MyStaggeredGridLayoutManager mLayoutManager = new MyStaggeredGridLayoutManager(
									4, StaggeredGridLayoutManager.VERTICAL);
							condition_RecyclerView.setLayoutManager(mLayoutManager);
							// The adapter gets the parsed condition list and lays it out in the
							// four-column grid set just above.
							ConditionAdapter listAdapter = new ConditionAdapter(conditionData.getData(), getContext());
							condition_RecyclerView.setAdapter(listAdapter);
						}
					});
				} catch (Exception e) {
					e.getStackTrace();
				}
			}
		}).start();

	}

	private void initVideo() {
		// The loading images are raised above the video tiles and stay until the video reply fills
		// the tiles.
		videoLoadingImageView1.setVisibility(View.VISIBLE);
		videoLoadingImageView2.setVisibility(View.VISIBLE);
		videoLoadingImageView3.setVisibility(View.VISIBLE);
		videoLoadingImageView1.bringToFront();
		videoLoadingImageView2.bringToFront();
		videoLoadingImageView3.bringToFront();

		Glide.with(getContext()).load(R.drawable.loading2).asGif().into(videoLoadingImageView1);
		Glide.with(getContext()).load(R.drawable.loading2).asGif().into(videoLoadingImageView2);
		Glide.with(getContext()).load(R.drawable.loading2).asGif().into(videoLoadingImageView3);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String token = (String) SPUtils.get(getActivity(), "Token", "");
					String shipinCarListURL = URLS.getShipinCarListV2(1, 3, token);
					JsonUtil jsonUtil = new JsonUtil();
					JSONObject jsonObject = jsonUtil.getGetJSON(getContext(), shipinCarListURL);
					MyLog.d(jsonObject.toString());
					shipinList = new ArrayList<VideoData.Data.Shipin>();
					VideoData videoData = new Gson().fromJson(jsonObject.toString(), VideoData.class);
					// The parsed list replaces the empty one created above; the tiles use this
					// list on the UI thread.
					shipinList = videoData.getData().getShipin();

					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// With fewer than three videos, only the tiles that have a video are
							// made visible, so no tile opens a video that is not there.
							for (int i = 0; i < Math.min(shipinList.size(), 3); i++) {
								ViewUtil.loadIntoUseFitWidth(getContext(), shipinList.get(i).getImage(), R.drawable.video_text, carVideoImage[i]);
								videoContentTextView[i].setText(shipinList.get(i).getShare().getTitle());
							}
							videoLayout1.setVisibility(shipinList.size() > 0 ? View.VISIBLE : View.GONE);
							videoLayout2.setVisibility(shipinList.size() > 1 ? View.VISIBLE : View.GONE);
							videoLayout3.setVisibility(shipinList.size() > 2 ? View.VISIBLE : View.GONE);
							// Hidden only after a successful reply; if the request or parsing
							// throws, the loading images keep showing.
							videoLoadingImageView1.setVisibility(View.GONE);
							videoLoadingImageView2.setVisibility(View.GONE);
							videoLoadingImageView3.setVisibility(View.GONE);


						}

					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();
	}


	private void initCarNews() {
		// Same loading pattern as the video tiles: the animated images cover the news tiles until
		// the news reply is shown.
		newsLoadingImageView1.setVisibility(View.VISIBLE);
		newsLoadingImageView2.setVisibility(View.VISIBLE);
		newsLoadingImageView3.setVisibility(View.VISIBLE);
		newsLoadingImageView1.bringToFront();
		newsLoadingImageView2.bringToFront();
		newsLoadingImageView3.bringToFront();
		Glide.with(getContext()).load(R.drawable.loading2).asGif().into(newsLoadingImageView1);
		Glide.with(getContext()).load(R.drawable.loading2).asGif().into(newsLoadingImageView2);
		Glide.with(getContext()).load(R.drawable.loading2).asGif().into(newsLoadingImageView3);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String token = (String) SPUtils.get(getContext(), "Token", "");
					String carNewsURL = URLS.getCarNews(token);
					JsonUtil jsonUtil = new JsonUtil();
					Gson gson = new Gson();
					JSONObject jsonObject = jsonUtil.getGetJSON(getContext(), carNewsURL);
					MyLog.d("carNews", jsonObject.toString());
					CarNewsData carNewsData = gson.fromJson(jsonObject.toString(), CarNewsData.class);
					// A reply without news (an expired token gets no Data) leaves the tiles loading.
					if (carNewsData.getData() == null) {
						return;
					}
					carNewsDataList = new ArrayList<CarNewsData.Data>();
					// Assigned before the UI update is posted, so once this line has run,
					// onClick's null check passes and the tiles act on these entries.
					carNewsDataList = carNewsData.getData();
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Reads entries 0 to 2, so the reply must hold at least three news
							// items; this runs on the UI thread, outside the worker's try block.
							for (int i = 0; i < 3; i++) {
								ViewUtil.loadIntoUseFitWidth(getContext(), carNewsDataList.get(i).getImage(), R.drawable.video_text, carNewsImage[i]);
								newsContentTextView[i].setText(carNewsDataList.get(i).getTitle());
							}
							newsLoadingImageView1.setVisibility(View.GONE);
							newsLoadingImageView2.setVisibility(View.GONE);
							newsLoadingImageView3.setVisibility(View.GONE);
						}

					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();
	}

	private void initMoreService() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String token = (String) SPUtils.get(getContext(), "Token", "");
					String moreServiceURL = URLS.getCarSalesServiceList(token);
					JsonUtil jsonUtil = new JsonUtil();
					Gson gson = new Gson();
					JSONObject jsonObject = jsonUtil.getGetJSON(getContext(), moreServiceURL);
					MyLog.d("moreservice", jsonObject.toString());
					final SalesServiceData salesServiceData = gson.fromJson(jsonObject.toString(), SalesServiceData.class);
					// A reply without services (an expired token gets no Data) leaves the buttons as they are.
					if (salesServiceData.getData() == null) {
						return;
					}
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Entries 0 to 3 go, in that fixed order, to the plate, finance,
							// insurance and after-sales buttons, so the reply needs at least four
							// entries.
							List<SalesServiceData.Data> dataList = salesServiceData.getData();
							intoService(dataList.get(0), Paizhengfuwu);
							intoService(dataList.get(1), Jinronganjie);
							intoService(dataList.get(2), Baoxianfuwu);
							intoService(dataList.get(3), Shouhoufuwu);
						}

					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();
	}

	/**
	 * Loads a service icon asynchronously and, once it is ready, puts it above the button text and
	 * attaches the click that opens the service's url. A button whose icon never loads therefore
	 * gets no click handler from here.
	 */
	private void intoService(final SalesServiceData.Data data, final TextView textView) {
		SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
			@Override
			public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
				// setCompoundDrawables draws the drawable at its current bounds, so the bounds are
				// set first to a square 40 dp on each side, converted to pixels by DensityUtils.
				resource.setBounds(0, 0, DensityUtils.dp2px(getContext(), 40), DensityUtils.dp2px(getContext(), 40));
				textView.setCompoundDrawables(null, resource, null, null);
				// The listener captures this entry's url and title, and opening the page needs the
				// fragment to still be attached to an activity.
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getContext(), WebViewActivity.class);
						intent.putExtra("url", data.getUrl());
						intent.putExtra("title", data.getTitle());
						getActivity().startActivity(intent);
					}
				});

			}
		};
		// Glide delivers the loaded drawable to simpleTarget instead of to an ImageView, which
		// lets the code above size the drawable and place it on the button.
		Glide.with(getContext()).load(data.getImage()).into(simpleTarget);
	}

	/**
	 * Returns at once after starting the request thread, and failures inside that thread are only
	 * printed.
	 */
	private void getCarList() throws IOException, JSONException {
		// 车辆列表请求
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<CarData> cars = new ArrayList<>();
					JSONObject paramsJson = new JSONObject();
					// The brand, price and type filters are sent empty, with a fixed "order" value
					// and the paging fields.
					paramsJson.put("brand", "");
					paramsJson.put("price", "");
					paramsJson.put("type", "");
					paramsJson.put("order", "11");
					paramsJson.put("pageIndex", pageIndex);
					paramsJson.put("pageSize", pageSize);
					String token = (String) SPUtils.get(getActivity(), "Token", "");
					String carListURL = URLS.getCarList(token);
					JsonUtil jsonUtil = new JsonUtil();
					Gson gson = new Gson();
					JSONObject jsonObject = jsonUtil.getPostJSON(getContext(), carListURL, paramsJson);
					CarData2 carData = gson.fromJson(jsonObject.toString(), CarData2.class);
					cars = carData.getData().getCars();
					// The new cars are appended to the shared list on the worker thread before the
					// UI rebuild is posted, so the adapter sees every page loaded so far.
					carDataList.addAll(cars);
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
	 * Rebuilds the layout manager and the adapter over carDataList on each call, and is called on
	 * the UI thread after each car page loads.
	 */
	public void setTuijianAdapter() {
		// 为RecyclerView添加适配器
		userRecyclerView.removeAllViews();
		// 开始添加无滑动的layoutmanager
		NoSlidingRecyclerViewLayoutManager mLayoutManager = new NoSlidingRecyclerViewLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		userRecyclerView.setLayoutManager(mLayoutManager);
		final CarDataAdapter carAdapter = new CarDataAdapter(carDataList, true, getContext());
		// When the car adapter reports an added item, the UserFragment at tab index 3 is asked to
		// refresh its history list; any exception from the cast or the call is ignored.
		carAdapter.setOnAddItemListener(new CarDataAdapter.OnAddItemListener() {

			@Override
			public void addItem() {
				try {
					((UserFragment) (((MainActivity) getActivity()).getFragment(3))).setHistoryAdapter();
				} catch (Exception e) {

				}
			}
		});
		userRecyclerView.setAdapter(carAdapter);
	}
}
