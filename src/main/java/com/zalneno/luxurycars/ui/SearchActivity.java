/*
 * Runs a search screen. On start, it fetches hot words on a background thread into a four-column
 * grid and lists past searches read from the local LitePal table. Each edit of the search field
 * sends its own background request for suggestions, and only a reply matching the current text is
 * shown. Every way of choosing a word goes through search(): the search button, the keyboard's
 * search action, or a tap on a history, hot or suggested word. search() broadcasts the word, saves
 * it to history if it is new, and closes the screen.
 */
package com.zalneno.luxurycars.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvenix.ui.BaseActivity;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.adapter.SearchHistoryAdapter;
import com.zalneno.luxurycars.adapter.SearchHotTuijianAdapter;
import com.zalneno.luxurycars.adapter.SearchWordAdapter;
import com.alvenix.constant.URLS;
import com.zalneno.luxurycars.entity.HotTuijianData;
import com.zalneno.luxurycars.entity.HotTuijianData0;
import com.zalneno.luxurycars.entity.SearchHistoryData;
import com.zalneno.luxurycars.entity.SearchWordData;
import com.zalneno.luxurycars.util.JsonUtil;
import com.alvenix.utils.SPUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class SearchActivity extends BaseActivity {
    private ImageButton cancelButton;
    private EditText searchEditText;
    private ImageButton searchButton;
    private RecyclerView hotTuijianRecyclerView;
    private RecyclerView historyRecyclerView;
    private RecyclerView searchRecyclerView;
    private LinearLayout searchTextLayout;
    private ImageButton emptyButton;
    private TextView emptyHistory;
    /**
     * Holds the history rows loaded in initSearchHistory; search() adds new words to it as it
     * saves them.
     */
    private List<SearchHistoryData> searchHistoryDataList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // initUI has to run first because initValue fills the RecyclerViews it finds.
        initUI();
        try {
            initValue();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initUI() {
        cancelButton= (ImageButton) findViewById(R.id.cancelButton);
        searchButton= (ImageButton) findViewById(R.id.search_button);
        searchEditText= (EditText) findViewById(R.id.search_TextView);
        emptyHistory= (TextView) findViewById(R.id.emptyHistoryTv);
        hotTuijianRecyclerView= (RecyclerView) findViewById(R.id.hotTuijianRecyclerView);
        historyRecyclerView= (RecyclerView) findViewById(R.id.historyRecyclerView);
        searchTextLayout= (LinearLayout) findViewById(R.id.search_text_layout);
        searchRecyclerView= (RecyclerView) findViewById(R.id.search_word_recyclerView);
        emptyButton= (ImageButton) findViewById(R.id.empty_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // search() broadcasts the typed text as it is and closes the screen.
                search(searchEditText.getText().toString());
                finish();
            }
        });
        emptyHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyHistory();
            }
        });
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged, so a suggestion request is sent
                // for the now-empty field.
                searchEditText.setText("");
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, so each keystroke starts its own background request.
                changeSearchWord(s.toString());
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action submits; any other action falls through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    search(searchEditText.getText().toString());
                    finish();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public void initValue() throws IOException, JSONException {
        super.initValue();
        initHotTuijian();
        // Hot words load in the background, while history is read right away on the main thread.
        initSearchHistory();

    }
    private void initSearchHistory(){
        // Reads every saved search word from the local database, on the calling thread.
        searchHistoryDataList= DataSupport.findAll(SearchHistoryData.class);
        // With no saved words, both the history list and searchTextLayout are hidden; emptyHistory
        // relies on this branch.
        if(searchHistoryDataList.size()==0){
            historyRecyclerView.setVisibility(View.GONE);
            searchTextLayout.setVisibility(View.GONE);
        }else{
            historyRecyclerView.setVisibility(View.VISIBLE);
            searchTextLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager=new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // A tapped history word is searched again, and since it is already stored, no second
            // row is saved.
            SearchHistoryAdapter adapter=new SearchHistoryAdapter(searchHistoryDataList,this);
            adapter.setItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {
                @Override
                public void itemClick(String word) {
                    search(word);
                }
            });
            historyRecyclerView.setLayoutManager(layoutManager);
            historyRecyclerView.setAdapter(adapter);
        }

    }

    private void initHotTuijian() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Hot words are requested by POST with an empty JSON body. Any failure is
                    // swallowed, and the grid is then left without an adapter; so is a refused
                    // reply, which has no Data.
                    String url=URLS.getHotWord((String) SPUtils.get(SearchActivity.this,"Token",""));
                    JsonUtil jsonUtil =new JsonUtil();
                    Gson gson=new Gson();
                    final List<HotTuijianData> dataList=gson.fromJson(jsonUtil.getPostJSON(SearchActivity.this, url, new JSONObject()).toString(),HotTuijianData0.class).getData();
                    if (dataList == null) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows hot words four per row.
                            GridLayoutManager layoutManager=new GridLayoutManager(SearchActivity.this,4);
                            SearchHotTuijianAdapter adapter=new SearchHotTuijianAdapter(dataList,SearchActivity.this);
                            adapter.setTuijianItemClickListener(new SearchHotTuijianAdapter.OnHotTuijianItemClickListener() {
                                @Override
                                public void itemClick(String string) {
                                    search(string);
                                }
                            });
                            hotTuijianRecyclerView.setLayoutManager(layoutManager);
                            hotTuijianRecyclerView.setAdapter(adapter);
                        }
                    });
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        }).start();
    }

    private void search(String s) {
        // The word reaches other components through this broadcast, sent untrimmed.
        Intent it=new Intent("com.example.akd.Search");
        it.putExtra("search",s);
        sendBroadcast(it);
        // History keeps the trimmed word, so " abc " is broadcast as typed but saved and looked up
        // as "abc".
        SearchHistoryData searchHistoryData=new SearchHistoryData(s.trim());
        // An existing row with the same trimmed word blocks the save, so each word is stored once.
        List<SearchHistoryData> data= DataSupport.where("searchWord=?",s.trim()).find(SearchHistoryData.class);
        if(data.isEmpty()){
            searchHistoryDataList.add(searchHistoryData);
            searchHistoryData.save();
        }
        // Every search path ends here, closing the screen.
        finish();
    }

    private void changeSearchWord(final String word){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonUtil jsonUtil=new JsonUtil();
                    Gson gson=new Gson();
                    String token= (String) SPUtils.get(SearchActivity.this,"Token","");
                    // The current text goes into the URL along with the stored token.
                    String url= URLS.getWordList(word,token);
                    final SearchWordData searchWordData=gson.fromJson(jsonUtil.getGetJSON(SearchActivity.this,url).toString(),SearchWordData.class);
                    // A refused reply has no Data, and no suggestions to show.
                    if (searchWordData.getData() == null) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Replies come back in any order: only the one for the text now typed
                            // is shown.
                            if (!word.equals(searchEditText.getText().toString())) {
                                return;
                            }
                            // Each accepted reply gets a new adapter and layout manager, which
                            // replace the earlier suggestions.
                            SearchWordAdapter searchWordAdapter=new SearchWordAdapter(searchWordData,SearchActivity.this);
                            LinearLayoutManager layoutManager=new LinearLayoutManager(SearchActivity.this,LinearLayoutManager.VERTICAL,false);
                            searchWordAdapter.setOnItemClickListener(new SearchWordAdapter.OnItemClickListener() {
                                @Override
                                public void OnItemClick(String word) {
                                    search(word);
                                }
                            });
                            searchRecyclerView.setLayoutManager(layoutManager);
                            searchRecyclerView.setAdapter(searchWordAdapter);
                        }
                    });

                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        }).start();
    }

    private void emptyHistory(){
        // Removes every history row, then reruns initSearchHistory, which finds none and hides the
        // history views.
        DataSupport.deleteAll(SearchHistoryData.class);
        initSearchHistory();
    }
}
