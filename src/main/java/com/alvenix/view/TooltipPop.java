/*
 * Shows a full-width, focusable popup with a search box and a list of suggested words fetched from
 * the server as the user types. Each text change sends the raw text to OnSearchListener.value and
 * starts a GET request, and a successful response replaces the list's words. Tapping a suggestion,
 * or pressing the keyboard's search action, passes a word to OnSearchListener.search, and the
 * cancel label calls cancel. The listener is set separately through SetOnSearchListener, and each
 * callback is skipped while it is null.
 */
package com.alvenix.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvenix.constant.URLS;
import com.alvenix.utils.L;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastErrorUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带输入框和联想词列表的搜索弹窗
 */
public class TooltipPop extends PopupWindow implements AdapterView.OnItemClickListener {

    Context ctx;// 上下文
    public View view;
    EditText editText;
    public String vules;
    public static String wordVules = null;
    public static boolean booleans;
    /**
     * Static, so building a second popup repoints this field, and responses to either popup then
     * fill the newest popup's list.
     */
    public static ListView TooltipListView;
    /**
     * Backs the suggestion adapter and maps a tapped position back to its word in onItemClick;
     * only onSuccess refills it.
     */
    ArrayList<String> lists = new ArrayList<String>();
    /**
     * 构造方法
     *
     * @param context
     */
    public TooltipPop(Context context,String values) {

        ctx = context;//拿到上下文
        vules = values;
        //拿到显示区域的布局
        view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.tooltip_pop_listview_laout, null);
        setContentView(view);

        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗口的高度
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Together with SOFT_INPUT_ADJUST_RESIZE, this lets the soft keyboard open for the edit
        // box and resize the window rather than cover the popup.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        setFocusable(true);
        TextView cancelTextView =(TextView) view.findViewById(R.id.cancelTextView);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchListener!=null){
                    onSearchListener.cancel();
                }
            }
        });
        TooltipListView = (ListView)view.findViewById(R.id.TooltipListView);
        TooltipListView.setOnItemClickListener(this);
        editText = (EditText)view.findViewById(R.id.searcgoageDetailsEditText);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onSearchListener!=null){
                    onSearchListener.value(s.toString());
                }
                // Each change sends its own request, so whichever response arrives last decides
                // the words shown.
                getDataskt(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                L.d("actionId = "+actionId);
                boolean flag = false;
                // Only the search action is handled and consumed; returning false for any other
                // action leaves it to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){

                    InputMethodManager imm = (InputMethodManager)v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    //关闭键盘
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                    }
                    if (onSearchListener!=null){
                        // The searched text is trimmed here, while value() receives the text
                        // untrimmed.
                        onSearchListener.search(editText.getText().toString().trim());
                    }
                    flag = true;
                }
                return flag;
            }
        });
    }

    /**
     * 模糊查询数据
     */
    public void getDataskt(String vules) {
        // The token is read from shared preferences on each call, defaulting to an empty string,
        // and is passed to URLS.getWordList with the query.
        String token = (String) SPUtils.get(ctx, "Token", "");
        HttpUtils http = new HttpUtils();
        // Cache expiry of 0 makes a repeated query go to the server again instead of being
        // answered from the xUtils cache.
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        http.send(HttpRequest.HttpMethod.GET, URLS.getWordList(vules, token), params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                // Failures only show a toast, so the list keeps its previous words.
                ToastErrorUtils.Show(ctx, e, s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(stringResponseInfo.result);
                    // Only status 200 rebuilds the adapter. Any other status keeps the previous
                    // adapter and its words on screen.
                    if (jsonObject.getInt("Status") == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        lists.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optString turns a non-string entry into text instead of throwing.
                            String strings = jsonArray.optString(i);
                            lists.add(strings);
                        }
                        // A new adapter is built over the same lists object each time, so
                        // onItemClick indexes the words currently shown.
                        TooltipListView.setAdapter(new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1 , lists));

                    }

                } catch (JSONException e1) {
                    // A body that is not JSON, or one missing Status or Data, ends up here before
                    // lists is cleared, so the old words stay.
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onSearchListener!=null){
            onSearchListener.search(lists.get(position));
        }
    }

    public interface OnSearchListener{
        void search(String vules);
        void cancel();
        void value(String vules);
    }
    OnSearchListener onSearchListener;
    public void SetOnSearchListener(OnSearchListener onSearchListener){
        this.onSearchListener = onSearchListener;
    }

}
