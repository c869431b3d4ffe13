/*
 * Shows one news channel: a banner header that a background thread pages automatically, above a
 * pull-to-refresh list of recommended news and cars. On creation the list is first filled from
 * LitePal rows for the stored user ID, and then page 1 is requested from the server. Pulling down
 * reloads page 1, and pulling up appends the next page. Collect taps update the list, a local
 * history table and the server in that order, and are forwarded to VideoFragment's handler. The
 * data lists, the adapter and the handler are static, so every instance shares them.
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;

import com.zalneno.luxurycars.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvenix.adapter.BannerPageAdapter;
import com.alvenix.adapter.RecommendAdapter;
import com.alvenix.adapter.RecommendAdapter.OnInfoClickListener;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.FindCarChildData;
import com.alvenix.data.Image;
import com.alvenix.data.RecommendData;
import com.alvenix.data.SQLRecommendData;
import com.alvenix.data.SQLRecommendData2;
import com.alvenix.data.TypeData;
import com.alvenix.ui.InfoActivity;
import com.alvenix.ui.NewsActivity;
import com.alvenix.ui.NewsActivity.OnCollectToNews;
import com.alvenix.ui.VideoDevicesActivity;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.JsonUtil;
import com.alvenix.utils.L;
import com.alvenix.utils.NetUtils;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastErrorUtils;
import com.alvenix.view.MyViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 资讯一级分类中的频道碎片
 *
 */
public class InfoFragment extends Fragment implements OnInfoClickListener, OnItemClickListener, OnCollectToNews {
	private View view;
	/**
	 * 刷新控件
	 */
	PullToRefreshListView pRefreshListView;
	/**
	 * 列表展示控件
	 */
	ListView listView;
	/**
	 * Page index is 1-based. It goes up before a load-more request and is rolled back when that
	 * request cannot run or fails.
	 */
	int page = 1;
	/**
	 * Page size sent to the server. A reply with fewer news items than this also turns off pull-up
	 * loading.
	 */
	int pageNumber = 20;
	/**
	 * 推荐资讯的数据集合
	 */
	static ArrayList<RecommendData> recommendDatas = new ArrayList<>();
	/**
	 * 推荐资讯-历史记录中的数据集合
	 */
	static ArrayList<RecommendData> recommendHisDatas = new ArrayList<>();
	/**
	 * Static so the static handler below can notify it. It is replaced each time initUI runs.
	 */
	static RecommendAdapter recommendAdapter;
	/**
	 * 接收其他页面发来的收藏状态变化（what = 0，arg1 = 资讯id，obj = 是否收藏）
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				int id = msg.arg1;
				// The obj must be a Boolean; any other type throws a ClassCastException here.
				boolean isCollect = (Boolean) msg.obj;
				for (int i = 0; i < recommendDatas.size(); i++) {
					if (id == recommendDatas.get(i).getID()) {
						recommendDatas.get(i).setCollect(isCollect);
						recommendAdapter.notifyDataSetChanged();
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
			default:
				break;
			}
		}
	};
	String url;

	/****************************** 轮播图所需 ****************************/
	/**
	 * 当前分类类型数据
	 */
	TypeData typeData;
	/**
	 * 轮播图显示
	 */
	MyViewPager bannerViewPager;
	/**
	 * 轮播图中的指示
	 */
	LinearLayout positionLayout;
	/**
	 * 对应轮播图的当前位置
	 */
	int position;
	private MyReceiver myReceiver;
	/**
	 * 指示图片
	 */
	private ImageView[] tips;
	/**
	 * 图片地址的数据集合
	 */
	List<Image> images = new ArrayList<Image>();
	Gson gson = new Gson();
	/**
	 * 页面是否已经销毁
	 */
	boolean isDestory = false;
	/**
	 * 是否停止图片自动播放
	 */
	boolean isPause = false;

	// ***************************************************

