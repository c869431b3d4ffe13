/*
 * Shows the user's list of cars saved for comparison, lets them tick up to five, and opens a
 * side-by-side comparison of the ticked cars. The list first loads from the local LitePal table
 * for the stored user id. It is then replaced by the server copy, which is also written back to
 * the table. A pull-down repeats that local-then-remote sequence. Ticking two or more cars shows
 * the compare bar, and tapping it sends the ticked IDs, stores the returned rows and labels, and
 * passes them to CompareActivity through the shared fields carIDs and Cars.
 */
package com.alvenix.ui;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.alvenix.adapter.CompareAdapter;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.CData;
import com.alvenix.data.CompareCarData;
import com.alvenix.data.FindCarChildData;
import com.alvenix.data.SQLCompareData;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.L;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastErrorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 我的对比
 */
public class CompareListActivity extends BaseActivity implements View.OnClickListener {
    PullToRefreshListView pRefreshListView;
    /**
     * Backs the adapter and is only ever cleared and refilled in place, so the adapter keeps
     * seeing the same list; each item's isChange flag marks it as ticked.
     */
    List<FindCarChildData> carDatas = new ArrayList<>();
    CompareAdapter adapter;
    LinearLayout compareLayout;
    /**
     * Comma-joined IDs of the ticked cars in list order, such as "3,8"; saveCarCompare pairs the
     * i-th ID here with the i-th entry of the response's Cars array.
     */
    String carIDs;
    ProgressDialog pd;
    /**
     * One list of strings per compared car, filled by saveCarCompare and copied into CData by
     * compare.
     */
    List<List<String>> Cars = new ArrayList<>();
    CompareCarData compareCarData;
    /**
     * Read from preferences with -1 when nothing is stored; every database query and insert is
     * scoped by it.
     */
    int userId;
    Gson gson = new Gson();
    /**
     * Records whether the compare bar is visible, so the show and hide animations run only when
     * the state actually changes.
     */
    boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_list);
        initUI();
        initValue();

    }

    @Override
    public void initUI() {
        TextView compareTextView = (TextView) findViewById(R.id.compareTextView);
        compareTextView.setOnClickListener(this);
        compareLayout = (LinearLayout) findViewById(R.id.compareLayout);
        ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText("我的对比");

        pRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        pRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads from the database and then from the server, as on first start.
                getLocalData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        adapter = new CompareAdapter(this, carDatas);
        adapter.setOnItemClick(new CompareAdapter.OnItemClick() {
            @Override
            public void onSelect(int position) {
                // Counts the cars already ticked, to enforce the limit of five.
                int number=0;
                for(FindCarChildData data:carDatas){
                    if(data.isChange()){
                        number++;
                    }
                }

                // With five ticked, tapping a sixth unticked car only shows a toast, but tapping
                // one of the five still unticks it, because the check requires the tapped car to
                // be unticked.
                if(number >= 5&&!carDatas.get(position).isChange()){
                    Toast.makeText(CompareListActivity.this,"一次最多对比5辆",Toast.LENGTH_SHORT).show();
                }else {

                    // Toggles the tick, redraws the list and re-evaluates whether the compare bar
                    // should show.
                    carDatas.get(position).setChange(!carDatas.get(position).isChange());
                    adapter.notifyDataSetChanged();
                    showCompare();
                }
            }
        });
        pRefreshListView.setAdapter(adapter);

    }

    @Override
    public void initValue() {
        userId = (Integer) SPUtils.get(this, "userID", -1);
        getLocalData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageView:
                finish();
                break;
            case R.id.compareTextView:
                getCarCompare();
                break;
        }
    }

    private void getCompareList() {
        String token = (String) SPUtils.get(this, "Token", "");
        // With no stored token, no request is sent, the pull ends and the list loaded from the
        // database stays on screen.
        if (!TextUtils.isEmpty(token)) {
            L.d(URLS.getCompareList(token));
            HttpUtils httpUtils = new HttpUtils();
            // A cache expiry of zero makes each refresh go to the network instead of reusing an
            // earlier response.
            httpUtils.configCurrentHttpCacheExpiry(0);
            httpUtils.send(HttpRequest.HttpMethod.GET, URLS.getCompareList(token), new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    L.d("getCompareList = " + e.getExceptionCode());
                    ToastErrorUtils.Show(CompareListActivity.this, e, s);
                    pRefreshListView.onRefreshComplete();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Ends the pull animation before parsing, so it stops even if parsing throws.
                    pRefreshListView.onRefreshComplete();
                    try {
                        L.d("getCompareList = ");
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        // Status 200 replaces the list, Constants.reFresh asks CommonTool for a
                        // new token and leaves the list unchanged, and any other status is
                        // ignored.
                        if (jsonObject.getInt("Status") == 200) {
                            L.d(responseInfo.result);

                            // Data is parsed into objects before the stored rows are deleted, so a
                            // response that fails to parse leaves the local table untouched.
                            String car = new JSONObject(responseInfo.result).getString("Data");
                            List<FindCarChildData> datas = gson.fromJson(car, new TypeToken<List<FindCarChildData>>() {
                            }.getType());
                            /**
                             * 先删除掉之前的数据 然后刷新数据
                             */
                            int status = DataSupport.deleteAll(SQLCompareData.class, "userId = ?", String.valueOf(userId));
                            L.d("status = " + status);

                            // Swaps the list contents in place, which drops any ticks made on the
                            // old items.
                            carDatas.clear();
                            carDatas.addAll(datas);
                            adapter.notifyDataSetChanged();
                            // Runs after the delete, so each car in Data is written as a new row
                            // for this user.
                            saveNewData(car);
                        } else if (jsonObject.getInt("Status") == Constants.reFresh) {
                            CommonTool.getToken(CompareListActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            pRefreshListView.onRefreshComplete();
        }
    }


    /**
     * For each object in the JSON array, looks up the row matching its ID and the current userId.
     * It updates that row's content or inserts a new row with content, carID and userId. An
     * exception stops the loop but keeps the rows already written.
     */
    private void saveNewData(String result) {
        /**
         * 保存数据到数据库中
         */
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                List<SQLCompareData> sqlCompareDatas = DataSupport.where("carID = ? and userId = ?", String.valueOf(jsonObject.getInt("ID")), String.valueOf(userId)).find(SQLCompareData.class);
                if (sqlCompareDatas.size() > 0) {
                    ContentValues values = new ContentValues();
                    values.put("content", jsonObject.toString());
                    DataSupport.update(SQLCompareData.class, values, sqlCompareDatas.get(0).getId());
                } else {
                    SQLCompareData data = new SQLCompareData();
                    data.setContent(jsonObject.toString());
                    data.setCarID(jsonObject.getInt("ID"));
                    data.setUserId(userId);
                    data.save();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the list from each stored row's content, skipping empty content and rows that parse
     * to null. It shows the result at once, then calls getCompareList so server data can replace
     * it.
     */
    private void getLocalData() {
        List<SQLCompareData> sqlCompareDatas = DataSupport.where("userId = ?", String.valueOf(userId)).find(SQLCompareData.class);
        L.d("userId = " + userId + " : " + sqlCompareDatas.size());
        carDatas.clear();
        for (SQLCompareData data : sqlCompareDatas) {
            L.d(data.toString());
            if (!TextUtils.isEmpty(data.getContent())) {
                FindCarChildData newCarData = gson.fromJson(data.getContent(), FindCarChildData.class);
                if (newCarData != null) {
                    carDatas.add(newCarData);
                }
            }
        }
        adapter.notifyDataSetChanged();
        getCompareList();
    }

    /**
     * 对比功能
     */
    private void getCarCompare() {
        // With cars 3 and 8 ticked this builds "3,8," and trims it to "3,8". With none ticked it
        // returns without any request.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < carDatas.size(); i++) {
            FindCarChildData data = carDatas.get(i);
            if (data.isChange()) {
                sb.append(data.getID()).append(",");
            }
        }
        carIDs = sb.toString();
        if (carIDs.length() > 0) {
            carIDs = carIDs.substring(0, carIDs.length() - 1);
        } else {
            return;
        }
        getData();
    }


    private void getData() {
        // Indeterminate and not cancelable, so the dialog is dismissed only by one of the two
        // callbacks below.
        pd = ProgressDialog.show(this, "提示", "对比数据获取中。", true, false);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        String token = (String) SPUtils.get(this, "Token", "");
        L.d(URLS.getCarCompare(carIDs, token));
        httpUtils.send(HttpRequest.HttpMethod.GET, URLS.getCarCompare(carIDs, token), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                L.d("getData = " + e.getExceptionCode());
                ToastErrorUtils.Show(CompareListActivity.this, e, s);
                if (pd != null) {
                    pd.dismiss();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    L.d(responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getInt("Status") == 200) {
                        JSONObject jsonObjec = new JSONObject(responseInfo.result).getJSONObject("Data");
                        // Desc is kept in preferences as a JSON array string; compare reads it
                        // back, so this put must come before compare runs.
                        SPUtils.put(CompareListActivity.this, "CompareTitle", jsonObjec.getString("Desc"));
                        // Must come before compare, which copies Cars into the intent.
                        saveCarCompare(jsonObjec.getJSONArray("Cars"));
                        compare();
                    } else if (jsonObject.getInt("Status") == Constants.reFresh) {
                        CommonTool.getToken(CompareListActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * For index i, finds the row for the i-th ID in carIDs and updates its compareData, or inserts
     * a row with only compareData and userId. It then turns entry i, itself an array, into one
     * string list in Cars. If the response has more entries than IDs, the split index overflows,
     * the exception is caught, and Cars stays partly filled.
     */
    private void saveCarCompare(JSONArray jsonArray) {
        try {
            // Clears Cars so rows from a previous comparison are not carried over.
            Cars.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                List<SQLCompareData> sqlCompareDatas = DataSupport.where("carID = ? and userId = ?", carIDs.split(",")[i], String.valueOf(userId)).find(SQLCompareData.class);
                if (sqlCompareDatas.size() > 0) {
                    ContentValues values = new ContentValues();
                    values.put("compareData", jsonArray.getString(i));
                    DataSupport.update(SQLCompareData.class, values, sqlCompareDatas.get(0).getId());
                } else {
                    SQLCompareData data = new SQLCompareData();
                    data.setCompareData(jsonArray.getString(i));
                    data.setUserId(userId);
                    data.save();
                }

                JSONArray jsonArray2 = jsonArray.getJSONArray(i);
                List<String> strs = new ArrayList<>();
                Cars.add(strs);
                for (int j = 0; j < jsonArray2.length(); j++) {
                    strs.add(jsonArray2.getString(j));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the bar only when at least two cars are ticked. Going from 2 to 3 changes nothing,
     * while going from 2 to 1 plays the hide animation once.
     */
    private void showCompare() {

        int number=0;
        for(FindCarChildData data:carDatas){
            if(data.isChange()){
                number++;
            }
        }
        if (number > 1) {
            if(!isShow){
                isShow = true;
                compareLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popshow_anim));
                compareLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if(isShow){
                isShow = false;
                compareLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pophidden_anim));
                compareLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parses the stored CompareTitle into row labels and sends them in a CData with a copy of Cars
     * as the "cData" extra. If the stored title is not a JSON array, the exception is caught and
     * no screen opens.
     */
    private void compare() {
        try {
            CData cData = new CData();
            String compareTitle = (String) SPUtils.get(this, "CompareTitle", "");
            JSONArray jsonArray = new JSONArray(compareTitle);
            List<String> descs = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                descs.add(jsonArray.getString(i));
            }
            cData.setDesc(descs);

            List<List<String>> carCompareDatas = new ArrayList<>();
            carCompareDatas.addAll(Cars);

            cData.setCars(carCompareDatas);
            Intent intent = new Intent(CompareListActivity.this, CompareActivity.class);
            intent.putExtra("cData", cData);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
