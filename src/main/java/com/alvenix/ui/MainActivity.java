/*
 * Runs the app's main screen: a horizontal strip of channel tabs over a ViewPager whose pages are
 * fragments picked by each channel's type, plus a side drawer whose contents follow the login
 * state. The shared state is typeDatas; the tab adapter, the pager adapter and the broadcast
 * receiver all read it by index, so tab i and page i always stand for the same channel. initData
 * builds it from channel JSON cached in SharedPreferences plus the user's saved LabelData rows;
 * with no cache it calls getChList, which chains into getChannel to download, cache and rebuild.
 * Tab clicks and page swipes keep the selected flag, the strip position and the pager position in
 * step. A broadcast can add a channel by id, which is stored locally and sent to the server
 * through getHttpData.
 */
package com.alvenix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.ui.LoginActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvenix.adapter.TypeAdapter;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.ChannelData;
import com.alvenix.data.LabelData;
import com.alvenix.data.TypeData;
import com.alvenix.event.OnRecyclerClickListener;
import com.alvenix.fragment.AttentionFragment;
import com.alvenix.fragment.BrandFragement;
import com.alvenix.fragment.InfoFragment;
import com.alvenix.fragment.NewCarFragment;
import com.alvenix.fragment.PriceFragment;
import com.alvenix.fragment.SellCarFragment;
import com.alvenix.fragment.TBFragment;
import com.alvenix.fragment.VideoFragment;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.JsonUtil;
import com.alvenix.utils.L;
import com.alvenix.utils.NetUtils;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastErrorUtils;
import com.alvenix.utils.ToastTool;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Registers itself as the tab-click, view-click and page-change listener. initUI must run before
 * initValue, because initData notifies typeAdapter and sets the pager adapter, and both are
 * created in initUI.
 */
