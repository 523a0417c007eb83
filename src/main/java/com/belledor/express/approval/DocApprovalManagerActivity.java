/*
 * Shows a paged, pull-to-refresh list of approval documents and opens a detail screen for a tapped
 * row. initView puts the list adapter inside an EndlessRecyclerViewAdapter, sets up the swipe
 * layout and calls getData. getData sends a request through OkHttpCommon_impl and passes it the
 * shared MyPage and the handler. The reply reaches the handler as code 1 with an ApprovalParent or
 * code -2 with an error string under "err", and the handler stops the spinner, fills the list or
 * reports the error, then ends MyPage's loading state. A swipe, or a result code of 13 from a
 * started activity, resets MyPage first so the next successful reply replaces the rows instead of
 * appending to them.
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
 * 公文管理
 */
public class DocApprovalManagerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipe) SwipeRefreshLayout swipe;
    /**
     * Shared by every request made in getData and read again by the handler, whose first-loading
     * flag decides whether a reply clears the list.
     */
    private MyPage myPage = new MyPage();
    @BindView(R.id.recyler) RecyclerView recyler;
    private DocApprovalManagerRecylerAdapter adapter;
    @BindView(R.id.linear_search) LinearLayout linear_search;
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    @Override
    protected int setLayout() {
        return R.layout.doc_wait_sign;
    }

    @Override
    protected String setUmengTitle() {
        return "公文管理";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        adapter = new DocApprovalManagerRecylerAdapter(mContext);
        endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(this,adapter);
        recyler.setLayoutManager(new GridLayoutManager(mContext,1));
        recyler.setAdapter(endlessRecyclerViewAdapter);
        endlessRecyclerViewAdapter.onDataReady(false);

        MyUtil.iniSwipeRefreshLayout(mContext, swipe,false, this);

        setListeners();

        // Runs only after the adapter exists, because the handler writes into adapter.list when
        // the reply arrives.
        getData();
    }

    private void setListeners() {
        linear_search.setVisibility(View.GONE);
        adapter.setOnRvClick(new DocApprovalManagerRecylerAdapter.RecyOnClickListener() {
            @Override
            public void onRvClick(View view, int position) {
                // The holder drops clicks at RecyclerView.NO_POSITION, so this index always points
                // into adapter.list.
                Approval approval = adapter.list.get(position);
                Intent intent = new Intent(mContext, DocApprovalDetailActivity.class);
                // The detail address carries the item's id, group id and take-back flag, plus the
                // "hash" preference, which is empty when none is stored.
                intent.putExtra("url", "https://docs-test.example/phone/approval/toView.action?id=" + approval.getId() + "&groupId=" + approval.getGroupId() + "&isTackBack=" + approval.getIstackback() + "&clientType=android&hash=" + MySharedPreferences.getMessage(sp, "hash", ""));
                intent.putExtra("approval", approval);
                intent.putExtra("isCanOperating", false);
                // Request code 13, though onActivityResult decides on the result code only.
                startActivityForResult(intent,13);
            }
        });
    }


    @Override
    public void onRefresh() {
        // After this reset the handler treats the next success as a first load and clears the old
        // rows before adding the new ones.
        myPage.iniPage();
        getData();
    }

    /**
     * 显示数据为空
     */
    private void showNone(int count){
        LinearLayout llShowNone = (LinearLayout) findViewById(R.id.llShowNone);
        TextView tvShowNone = (TextView) findViewById(R.id.tvShowNone);
        TextView btShowNone = (TextView) findViewById(R.id.btShowNone);
        TextView btShowNone1 = (TextView) findViewById(R.id.btShowNone1);
        // With any rows the empty panel is hidden. With zero rows, for example after a refresh
        // that returns nothing, the message shows, both buttons are hidden and the panel appears.
        if (count > 0){
            llShowNone.setVisibility(View.GONE);
        }else{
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
                // The spinner is turned on by hand because this reload does not come from a swipe
                // gesture.
                swipe.setRefreshing(true);
                myPage.iniPage();
                getData();
                break;

            default:
                break;
        }
    }


    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The spinner stops for every message before the code is examined.
            swipe.setRefreshing(false);
            switch (msg.what) {
                case -2:
                    MessageBox.paintToast(mActivity, msg.getData()
                            .getString("err"));
                    MyUtil.SystemOut("加载失败-----------");
                    if (!myPage.isFirstLoading()&&(adapter.list.size()>myPage.getIntPageSize())) {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    }else {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    }
                    // After a failure the empty panel appears only when no rows remain, for
                    // example when the very first load fails with 0 rows.
                    showNone(adapter.list.size());
                    break;

                case 1:
                    ApprovalParent approvalParent=(ApprovalParent) msg.getData().getSerializable(
                            "value");
                    List<Approval> list = approvalParent.getList();
                    // Example: a refresh sets the flag, so a first page of 10 replaces 20 old
                    // rows. The flag is then cleared, so the next page of 10 is appended and gives
                    // 20.
                    if (myPage.isFirstLoading()) {
                        myPage.setFirstLoading(false);
                        adapter.list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.list.addAll(list);
                    showNone(adapter.list.size());
                    if (!myPage.isLastPageComplete()&&adapter.list.size()!=0) {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    }else {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    }
                    adapter.notifyDataSetChanged();
                    break;

            }
            // This runs for every message, including codes the switch does not handle, so loading
            // always ends here.
            myPage.endBlnLoading();
            super.handleMessage(msg);
        };
    };

    /**
     * 获取数据
     */
    private void getData(){

        // -2 and 1 are the failure and success codes the handler switches on.
        OkHttpCommon_impl http_impl = new OkHttpCommon_impl(mContext, getClass(), handler, -2, 1, null);
        http_impl.cacheName = null;
        http_impl.clz = ApprovalParent.class;
        http_impl.myPage = myPage;
        // The handler reads one ApprovalParent under "value", which matches the clz set just
        // above.
        http_impl.isConvertToList=false;
        http_impl.TAG = getClass().getSimpleName()+"公文审批首页列表接口：";
        // The map is empty, so the request adds no fields of its own. MyPage is handed over
        // separately.
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        http_impl.request(arrayMap, "http://docs-test.example/phone/approval/loadList.action");

    }

}
