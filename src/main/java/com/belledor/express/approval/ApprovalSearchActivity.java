/*
 * Searches approval documents by title and shows the matches in a single-column list. Typing in
 * the box, tapping the search button or pulling to refresh each calls getData when the trimmed
 * query is not blank, and a blank query just clears the list. The HTTP helper reports back to the
 * handler with code -2 on failure or 1 on success, and a success replaces every row. Tapping a row
 * opens one of two web-backed screens with request code 13, and the back button finishes with
 * result code 13.
 */
package com.belledor.express.approval;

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
import com.belledor.express.approval.adapter.DocApprovalWaitRecylerAdapter;

import common.HtmlAdsUrlActivity;
import common.MessageBox;
import common.MySharedPreferences;
import common.MyUtil;

import java.util.List;

import model.Approval;
import model.ApprovalParent;

import net.OkHttpCommon_impl;

/**
 *	审批搜索的界面
 *
 */
public class ApprovalSearchActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener{

    /**
     * Row source for the list; the handler, the clear button and the row click all read or change
     * adapter.list directly.
     */
    private DocApprovalWaitRecylerAdapter adapter;
    @BindView(R.id.btn_left)
    LinearLayout btn_left;//返回
    @BindView(R.id.search)
    EditText search;//输入框
    @BindView(R.id.ll_clear)
    LinearLayout ll_clear;//清除
    @BindView(R.id.tv_search)
    TextView tv_search;//搜索
    @BindView(R.id.recyler)
    RecyclerView recyler;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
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
        // Passes this activity as the refresh listener, so a pull gesture reaches onRefresh.
        MyUtil.iniSwipeRefreshLayout(this,swipe,false,this);
        adapter = new DocApprovalWaitRecylerAdapter(this);
        // A grid with a span count of 1 lays the rows out as a single column.
        recyler.setLayoutManager(new GridLayoutManager(this,1));
        recyler.setAdapter(adapter);
        // Must run after the adapter is created, because setOnRvClick is called on it.
        setListeners();
    }

    private void setListeners() {
        ll_clear.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        adapter.setOnRvClick(new DocApprovalWaitRecylerAdapter.RecyOnClickListener() {
            @Override
            public void onRvClick(View view, int position) {
                // The position indexes adapter.list directly, so the click always refers to the
                // rows currently shown.
                Approval approval = adapter.list.get(position);
                // The group distribution page opens only when the lead id is non-empty, the lead
                // status is 0 or 1, and the lead flag is 1. For example, status 1 with flag 1
                // opens it, while status 2 or flag 0 falls through to the detail screen.
                if(!TextUtils.isEmpty(approval.getLeadId()) &&
                        (approval.getLeadStatus() == 0 || approval.getLeadStatus() == 1) &&
                        approval.getLeadFlag() == 1){
                    Intent in_organ = new Intent(mContext, HtmlAdsUrlActivity.class);
                    in_organ.putExtra("title","组内分发");
                    // The query string carries the id, group id, lead id, lead status and the
                    // stored "hash" preference, which is empty when it has never been saved.
                    in_organ.putExtra("url","https://oa-test.example/phone/approval/toLeadApproval.action?id=" +
                            approval.getId()+"&groupId="+approval.getGroupId()+
                            "&leadId="+approval.getLeadId()+"&leadStatus="+approval.getLeadStatus()+
                            "&clientType=android&hash="+ MySharedPreferences.getMessage(sp, "hash", ""));
                    in_organ.putExtra("content","组内分发");
                    startActivityForResult(in_organ, 13);
                }else {
                    Intent in = new Intent(mContext, DocApprovalDetailActivity.class);
                    in.putExtra("url", "https://oa-test.example/phone/approval/toApproval.action?id=" +
                            approval.getId()+"&groupId="+approval.getGroupId()+"&isTackBack="+approval.getIstackback()+
                            "&clientType=android&hash=" + MySharedPreferences.getMessage(sp, "hash", ""));
                    // putExtra accepts the Approval object only because it is Serializable or
                    // Parcelable.
                    in.putExtra("approval", approval);

                    startActivityForResult(in, 13);
                }
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends its own request, so typing "abc" fires three. Each success
                // clears and refills the list, so the reply that arrives last decides what is
                // shown.
                if(search.getText().toString().trim().equals("")){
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
        // A pull with a blank query has nothing to fetch, so only the spinner is stopped.
        if(TextUtils.isEmpty(search.getText().toString().trim())){
            swipe.setRefreshing(false);
        }else {
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                setResult(13);
                finish();
                break;
            case R.id.ll_clear:
                // Setting empty text also triggers afterTextChanged, which clears the list too.
                search.setText("");
                adapter.list.clear();
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_search:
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

    /**
     * Created on the main thread, so results are handled there. The spinner is stopped first for
     * both outcomes.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            swipe.setRefreshing(false);
            switch (msg.what) {
                // A failure keeps any rows already shown and shows the empty view only when there
                // are none.
                case -2:
                    MessageBox.paintToast(mActivity, msg.getData().getString("err"));
                    MyUtil.SystemOut("加载失败-----------");
                    showNone(adapter.list.size());
                    break;
                case 1:
                    ApprovalParent approvalParent = (ApprovalParent) msg.getData().getSerializable("value");
                    List<Approval> list = approvalParent.getList();
                    // Search results are not paged (myPage is null), so each reply replaces the
                    // list instead of appending to it.
                    adapter.list.clear();
                    adapter.notifyDataSetChanged();
                    adapter.list.addAll(list);
                    showNone(adapter.list.size());
                    adapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 显示无数据列表
     */
    private void showNone(int size) {
        // Looks up the views on every call. When the list is empty it shows the text and hides
        // both buttons.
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
        // The codes -2 and 1 given here are the failure and success cases the handler switches on.
        OkHttpCommon_impl<ApprovalParent> http_impl = new OkHttpCommon_impl<>(mContext, getClass(),
                handler, -2, 1, null);
        http_impl.cacheName = null;
        http_impl.clz = ApprovalParent.class;
        http_impl.myPage = null;
        http_impl.isConvertToList = false;
        http_impl.TAG = this.getClass().getSimpleName() +"公文审批首页列表接口：";

        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        // The query goes out as "title" exactly as typed, untrimmed, although only the trimmed
        // text is checked for blankness.
        arrayMap.put("title",search.getText().toString());

        http_impl.request(arrayMap, "http://oa-test.example/phone/approval/loadProcessedList.action");
    }
}