	/**
	 * 实例化 InfoFragment
	 * 
	 */
	public static InfoFragment newInstance(TypeData typeData) {
		// The TypeData goes into the arguments bundle so onCreateView can read it back, including
		// after the system recreates the fragment.
		InfoFragment infoFragment = new InfoFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("TypeData", typeData);
		infoFragment.setArguments(bundle);
		return infoFragment;
	}

	public InfoFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_info, container, false);
		// Needs the arguments set by newInstance; without them getArguments() returns null and
		// this line throws.
		typeData = (TypeData) getArguments().getSerializable("TypeData");
		url = typeData.getUrl();
		images.clear();
		// Copies the channel's banner images into the list that the banner adapter and the
		// indicator dots share. It runs before initUI, which reads the list.
		images.addAll(typeData.getImages());
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listens for the title broadcast so that a matching tab can scroll back to the top; see
		// MyReceiver.
		myReceiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.main.title.RECIVER");
		getActivity().registerReceiver(myReceiver, intentFilter);
		initUI();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initUI() {
		pRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
		// Pulling down reloads page 1 and pulling up requests the next page. Both go through
		// getData.
		pRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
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
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.head_banner, null);
		// The banner is added as a list header before setAdapter, the order older ListView
		// versions require.
		listView.addHeaderView(headerView);
		setHeadView(headerView);
		recommendAdapter = new RecommendAdapter(getActivity(), recommendDatas);
		recommendAdapter.setOnInfoClickListener(this);
		listView.setAdapter(recommendAdapter);
		listView.setOnItemClickListener(this);
		// 获取本地数据
		getLocalNewData();
		getData(true);
	}

	private void setHeadView(View header) {
		bannerViewPager = (MyViewPager) header.findViewById(R.id.bannerViewPager);
		bannerViewPager.setAdapter(new BannerPageAdapter(getActivity(), images));
		// 设置轮播图左右缓存界面
		bannerViewPager.setOffscreenPageLimit(5);
		positionLayout = (LinearLayout) header.findViewById(R.id.positionLayout);
		bannerViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(final int selectedPosition) {
				// Page callbacks can arrive after the fragment has left its activity, so the
				// indicator update is skipped in that case.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setImageBackground(selectedPosition);
						}
					});
				} else {
					L.e("activity 为空");
				}
			}

			@Override
			public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		bannerViewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Holding or dragging the banner sets isPause so the auto-advance thread skips its
				// step. Lifting or cancelling the touch resumes it. Returning false lets the pager
				// still handle the gesture.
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
		// 设置图片下的指示图标
		setBannerPosition();
		startBanner();
	}

	/**
	 * 对轮播图进行自动播放
	 */
	private void startBanner() {
		// Background loop that advances the banner every 5 s until onDestroy sets isDestory or a
		// new view replaces its pager. Paging runs on the UI thread through runOnUiThread, and
		// touches pause it via isPause.
		final MyViewPager pager = bannerViewPager;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Captures the pager so that a thread started for an earlier view stops once
				// onCreateView and initUI install a new bannerViewPager.
				while (!isDestory && pager == bannerViewPager) {
					try {
						Thread.sleep(5000);
						if (!isDestory && !isPause && pager == bannerViewPager) {
							// Advances from the pager's current page, so a manual swipe is
							// respected.
							position = bannerViewPager.getCurrentItem();
							position++;
							// Wraps around at the end. With three images and current page 2: 2
							// becomes 3, which is not below 3, so the pager goes back to page 0.
							if (position >= images.size()) {
								position = 0;
							}
							// This guard only fails when there are no images. The position is then
							// 0, which is not below 0, so nothing is paged.
							if (position < images.size()) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										bannerViewPager.setCurrentItem(position);
									}
								});
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * 设置图片下的指示图标
	 */
	private void setBannerPosition() {
		// One indicator dot per banner image. The first starts selected to match the pager's
		// initial page 0.
		tips = new ImageView[images.size()];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 5, 10, 5);
			imageView.setLayoutParams(layoutParams);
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
	 * 设置图片选中时的背景
	 */
	private void setImageBackground(int selectItems) {
		// Sets the select drawable on the dot at selectItems and the unselect drawable on every
		// other dot, so exactly one is highlighted when the index is in range.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.select);
			} else {
				tips[i].setBackgroundResource(R.drawable.unselect);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters the receiver added in onActivityCreated, which runs again with a new view.
		getActivity().unregisterReceiver(myReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the banner thread within one 5 s sleep.
		isDestory = true;
	}

	/**
	 * 获取数据
	 * 
	 * @param isRefresh
	 *            是否需要刷新（刷新则从服务器端重新获取第一页的数据）
	 */
	private void getData(boolean isRefresh) {
		// A refresh restarts at page 1. Loading more increments page before the request, and a
		// load that fails for want of a network takes it back.
		if (isRefresh) {
			page = 1;
			// A refresh restores BOTH modes, since a short page earlier may have switched pull-up
			// off.
			pRefreshListView.setMode(Mode.BOTH);
		} else {
			page++;
		}
		getHttpData(isRefresh);
	}

	/**
	 * Http方式获取从网络服务器返回的推荐车的数据
	 * 
	 * @param isRefresh
	 *            是否清空已有数据
	 */
	private void getHttpData(final boolean isRefresh) {
		// With no connection no request is sent. A load-more has its page increment undone, and
		// the refresh spinner is stopped by a runnable posted 500 ms later.
		if (!NetUtils.isConnected(getActivity())) {
			if (!isRefresh) {
				page--;
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pRefreshListView.onRefreshComplete();
				}
			}, 500);
		} else {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCurrentHttpCacheExpiry(0);
			// The request URL is built from the page, the page size and the stored Token
			// preference, which defaults to an empty string.
			String my_url = URLS.getTuijianCarList(page, pageNumber,
					(String) SPUtils.get(getActivity(), "Token", ""));
			L.d(my_url);
			httpUtils.send(HttpMethod.GET, my_url, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					ToastErrorUtils.Show(getActivity(), error, msg);
					pRefreshListView.onRefreshComplete();
					// Undoing the increment makes the next pull-up ask for the same page again.
					if (!isRefresh) {
						page--;
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						L.d(responseInfo.result);
						pRefreshListView.onRefreshComplete();
						JSONObject object = new JSONObject(responseInfo.result);
						// The list is cleared only after a 200 status, so a failed refresh keeps
						// the current rows, whether they came from the server or from the local
						// store.
						if (object.getInt("Status") == 200) {
							if (isRefresh) {
								recommendDatas.clear();
							}
							Type type = new TypeToken<List<RecommendData>>() {
							}.getType();
							String value1 = object.getJSONObject("Data").getString("News");
							List<RecommendData> datas = gson.fromJson(value1, type);
							for (int i = 0; i < datas.size(); i++) {
								// Copies the server's IsStore value into the collect flag that the
								// adapter and the collect logic use.
								datas.get(i).setCollect(datas.get(i).isIsStore());
							}
							recommendDatas.addAll(datas);
							// A short page means there is nothing more to load. Example: 12 news
							// items with a page size of 20 switches to pull-down only.
							if (datas.size() < pageNumber) {
								pRefreshListView.setMode(Mode.PULL_FROM_START);
							}
							Type ctpye2 = new TypeToken<List<FindCarChildData>>() {
							}.getType();
							// Cars from the same reply are wrapped as RecommendData items with
							// image type tj. They are appended after the news items, and
							// onItemClick opens InfoActivity for them.
							String value2 = object.getJSONObject("Data").getString("Cars");
							List<FindCarChildData> datas2 = gson.fromJson(value2, ctpye2);
							for (FindCarChildData data : datas2) {
								RecommendData recommend = new RecommendData();
								recommend.setFindCarChildData(data);
								recommend.setImageType("tj");
								recommendDatas.add(recommend);
							}
							recommendAdapter.notifyDataSetChanged();
							// 保存数据
							saveNewData(object.getJSONObject("Data").getString("News"));
						} else if (object.getInt("Status") == Constants.reFresh) {
							// This status makes CommonTool fetch a token, and the list is left
							// unchanged.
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
	 * Sends the collect change for one item to the server. The position is used to roll the local
	 * state back on failure.
	 */
	private void getHttpData(int ID, boolean isCollect, String Token, final int position) {
		// With no connection the posted runnable does nothing, so the local toggle made by collect
		// stays as it is.
		if (!NetUtils.isConnected(getActivity())) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 500);
		} else {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCurrentHttpCacheExpiry(0);
			String my_Url = URLS.saveCollect(ID, isCollect, Token);
			L.d("my--Url ---**" + my_Url);
			httpUtils.send(HttpMethod.GET, my_Url, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					ToastErrorUtils.Show(getActivity(), error, msg);
					L.d("arg0arg0arg0arg0arg0arg0arg0arg0arg0arg0arg0");
					// Rollback on failure: the flag is flipped back, VideoFragment is told the
					// restored value, and the history table is brought back to match, by inserting
					// a row when the item is collected again or deleting it otherwise.
					recommendDatas.get(position).setCollect(!recommendDatas.get(position).isCollect());
					recommendAdapter.notifyDataSetChanged();
					Message message = new Message();
					message.what = 0;
					message.arg1 = recommendDatas.get(position).getID();
					message.obj = recommendDatas.get(position).isCollect();
					VideoFragment.handler.sendMessage(message);
					if (recommendDatas.get(position).isCollect()) {
						// 保存收藏
						saveCollect(position);
					} else {
						// 若已收藏则需要取消
						UpdNewData(recommendDatas.get(position).getID(), recommendDatas.get(position).isCollect());
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The rollback in the catch block runs only if logging the response throws.
					// Otherwise the local change made before the request stands.
					try {
						L.i("arg0---" + responseInfo.result);
					} catch (Exception e) {
						e.printStackTrace();
						recommendDatas.get(position).setCollect(!recommendDatas.get(position).isCollect());
						recommendAdapter.notifyDataSetChanged();
						Message message = new Message();
						message.what = 0;
						message.arg1 = recommendDatas.get(position).getID();
						message.obj = recommendDatas.get(position).isCollect();
						VideoFragment.handler.sendMessage(message);
						if (recommendDatas.get(position).isCollect()) {
							// 保存收藏
							saveCollect(position);
						} else {
							// 若已收藏则需要取消
							UpdNewData(recommendDatas.get(position).getID(), recommendDatas.get(position).isCollect());
						}
					}
				}
			});
		}
	}

	private void getLocalNewData() {
		// The lists are static and may still hold the rows of an earlier instance.
		recommendDatas.clear();
		recommendHisDatas.clear();
		int MemberID = (int) SPUtils.get(getActivity(), "userID", -1);
		// Cached news for this user, with the highest news ID first.
		List<SQLRecommendData> sqlRecommendDatas = DataSupport.where("userId = ?", String.valueOf(MemberID))
				.order("newID desc").find(SQLRecommendData.class);
		for (SQLRecommendData sqlRecommendData : sqlRecommendDatas) {
			RecommendData data = gson.fromJson(sqlRecommendData.getContent(), RecommendData.class);
			data.setCollect(sqlRecommendData.isCollect());
			recommendDatas.add(data);
		}

		// History rows of type 1 are parsed with Gson and rows of type 2 with JsonUtil.getRecomm.
		// Rows of any other type are skipped.
		List<SQLRecommendData2> sqlRecommendData2s = DataSupport.where("userId = ?", String.valueOf(MemberID))
				.order("newID desc").find(SQLRecommendData2.class);
		for (SQLRecommendData2 sqlRecommendData2 : sqlRecommendData2s) {
			if (1 == sqlRecommendData2.getType()) {
				RecommendData data = gson.fromJson(sqlRecommendData2.getContent(), RecommendData.class);
				data.setCollect(sqlRecommendData2.isCollect());
				recommendHisDatas.add(data);
			} else if (2 == sqlRecommendData2.getType()) {
				RecommendData data = JsonUtil.getRecomm(sqlRecommendData2.getContent());
				data.setCollect(sqlRecommendData2.isCollect());
				recommendHisDatas.add(data);
			}
		}

		// The history table decides the collect flag. A cached item whose ID is found there takes
		// the first matching history row's value.
		for (int i = 0; i < recommendDatas.size(); i++) {
			for (RecommendData recommendData : recommendHisDatas) {
				if (recommendDatas.get(i).getID() == recommendData.getID()) {
					recommendDatas.get(i).setCollect(recommendData.isCollect());
					break;
				}
			}
		}

		// initUI creates the adapter before calling this method, so it is not null here.
		recommendAdapter.notifyDataSetChanged();
	}

	/**
	 * 保存资讯数据
	 */
	private void saveNewData(String str) {
		// Upserts each news item by news ID and user. An existing row gets new content but keeps
		// its collect flag, and a new row starts uncollected. An exception stops the loop, so
		// items before the bad one stay saved.
		try {
			int MemberID = (int) SPUtils.get(getActivity(), "userID", -1);
			JSONArray jsonArray = new JSONArray(str);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				List<SQLRecommendData> sqlRecommendDatas = DataSupport
						.where("newID = ? and userId = ?", String.valueOf(jsonObject.getInt("ID")),
								String.valueOf(MemberID))
						.find(SQLRecommendData.class);
				// When more than one row matches, only the first is updated.
				if (sqlRecommendDatas.size() > 0) {
					ContentValues values = new ContentValues();
					values.put("content", jsonObject.toString());
					values.put("isCollect", sqlRecommendDatas.get(0).isCollect());
					DataSupport.update(SQLRecommendData.class, values, sqlRecommendDatas.get(0).getId());
					Log.e("test", "info。。。。 --->" + sqlRecommendDatas.get(0).isCollect());
				} else {
					SQLRecommendData data = new SQLRecommendData();
					data.setContent(jsonObject.toString());
					data.setNewID(jsonObject.getInt("ID"));
					data.setCollect(false);
					data.setUserId(MemberID);
					data.save();
					Log.e("test", "info --->111");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 收藏资讯数据
	 */
	private void saveCollect(int position) {
		try {
			int MemberID = (int) SPUtils.get(getActivity(), "userID", -1);
			// The history row is copied from the cached news row. Items never saved by
			// saveNewData, such as tj car entries, therefore write nothing.
			List<SQLRecommendData> sqlRecommendDatas = DataSupport
					.where("newID = ? and userId = ?", String.valueOf(recommendDatas.get(position).getID()),
							String.valueOf(MemberID))
					.find(SQLRecommendData.class);
			if (sqlRecommendDatas.size() > 0) {
				// Inserts without checking for an existing history row. UpdNewData removes every
				// matching row when the item is uncollected.
				SQLRecommendData2 data = new SQLRecommendData2();
				data.setContent(sqlRecommendDatas.get(0).getContent());
				data.setNewID(sqlRecommendDatas.get(0).getNewID());
				data.setCollect(true);
				data.setType(1);
				data.setUserId(MemberID);
				data.save();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除资讯的收藏记录
	 * 
	 * @param newID
	 *            资讯id
	 * @param isCollect
	 *            是否收藏
	 */
	private void UpdNewData(int newID, boolean isCollect) {
		try {
			int MemberID = (int) SPUtils.get(getActivity(), "userID", -1);
			// Removes all history rows with this news ID and user, whatever their type or collect
			// flag.
			DataSupport.deleteAll(SQLRecommendData2.class, "newID = ? and userId = ?", String.valueOf(newID),
					String.valueOf(MemberID));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void collect(int position) {
		// The local flag is flipped first, and then the other fragment and the database are
		// updated. The server request below follows these steps.
		recommendDatas.get(position).setCollect(!recommendDatas.get(position).isCollect());
		recommendAdapter.notifyDataSetChanged();
		Message message = new Message();
		message.what = 0;
		message.arg1 = recommendDatas.get(position).getID();
		message.obj = recommendDatas.get(position).isCollect();
		VideoFragment.handler.sendMessage(message);

		if (recommendDatas.get(position).isCollect()) {
			// 保存收藏
			saveCollect(position);
		} else {
			// 若已收藏则需要取消
			UpdNewData(recommendDatas.get(position).getID(), recommendDatas.get(position).isCollect());
		}

		// Passes the negation of the new flag, which is the value before the toggle. Example: an
		// uncollected item becomes collected here, and false is sent.
		getHttpData(recommendDatas.get(position).getID(), !recommendDatas.get(position).isCollect(),
				(String) SPUtils.get(getActivity(), "Token", ""), position);
		Log.e("test", position + "!recommendDatas.get(position).isCollect() --->"
				+ !recommendDatas.get(position).isCollect());
	}

	@Override
	public void setOnCollect(int NewID, boolean isCollect) {
		// Called back from NewsActivity. Only the history table changes here, and only the first
		// list item with this ID is saved.
		if (isCollect) {
			for (int i = 0; i < recommendDatas.size(); i++) {
				if (NewID == recommendDatas.get(i).getID()) {
					saveCollect(i);
					break;
				}
			}
		} else {
			UpdNewData(NewID, isCollect);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts two leading header rows from the list position, so list position 2 maps to
		// data index 0. A tap on a header gives a negative index, and the resulting exception is
		// caught below.
		position = position - 2;
		try {
			RecommendData recommendData = recommendDatas.get(position);
			L.d("recommendData.getImageType() = " + recommendData.getImageType());
			// An empty type and the big, one and three types all open the article screen. A type
			// matching none of the branches does nothing.
			if (recommendData.getImageType().equals("")) {
				trunArticleDetail(recommendData);
			} else if (recommendData.getImageType().equals("big")) {
				trunArticleDetail(recommendData);
			} else if (recommendData.getImageType().equals("one")) {
				trunArticleDetail(recommendData);
			} else if (recommendData.getImageType().equals("three")) {
				trunArticleDetail(recommendData);
			} else if (recommendData.getImageType().equals("car")) {
				Intent intent = new Intent(getActivity(), InfoActivity.class);
				// The car ID is read as a string and parsed. A non-numeric value throws, and the
				// catch below handles it.
				intent.putExtra("carID", Integer.valueOf(recommendData.getCarID()));
				startActivity(intent);
			} else if (recommendData.getImageType().equals("tj")) {
				Intent intent = new Intent(getActivity(), InfoActivity.class);
				// Cars appended from the Cars array carry their ID inside the wrapped
				// FindCarChildData.
				intent.putExtra("carID", recommendData.getFindCarChildData().getID());
				startActivity(intent);
			} else if (recommendData.getImageType().equals("shipin")) {
				// Video items pass their fields directly, together with isGetData set to true.
				Intent intent = new Intent(getActivity(), VideoDevicesActivity.class);
				intent.putExtra("Title", recommendData.getTitle());
				intent.putExtra("ShipinShichang", recommendData.getShipinShichang());
				intent.putExtra("Author", recommendData.getAuthor());
				intent.putExtra("AddTime", recommendData.getAddTime());
				intent.putExtra("ShipinUrl", recommendData.getShipinUrl());
				intent.putExtra("ID", recommendData.getID());
				intent.putExtra("Share", recommendData.getShare());
				intent.putExtra("Detail", "");
				intent.putExtra("collct", recommendData.isCollect());
				intent.putExtra("isGetData", true);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void trunArticleDetail(RecommendData data) {
		Intent intent = new Intent(getActivity(), NewsActivity.class);
		// Only the ID is meaningful. The screen gets an empty RecommendData with isGetData set to
		// false.
		intent.putExtra("data", new RecommendData());
		intent.putExtra("isGetData", false);
		intent.putExtra("ID", data.getID());
		startActivity(intent);
	}

	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.main.title.RECIVER".equals(intent.getAction())) {
				// Scrolls to the top only when the broadcast's type and value both match this
				// channel's TypeData. A missing type extra counts as 0.
				if (typeData.getType() == intent.getIntExtra("type", 0)
						&& typeData.getValue().equals(intent.getStringExtra("value"))) {
					listView.setSelection(0);
				}
			}
		}
	}

}
