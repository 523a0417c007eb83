/*
 * Shows a paged, searchable list of documents waiting either to be signed or for the user's audit,
 * chosen by the "isAudit" extra. getData posts the current search text to one of two endpoints,
 * and the handler takes the result on the main thread, replaces the adapter's list and toggles the
 * empty panel. Loading starts from onResume, pull-to-refresh, typing, the keyboard search action
 * and a returning detail screen; onResume and refresh first reset the shared myPage. isAudit is
 * read from the intent only inside setUmengTitle, so that method must have run before initView
 * builds the adapter.
 */
package com.belledor.express.exchange;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.belledor.express.R;
import com.belledor.express.exchange.adapter.DocExchangeAuditRecylerAdapter;
import com.belledor.express.interfaces.RecyOnClickListener;

import common.EndlessRecyclerViewAdapter;
import common.MessageBox;
import common.MyUtil;

import java.util.List;

import model.DocExchange;

import net.MyPage;
import net.OkHttpCommon_impl;

public class WaitForSignActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	@BindView(R.id.recyler)
	RecyclerView recyler;
	@BindView(R.id.swipe)
	SwipeRefreshLayout swipe;
	@BindView(R.id.search)
	EditText search;
	private DocExchangeAuditRecylerAdapter adapter;
	/*是否为我审核的*/
	private boolean isAudit = false;

	@Override
	protected int setLayout() {
		return R.layout.doc_wait_sign;
	}


	@Override
	protected String setUmengTitle() {
		// The only place isAudit is assigned; initTop also calls this method to set the screen
		// title.
		isAudit = getIntent().getBooleanExtra("isAudit", false);
		return isAudit ? "待审核" : "待签收";
	}

	@Override
	protected void initTop() {

		setTitle(setUmengTitle());

	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		// Shows the empty panel up front, so the screen is not blank before the first response
		// arrives.
		showNone(0);


		adapter = new DocExchangeAuditRecylerAdapter(mContext, isAudit);

		recyler.setLayoutManager(new GridLayoutManager(mContext, 1));
		endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(this, adapter);

		endlessRecyclerViewAdapter.onDataReady(false);
		recyler.setAdapter(endlessRecyclerViewAdapter);

		MyUtil.iniSwipeRefreshLayout(mContext, swipe, true, this);

		setListeners();
	}

	/**
	 * Every return to the screen resets paging and reloads, so changes made in the detail screen
	 * show up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		myPage.iniPage();
		getData();
	}

	private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;

	private void setListeners() {
		adapter.setOnRvClick(new RecyOnClickListener() {
			@Override
			public void onRvClick(View view, int position) {
				DocExchange docExchange = adapter.list.get(position);
				// In audit mode only documents with audit status 1 open; in sign mode every row
				// opens. The mode goes to the detail screen as the string "1" or "0".
				if (docExchange.getAuditStatus() == 1 || !isAudit) {//已审核的且是审核模式时 不跳转

					Intent intent = new Intent(mContext, DocDetailActivity.class);
					intent.putExtra("docId", docExchange.getId());
					intent.putExtra("isAuditForMe", isAudit ? "1" : "0");

					startActivityForResult(intent, 13);
				}


			}
		});
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke starts a request with the current text; since responses replace
				// the list, the last one to arrive wins.
				swipe.setRefreshing(true);
				getData();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					MyUtil.closeSoftInputMethod(WaitForSignActivity.this, WaitForSignActivity.this);
					swipe.setRefreshing(true);
					getData();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onRefresh() {
		myPage.iniPage();
		getData();
	}


	/**
	 * Reloads from the first page when the detail screen ends with result code 13.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			case 13:
				swipe.setRefreshing(true);
				myPage.iniPage();
				getData();
				break;
			default:
				break;
		}
	}

	/**
	 * Views are looked up on every call. A count of 0 shows the panel with only its text, and any
	 * positive count hides the whole panel.
	 */
	private void showNone(int count) {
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


	/**
	 * Paging state shared by getData, which attaches it to each request, and by handler, which
	 * ends its loading flag after every message.
	 */
	private MyPage myPage = new MyPage();

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Runs for every message, success or failure, so the spinner is always stopped.
			swipe.setRefreshing(false);
			switch (msg.what) {

				case 1:
					MyUtil.SystemOut("加载成功-----------");
					List<DocExchange> list = (List<DocExchange>) msg.getData().getSerializable("list");

					// Replaces rather than appends: with 10 rows shown and a 4-item response, 4
					// rows remain.
					adapter.list.clear();
					adapter.notifyDataSetChanged();
					adapter.list.addAll(list);

					if (!myPage.isLastPageComplete() && adapter.list.size() != 0) {
						endlessRecyclerViewAdapter.onDataReady(false);
					} else {

						endlessRecyclerViewAdapter.onDataReady(false);
					}
					adapter.notifyDataSetChanged();

					showNone(adapter.list.size());

					break;
				// On failure the toast shows the "err" text and the rows already shown are kept.
				case -2: //加载失败
					MessageBox.paintToast(mActivity, msg.getData().getString("err"));
					MyUtil.SystemOut("加载失败-----------");
					if (!myPage.isFirstLoading() && adapter.list.size() > myPage.getIntPageSize()) {

						endlessRecyclerViewAdapter.onDataReady(false);
					} else {
						endlessRecyclerViewAdapter.onDataReady(false);
					}
					showNone(adapter.list.size());

					break;

				default:
					break;
			}
			myPage.endBlnLoading();
			super.handleMessage(msg);
		}
	};

	private void getData() {

		// A new request object for each call; handleMessage treats code 1 as success with a
		// serialized "list" and code -2 as failure with an "err" string.
		OkHttpCommon_impl http_impl = new OkHttpCommon_impl(mContext, getClass(),
				handler, -2, 1, null);
		http_impl.cacheName = null;
		http_impl.clz = DocExchange.class;

		http_impl.myPage = myPage;
		http_impl.isConvertToList = true;

		http_impl.TAG = getClass().getSimpleName() + (isAudit ? "待审核列表：" : "待签收列表：");

		ArrayMap<String, String> arrayMap = new ArrayMap<>();

		// The trimmed search-box text is sent as the "title" parameter, and the endpoint name
		// depends on the mode.
		arrayMap.put("title", search.getText().toString().trim());
		String request_url = "http://test.example/phone/document/" + (isAudit ? "loadDocByAudit" : "loadDocList") + ".action";
		http_impl.request(arrayMap, request_url);
	}


}
