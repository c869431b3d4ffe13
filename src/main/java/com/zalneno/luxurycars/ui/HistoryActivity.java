/*
 * Lists locally stored CarData rows from the LitePal database, newest id first and ten at a time.
 * initValue loads the first page, and each pull-up load-more calls initHistory again. initHistory
 * reads the next ten rows from sqlOffset, appends them to historyCarList and rebuilds the adapter.
 * The delete button wipes the table and the list, resets sqlOffset and reloads, which ends in the
 * no-more-records toast.
 */
package com.zalneno.luxurycars.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alvenix.ui.BaseActivity;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.adapter.CarDataAdapter;
import com.zalneno.luxurycars.entity.CarData;
import com.alvenix.utils.ToastTool;
import com.zalneno.luxurycars.view.NoSlidingRecyclerViewLayoutManager;
import com.zalneno.luxurycars.view.PullToRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.litepal.crud.DataSupport;

public class HistoryActivity extends BaseActivity {

    private TextView commonTitleTextView;
    private Toolbar toolbar;
    private RecyclerView historyListRecyclerView;
    private List<CarData> historyCarList;
    private ImageButton deleteAllImageButton;
    private PullToRefreshLayout refreshLayout;
    /**
     * Set false by initHistory when a page comes back empty; onLoadMore reads it to report success
     * or failure.
     */
    private boolean refreshOK = true;
    /**
     * Number of rows already read; grows by 10 after each non-empty page.
     */
    private int sqlOffset=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_list);
        initUI();
        try {
            initValue();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        commonTitleTextView = (TextView) findViewById(R.id.common_title_textview);
        toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        historyListRecyclerView = (RecyclerView) findViewById(R.id.history_list_recyclerView);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.history_refreshlayout);
        deleteAllImageButton = (ImageButton)findViewById(R.id.delete_all_ImageButton);
        toolbar.bringToFront();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        deleteAllImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataSupport.deleteAll(CarData.class);
                // The table is now empty, so the in-memory list and adapter are cleared too; the
                // following initHistory at offset 0 finds nothing and sets refreshOK false.
                historyCarList.clear();
                setHistoryAdapter();
                sqlOffset = 0;
                initHistory();
            }
        });

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // initHistory runs synchronously on the main thread, so refreshOK already reflects
                // this page when the result is reported.
                initHistory();
                if (refreshOK) {
                    refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                }


            }
        });
    }

    @Override
    public void initValue() throws IOException, JSONException {
        super.initValue();
        historyCarList = new ArrayList<>();
        commonTitleTextView.setText("浏览历史");
        initHistory();
    }

    private void initHistory(){
        List<CarData> list = new ArrayList<>();
        // Example with 25 stored rows: offsets 0, 10 and 20 return 10, 10 and 5 rows, sqlOffset
        // becomes 30, and the fourth call returns an empty list.
        list = DataSupport.order("id desc").limit(10).offset(sqlOffset).find(CarData.class);
        if (list.isEmpty() ){
            ToastTool.showMessage(this,"已经没有记录了。");
            refreshOK = false;
            return;
        }else {
            // The offset only advances on a non-empty page, so an empty read leaves the next read
            // starting at the same place.
            sqlOffset += 10;
        }
        historyCarList.addAll(list);
        setHistoryAdapter();
    }

    private void setHistoryAdapter(){
        // A new layout manager and adapter are made on every call, so the whole accumulated list
        // is bound again rather than just the new rows.
        NoSlidingRecyclerViewLayoutManager historyLayoutManager =new NoSlidingRecyclerViewLayoutManager(this);
        historyLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        historyListRecyclerView.setLayoutManager(historyLayoutManager);
        CarDataAdapter histroyAdapter = new CarDataAdapter(historyCarList,this);
        historyListRecyclerView.setAdapter(histroyAdapter);
    }
}
