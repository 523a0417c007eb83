/*
 * Shows the user's document-exchange list as a paged, pull-to-refresh RecyclerView, together with
 * shortcut tiles and badge counts for signing and auditing. initView wraps the list adapter in an
 * endless adapter that can append a loading row. It then starts the first list request and the
 * count request, and both report back through the one handler. The handler fills, resets or
 * extends the list and updates the badges. The myPage object is shared by the scroll listener,
 * onRefresh, onActivityResult, getData and the handler, and decides whether a reply replaces the
 * list or is appended to it. A broadcast receiver registered in initView refetches the badges and
 * is unregistered in onDestroyView.
 */
package com.belledor.express.exchange;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseFragment;

import butterknife.BindView;

import com.belledor.express.R;
import com.belledor.express.exchange.adapter.DocExchangeRecylerAdapter;
import com.belledor.express.interfaces.RecyOnClickListener;

import common.EndlessRecyclerViewAdapter;
import common.MessageBox;
import common.MyConstant;
import common.MyUtil;

import java.util.List;

import model.DocExchange;

import mybroadcast.ChangerTabReceiver;

import net.MyPage;
import net.OkHttpCommon_impl;

import org.json.JSONException;
import org.json.JSONObject;

public class DocExchangeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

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
    @BindView(R.id.tv_sign_num)
    TextView tv_sign_num;
    @BindView(R.id.tv_audit_num)
    TextView tv_audit_num;
    @BindView(R.id.recyler)
    RecyclerView recyler;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    /**
     * Paging state handed to every list request. iniPage resets it before a reload, the handler
     * reads isFirstLoading and isLastPageComplete from it, and the handler clears the loading flag
     * with endBlnLoading.
     */
    MyPage myPage = new MyPage();
    private DocExchangeRecylerAdapter adapter;
    private ChangerTabReceiver updateNumReceiver;
    /**
     * Wraps adapter and is the adapter actually set on the RecyclerView. onDataReady(true) shows
     * its trailing loading row and onDataReady(false) hides it.
     */
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;

    @Override
    protected int setLayout() {
        return R.layout.doc_exchange_fragment;
    }

    @Override
    protected String setUmengTitle() {
        // The same text is also shown as the header title by initTop.
        return "文件交换";
    }

    @Override
    protected void initTop() {
        // INVISIBLE rather than GONE keeps the space of the left button in the header while hiding
        // it.
        btn_left.setVisibility(View.INVISIBLE);
        tv_msg.setText(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //设置drawableTop
        MyUtil.showDrawablePosition(mContext, tv_sign, 0, R.mipmap.icon_document_sign, 50);
        MyUtil.showDrawablePosition(mContext, tv_audit, 0, R.mipmap.icon_document_audit, 50);
        MyUtil.showDrawablePosition(mContext, tv_publish, 0, R.mipmap.icon_document_publish, 50);

        //RecylerView设置adapter
        adapter = new DocExchangeRecylerAdapter(mContext);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        recyler.setLayoutManager(gridLayoutManager);
        //注意这里要用这个包装后的adapter给recycleview哦
        endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(mActivity, adapter);
        // The loading row starts hidden until a reply reports that more data may follow.
        endlessRecyclerViewAdapter.onDataReady(false);
        recyler.setAdapter(endlessRecyclerViewAdapter);
        adapter.notifyDataSetChanged();
        // Only the loading row, at the position just past the wrapped adapter's last item, takes
        // the full span. With 10 items and data ready, position 10 spans the row and positions 0
        // to 9 take one span each.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 末尾的加载项占满整行
                return (endlessRecyclerViewAdapter.getDataReady() && (endlessRecyclerViewAdapter.getWrappedAdapter().getItemCount() == position)) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        // When the loading row at the end comes into view, the next page is requested.
        recyler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // adapter.getItemCount() is the index just past the real items, so this matches
                // only the wrapper's loading row. It calls getData only while myPage reports
                // isBlnLoading.
                if (recyler.getChildLayoutPosition(view) == adapter.getItemCount() && myPage.isBlnLoading()) {
                    getData();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });

        // This runs after adapter is created, since setListeners registers the item click on it.
        setListeners();
        MyUtil.iniSwipeRefreshLayout(getActivity(), swipe, true, this);
        // The list and the badge counts are requested separately, and each reply reaches the
        // handler with its own what code.
        getData();
        getNum();
        /*注册广播*/
        updateNumReceiver = new ChangerTabReceiver();
        // When a broadcast with the refrushDocNum action arrives, the receiver calls
        // onPagerChanger, which refetches only the counts and leaves the list as it is.
        IntentFilter filterRefrush = new IntentFilter(MyConstant.refrushDocNum);
        getActivity().registerReceiver(updateNumReceiver, filterRefrush);
        updateNumReceiver.setOnChangerListener(new ChangerTabReceiver.OnChangerListener() {
            @Override
            public void onPagerChanger(Intent intent) {
                getNum();
            }
        });
    }

    private void setListeners() {
        rl_sign.setOnClickListener(this);
        rl_audit.setOnClickListener(this);
        rl_publish.setOnClickListener(this);
        linear_search.setOnClickListener(this);
        adapter.setOnRvClick(new RecyOnClickListener() {
            @Override
            public void onRvClick(View view, int position) {
                // A negative position is ignored; any other position indexes adapter.list
                // directly.
                if (position >= 0) {
                    DocExchange docExchange = adapter.list.get(position);
                    // Documents whose audit status is 1 do not open. Any other status opens the
                    // detail screen with the document id as docId.
                    if (docExchange.getAuditStatus() != 1)
                        startActivity(new Intent(mContext, DocDetailActivity.class).putExtra("docId", docExchange.getId()));
                }
            }
        });
    }

    /**
     * 显示消息数
     */
    private void showNum(int docCount, int docAuditCount) {
        //显示数字
        tv_sign_num.setVisibility(docCount > 0 ? View.VISIBLE : View.GONE);
        // A count of zero or less hides its badge, though the text is still set.
        tv_audit_num.setVisibility(docAuditCount > 0 ? View.VISIBLE : View.GONE);
        tv_sign_num.setText(docCount + "");
        tv_audit_num.setText(docAuditCount + "");
        // Only a positive total is broadcast. With counts 0 and 0 both badges are hidden and no
        // broadcast is sent.
        if (docCount + docAuditCount > 0) {//表示有了
            //通知设置显示消息
            Intent intent = new Intent(MyConstant.refrushMain);// 发广播，通知外面的改tab显示数字
            intent.putExtra("one", -1);
            getActivity().sendBroadcast(intent);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered in initView, which runs each time the view is created.
        getActivity().unregisterReceiver(updateNumReceiver);
    }

    @Override
    public void onRefresh() {
        // Resets paging so that the next reply is treated as a first load and replaces the list
        // instead of being appended.
        myPage.iniPage();
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sign:
                startActivity(new Intent(mContext, WaitForSignActivity.class).putExtra("isAudit", false));
                break;
            case R.id.rl_audit:
                startActivity(new Intent(mContext, WaitForSignActivity.class).putExtra("isAudit", true));
                break;
            case R.id.rl_publish:
                // Publish and search both use request code 13 and also pass it in the intent.
                startActivityForResult(new Intent(mContext, DocPublishActivity.class).putExtra("requestCode", 13), 13);
                break;
            case R.id.linear_search:
                startActivityForResult(new Intent(mContext, ExchangeSearchActivity.class).putExtra("requestCode", 13), 13);
                break;
        }
    }

    private void showNone(int size) {
        // The empty-state views are looked up in the fragment's view on each call, so this must
        // run only while that view exists.
        LinearLayout llShowNone = (LinearLayout) getView().findViewById(R.id.llShowNone);
        TextView tvShowNone = (TextView) getView().findViewById(R.id.tvShowNone);
        TextView btShowNone = (TextView) getView().findViewById(R.id.btShowNone);
        TextView btShowNone1 = (TextView) getView().findViewById(R.id.btShowNone1);
        // With items, only the container is hidden. With none, the message is shown, both buttons
        // are hidden and the container is shown.
        if (size > 0) {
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
        // This switches on resultCode, not requestCode: any child that finishes with result code
        // 13 shows the refresh spinner and reloads from the first page.
        switch (resultCode) {
            case 13:
                swipe.setRefreshing(true);
                myPage.iniPage();
                getData();
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply stops the pull-to-refresh spinner, including count replies.
            swipe.setRefreshing(false);
            switch (msg.what) {
                case -2://请求失败
                    // The what value -2 is the failure code for both the list and the count
                    // request. A failed count therefore also shows this toast and updates the
                    // empty state.
                    MessageBox.paintToast(mActivity, msg.getData().getString("err"));
                    MyUtil.SystemOut("加载失败-----------");
                    if (!myPage.isFirstLoading() && adapter.list.size() > myPage.getIntPageSize()) {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    } else {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    }
                    //显示显示没有条目资源
                    showNone(adapter.list.size());
                    break;
                case 1: //正确请求
                    MyUtil.SystemOut("加载成功-----------");
                    List<DocExchange> list = (List<DocExchange>) msg.getData().getSerializable("list");
                    // The first reply after a reset empties the old list and clears the
                    // first-loading flag, so later pages are appended.
                    if (myPage.isFirstLoading()) {//清空list
                        myPage.setFirstLoading(false);
                        adapter.list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.list.addAll(list);
                    showNone(adapter.list.size());
                    // The loading row stays only while the last page is not complete and something
                    // is listed. An empty first page hides it.
                    if (!myPage.isLastPageComplete() && adapter.list.size() != 0) {
                        endlessRecyclerViewAdapter.onDataReady(true);
                    } else {
                        endlessRecyclerViewAdapter.onDataReady(false);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 2://请求小红点数
                    String value = msg.getData().getString("value");
                    try {
                        JSONObject object = new JSONObject(value);
                        // The reply must be a JSON object with integer fields docCount and
                        // docAuditCount. Malformed JSON or a missing key is caught and only
                        // printed, and the badges keep their old state.
                        showNum(object.getInt("docCount"), object.getInt("docAuditCount"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Clears the loading flag after every reply, whether it succeeded or failed, except a
            // count reply (2): the counts must not move the list's page.
            if (msg.what != 2) {
                myPage.endBlnLoading();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 获取列表数据
     */
    private void getData() {
        OkHttpCommon_impl http_impl = new OkHttpCommon_impl<DocExchange>(
                mContext, getClass(), handler, -2, 1, null);
        http_impl.cacheName = null;//不需要缓存直接关闭
        http_impl.clz = DocExchange.class;
        // Passing the shared myPage ties this request to the same paging state that onRefresh
        // resets and the handler reads. The handler reads the reply under the key list as a
        // List<DocExchange>.
        http_impl.myPage = myPage;
        http_impl.isConvertToList = true;
        http_impl.TAG = getClass().getSimpleName() + "文件交换首页列表接口：";

        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        // The parameter map is empty. The constructor's -2 and 1 are the what codes the handler
        // treats as failure and as list success.
        http_impl.request(arrayMap, "http://service.example/phone/document/loadMyDocList.action");
    }

    /**
     * 获取消息数
     */
    private void getNum() {
        OkHttpCommon_impl http_impl = new OkHttpCommon_impl(mContext,
                getClass(), handler, -2, 2, null);
        http_impl.cacheName = null;//不需要缓存直接关闭
        // Without a class or list conversion, the handler reads the reply as a raw string under
        // the key value and parses it itself.
        http_impl.clz = null;
        // Not paged: the counts must not move the list's page.
        http_impl.myPage = null;
        http_impl.isConvertToList = false;
        http_impl.TAG = getClass().getSimpleName() + "文件交换首页消息数接口：";

        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        http_impl.request(arrayMap, "http://service.example/phone/document/loadWaitDocList.action");
    }

}
