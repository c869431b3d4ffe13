/*
 * Lets the user manage their channel list: a top grid of chosen channels and four pools of other
 * channels, filled first from a JSON string cached in SharedPreferences plus locally stored
 * LabelData rows, then rebuilt from the server. After onCreate, a Handler message loads the cached
 * data and calls getChList, which starts getChannel and also replaces the user's LabelData rows
 * with the server's list. Tapping an item moves it between the top grid and its pool, updates
 * LabelData, and reports the change through getHttpData. On leaving, back() compares the top list
 * with the snapshot taken at load time and sets Constants.IsMainFirst if an item was added or
 * removed.
 */
package com.alvenix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvenix.adapter.ChannelAdapter;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.ChannelData;
import com.alvenix.data.LabelData;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.JsonUtil;
import com.alvenix.utils.L;
import com.alvenix.utils.NetUtils;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastErrorUtils;
import com.alvenix.view.MyGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class MyChannelActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * Channels in the top grid: first at most one fixed item for each of types 4, 5, 3, 2 and 1,
	 * in that order, then the channels the user picked, in the order they were added.
	 */
	private List<ChannelData> topList = new ArrayList<ChannelData>();
	/**
	 * Snapshot of topList taken each time the lists are built; back() compares against it to see
	 * whether the top grid gained or lost items.
	 */
	private List<ChannelData> topListtWO = new ArrayList<ChannelData>();
	private List<ChannelData> typeList = new ArrayList<ChannelData>();
	private List<ChannelData> priceList = new ArrayList<ChannelData>();
	private List<ChannelData> tbList = new ArrayList<ChannelData>();
	private List<ChannelData> brandList = new ArrayList<ChannelData>();
	
	/**
	 * Kept as a field so the anonymous Handler and HTTP callbacks can pass the activity as a
	 * Context.
	 */
	private MyChannelActivity context = this;
	
	private ChannelAdapter topAdapter,typeAdapter,priceAdapter,brandAdapter,tbAdapter;
	
	private TextView channel_edit_tv;
	private SharedPreferences sp;
	
	/**
	 * True while not editing, when the button shows 编辑; false while editing, when new top items
	 * have their display flag set and pool items added to the top get it too.
	 */
	boolean isEdit = true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_channel);
		
		initView();
		
		
	}

	private void initView() {
		MyGridView channel_top_gv = (MyGridView) findViewById(R.id.channel_top_gv);
		MyGridView channel_type_gv = (MyGridView) findViewById(R.id.channel_type_gv);
		MyGridView channel_price_gv = (MyGridView) findViewById(R.id.channel_price_gv);
		MyGridView channel_brand_gv = (MyGridView) findViewById(R.id.channel_brand_gv);
		MyGridView channel_tb_gv = (MyGridView) findViewById(R.id.channel_tb_gv);
		channel_top_gv.setOnItemClickListener(this);
		channel_type_gv.setOnItemClickListener(this);
		channel_price_gv.setOnItemClickListener(this);
		channel_brand_gv.setOnItemClickListener(this);
		channel_tb_gv.setOnItemClickListener(this);
		
		ImageView channel_cancle_iv = (ImageView)findViewById(R.id.channel_cancle_iv);
		channel_cancle_iv.setOnClickListener(this);

		topAdapter = new ChannelAdapter(topList,context);
		typeAdapter = new ChannelAdapter(typeList,context);
		priceAdapter = new ChannelAdapter(priceList,context);
		brandAdapter = new ChannelAdapter(brandList,context);
		tbAdapter = new ChannelAdapter(tbList,context);
		
		channel_top_gv.setAdapter(topAdapter);
		channel_type_gv.setAdapter(typeAdapter);
		channel_price_gv.setAdapter(priceAdapter);
		channel_brand_gv.setAdapter(brandAdapter);
		channel_tb_gv.setAdapter(tbAdapter);
		
		 channel_edit_tv = (TextView)findViewById(R.id.channel_edit_tv);
		channel_edit_tv.setOnClickListener(this);
		
		// File and key are both "mychannel"; the value is the "Data" string from the last
		// successful all-channels response, written in getChannel.
		sp = context.getSharedPreferences("mychannel", Context.MODE_PRIVATE);
		/**
		 * 获取频道，及频道顺序
		 */
		handler.sendEmptyMessage(0);
		
		
		
	}

	/**
	 * Built with the no-argument constructor on the main thread, so handleMessage runs there after
	 * onCreate returns. It loads the cached lists first and then starts the network refresh, which
	 * rebuilds them.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initData();
			getChList(URLS.GetChannelsList((String)SPUtils.get(context, "Token", "")));
		}
	};

	
	/**
	 * 加载本地数据
	 */
	private void initData() {
		// Labels saved for the current user; when no userID is stored, -1 is used, which matches
		// only rows saved with userId -1.
		List<LabelData> lList = DataSupport.where("userId = ?",String.valueOf((Integer)SPUtils.get(context,"userID",-1))).find(LabelData.class);
		
		String strs = sp.getString("mychannel", "");
		Log.i("test", "strs strsstrs : :------------->"+strs);
			// When nothing is cached, all lists stay empty until getChannel succeeds.
			if(CommonTool.isNotEmpty(strs)){
				List<ChannelData> topCl = JsonUtil.getTopList(strs);
				// Outer j picks the wanted type (j=0→4, 1→5, 2→3, 3→2, 4→1) and the inner loop
				// adds the first item of that type, then breaks. j only runs up to topCl.size():
				// with 3 fixed items only types 4, 5 and 3 are looked for, and with more than 5
				// the extra rounds add nothing.
				for (int j = 0; j < topCl.size(); j++)
				{
					for (int i = 0; i < topCl.size(); i++)
					{
						if(j == 0){
							if(4 == topCl.get(i).getType() )
							{
								topList.add(topCl.get(i));
								break;
							}
						}else if(1 == j){
							if( 5 == topCl.get(i).getType())
							{
								topList.add(topCl.get(i));
								break;
							}
						}else if(2 == j){
							if(3 == topCl.get(i).getType() )
							{
								topList.add(topCl.get(i));
								break;
							}
						}else if(3 == j){
							if(2 == topCl.get(i).getType() )
							{
								topList.add(topCl.get(i));
								break;
							}
						}else if(4 == j){
							if(1 == topCl.get(i).getType() )
							{
								topList.add(topCl.get(i));
								break;
							}
						}
						
					}
				}
				
				// Every channel whose type and value match a saved label is marked new and
				// appended to the top list; the contains check, which relies on
				// ChannelData.equals, keeps a channel matched by two labels from being added
				// twice.
				List<ChannelData> BottCl = JsonUtil.getCHType(strs);
				for(int i=0;i<lList.size();i++){
					for(ChannelData channelData : BottCl){
						if(lList.get(i).getType() == channelData.getType() &&lList.get(i).getValue().equals(channelData.getValue())){
							channelData.setNew(true);
							if(!topList.contains(channelData)){
								topList.add(channelData);
							}
						}
					}
				}
				
				// Channels not already in the top list go to the pool for their type: 6 brand, 7
				// type, 8 price, and both 9 and 10 to tbList. Any other type is left out of every
				// pool.
				for(ChannelData channelData : BottCl){
					if(channelData.getType() == 6){
						if(!topList.contains(channelData)){
							brandList.add(channelData);
						}
					}else if(channelData.getType()==7){
						if(!topList.contains(channelData)){
							typeList.add(channelData);
						}
					}else if(channelData.getType()==8){
						if(!topList.contains(channelData)){
							priceList.add(channelData);
						}
					}else if(channelData.getType()==9){
						if(!topList.contains(channelData)){
							tbList.add(channelData);
						}
					}else if(channelData.getType()==10){
						if(!topList.contains(channelData)){
							tbList.add(channelData);
						}
					}
				}
						
				// initData only appends here, so it depends on topListtWO still being empty when
				// it runs.
				topListtWO.addAll(topList);
			}
	}

	@Override
	public void onClick(View v) {
		// The cancel icon leaves through back(), the same path as the hardware back key.
		switch(v.getId()){
			case R.id.channel_cancle_iv:
				back();
				break;
			case R.id.channel_edit_tv:
				// Entering edit mode sets display only on top items marked new, so the fixed items
				// from getTopList never get it. Leaving clears the flag on every top item. Only
				// the top grid is refreshed because pool items are not changed here.
				if(isEdit){
					channel_edit_tv.setText("取消");
					for(ChannelData cd : topList){
						if(cd.isNew()){
							cd.setDisplay(true);
						}
					}
					isEdit=false;					
				}else{
					channel_edit_tv.setText("编辑");
					for(ChannelData cd : topList){
						cd.setDisplay(false);
					}
					isEdit=true;	
				}
				topAdapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Read once per tap; passed to getHttpData for whichever grid was tapped.
		String token = (String) SPUtils.get(context, "Token", "");
		switch(parent.getId()){
			case R.id.channel_top_gv:
				// A top item with its display flag set is removed. Any other tap on a top item
				// records its id in Constants.item, sets Constants.IsCh and closes the screen.
				if(topList.get(position).isDisplay()){
					int type = topList.get(position).getType();
					// Reports the removal with the flag true, then deletes the matching LabelData
					// row so the next local load no longer puts it in the top list.
					getHttpData(topList.get(position).getId(),true,token);
					DataSupport.deleteAll(LabelData.class, "type = ? and value = ? and userId = ?",String.valueOf(topList.get(position).getType()),topList.get(position).getValue(),String.valueOf((Integer)SPUtils.get(context,"userID",-1)));
					
					// The item goes back to its pool with both flags cleared, and that pool is
					// re-sorted by id so it does not just sit at the end. A type with no branch
					// here, such as the fixed types 1 to 5, keeps its row deleted but stays in the
					// top grid.
					if(type == 7){
						
						topList.get(position).setDisplay(false);
						topList.get(position).setNew(false);
						typeList.add(topList.get(position));
						// Done after the add because the item is read through
						// topList.get(position) until this point.
						topList.remove(position);
						
						changeIndex(typeList);
						
						topAdapter.notifyDataSetChanged();
						typeAdapter.notifyDataSetChanged();
					}else if(type == 8){
						
						topList.get(position).setDisplay(false);
						topList.get(position).setNew(false);
						priceList.add(topList.get(position));
						topList.remove(position);
						
						changeIndex(priceList);
						
						topAdapter.notifyDataSetChanged();
						priceAdapter.notifyDataSetChanged();
					}else if(type == 6){
						topList.get(position).setDisplay(false);
						topList.get(position).setNew(false);
						brandList.add(topList.get(position));
						topList.remove(position);
						
						changeIndex(brandList);
						
						topAdapter.notifyDataSetChanged();
						brandAdapter.notifyDataSetChanged();
					}else if(type == 9||type == 10){
						topList.get(position).setDisplay(false);
						topList.get(position).setNew(false);
						tbList.add(topList.get(position));
						topList.remove(position);
						
						changeIndex(tbList);
						
						topAdapter.notifyDataSetChanged();
						tbAdapter.notifyDataSetChanged();
					}
				}else{
					Constants.IsCh = true;
					Constants.item = topList.get(position).getId();
					back();
				}
				break;
			case R.id.channel_type_gv:
				{
					// Adding reports the change with the flag false, whatever the edit mode.
					getHttpData(typeList.get(position).getId(),false,token);
					
					
					// The item is always marked new so that edit mode can later offer it for
					// removal. Its display flag follows the current mode, so an item added while
					// editing can be removed at once.
					if(isEdit){
						typeList.get(position).setDisplay(false);
						typeList.get(position).setNew(true);
					}else{
						typeList.get(position).setDisplay(true);
						typeList.get(position).setNew(true);
					}
					topList.add(typeList.get(position));
					
					// Saved so that initData, on the next open, puts this channel in the top grid
					// again even before the server answers.
					LabelData ld = new LabelData();
        			ld.setValue(typeList.get(position).getValue());
        			ld.setType(typeList.get(position).getType());
        			ld.setUserId((Integer)SPUtils.get(context,"userID",-1));
        			ld.save();
					
					// Removed last because every step above reads the item by its position in
					// typeList. The same order is used in the price, tb and brand branches below.
					typeList.remove(position);
					
					topAdapter.notifyDataSetChanged();
					typeAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.channel_price_gv:
				{
					getHttpData(priceList.get(position).getId(),false,token);
					
					if(isEdit){
						priceList.get(position).setDisplay(false);
						priceList.get(position).setNew(true);
					}else{
						priceList.get(position).setDisplay(true);
						priceList.get(position).setNew(true);
					}
					topList.add(priceList.get(position));
					
					LabelData ld = new LabelData();
        			ld.setValue(priceList.get(position).getValue());
        			ld.setType(priceList.get(position).getType());
        			ld.setUserId((Integer)SPUtils.get(context,"userID",-1));
        			ld.save();
					
					priceList.remove(position);
					
					topAdapter.notifyDataSetChanged();
					priceAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.channel_tb_gv:
				{
					getHttpData(tbList.get(position).getId(),false,token);
					
					// Same move as for the type grid: report, set flags by mode, append to top,
					// save a label, then remove from the pool.
					if(isEdit){
						tbList.get(position).setDisplay(false);
						tbList.get(position).setNew(true);
					}else{
						tbList.get(position).setDisplay(true);
						tbList.get(position).setNew(true);
					}					
					topList.add(tbList.get(position));
					
					LabelData ld = new LabelData();
        			ld.setValue(tbList.get(position).getValue());
        			ld.setType(tbList.get(position).getType());
        			ld.setUserId((Integer)SPUtils.get(context,"userID",-1));
        			ld.save();
					
					tbList.remove(position);
					
					topAdapter.notifyDataSetChanged();
					tbAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.channel_brand_gv:
				{
					getHttpData(brandList.get(position).getId(),false,token);
					
					
					// Same move as for the type grid, applied to brand channels.
					if(isEdit){
						brandList.get(position).setDisplay(false);
						brandList.get(position).setNew(true);
					}else{
						brandList.get(position).setDisplay(true);
						brandList.get(position).setNew(true);
					}
					topList.add(brandList.get(position));
					
					LabelData ld = new LabelData();
        			ld.setValue(brandList.get(position).getValue());
        			ld.setType(brandList.get(position).getType());
        			ld.setUserId((Integer)SPUtils.get(context,"userID",-1));
        			ld.save();
					
					brandList.remove(position);
					
					topAdapter.notifyDataSetChanged();
					brandAdapter.notifyDataSetChanged();
				
				}
				break;
		}
	}
	/**
	 * 获取频道热门，全部
	 * @param url
	 * @param newList
	 */
	private void getChannel(final String url,final List<ChannelData> newList) {
		// Does nothing when offline, so the lists keep whatever initData loaded.
		if (NetUtils.isConnected(this)) {
			final com.lidroid.xutils.HttpUtils utils = new HttpUtils();
			// A cache expiry of 0 makes each call go to the server instead of reusing a cached GET
			// response.
			utils.configCurrentHttpCacheExpiry(0);
			utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException exception, String error) {
					ToastErrorUtils.Show(context, exception, error);
				}

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					try {
						JSONObject jsonObject = new JSONObject(info.result);
						// Only a 200 status changes anything. The raw Data string is cached first,
						// then all five lists are rebuilt from it in the same way as initData.
						if(jsonObject.getInt("Status") == 200){
							String str = jsonObject.getString("Data");

							SharedPreferences.Editor editor = sp.edit();
							editor.putString("mychannel", str);
							editor.commit();
  
							// Cleared before rebuilding so that items loaded from the cache are
							// not added a second time.
							topList.clear();
	    					brandList.clear();
	    					typeList.clear();
	    					priceList.clear();
	    					tbList.clear();
							
							List<ChannelData> topCl = JsonUtil.getTopList(str);
							for (int j = 0; j < topCl.size(); j++)
							{
								for (int i = 0; i < topCl.size(); i++)
								{
									if(j == 0){
										if(4 == topCl.get(i).getType() )
										{
											topList.add(topCl.get(i));
											break;
										}
									}else if(1 == j){
										if( 5 == topCl.get(i).getType())
										{
											topList.add(topCl.get(i));
											break;
										}
									}else if(2 == j){
										if(3 == topCl.get(i).getType() )
										{
											topList.add(topCl.get(i));
											break;
										}
									}else if(3 == j){
										if(2 == topCl.get(i).getType() )
										{
											topList.add(topCl.get(i));
											break;
										}
									}else if(4 == j){
										if(1 == topCl.get(i).getType() )
										{
											topList.add(topCl.get(i));
											break;
										}
									}
									
								}
							}
							
							List<ChannelData> BottCl = JsonUtil.getCHType(str);
							// Unlike initData, the channels to add to the top grid come from
							// newList, the server's list of the user's channels, and not from the
							// local LabelData rows.
							for(int i=0;i<newList.size();i++){
								for(ChannelData channelData : BottCl){
									if(newList.get(i).getType() == channelData.getType() &&newList.get(i).getValue().equals(channelData.getValue())){
										channelData.setNew(true);
										if(!topList.contains(channelData)){
												topList.add(channelData);
										}
									}
								}
							}
							
							for(ChannelData channelData : BottCl){
								if(channelData.getType() == 6){
									if(!topList.contains(channelData)){
										brandList.add(channelData);
									}
								}else if(channelData.getType()==7){
									if(!topList.contains(channelData)){
										typeList.add(channelData);
									}
								}else if(channelData.getType()==8){
									if(!topList.contains(channelData)){
										priceList.add(channelData);
									}
								}else if(channelData.getType()==9){
									if(!topList.contains(channelData)){
										tbList.add(channelData);
									}
								}else if(channelData.getType()==10){
									if(!topList.contains(channelData)){
										tbList.add(channelData);
									}
								}
							}

							// The snapshot is reset to the newly built list, so top-grid moves
							// made before this response are not counted as changes in back().
							topListtWO.clear();
							topListtWO.addAll(topList);
							
							topAdapter.notifyDataSetChanged();
							brandAdapter.notifyDataSetChanged();
							priceAdapter.notifyDataSetChanged();
							typeAdapter.notifyDataSetChanged();
							tbAdapter.notifyDataSetChanged();
						}else if(jsonObject.getInt("Status")==Constants.reFresh){
							CommonTool.getToken(context);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} 
				}
			});
		}
	}

	/**
	 * Fetches the user's own channels. On success it starts the all-channels request and makes the
	 * local labels match the server.
	 */
	private void getChList(final String url) {

		if (NetUtils.isConnected(this)) {
			final com.lidroid.xutils.HttpUtils utils = new HttpUtils();
			utils.configCurrentHttpCacheExpiry(0);
			utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException exception, String error) {
					ToastErrorUtils.Show(context, exception, error);
				}

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					try {
						JSONObject jsonObject = new JSONObject(info.result);
						// Skipped when no user is logged in (userID -1), so neither the
						// all-channels request nor the label rewrite happens.
						if(200 == (jsonObject.getInt("Status")) && -1!=(Integer)SPUtils.get(context,"userID",-1)){
							
							final List<ChannelData> newCl = JsonUtil.getCHList(info.result);
							
							
							// Passes newCl directly, so building the top grid does not depend on
							// the LabelData rows written below.
							getChannel(URLS.getAllChannel((String)SPUtils.get(context,"Token","")),newCl);
							
							// All of this user's labels are deleted and then saved again from the
							// server list, making the local rows a copy of it.
							DataSupport.deleteAll(LabelData.class, "userId = ?",String.valueOf((Integer)SPUtils.get(context,"userID",-1)));
							
							for(int i=0;i<newCl.size();i++){
								LabelData ld = new LabelData();
								ld.setValue(newCl.get(i).getValue());
								ld.setType(newCl.get(i).getType());
								ld.setUserId((Integer)SPUtils.get(context,"userID",-1));
								ld.save();
							}
						}else if(jsonObject.getInt("Status")==Constants.reFresh){
							CommonTool.getToken(context);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * Sends one channel change with no effect on the lists: value is true for a removal from the
	 * top grid and false for an addition. The UI has already changed before the reply arrives and
	 * is not rolled back on failure.
	 */
	private void getHttpData(int id,boolean value,String token){

		if(NetUtils.isConnected(this)){
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCurrentHttpCacheExpiry(0);
			String myUrl = URLS.SetChannel(id,token,value);
			L.d("myUrl ---**"+myUrl);
			httpUtils.send(HttpRequest.HttpMethod.GET, myUrl,new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String error) {
            	ToastErrorUtils.Show(MyChannelActivity.this,exception,error);
            	L.i("--------"+exception.getExceptionCode());
            }
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (200 == jsonObject.getInt("Status")) {
						L.i("频道成功！");
					}else if(jsonObject.getInt("Status")==Constants.reFresh){
						CommonTool.getToken(MyChannelActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});		
		}
	}
	
	/**
	 * Sorts in place by ascending id; ids 12, 3, 7 end up as 3, 7, 12.
	 */
	private void changeIndex(List<ChannelData> clist){
		Collections.sort(clist, new Comparator<ChannelData>() {
			public int compare(ChannelData lhs, ChannelData rhs) {
				int lhsId = lhs.getId();
				int rhsId = rhs.getId();
				if (rhsId < lhsId)
					return 1;
				else if(rhsId == lhsId)
					return 0;
				else
					return -1;
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the key-down event of the back key is consumed; all other keys go to the default
	    // handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	    	back();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	private void back(){
		
		// Sets the flag for any top item not in the snapshot (an addition). The second loop sets
		// it for any snapshot item no longer in the top list (a removal). Since both use contains,
		// a change in order alone does not set it.
		for(ChannelData channelData : topList){
			if(!topListtWO.contains(channelData)){
				Constants.IsMainFirst=true;
			}
		}

		for(ChannelData channelData : topListtWO){
			if(!topList.contains(channelData)){
				Constants.IsMainFirst=true;
			}
		}
		
		// IsMainFirst is only set to true here, never cleared, so a value left true by other code
		// is kept.
		if(Constants.IsMainFirst){
			L.d("刷新布局");
		}
		
		finish();
	}
}
