/*
 * Shows the document-approval home screen: three shortcut tiles and a search bar that open other
 * screens, plus a paged, pull-to-refresh list of pending items. getData sends a request that is
 * given the handler together with the codes -2 and 1, which are the two cases that handler
 * switches on. Case 1 appends the returned items, clearing the old rows first while myPage reports
 * first loading. Case -2 shows the error text. Both cases then update the empty-state panel and
 * end loading. Pull-to-refresh, and any launched screen that returns result code 13, call
 * myPage.iniPage before getData.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseFragment;

import butterknife.BindView;

import com.belledor.express.R;
import com.belledor.express.approval.adapter.DocApprovalWaitRecylerAdapter;

import common.EndlessRecyclerViewAdapter;
import common.HtmlAdsUrlActivity;
import common.MessageBox;
import common.MySharedPreferences;
import common.MyUtil;

import java.util.List;

import model.Approval;
import model.ApprovalParent;

import net.MyPage;
import net.OkHttpCommon_impl;

/**
 * 公文审批首页
 */

public class DocApprovalFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Three tile containers and their labels. initView replaces each label's text and icon at
     * runtime, and onClick maps each container's id to a screen.
     */
    @BindView(R.id.rl_sign)
    RelativeLayout rl_sign;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.rl_audit)
    RelativeLayout rl_audit;
    @BindView(R.id.tv_audit)
    TextView tv_audit;
    @BindView(R.id.rl_publish)
    RelativeLayout rl_publish;
    @BindView(R.id.tv_publish)
    TextView tv_publish;

    @BindView(R.id.linear_search)
    LinearLayout linear_search;

    @BindView(R.id.btn_left)
    LinearLayout btn_left;
    @BindView(R.id.tv_msg)
    TextView tv_msg;

    @BindView(R.id.tv_management)
    TextView tv_management;
    /**
     * Paging state handed to every request in getData and read by the handler through
     * isFirstLoading. onRefresh and onActivityResult reset it with iniPage before reloading.
     */
    private MyPage myPage = new MyPage();
    @BindView(R.id.recyler)
    RecyclerView recyler;
    /**
     * Wraps adapter. The RecyclerView is given this wrapper, while row data and tap callbacks come
     * from the inner adapter and its list.
     */
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    private DocApprovalWaitRecylerAdapter adapter;

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    @Override
    protected int setLayout() {
        return R.layout.doc_exchange_fragment;
    }

    @Override
    protected String setUmengTitle() {
        return "公文审批";
    }

    @Override
    protected void initTop() {
        // INVISIBLE rather than GONE, so the left button keeps its space in the top bar. The title
        // reuses the analytics title string.
        btn_left.setVisibility(View.INVISIBLE);
        tv_msg.setText(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_sign.setText("已办公文");
        MyUtil.showDrawablePosition(mContext, tv_sign, 0, R.mipmap.icon_document_deliver, 50);
        tv_audit.setText("公文管理");
        MyUtil.showDrawablePosition(mContext, tv_audit, 0, R.mipmap.icon_document_manage, 50);
        tv_publish.setText("公文归档");
        MyUtil.showDrawablePosition(mContext, tv_publish, 0, R.mipmap.icon_document_archiving, 50);
        tv_management.setText("待办公文");
        adapter = new DocApprovalWaitRecylerAdapter(getActivity());
        endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(getActivity(), adapter);

        recyler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyler.setAdapter(endlessRecyclerViewAdapter);
        endlessRecyclerViewAdapter.onDataReady(false);
        MyUtil.iniSwipeRefreshLayout(getActivity(), swipe, true, this);
        // setListeners registers a callback on adapter, so it must run after the adapter is
        // created above. getData then starts the first load.
        setListeners();
        getData();
    }

    private void setListeners() {
        rl_sign.setOnClickListener(this);
        rl_audit.setOnClickListener(this);
        rl_publish.setOnClickListener(this);
        linear_search.setOnClickListener(this);
        adapter.setOnRvClick(new DocApprovalWaitRecylerAdapter.RecyOnClickListener() {

            @Override
            public void onRvClick(View view, int position) {
                Approval approval = adapter.list.get(position);
                Intent intent;
                // Group distribution is chosen only when leadId is non-empty, leadStatus is 0 or
                // 1, and leadFlag is 1. For example, leadId "7" with status 2 and flag 1 goes to
                // the detail branch instead.
                if (!TextUtils.isEmpty(approval.getLeadId()) && (approval.getLeadStatus() == 0 || approval.getLeadStatus() == 1)
                        && approval.getLeadFlag() == 1) {
                    intent = new Intent(mContext, HtmlAdsUrlActivity.class);
                    intent.putExtra("title", "组内分发");
                    // The query carries id, groupId, leadId, leadStatus, the client type and the
                    // saved "hash" preference.
                    intent.putExtra("url", "https://server.example/phone/approval/toLeadApproval.action?id="
                            + approval.getId() + "&groupId=" + approval.getGroupId()
                            + "&leadId=" + approval.getLeadId() + "&leadStatus=" + approval.getLeadStatus()
                            + "&clientType=android&hash=" + MySharedPreferences.getMessage(sp, "hash", ""));
                    intent.putExtra("content", "组内分发");
                    // Both branches use request code 13. onActivityResult checks the result code,
                    // not the request code, so the list reloads only when the opened screen
                    // returns 13.
                    startActivityForResult(intent, 13);
                } else {
                    intent = new Intent(mContext, DocApprovalDetailActivity.class);
                    // Unlike the distribution page, this URL carries isTackBack from
                    // getIstackback, and the whole Approval is also attached as the "approval"
                    // extra.
                    intent.putExtra("url", "https://server.example/phone/approval/toApproval.action?id="
                            + approval.getId() + "&groupId=" + approval.getGroupId() + "&isTackBack=" + approval.getIstackback()
                            + "&clientType=android&hash=" + MySharedPreferences.getMessage(sp, "hash", ""));
                    intent.putExtra("approval", approval);
                    startActivityForResult(intent, 13);
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets paging before fetching so the reload starts again instead of continuing from the
        // current page.
        myPage.iniPage();
        getData();
    }

    @Override
    public void onClick(View v) {
        // The three tiles open their screens without waiting for a result. Only search is started
        // for a result, so returning from it with code 13 reloads this list.
        switch (v.getId()) {
            case R.id.rl_sign:
                startActivity(new Intent(mContext, DocApprovalHasBeenActivity.class));
                break;
            case R.id.rl_audit:
                startActivity(new Intent(mContext, DocApprovalManagerActivity.class));
                break;
            case R.id.rl_publish:
                startActivity(new Intent(mContext, DocApprovalArchiveActivity.class));
                break;
            case R.id.linear_search:
                startActivityForResult(new Intent(mContext, ApprovalSearchActivity.class), 13);
                break;

        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * it is created as a field initializer, before initView runs.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @SuppressWarnings("static-access")
        public void handleMessage(Message msg) {
            // The refresh spinner is stopped first, for every message code, including codes not
            // handled below.
            swipe.setRefreshing(false);
            switch (msg.what) {
                case -2:

                    // The error text is read from the message's "err" bundle entry.
                    MessageBox.paintToast(mActivity, msg.getData().getString("err"));
                    MyUtil.SystemOut("加载失败-----------");
                    if (myPage.isFirstLoading() == false && adapter.list.size() > myPage.getIntPageSize()) {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    } else {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    }
                    // The list is not cleared on failure, so a failed later page keeps the rows
                    // already shown. The empty panel appears only if nothing has loaded yet.
                    showNone(adapter.list.size());
                    break;

                case 1:
                    Bundle data = msg.getData();
                    // The "value" extra is cast to ApprovalParent, the same class getData sets as
                    // clz.
                    ApprovalParent approvalParent = (ApprovalParent) data.getSerializable("value");
                    List<Approval> list = approvalParent.getList();
                    // While myPage reports first loading, old rows are cleared and the flag is
                    // turned off, so only that first response replaces the list. Later responses
                    // append: 20 rows shown plus 10 returned gives 30.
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
            // Runs after the switch for every code, so loading ends on success, on failure and on
            // any other code.
            myPage.endBlnLoading();
            super.handleMessage(msg);
        }
    };

    private void showNone(int value) {
        // Empty-state views are looked up through getView() on each call, not bound by
        // ButterKnife.
        LinearLayout llShowNone = (LinearLayout) getView().findViewById(R.id.llShowNone);
        TextView tvShowNone = (TextView) getView().findViewById(R.id.tvShowNone);
        TextView btShowNone = (TextView) getView().findViewById(R.id.btShowNone);
        TextView btShowNone1 = (TextView) getView().findViewById(R.id.btShowNone1);
        // Any positive count hides the whole panel. At zero, the panel and its text are shown and
        // both buttons are hidden.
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
        // Reloads from the first page only for result code 13, whatever the request code was.
        switch (resultCode) {
            case 13:
                myPage.iniPage();
                getData();
                break;
        }

    }

    /**
     * 待办公文管理
     */
    private void getData() {
        // Each call builds a new request object. Its codes -2 and 1 match the handler's failure
        // and success cases.
        OkHttpCommon_impl http_impl = new OkHttpCommon_impl(mContext, getClass(), handler, -2, 1, null);
        http_impl.cacheName = null;
        http_impl.clz = ApprovalParent.class;
        http_impl.myPage = myPage;
        // isConvertToList is false and clz is ApprovalParent, matching the handler's read of a
        // single ApprovalParent rather than a list.
        http_impl.isConvertToList = false;
        http_impl.TAG = getClass().getSimpleName() + "公文审批首页列表接口：";
        // The parameter map is sent empty. Paging travels only through the myPage set above.
        ArrayMap<String, String> param = new ArrayMap<>();
        String url = "http://server.example/phone/approval/loadProcessedList.action";
        http_impl.request(param, url);
    }
}
