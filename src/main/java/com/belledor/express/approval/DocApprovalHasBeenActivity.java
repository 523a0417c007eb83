/*
 * Lists approval items that have already been handled, using the same paging and handler flow as
 * DocApprovalFragment but a different endpoint and row adapter. getData passes myPage and the
 * handler, with codes -2 and 1, to a new request. The handler appends the returned
 * ApprovalParent's list, clearing old rows first while myPage reports first loading, or shows the
 * error text. Both outcomes then update the empty-state panel and end loading. Rows open the
 * detail screen with operations turned off. Pull-to-refresh and result code 13 reset paging and
 * reload.
 */
package com.belledor.express.approval;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.belledor.express.R;
import com.belledor.express.approval.adapter.DocApprovalManagerRecylerAdapter;

import common.EndlessRecyclerViewAdapter;
import common.MessageBox;
import common.MySharedPreferences;
import common.MyUtil;

import java.util.List;

import model.Approval;
import model.ApprovalParent;

import net.MyPage;
import net.OkHttpCommon_impl;

/**
 * 已办公文列表
 */

public class DocApprovalHasBeenActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Paging state shared by getData and the handler. onRefresh and onActivityResult call iniPage
     * on it before reloading.
     */
    private MyPage myPage = new MyPage();

    @BindView(R.id.recyler)
    RecyclerView recyler;
    @BindView(R.id.linear_search)
    LinearLayout linear_search;

    /**
     * The RecyclerView is given this wrapper, while rows are read from adapter.list on taps and in
     * the handler.
     */
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    private DocApprovalManagerRecylerAdapter adapter;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    @Override
    protected int setLayout() {
        return R.layout.doc_wait_sign;
    }

    @Override
    protected String setUmengTitle() {
        return "已办公文";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The row adapter differs from the home fragment's. The swipe setup below passes false
        // where the fragment passes true.
        adapter = new DocApprovalManagerRecylerAdapter(mContext);
        endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(this, adapter);
        recyler.setLayoutManager(new GridLayoutManager(mContext, 1));
        recyler.setAdapter(endlessRecyclerViewAdapter);
        endlessRecyclerViewAdapter.onDataReady(false);
        MyUtil.iniSwipeRefreshLayout(mContext, swipe, false, this);
        // setListeners must follow the adapter's creation, because it registers a callback on that
        // adapter.
        setListeners();
        getData();
    }

    private void setListeners() {
        // The shared layout includes a search bar, but this screen hides it.
        linear_search.setVisibility(View.GONE);
        adapter.setOnRvClick(new DocApprovalManagerRecylerAdapter.RecyOnClickListener() {

            @Override
            public void onRvClick(View view, int position) {
                Approval approval = adapter.list.get(position);
                Intent intent = new Intent(mContext, DocApprovalDetailActivity.class);
                // This view URL carries id, groupId, isTackBack, the client type and the saved
                // "hash" preference.
                intent.putExtra("url", "https://server.example/phone/approval/toView.action?id=" + approval.getId() + "&groupId=" + approval.getGroupId() +
                		"&isTackBack=" + approval.getIstackback()
                        + "&clientType=android&hash=" + MySharedPreferences.getMessage(sp, "hash", ""));
                intent.putExtra("approval", approval);
                // isCanOperating false is passed with the item, so the detail screen receives a
                // view-only flag.
                intent.putExtra("isCanOperating", false);
                // Returning from the detail screen with result code 13 triggers a reload in
                // onActivityResult.
                startActivityForResult(intent, 13);
            }
        });
    }

    @Override
    public void onRefresh() {
        myPage.iniPage();
        getData();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, because
     * it is created as a field initializer.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @SuppressWarnings("static-access")
        public void handleMessage(Message msg) {
            // The spinner is stopped before the switch, so it stops for every message code.
            swipe.setRefreshing(false);
            switch (msg.what) {
                case -2:

                    MessageBox.paintToast(mActivity, msg.getData().getString("err"));
                    MyUtil.SystemOut("加载失败-----------");
                    if (myPage.isFirstLoading() == false && adapter.list.size() > myPage.getIntPageSize()) {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    } else {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    }
                    // On failure existing rows stay. The empty panel shows only when nothing has
                    // loaded yet.
                    showNone(adapter.list.size());
                    break;

                case 1:
                    Bundle data = msg.getData();
                    ApprovalParent approvalParent = (ApprovalParent) data.getSerializable("value");
                    List<Approval> list = approvalParent.getList();
                    // Only while myPage reports first loading are old rows cleared, and the flag
                    // is turned off at that point. Later pages append: 15 shown plus 15 returned
                    // gives 30.
                    if (myPage.isFirstLoading()) {
                        myPage.setFirstLoading(false);
                        adapter.list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.list.addAll(list);
                    showNone(adapter.list.size());
                    if (myPage.isLastPageComplete() == false && adapter.list.size() != 0)
                        endlessRecyclerViewAdapter.onDataReady(false);
                    else
                        endlessRecyclerViewAdapter.onDataReady(false);
                    adapter.notifyDataSetChanged();
                    break;
            }
            // Ends loading after every message, whichever branch ran.
            myPage.endBlnLoading();
            super.handleMessage(msg);
        }
    };

    /**
     * Views are looked up on each call. A positive count hides the panel. Zero shows the text and
     * hides both buttons.
     */
    private void showNone(int value) {
        LinearLayout llShowNone = (LinearLayout) findViewById(R.id.llShowNone);
        TextView tvShowNone = (TextView) findViewById(R.id.tvShowNone);
        TextView btShowNone = (TextView) findViewById(R.id.btShowNone);
        TextView btShowNone1 = (TextView) findViewById(R.id.btShowNone1);
        if (value > 0) {
            llShowNone.setVisibility(View.GONE);
        } else {
            tvShowNone.setVisibility(View.VISIBLE);
            btShowNone.setVisibility(View.GONE);
            btShowNone1.setVisibility(View.GONE);
            llShowNone.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 13:
                // Unlike the fragment, this turns the spinner on before reloading. The handler
                // turns it off when the response arrives.
                swipe.setRefreshing(true);
                myPage.iniPage();
                getData();
                break;
        }

    }

    /**
     * 已办理公文
     */
    private void getData() {
        // Same request setup as the home list. clz ApprovalParent matches the handler's cast of
        // the "value" extra.
        OkHttpCommon_impl http_impl = new OkHttpCommon_impl(mContext, getClass(), handler, -2, 1, null);
        http_impl.cacheName = null;
        http_impl.clz = ApprovalParent.class;
        http_impl.myPage = myPage;
        http_impl.isConvertToList = false;
        http_impl.TAG = getClass().getSimpleName() + "公文审批首页列表接口：";
        ArrayMap<String, String> param = new ArrayMap<>();
        // The only functional difference from the home fragment's request is this endpoint. Its
        // parameter map is sent empty.
        String url = "http://server.example/phone/approval/loadIsProcessedList.action";
        http_impl.request(param, url);
    }

}
