/*
 * Shows the signed-in user's message list. It first fills the list from rows cached locally with
 * LitePal for the stored userID, then fetches the list from the server with the stored Token. A
 * successful fetch updates the shared `datas` list behind the adapter and posts a message to
 * `handler`, which rewrites the local cache for that user. Tapping an item opens
 * MessageDetailActivity, sends a detail request and marks the item read both in memory and in the
 * cache. A delete removes the item from the list only after the server answers with status 200.
 */
package com.alvenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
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
import com.alvenix.adapter.SmsAdapter;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.SmsData;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.L;
import com.alvenix.utils.NetUtils;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastErrorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 短信
 */
public class SmsActivity extends BaseActivity implements
		SmsAdapter.OnItemSmsClickListner, View.OnClickListener {

	/**
	 * Pull-to-refresh list. Only the pull-down gesture is enabled, and it always triggers a full
	 * reload through getData(true).
	 */
	PullToRefreshListView pRefreshListView;
	SmsAdapter smsAdapter;
	/**
	 * The list behind SmsAdapter. Getting the local cache, fetching from the server and deleting
	 * all change it. Positions from the adapter callbacks are used as indexes into it.
	 */
	List<SmsData> datas = new ArrayList<SmsData>();
	Gson gson = new Gson();
	/**
	 * Page size used by getData to work out the next page index.
	 */
	private int pageNum = 10;
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initUI must run before initValue, because getLocalData calls
		// smsAdapter.notifyDataSetChanged and the adapter is only created in initUI.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms);
		initUI();
		initValue();
	}

	@Override
	public void initUI() {
		ImageView message_back = (ImageView) findViewById(R.id.message_back);
		message_back.setOnClickListener(this);
		pRefreshListView = (PullToRefreshListView) findViewById(R.id.smsPREListView);
		pRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						getData(true);
					}
				});
		// The adapter is built on `datas`; every later change to that list is followed by
		// notifyDataSetChanged.
		smsAdapter = new SmsAdapter(this, datas);
		pRefreshListView.setAdapter(smsAdapter);
		smsAdapter.setSmsClick(this);
	}

	@Override
	public void initValue() {
		// Cached rows are shown at once. The fetch that follows uses isRefresh true, so the server
		// result replaces them instead of being added after them.
		getLocalData();
		getHttpData(true);
	}

	// 刷新
	public void getData(boolean isRefresh) {
		if (isRefresh) {
			pageIndex = 1;
		} else {
			// Next page from the current count: with 25 items, 25 / 10 + 1 = 3.
			pageIndex = datas.size() / pageNum + 1;
		}
		getHttpData(isRefresh);
	}

	/**
	 * 加载消息列表
	 * */
	private void getHttpData(final boolean isRefresh) {
		// Offline means no request is sent, but the pull-to-refresh indicator is still closed
		// after 500 ms so it does not keep spinning.
		if (!NetUtils.isConnected(this)) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					pRefreshListView.onRefreshComplete();
				}
			}, 500);
		} else {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCurrentHttpCacheExpiry(0);
			// The Token is read from preferences, with an empty string as the default.
			String myUrl = URLS.GetMessageList((String) SPUtils.get(this,
					"Token", ""));
			L.d(myUrl);
			httpUtils.configCurrentHttpCacheExpiry(0);
			httpUtils.send(HttpRequest.HttpMethod.GET, myUrl, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					ToastErrorUtils.Show(SmsActivity.this, error, msg);
					pRefreshListView.onRefreshComplete();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						L.d(responseInfo.result);
						// The indicator is closed before parsing, so it stops even if the body is
						// not valid JSON.
						pRefreshListView.onRefreshComplete();
						JSONObject json = new JSONObject(responseInfo.result);
						if (json.getInt("Status") == 200) {
							// With status 200, "Data" holds a JSON array that Gson parses into a
							// list of SmsData through the TypeToken.
							List<SmsData> sms = gson.fromJson(
									json.getString("Data"),
									new TypeToken<List<SmsData>>() {
									}.getType());
							// A refresh clears the list first; otherwise the new items are added
							// after the existing ones.
							if (isRefresh) {
								datas.clear();
							}
							datas.addAll(sms);
							smsAdapter.notifyDataSetChanged();
							// what 0 carries the whole current list to handleMessage, which hands
							// it to saveData to rewrite the cache.
							Message msg = new Message();
							msg.what = 0;
							msg.obj = datas;
							handler.sendMessage(msg);
						} else if (json.getInt("Status") == Constants.reFresh) {
							// The Constants.reFresh status asks CommonTool for a new token and
							// leaves the list as it is.
							CommonTool.getToken(SmsActivity.this);
						}
					} catch (Exception e) {
						// Any parse error is printed and swallowed, and the list stays as it was.
						e.printStackTrace();
					}
				}

			});
		}
	}

	/**
	 * 加载某一条消息 参数：ID（MessageID）
	 * 
	 * @param posotion
	 * */
	private void GetMessageDetail(int posotion) {
		// Detail request for one message. The only use made of its answer is a token refresh; the
		// body is otherwise ignored.
		if (!NetUtils.isConnected(this)) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					pRefreshListView.onRefreshComplete();
				}
			}, 500);
		} else {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCurrentHttpCacheExpiry(0);
			// posotion must be a valid index into `datas`, or datas.get throws before any request
			// is sent.
			String myUrl = URLS.GetMessageDetail(datas.get(posotion).getID(),
					(String) SPUtils.get(this, "Token", ""));
			L.d(myUrl);
			httpUtils.send(HttpRequest.HttpMethod.GET, myUrl, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					ToastErrorUtils.Show(SmsActivity.this, error, msg);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						L.d(responseInfo.result);
						JSONObject json = new JSONObject(responseInfo.result);
						// A new token is requested only when the status is not 200 and equals
						// Constants.reFresh.
						if (json.getInt("Status") != 200 && json.getInt("Status") == Constants.reFresh) {
							CommonTool.getToken(SmsActivity.this);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
		}
	}

	/**
	 * Server-side delete of the message at posotion. The LitePal cache is not changed here, so the
	 * row stays cached until the next successful list fetch rewrites it.
	 */
	private void DeleteMessage(final int posotion) {
		if (!NetUtils.isConnected(this)) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					pRefreshListView.onRefreshComplete();
				}
			}, 500);
		} else {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCurrentHttpCacheExpiry(0);
			String myUrl = URLS.DeleteMessage(datas.get(posotion).getID(),
					(String) SPUtils.get(this, "Token", ""));
			L.d(myUrl);
			httpUtils.send(HttpRequest.HttpMethod.GET, myUrl, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					ToastErrorUtils.Show(SmsActivity.this, error, msg);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						L.d(responseInfo.result);
						JSONObject json = new JSONObject(responseInfo.result);
						if (json.getInt("Status") == 200) {
							// Removes by index with the posotion captured when the request was
							// sent, then redraws the list.
							datas.remove(posotion);
							smsAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
		}
	}

	@Override
	public void smsClick(int position) {
		
			// Item tap: opens the detail screen, sends the detail request, then marks the item
			// read without waiting for that request.
			L.d(datas.get(position).toString());
			L.i("datas=====" + datas.get(position).getID());
			Intent intent = new Intent(this,MessageDetailActivity.class);
			// Only the first 10 characters of AddTime are passed on; substring throws if the
			// string is shorter than that.
			intent.putExtra("time", datas.get(position).getAddTime().substring(0, 10));
			intent.putExtra("title", datas.get(position).getTitle());
			intent.putExtra("content", datas.get(position).getDetail());
			startActivity(intent);
			GetMessageDetail(position);
			// The read flag is set in memory at once so the adapter can redraw the row.
			datas.get(position).setIsRead(true);
			smsAdapter.notifyDataSetChanged();
			// what 1 carries the message ID to updateState, which marks the matching cached row as
			// read.
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = datas.get(position).getID();
			handler.sendMessage(msg);
	}

	@Override
	public void smsDelClick(int position) {
		DeleteMessage(position);

	}

	/**
	 * Created in a field initializer, so it belongs to the thread that builds the activity. what 0
	 * saves a list and what 1 updates one row's read state; any other value is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				List<SmsData> datasa = (List<SmsData>) msg.obj;
				saveData(datasa);
				break;
			case 1:
				int id = msg.arg1;
				updateState(id);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void getLocalData() {
		// Without a stored userID the default -1 is used, so the query looks for userId "-1".
		int MemberID = (Integer) SPUtils.get(this, "userID", -1);
		List<SmsData> smsS = DataSupport
				.where("userId = ?", String.valueOf(MemberID))
				.find(SmsData.class);
		// Rows are added without clearing, which fits the single call from initValue before any
		// fetch.
		datas.addAll(smsS);
		smsAdapter.notifyDataSetChanged();
	}

	private void saveData(List<SmsData> datas) {
		int MemberID = (Integer) SPUtils.get(this, "userID", -1);
		// All cached rows for this user are deleted before the new ones are inserted, so the cache
		// holds only the latest successful fetch. The parameter hides the `datas` field.
		DataSupport.deleteAll(SmsData.class, "userId = ?",
				String.valueOf(MemberID));
		for (SmsData smsData : datas) {
			// Each item is copied into a new SmsData that carries the current MemberID as userId
			// before it is saved.
			SmsData data = new SmsData();
			data.setID(smsData.getID());
			data.setUserId(MemberID);
			data.setDetail(smsData.getDetail());
			data.setAddTime(smsData.getAddTime());
			data.setIsRead(smsData.isIsRead());
			data.setTitle(smsData.getTitle());
			data.save();
		}
	}

	private void updateState(int id) {
		int MemberID = (Integer) SPUtils.get(this, "userID", -1);
		// Looks up the cached row by messageID and userId. Only the first match is updated, and
		// nothing happens if there is no match.
		List<SmsData> datas = DataSupport
				.where("messageID = ? and userId = ?", String.valueOf(id),
						String.valueOf(MemberID)).find(SmsData.class);
		if (datas.size() > 0) {
			datas.get(0).setIsRead(true);
			datas.get(0).setUserId(MemberID);
			datas.get(0).save();
		}
	}

}
