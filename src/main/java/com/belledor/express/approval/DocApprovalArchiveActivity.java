/*
 * Shows archived approval documents in a paged, pull-to-refresh list that loads as soon as the
 * view is built. getData hands the shared MyPage object to the HTTP helper, and the reply reaches
 * the handler as code -2 on failure or 1 on success. The handler clears the rows only while the
 * page object reports a first load, so later replies are appended. onRefresh resets the page
 * object before reloading, and every reply ends by calling endBlnLoading.
 */
package com.belledor.express.approval;

import android.annotation.SuppressLint;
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
import com.belledor.express.approval.adapter.DocApprovalArchiveRecylerAdapter;

import common.EndlessRecyclerViewAdapter;
import common.MessageBox;
import common.MyUtil;

import java.util.List;

import model.Approval;
import model.ApprovalParent;

import net.MyPage;
import net.OkHttpCommon_impl;

/**
 *	公文归档的界面
 *
 *      备注：此页面用布局'R.layout.doc_wait_sign'
 */
@SuppressLint("HandlerLeak")
public class DocApprovalArchiveActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    private DocApprovalArchiveRecylerAdapter adapter;
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    /**
     * Shared by getData, which passes it to the request helper, and the handler, which reads and
     * updates its loading state.
     */
    private MyPage myPage = new MyPage();// 数据分页管理
    @BindView(R.id.recyler)
    RecyclerView recyler;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.linear_search)
    LinearLayout linear_search;
    @Override
    protected int setLayout() {
        return R.layout.doc_wait_sign;
    }

    @Override
    protected String setUmengTitle() {
        return "公文归档";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        adapter = new DocApprovalArchiveRecylerAdapter(mContext);
        // The endless adapter wraps the row adapter, and the RecyclerView is given the wrapper
        // rather than the row adapter.
        endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(this,adapter);
        recyler.setLayoutManager(new GridLayoutManager(mContext,1));
        recyler.setAdapter(endlessRecyclerViewAdapter);
        // Every onDataReady call in this class passes false.
        endlessRecyclerViewAdapter.onDataReady(false);
        MyUtil.iniSwipeRefreshLayout(mContext, swipe, false, this);
        // The shared layout includes a search bar that this screen does not use.
        linear_search.setVisibility(View.GONE);
        // Loads the first page at once, without waiting for a pull gesture.
        getData();
    }

    @Override
    public void onRefresh() {
        // Resets the page object before reloading; the handler clears the old rows only when this
        // object reports a first load.
        myPage.iniPage();
        getData();
    }

    /**
     * 显示无数据列表
     */
    private void showNone(int size) {
        LinearLayout llShowNone = findViewById(R.id.llShowNone);
        TextView tvShowNone = findViewById(R.id.tvShowNone);
        TextView btShowNone = findViewById(R.id.btShowNone);
        TextView btShowNone1 = findViewById(R.id.btShowNone1);
        if (size > 0) {
            llShowNone.setVisibility(View.GONE);
        } else {
            tvShowNone.setVisibility(View.VISIBLE);
            btShowNone.setVisibility(View.GONE);
            btShowNone1.setVisibility(View.GONE);
            llShowNone.setVisibility(View.VISIBLE);
        }
    }

    private void getData() {
        OkHttpCommon_impl<ApprovalParent> http_impl = new OkHttpCommon_impl<>(mContext, getClass(),
                handler, -2, 1, null);
        http_impl.cacheName = null;
        http_impl.clz = ApprovalParent.class;
        http_impl.myPage = myPage;
        http_impl.isConvertToList = false;
        http_impl.TAG = this.getClass().getSimpleName() +"公文审批首页列表接口：";
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        // No query parameters are sent; paging state reaches the helper through myPage.
        http_impl.request(arrayMap,  "http://oa-test.example/phone/approval/loadPigeonhole.action");
    }

    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The spinner is stopped for both a failure and a success.
            swipe.setRefreshing(false);
            switch (msg.what) {
                case -2:
                    MessageBox.paintToast(mActivity, msg.getData().getString("err"));
                    MyUtil.SystemOut("加载失败-----------");
                    if (!myPage.isFirstLoading() && adapter.list.size() > myPage.getIntPageSize()) {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    } else {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    }
                    // A failure keeps the rows loaded so far, so the empty view appears only when
                    // nothing has loaded.
                    showNone(adapter.list.size());
                    break;
                case 1:
                    ApprovalParent approvalParent = (ApprovalParent) msg.getData().getSerializable("value");
                    List<Approval> list = approvalParent.getList();
                    // Only the first reply clears the list before adding, and it then marks the
                    // first load as done. For example, a 10-row first page followed by a 10-row
                    // second page leaves 20 rows.
                    if (myPage.isFirstLoading()) {
                        myPage.setFirstLoading(false);
                        adapter.list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.list.addAll(list);
                    showNone(adapter.list.size());
                    if (myPage.isLastPageComplete() || adapter.list.size() == 0) {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    } else {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
            // Runs after every message, including codes other than -2 and 1, so the page's loading
            // state is always ended.
            myPage.endBlnLoading();
            super.handleMessage(msg);
        }
    };
}