public class MainActivity extends BaseActivity implements
		OnRecyclerClickListener, View.OnClickListener, ViewPager.OnPageChangeListener {

	private DrawerLayout mDrawerLayout;
	RecyclerView typeRecyclerView;
	LinearLayoutManager layoutManager;
	TypeAdapter typeAdapter;
	LinearLayout contentLayout, menuLayout, loginLayout, noLoginLayout;
	ViewPager channelViewPager;
	Button loginButton;
	private TextView nameTextView;

	/**
	 * Ordered channel list. The same instance is handed to TypeAdapter and read by
	 * MyFragmentPagerAdapter, so it is only ever cleared and appended to, never replaced.
	 */
	List<TypeData> typeDatas = new ArrayList<>();
	/**
	 * Keys for setClickListener; entry i matches onTitleClickListeners entry i.
	 */
	List<TypeData> typeDatas2 = new ArrayList<>();
	private TextView compareTextView;

	/**
	 * Width of the drawer menu, taken from measureView in initUI, so the content can slide by the
	 * same distance as the drawer.
	 */
	int mDrawerWidth;

	private MyReceiver myReceiver;
	private SharedPreferences sp;
	/**
	 * True until the first build that yields tabs. That first build opens tab 0; later builds open
	 * either the channel requested through Constants.item or the last tab.
	 */
	private boolean isChannel = true;

	private TextView main_bottom_tv;
	private TextView card_package_tv;
	private TextView main_collect_tv;
	private TextView main_sms_tv;
	private TextView set_tv;
	private TextView main_center_title_tv;
	private ImageView searchImageView;
	private ImageView main_add_iv;

	/**
	 * Serves both as the SharedPreferences file name and as the key of the cached channel JSON
	 * inside it.
	 */
	public final static String channel = "mychannel";
	/**
	 * Static and replaced on every initValue call.
	 */
	public static PushAgent mPushAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be inflated before initUI looks up views, and initUI must finish before
		// initValue fills the lists those views show.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initUI();
		initValue();

	}

	@Override
	public void initUI() {
		channelViewPager = (ViewPager) findViewById(R.id.channelViewPager);
		channelViewPager.setOnPageChangeListener(this);
		// Keeps one page on each side of the current one alive, so neighbouring fragments are not
		// rebuilt on every swipe.
		channelViewPager.setOffscreenPageLimit(1);

		nameTextView = (TextView) findViewById(R.id.nameTextView);
		TextView carClaimTextView = (TextView) findViewById(R.id.carClaimTextView);
		carClaimTextView.setOnClickListener(this);
		TextView carAppointTextView = (TextView) findViewById(R.id.carAppointTextView);
		carAppointTextView.setOnClickListener(this);

		compareTextView = (TextView) findViewById(R.id.compareTextView);
		compareTextView.setOnClickListener(this);

		loginButton = (Button) findViewById(R.id.loginButton);
		loginButton.setOnClickListener(this);

		menuLayout = (LinearLayout) findViewById(R.id.menuLayout);
		noLoginLayout = (LinearLayout) findViewById(R.id.noLoginLayout);
		loginLayout = (LinearLayout) findViewById(R.id.loginLayout);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);

		// 登录底部栏目
		main_bottom_tv = (TextView) findViewById(R.id.main_bottom_tv);
		// 登录我的卡包
		card_package_tv = (TextView) findViewById(R.id.card_package_tv);
		card_package_tv.setOnClickListener(this);
		// 登录我的收藏
		main_collect_tv = (TextView) findViewById(R.id.main_collect_tv);
		main_collect_tv.setOnClickListener(this);
		// 消息通知
		main_sms_tv = (TextView) findViewById(R.id.main_sms_tv);
		main_sms_tv.setOnClickListener(this);
		// 设置
		set_tv = (TextView) findViewById(R.id.set_tv);
		set_tv.setOnClickListener(this);

		// 标题
		main_center_title_tv = (TextView) findViewById(R.id.main_center_title_tv);
		main_center_title_tv.setOnClickListener(this);

		// The drawer has not been laid out yet, so its width is forced through a measure pass;
		// without it getMeasuredWidth would return 0 and the content would never slide.
		measureView(menuLayout);
		mDrawerWidth = menuLayout.getMeasuredWidth();

		// Content slides along with the drawer
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Example: menu 300 px wide, slideOffset 0.5 gives scrollTo(-150, 0). A negative
				// scroll x moves the content 150 px to the right, in step with the drawer.
				float scrollWidth = slideOffset * mDrawerWidth;
				contentLayout.scrollTo((int) (-1 * scrollWidth), 0);
			}

			@Override
			public void onDrawerOpened(View drawerView) {

			}

			@Override
			public void onDrawerClosed(View drawerView) {

			}

		});

		typeRecyclerView = (RecyclerView) findViewById(R.id.typeRecyclerView);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		typeRecyclerView.setLayoutManager(layoutManager);

		// The adapter shares typeDatas, so any change to the list needs notifyDataSetChanged
		// before the strip shows it.
		typeAdapter = new TypeAdapter(this, typeDatas);
		typeAdapter.setOnRecyclerClickListener(this);
		typeRecyclerView.setAdapter(typeAdapter);

		ImageView accountImageView = (ImageView) findViewById(R.id.accountImageView);
		accountImageView.setOnClickListener(this);
		searchImageView = (ImageView) findViewById(R.id.searchImageView);
		searchImageView.setOnClickListener(this);
		main_add_iv = (ImageView) findViewById(R.id.main_add_iv);
		main_add_iv.setOnClickListener(this);

		// Registered here and unregistered in onDestroy; both run once per activity instance, so
		// the pair stays balanced.
		myReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.main.banner.RECIVER");
		registerReceiver(myReceiver, filter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}

	/**
	 * A new adapter is set on every call, so the pager rebuilds all pages from the current
	 * typeDatas rather than keeping fragments made for an older list; only then is item selected.
	 */
	private void setViewPager(int item) {
		channelViewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager()));
		channelViewPager.setCurrentItem(item);
	}

	@Override
	public void initValue() {
		// Runs from onCreate and again from onResume when Constants.IsMainFirst is set. Push is
		// only enabled when Constants.getIsUmeng allows it; it is never disabled here.
		mPushAgent = PushAgent.getInstance(MainActivity.this);
		if (Constants.getIsUmeng(this)) {
			mPushAgent.enable();
		}
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// initData only appends, so the list is cleared before a forced rebuild. Otherwise, if
		// another screen asked for a channel, the tab whose id equals Constants.item is opened and
		// both flags are reset. When no tab matches, the flags are left set and initData's later
		// branch uses them.
		if (Constants.IsMainFirst) {
			typeDatas.clear();
			initValue();
			Constants.IsMainFirst = false;
		} else {
			if (Constants.IsCh) {
				for (int i = 0; i < typeDatas.size(); i++) {
					if (Constants.item == typeDatas.get(i).getId()) {
						channelViewPager.setCurrentItem(i);
						Constants.IsCh = false;
						Constants.item = -1;
						break;
					}
				}
			}
		}

		// Rechecked on every resume, because login and logout happen in other activities.
		if (CommonTool.isLogin(this)) {
			setLoginIn();
		} else {
			setLoginOut();
		}

	}

	/**
	 * Tab-strip click: exactly one entry ends up selected, then the pager moves, which in turn
	 * fires onPageSelected and applies the same selection again.
	 */
	@Override
	public void onClick(int position) {
		for (TypeData typeData : typeDatas) {
			typeData.setSelect(false);
		}
		typeDatas.get(position).setSelect(true);
		typeAdapter.notifyDataSetChanged();

		channelViewPager.setCurrentItem(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.compareTextView:
			// Login-gated actions all follow this pattern: without a login the user is sent to
			// LoginActivity instead.
			if (CommonTool.isLogin(this)) {
				Intent compareIntent = new Intent(this, CompareListActivity.class);
				startActivity(compareIntent);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.loginButton:
			login();
			break;

		case R.id.accountImageView:
			if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
				mDrawerLayout.closeDrawer(Gravity.START);
			} else {
				mDrawerLayout.openDrawer(Gravity.START);
			}
			break;

		case R.id.searchImageView:
			Intent searchintent = new Intent(this, SearchActivity.class);
			startActivity(searchintent);
			break;

		case R.id.main_center_title_tv:
			// Broadcasts the type and value of the first selected tab, limited to the app's own
			// package by setPackage; if no tab is selected, nothing is sent.
			for (TypeData typeData : typeDatas) {
				if (typeData.isSelect()) {
					Intent it = new Intent("com.main.title.RECIVER");
					it.setPackage("com.zalneno.luxurycars");
					it.putExtra("type", typeData.getType());
					it.putExtra("value", typeData.getValue());
					sendBroadcast(it);
					break;
				}
			}

			break;

		case R.id.main_add_iv:
			Intent typeIntent = new Intent(this, MyChannelActivity.class);
			// Request code 1 identifies the channel editor's result.
			startActivityForResult(typeIntent, 1);
			break;
		case R.id.main_sms_tv:
			if (CommonTool.isLogin(this)) {
				Intent it = new Intent(this, SmsActivity.class);
				startActivity(it);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.main_collect_tv:
			if (CommonTool.isLogin(this)) {
				Intent it = new Intent(this, ColectActivity.class);
				startActivity(it);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.card_package_tv:
			if (CommonTool.isLogin(this)) {
				Intent it = new Intent(this, CardActivity.class);
				startActivity(it);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		
		// 车辆预约
		case R.id.carAppointTextView:
			ImageActivity.startImageActivity(this, "Car_Appoint");
			break;
			
		// 车辆理赔
		case R.id.carClaimTextView:
			ImageActivity.startImageActivity(this, "Car_Claim");
			break;
			
		// 设置
		case R.id.set_tv:
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Callback shape stored by setClickListener; it receives a value and a text.
	 */
	public interface OnTitleClickListener {
		public void onTitleClick(int value, String text);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Runs for swipes and for setCurrentItem calls alike. It moves the selection to the new page
	 * and scrolls the strip so that tab is visible; the index must be inside typeDatas.
	 */
	@Override
	public void onPageSelected(int arg0) {
		for (TypeData typeData : typeDatas) {
			typeData.setSelect(false);
		}
		typeDatas.get(arg0).setSelect(true);
		typeAdapter.notifyDataSetChanged();
		layoutManager.scrollToPosition(arg0);
	}

	private void initData() {
		// A missing user id reads as -1, the same value login() writes on logout, so LabelData
		// rows saved with -1 are the ones loaded while logged out.
		final int MemberID = (Integer) SPUtils.get(this, "userID", -1);
		sp = this.getSharedPreferences(channel, Context.MODE_PRIVATE);
		List<LabelData> lList = DataSupport.where("userId = ?",
				String.valueOf(MemberID)).find(LabelData.class);
		String strs = sp.getString(channel, "");
		if (CommonTool.isNotEmpty(strs)) {
			// Fixed tabs: outer slot j names the required type (4, 5, 3, 2, 1 for j = 0..4), and
			// the inner loop adds the first channel of that type, then breaks. Example: types
			// [1,3,4,5,2] give tabs in type order 4,5,3,2,1. A type that is absent leaves its slot
			// empty, slots j >= 5 add nothing, and only the slot-0 tab starts selected.
			List<ChannelData> topCl = JsonUtil.getTopList(strs);
			for (int j = 0; j < topCl.size(); j++) {
				for (int i = 0; i < topCl.size(); i++) {
					TypeData data = new TypeData();
					if (j == 0) {
						data.setSelect(true);
					} else {
						data.setSelect(false);
					}
					data.setName(topCl.get(i).getText());
					data.setId(topCl.get(i).getId());
					data.setImages(topCl.get(i).getImages());
					data.setUrl(topCl.get(i).getUrl());
					data.setValue(topCl.get(i).getValue());
					data.setType(topCl.get(i).getType());

					// 排序
					// 4= 资讯
					// 5= 新车
					// 3= 视频
					// 2= 卖车
					// 1= 关注
					if (j == 0) {
						if (4 == data.getType()) {
							typeDatas.add(data);
							break;
						}
					} else if (1 == j) {
						if (5 == data.getType()) {
							typeDatas.add(data);
							break;
						}
					} else if (2 == j) {
						if (3 == data.getType()) {
							typeDatas.add(data);
							break;
						}
					} else if (3 == j) {
						if (2 == data.getType()) {
							typeDatas.add(data);
							break;
						}
					} else if (4 == j) {
						if (1 == data.getType()) {
							typeDatas.add(data);
							break;
						}
					}
				}
			}
			// User tabs: for each saved label, in stored order, the first cached channel with the
			// same type and an equal value is appended, with its name padded by two spaces on each
			// side. Labels with no match add nothing.
			List<ChannelData> BottCl = JsonUtil.getCHType(strs);
			for (int j = 0; j < lList.size(); j++) {
				for (int i = 0; i < BottCl.size(); i++) {
					if ((lList.get(j).getType() == BottCl.get(i).getType())
							&& lList.get(j).getValue()
									.equals(BottCl.get(i).getValue())) {

						TypeData typeData = new TypeData();
						typeData.setName("  " + BottCl.get(i).getText() + "  ");
						typeData.setId(BottCl.get(i).getId());
						typeData.setImages(BottCl.get(i).getImages());
						typeData.setUrl(BottCl.get(i).getUrl());
						typeData.setValue(BottCl.get(i).getValue());
						typeData.setType(BottCl.get(i).getType());
						L.d(typeData.toString());
						typeDatas.add(typeData);

						break;
					}
				}
			}
			typeAdapter.notifyDataSetChanged();
			// With an empty list no adapter is set, so the pager stays as it was.
			if (typeDatas.size() > 0) {
				if (isChannel) {
					layoutManager.scrollToPosition(0);
					setViewPager(0);
					isChannel = false;
				} else {

					if (Constants.IsCh) {
						for (int i = 0; i < typeDatas.size(); i++) {
							if (Constants.item == typeDatas.get(i).getId()) {
								setViewPager(i);
								Constants.IsCh = false;
								Constants.item = -1;
								break;
							}
						}
					} else {
						// Neither the first build nor a requested id, so the newest tab, the last
						// one appended, is opened.
						layoutManager.scrollToPosition(typeDatas.size() - 1);
						setViewPager(typeDatas.size() - 1);
						L.d("--------");
					}
				}

			}

			// A cache with no saved labels for this user still triggers a server fetch, so the
			// user's channel list gets filled.
			if (lList.size() == 0) {
				L.e("第一次进来 ！--  读取列表" + strs);
				getChList(
						URLS.GetChannelsList((String) SPUtils.get(this, "Token",
								"")), true);
			}

		} else {
			// No cache at all: nothing was built above, so the tabs appear only once getChannel
			// succeeds.
			L.e("第一次进来 ！--  读取网络数据" + strs);
			getChList(
					URLS.GetChannelsList((String) SPUtils.get(this, "Token",
							"")), true);
		}
	}

	/**
	 * Does nothing when offline. On Status 200 it parses the user's channel list, starts
	 * getChannel with that list when isRefresh is set, and replaces the user's LabelData rows with
	 * one row per returned channel. A status equal to Constants.reFresh asks CommonTool to renew
	 * the token, and parse errors are only printed.
	 */
	private void getChList(String url, final boolean isRefresh) {
		if (NetUtils.isConnected(this)) {
			HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ToastErrorUtils.Show(MainActivity.this, arg0, arg1);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						L.d(responseInfo.result);
						JSONObject jsonObject = new JSONObject(
								responseInfo.result);
						if (200 == jsonObject.getInt("Status")) {
							List<ChannelData> newCl = JsonUtil
									.getCHList(responseInfo.result);
							if (isRefresh) {
								getChannel(
										URLS.getAllChannel((String) SPUtils
												.get(MainActivity.this,
														"Token", "")), newCl);
							}
							// Deleting before inserting keeps the stored labels an exact copy of
							// the server list, with no duplicates from earlier runs.
							DataSupport.deleteAll(
									LabelData.class,
									"userId = ?",
									String.valueOf((Integer) SPUtils.get(
											MainActivity.this, "userID", -1)));

							for (int i = 0; i < newCl.size(); i++) {
								LabelData ld = new LabelData();
								ld.setValue(newCl.get(i).getValue());
								ld.setType(newCl.get(i).getType());
								ld.setUserId((Integer) SPUtils.get(
										MainActivity.this, "userID", -1));
								ld.save();
							}

						} else if (jsonObject.getInt("Status") == Constants.reFresh) {
							CommonTool.getToken(MainActivity.this);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Downloads the full channel JSON, caches its Data string so later initData calls can build
	 * without the network, then rebuilds typeDatas with the same two passes as initData. The user
	 * tabs are matched against newList here instead of the LabelData rows, and tab 0 is opened.
	 */
	private void getChannel(String url, final List<ChannelData> newList) {
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastErrorUtils.Show(MainActivity.this, arg0, arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					L.e("第一次进来 ！--  没有任何情况则取默认频道" + responseInfo.result);
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (200 == jsonObject.getInt("Status")) {
						// Cleared first, because both passes below only append.
						typeDatas.clear();
						String str = jsonObject.getString("Data");
						SharedPreferences.Editor editor = sp.edit();
						editor.putString(channel, str);
						// commit writes the cache before the rebuild, so a later initData reads
						// this same JSON.
						editor.commit();
						List<ChannelData> topCl = JsonUtil.getTopList(str);
						for (int j = 0; j < topCl.size(); j++) {
							for (int i = 0; i < topCl.size(); i++) {
								TypeData data = new TypeData();
								if (j == 0) {
									data.setSelect(true);
								} else {
									data.setSelect(false);
								}
								data.setName(topCl.get(i).getText());
								data.setId(topCl.get(i).getId());
								data.setImages(topCl.get(i).getImages());
								data.setUrl(topCl.get(i).getUrl());
								data.setValue(topCl.get(i).getValue());
								data.setType(topCl.get(i).getType());

								// 排序
								// 4= 资讯
								// 5= 新车
								// 3= 视频
								// 2= 卖车
								// 1= 关注
								if (j == 0) {
									if (4 == data.getType()) {
										typeDatas.add(data);
										break;
									}
								} else if (1 == j) {
									if (5 == data.getType()) {
										typeDatas.add(data);
										break;
									}
								} else if (2 == j) {
									if (3 == data.getType()) {
										typeDatas.add(data);
										break;
									}
								} else if (3 == j) {
									if (2 == data.getType()) {
										typeDatas.add(data);
										break;
									}
								} else if (4 == j) {
									if (1 == data.getType()) {
										typeDatas.add(data);
										break;
									}
								}
							}
						}
						List<ChannelData> BottCl = JsonUtil.getCHType(str);
						for (int j = 0; j < newList.size(); j++) {
							for (int i = 0; i < BottCl.size(); i++) {
								if ((newList.get(j).getType() == BottCl.get(i)
										.getType())
										&& newList
												.get(j)
												.getValue()
												.equals(BottCl.get(i)
														.getValue())) {

									TypeData typeData = new TypeData();
									typeData.setName("  "
											+ BottCl.get(i).getText() + "  ");
									typeData.setId(BottCl.get(i).getId());
									typeData.setImages(BottCl.get(i)
											.getImages());
									typeData.setUrl(BottCl.get(i).getUrl());
									typeData.setValue(BottCl.get(i).getValue());
									typeData.setType(BottCl.get(i).getType());
									L.d(typeData.toString());
									typeDatas.add(typeData);

									break;
								}
							}
						}
						L.e("第一次进来 ！--  哈哈哈" + typeDatas.size());
						typeAdapter.notifyDataSetChanged();
						setViewPager(0);
					} else if (jsonObject.getInt("Status") == Constants.reFresh) {
						CommonTool.getToken(MainActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Measures a view that has not been laid out. A width given in the layout params becomes an
	 * EXACTLY spec of that size; MATCH_PARENT or WRAP_CONTENT under the zero unspecified parent
	 * spec leaves the width unspecified, so the view reports its content width.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();

		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int lpHeight = params.height;
		int childHeightSpec;
		// Only a positive fixed height is exact; MATCH_PARENT (-1) and WRAP_CONTENT (-2) fall
		// through to unspecified, which gives the content height.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Shows the logged-out drawer and turns the login button into a join action.
	 */
	private void setLoginOut() {

		noLoginLayout.setVisibility(View.VISIBLE);
		loginLayout.setVisibility(View.GONE);
		menuLayout.setBackgroundResource(R.drawable.login_no);
		loginButton.setBackgroundResource(R.drawable.xml_login);
		loginButton.setText("加入会员");
		main_bottom_tv.setVisibility(View.VISIBLE);
	}

	private void setLoginIn() {
		noLoginLayout.setVisibility(View.GONE);
		loginLayout.setVisibility(View.VISIBLE);
		menuLayout.setBackgroundResource(R.drawable.login);
		loginButton.setBackgroundResource(R.drawable.xml_login_out);
		loginButton.setText("退出登录");
		main_bottom_tv.setVisibility(View.INVISIBLE);

		// Shows only the first character of the stored name plus an honorific chosen by sex "0" or
		// "1"; any other value adds none. Example: name "Ab", sex "1" gives "A女士". An empty name
		// shows the honorific alone.
		String name = (String) SPUtils.get(this, "spKey_name", "");
		String sex = (String) SPUtils.get(this, "spKey_sex", "");
		if (name.length() > 0) {
			name = name.substring(0, 1);
		}
		if (sex.equals("0")) {
			name = name + "先生";
		} else if (sex.equals("1")) {
			name = name + "女士";
		}
		nameTextView.setText(name);
	}

	private void login() {
		// The same button logs out by writing -1 to userID and refreshing the drawer; while logged
		// out it opens LoginActivity.
		if (CommonTool.isLogin(this)) {
			SPUtils.put(this, "userID", -1);
			setLoginOut();
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * getCount reads typeDatas live, so the list and the adapter must change together, which
	 * setViewPager does by installing a new adapter.
	 */
	public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public int getCount() {
			return typeDatas.size();

		}

		@Override
		public Fragment getItem(int arg0) {
			Fragment fragment = null;
			TypeData typeData = typeDatas.get(arg0);
			L.d("arg0 = " + typeData.toString());
			// The channel type picks the page: 7 and 8 both give PriceFragment, 9 and 10 give
			// TBFragment with true and false, and any unknown type falls back to SellCarFragment.
			switch (typeData.getType()) {
			case 1:
				fragment = new AttentionFragment(typeData);
				break;
			case 2:
				fragment = SellCarFragment.newInstance("sell_car", typeData);
				break;
			case 3:
				fragment = VideoFragment.newInstance(typeData);
				break;
			case 4:
				fragment = InfoFragment.newInstance(typeData);
				break;
			case 5:
				fragment = new NewCarFragment(typeData);
				break;
			case 6:
				fragment = new BrandFragement(typeData.getValue(), typeData);
				break;
			case 7:
				fragment = PriceFragment.newInstance(typeData);
				break;
			case 8:
				fragment = PriceFragment.newInstance(typeData);
				break;
			case 9:
				fragment = TBFragment.newInstance(typeData, true);
				break;
			case 10:
				fragment = TBFragment.newInstance(typeData, false);
				break;
			default:

				fragment = SellCarFragment.newInstance("sell_car", typeData);
				break;
			}

			return fragment;
		}

	}

	/**
	 * Time of the last back press that showed the hint; starting at 0 means the first press always
	 * shows it.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at time t shows the hint and stores t. Another press at t+1500 ms
			// finishes the activity and ends the process; one at t+2500 ms only shows the hint
			// again. The key is consumed either way.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastTool.showMessage(this, "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	List<OnTitleClickListener> onTitleClickListeners = new ArrayList<>();

	/**
	 * A listener is kept only when no earlier entry has the same value and type; duplicates are
	 * dropped without notice, so both lists stay the same length.
	 */
	public void setClickListener(OnTitleClickListener clickListener,
			TypeData data) {
		boolean isHave = true;
		for (int i = 0; i < typeDatas2.size(); i++) {
			if (typeDatas2.get(i).getValue().equals(data.getValue())
					&& (typeDatas2.get(i).getType() == data.getType())) {
				isHave = false;
				break;
			}
		}

		if (isHave) {
			typeDatas2.add(data);
			onTitleClickListeners.add(clickListener);
		}

	}

	/**
	 * Handles requests to open a channel by id (extra "ID", default 0). If a tab already has that
	 * id, the pager jumps there. Otherwise the channel is looked up in the cached JSON, appended
	 * as a new tab, opened, saved as a LabelData row for the current user, and reported to the
	 * server.
	 */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.main.banner.RECIVER".equals(intent.getAction())) {
				int id = intent.getIntExtra("ID", 0);
				for (int i = 0; i < typeDatas.size(); i++) {
					if (id == typeDatas.get(i).getId()) {
						channelViewPager.setCurrentItem(i);
						return;
					}
				}

				String strs = sp.getString(channel, "");
				List<ChannelData> BottCl = JsonUtil.getCHType(strs);
				for (int i = 0; i < BottCl.size(); i++) {
					if (id == BottCl.get(i).getId()) {
						TypeData typeData = new TypeData();
						typeData.setName("  " + BottCl.get(i).getText() + "  ");
						typeData.setId(BottCl.get(i).getId());
						typeData.setImages(BottCl.get(i).getImages());
						typeData.setUrl(BottCl.get(i).getUrl());
						typeData.setValue(BottCl.get(i).getValue());
						typeData.setType(BottCl.get(i).getType());
						typeDatas.add(typeData);
						break;
					}
				}

				typeAdapter.notifyDataSetChanged();
				// When no cached channel has the id, nothing is appended, so this step and the
				// ones below act on whatever tab is currently last.
				setViewPager(typeDatas.size() - 1);

				LabelData ld = new LabelData();
				ld.setValue(typeDatas.get(typeDatas.size() - 1).getValue());
				ld.setType(typeDatas.get(typeDatas.size() - 1).getType());
				ld.setUserId((Integer) SPUtils.get(context, "userID", -1));
				ld.save();
				getHttpData(typeDatas.get(typeDatas.size() - 1).getId(), false,
						(String) SPUtils.get(context, "Token", ""));

			}
		}

	}

	/**
	 * Sends the channel change to the server. The cache expiry is 0, so the GET is never answered
	 * from the HTTP cache. The result is only logged, and a Constants.reFresh status triggers
	 * token renewal; nothing is sent while offline.
	 */
	private void getHttpData(final int id, final boolean value,
			final String token) {

		if (NetUtils.isConnected(this)) {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCurrentHttpCacheExpiry(0);
			String myUrl = URLS.SetChannel(id, token, value);
			L.d("myUrl ---** id=" + id);
			httpUtils.send(HttpRequest.HttpMethod.GET, myUrl,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							ToastErrorUtils.Show(MainActivity.this, arg0, arg1);
							L.i("--------" + arg0.getExceptionCode());

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							try {
								JSONObject jsonObject = new JSONObject(
										arg0.result);
								if (200 == jsonObject.getInt("Status")) {
									L.i("频道成功！");
								} else if (jsonObject.getInt("Status") == Constants.reFresh) {
									CommonTool.getToken(MainActivity.this);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
		}
	}

}
