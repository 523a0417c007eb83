/*
 * Searches document-exchange records by keyword and shows the matches in a one-column list with
 * pull-to-refresh. Typing, the search button and a pull all lead to getData, which sends the
 * trimmed keyword through OkHttpCommon_impl. The reply goes to a per-request Handler, and only a
 * reply that still matches the box is passed on to handler. handler stops the spinner, replaces
 * the adapter's list and shows or hides the empty-page views. A blank box empties the list locally
 * without a request, and the back button returns result code 13.
 */
package com.belledor.express.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.belledor.express.R;
import com.belledor.express.exchange.adapter.DocExchangeRecylerAdapter;
import com.belledor.express.interfaces.RecyOnClickListener;

import common.MessageBox;
import common.MyUtil;

import java.util.List;

import model.DocExchange;

import net.MyPage;
import net.OkHttpCommon_impl;

/**
 * 文件交换搜索界面
 */
public class ExchangeSearchActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.recyler)
    RecyclerView recyler;
    private MyPage myPage = new MyPage();
    private DocExchangeRecylerAdapter adapter;

    @BindView(R.id.btn_left)
    LinearLayout btn_left;
    @BindView(R.id.ll_clear)
    LinearLayout ll_clear;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.search)
    EditText search;

    @Override
    protected int setLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected String setUmengTitle() {
        return "文件审批搜索";
    }

    @Override
    protected void initTop() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The activity itself is passed as the SwipeRefreshLayout.OnRefreshListener, so a pull
        // reaches onRefresh.
        MyUtil.iniSwipeRefreshLayout(this, swipe, false, this);
        adapter = new DocExchangeRecylerAdapter(this);
        // A GridLayoutManager with a span count of 1 lays the items out as a single column.
        recyler.setLayoutManager(new GridLayoutManager(this, 1));
        recyler.setAdapter(adapter);

        setListeners();
    }

    private void setListeners() {
        ll_clear.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        adapter.setOnRvClick(new RecyOnClickListener() {
            @Override
            public void onRvClick(View view, int position) {
                // A negative position, such as RecyclerView.NO_POSITION (-1), is ignored before
                // indexing the list.
                if(position>=0){
                    DocExchange item = adapter.list.get(position);
                    // An item whose audit status is 1 does not open; any other status opens
                    // DocDetailActivity with the item's id under "docId".
                    if(item.getAuditStatus()!=1)
                        startActivity(new Intent(mContext,DocDetailActivity.class).putExtra("docId",item.getId()));
                }
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This runs after every edit, so each keystroke that leaves non-blank text starts
                // a new request. Because of trim, text made only of spaces counts as empty.
                if(search.getText().toString().trim().equals("")){
                    // A reply still pending is dropped (see getData), so it cannot stop the spinner.
                    swipe.setRefreshing(false);
                    adapter.list.clear();
                    adapter.notifyDataSetChanged();
                }else {
                    swipe.setRefreshing(true);
                    getData();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // With an empty box there is nothing to search, so the spinner is stopped at once instead
        // of waiting for a reply that never comes.
        if(!TextUtils.isEmpty(search.getText().toString().trim())){
            getData();
        }else {
            swipe.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                setResult(13);
                finish();
                break;
            case R.id.ll_clear:
                // Setting the text to empty also runs the watcher's empty branch, which stops the
                // spinner.
                search.setText("");
                adapter.list.clear();
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_search:
                // Follows the same rule as the watcher: blank text clears the list, and any other
                // text shows the spinner and sends a request.
                if(search.getText().toString().trim().equals("")){
                    adapter.list.clear();
                    adapter.notifyDataSetChanged();
                }else {
                    swipe.setRefreshing(true);
                    getData();
                }
                break;
        }
    }


    //显示空页面提示
    private void showNone(int count) {
        // The empty-page views are looked up on every call. When count is 0 the block is shown
        // with only its text, and both buttons are hidden.
        LinearLayout llShowNone = (LinearLayout) findViewById(R.id.llShowNone);
        TextView tvShowNone = (TextView) findViewById(R.id.tvShowNone);
        TextView btShowNone = (TextView) findViewById(R.id.btShowNone);
        TextView btShowNone1 = (TextView) findViewById(R.id.btShowNone1);
        if (count > 0) {
            llShowNone.setVisibility(View.GONE);
        } else {
            tvShowNone.setVisibility(View.VISIBLE);
            btShowNone.setVisibility(View.GONE);
            btShowNone1.setVisibility(View.GONE);
            llShowNone.setVisibility(View.VISIBLE);
        }
    }

    private void getData() {
        MyUtil.closeSoftInputMethod(this, this);
        // The keyword is read once and used both as the request parameter and in the reply check
        // below.
        final String keyword = search.getText().toString().trim();
        // The reply reaches handler only while the box still holds this keyword, so a late reply
        // to an earlier keyword replaces no newer results and fills no cleared search.
        Handler reply = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (keyword.equals(search.getText().toString().trim())) {
                    handler.handleMessage(msg);
                }
            }
        };
        // The -2 and 1 passed here are the same failure and success codes that handler switches
        // on.
        OkHttpCommon_impl http_impl = new OkHttpCommon_impl(mContext, getClass(), reply, -2, 1, null);
        http_impl.cacheName = null;
        http_impl.clz = DocExchange.class;
        // The same MyPage is reused across searches, each of which asks for the first page.
        // handler calls endBlnLoading after every reply it gets.
        myPage.iniPage();
        http_impl.myPage = myPage;
        // With list conversion on, handler reads the result as a List<DocExchange> under the key
        // "list".
        http_impl.isConvertToList = true;
        http_impl.TAG = getClass().getSimpleName() + "文件交换首页列表接口：";

        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("keyword", keyword);
        http_impl.request(arrayMap, "https://school-test.example/phone/document/loadMyDocList.action");
    }

    //处理加载结果
    public Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // The spinner is stopped for every message, whatever its what code.
            swipe.setRefreshing(false);
            switch (msg.what) {
                case 1://加载成功
                    MyUtil.SystemOut("加载成功-----------");
                    // A success replaces the whole list instead of appending to it, so the screen
                    // shows only the latest keyword's first page.
                    List<DocExchange> list = (List<DocExchange>) msg.getData().getSerializable("list");
                    adapter.list.clear();
                    adapter.list.addAll(list);
                    showNone(adapter.list.size());
                    adapter.notifyDataSetChanged();
                    break;
                case -2: //加载失败
                    MessageBox.paintToast(mActivity, msg.getData().getString("err"));
                    MyUtil.SystemOut("加载失败-----------");
                    // On failure the previous results stay, and the empty view appears only if the
                    // list was already empty.
                    showNone(adapter.list.size());
                    break;
            }
            // This runs for every message, including what codes the switch does not handle.
            myPage.endBlnLoading();
            super.handleMessage(msg);
        }
    };


}
