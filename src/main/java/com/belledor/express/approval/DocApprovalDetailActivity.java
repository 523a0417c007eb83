/*
 * Shows one approval record in a WebView built at runtime and switches it among three server
 * pages: the approval form or a read-only view, the body text, and the attachments. initView reads
 * the intent extras and the stored login hash, builds the shared query string and header map, and
 * only then calls initWebView, so both exist before any page loads. Load progress goes from the
 * chrome client through the handler to the progress label. Links on the app's own hosts stay in
 * the view with the hash header, while other links go to the system browser. Page scripts call
 * back through the interface object to show toasts, start login, close the screen or run
 * fingerprint verification, and a successful scan calls back into the page.
 */
package com.belledor.express.approval;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.belledor.express.R;
import com.belledor.express.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import common.FingerprintUtil;
import common.LiuBangWebView;
import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MySharedPreferences;
import common.MyUtil;

import java.util.HashMap;
import java.util.Map;

import model.Approval;

/**
 * 审批详情
 */
public class DocApprovalDetailActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    @BindView(R.id.rb_content)
    RadioButton rb_content;
    @BindView(R.id.rb_text)
    RadioButton rb_text;
    @BindView(R.id.rb_annex)
    RadioButton rb_annex;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.tv_fileName)
    TextView tv_fileName;
    @BindView(R.id.tv_sure)
    TextView tv_sure;
    @BindView(R.id.main_content)
    FrameLayout mContentView;
    /**
     * 加载网页时附加的请求头（登录hash）
     */
    private Map<String, String> addHead = new HashMap<>();
    /**
     * Created in initWebView rather than bound by the view binder, so it stays null until initView
     * has run; onCheckedChanged and onClick depend on that order.
     */
    LiuBangWebView webView;
    /**
     * Name under which the interface object is exposed to page scripts.
     */
    private String JAVASCRIPT_PARAMETER = "nansha";
    /**
     * Initial page taken from the intent; isAppHost also compares link hosts against it.
     */
    private String url = "";
    /**
     * urlContent is chosen in initView, and urlText and urlAnnex are fixed prefixes ending in
     * "id=". urlParameter begins with the record id, so appending it to any prefix completes the
     * query.
     */
    private String urlContent, urlText = "https://docs.example/phone/approval/toViewTextByApp.action?id=", urlAnnex = "https://docs.example/phone/approval/toViewAttByApp.action?id=", urlParameter ="";
    private Approval approval;
    /**
     * Defaults to true when the extra is absent; it picks the editable or read-only content page
     * and decides whether the confirm button shows.
     */
    private boolean isCanOperating = true;

    @Override
    protected int setLayout() {
        return R.layout.activity_docapproval_detail;
    }

    @Override
    protected String setUmengTitle() {
        return "审批详情";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // May be null if the caller sends no "url" extra; isAppHost tolerates a null url.
        url = getIntent().getStringExtra("url");
        isCanOperating = getIntent().getBooleanExtra("isCanOperating", true);
        // The "approval" extra is required, because the next lines dereference it without a check.
        approval = (Approval) getIntent().getSerializableExtra("approval");
        SharedPreferences data = getSharedPreferences("data", Context.MODE_PRIVATE);
        String hash = data.getString("hash", "");
        // With id 12, groupId 3, istackback 0 and hash "abc", this yields
        // "12&groupId=3&isTackBack=0&clientType=android&hash=abc", which follows "id=" in each tab
        // URL.
        urlParameter = approval.getId() + "&groupId=" + approval.getGroupId() + "&isTackBack=" + approval.getIstackback() + "&clientType=android&hash=" + hash;
        // Operable records open the approval action page; the rest open the view page.
        urlContent = "https://docs.example" + (isCanOperating ? "/phone/approval/toApproval.action?id=" : "/phone/approval/toView.action?id=");
        myProgressDialog = new MyProgressDialog(this);
        // The header is sent only for a hash of two or more characters, so the empty default
        // leaves the header map empty.
        if (hash.length()>1) {
            addHead.put("hash", hash);
        }
        rb_content.setOnCheckedChangeListener(this);
        rb_text.setOnCheckedChangeListener(this);
        rb_annex.setOnCheckedChangeListener(this);
        tv_sure.setOnClickListener(this);
        // Matches the content tab's rule in onCheckedChanged: the confirm button is shown only
        // when operating is allowed.
        tv_sure.setVisibility(isCanOperating ? View.VISIBLE : View.GONE);
        //加载webView
        initWebView();
    }

    private void initWebView() {
        // The view is built with the application context rather than the activity and fills the
        // FrameLayout.
        webView = new LiuBangWebView(getApplicationContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentView.addView(webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);//加载插件
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);// 允许访问文件数据
        webSettings.setBuiltInZoomControls(false);//关闭内置缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存
        webSettings.setDefaultFontSize(18);//设置默认字号大小
        webSettings.setLightTouchEnabled(true);
        webSettings.setDefaultTextEncodingName("GBK");
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //支持viewport
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        String cacheDirPath = getFilesDir().getAbsolutePath()
                + MyConstant.APP_CACAHE_DIRNAME;
        MyUtil.SystemOut("网页路径 cacheDirPath："+cacheDirPath);
        // 设置数据库缓存路径
        webSettings.setDatabasePath(cacheDirPath);// API19（安卓4.4）以后已废弃
        // 设置Application缓存的路径
        webSettings.setAppCachePath(cacheDirPath);
        // 设置Application Caches缓存是否可用
        webSettings.setAppCacheEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The first load uses the intent URL, not a tab URL; checking a radio button later
        // replaces it.
        webView.loadUrl(url, addHead);
        MyUtil.SystemOut("网页路径："+url);

        webView.setWebChromeClient(new WebChromeClient() {
            // Forwards the percentage as arg1 of a what=0 message so that the handler updates the
            // label.
            public void onProgressChanged(WebView view, int progress) {
                Message message = new Message();
                message.what = 0;
                message.arg1 = progress;
                handler.sendMessage(message);
            };

        });

        webView.setWebViewClient(new WebViewClient() {
            // Returns true on both branches, so the WebView never follows a link by itself.
            // Same-host links are reloaded explicitly so the hash header travels with them.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyUtil.SystemOut(url);
                if (isAppHost(url)) {
                    view.loadUrl(url, addHead);
                } else {// 其他网站的链接用系统浏览器打开，不带登录hash，也不让其调用客户端
                    MyUtil.openUrl(DocApprovalDetailActivity.this, url);
                }
                return true;
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to whatever app handles an ACTION_VIEW intent for the URL,
                // and the toast appears after that activity starts.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                MessageBox.paintToast(DocApprovalDetailActivity.this, "开始下载...");
            }
        });
        webView.addJavascriptInterface(new LiuBangJavascriptInterface(), JAVASCRIPT_PARAMETER);
    }

    /**
     * 判断链接是否属于本应用的服务器（与审批页面或初始页面同一主机）
     */
    private boolean isAppHost(String target) {
        if (target == null) {
            return false;
        }
        String host = Uri.parse(target).getHost();
        if (host == null) {
            return false;
        }
        if (urlContent != null && host.equalsIgnoreCase(Uri.parse(urlContent).getHost())) {
            return true;
        }
        return url != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * WebView calls these methods on a background thread, which is why the click methods post
     * messages to the handler instead of touching views directly.
     */
    public class LiuBangJavascriptInterface {
        @JavascriptInterface
        public void clickOnPostDetail(String rec_jobId, String jobId) {

            Message message = new Message();
            message.what = -1;
            // A blank or whitespace-only jobId, for example " ", trims to length 0, so rec_jobId
            // is sent instead.
            if (jobId != null && jobId.trim().length() >= 1) {
                message.obj = jobId;
            } else {
                message.obj = rec_jobId;
            }
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void clickOnPostDetail(String jobId) {
            Message message = new Message();
            message.what = -1;
            message.obj = jobId;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void clickOnCompany(String rec_companyId, String companyId) {
            Message message = new Message();
            message.what = -2;
            // Same fallback as clickOnPostDetail: a blank companyId gives way to rec_companyId.
            if (companyId != null && companyId.trim().length() >= 1) {
                message.obj = companyId;
            } else {
                message.obj = rec_companyId;
            }
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void clickOnCompany(String companyId) {
            Message message = new Message();
            message.what = -2;
            message.obj = companyId;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void alert(String msg) {
        }

        @JavascriptInterface
        public void toast(String msg) {
            MessageBox.paintToast(DocApprovalDetailActivity.this, msg);
        }

        @JavascriptInterface
        public void login(String startTourl) {

            // The return target is saved under "startTourl" in the "data" preferences only when it
            // is longer than five characters; the login screen opens either way.
            if (null != startTourl && startTourl.length() > 5) {
                SharedPreferences data = getSharedPreferences( "data", Context.MODE_PRIVATE);
                MySharedPreferences.setMessage(data, "startTourl", startTourl);
            }
            Intent intentLogin = new Intent(DocApprovalDetailActivity.this, LoginActivity.class);
            startActivity(intentLogin);
        }

        @JavascriptInterface
        public void finish() {
            // Result code 13 tells the launching screen that the page itself requested the close.
            setResult(13);
            DocApprovalDetailActivity.this.finish();
        }

        /**
         * android指纹识别
         */
        @JavascriptInterface
        public void checkFingerAndroid(){
            // Three outcomes: no sensor gives a toast, no enrolled fingerprint gives a toast and
            // opens security settings, and otherwise a dialog is shown and scanning starts.
            if (!FingerprintUtil.isHardwareDetected()) {
                MessageBox.paintToast(DocApprovalDetailActivity.this, "该设备不支持指纹审核，审核失败...");
            } else if (!FingerprintUtil.hasEnrolledFingerprints()) {
                MessageBox.paintToast(DocApprovalDetailActivity.this, "该设备还没有设置指纹登录，请设置...");
                startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
            } else {
                myProgressDialog.showFingerPrintDialog("正在进行指纹验证，请把手指放到设备指纹模块上", false, new MyProgressDialog.DialogListener() {
                    @Override
                    public void onDialogClickListener(boolean confirm, String returnStr) {}
                });

                FingerprintUtil.callFingerPrint(new FingerprintUtil.OnCallBackListenr() {
                    @Override
                    public void onSupportFailed() {
                    }

                    @Override
                    public void onEnrollFailed() {
                    }

                    @Override
                    public void onAuthenticationStart() {
                        MessageBox.paintToast(DocApprovalDetailActivity.this, "开始审核，请把手指放在设备指纹识别模块...");
                    }

                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        // An error ends the attempt by closing the dialog and cancelling the scan.
                        // onAuthenticationFailed only shows a toast, so the same scan continues
                        // for a retry.
                        MessageBox.paintToast(DocApprovalDetailActivity.this, "多次指纹验证失败，请重新审核");
                        myProgressDialog.closeProgressDialog();
                        FingerprintUtil.cancel();
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

                    }

                    @Override
                    public void onAuthenticationFailed() {
                        MessageBox.paintToast(DocApprovalDetailActivity.this, "指纹验证失败，请重试");
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        myProgressDialog.closeProgressDialog();
                        // After a successful scan the dialog closes and the page's
                        // postUpdateCallBack function runs.
                        webView.loadUrl("javascript:postUpdateCallBack()");
                    }
                });
            }

        }
    }

    /**
     * 0:网页加载进度（arg1为百分比）
     * -1:点击职位详情 -2:点击公司详情
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        // For what=0 the label shows the percentage and the progress panel stays visible below 99.
        // At 98 the panel stays; at 99 or 100 it hides.
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    tv_fileName.setText("请您稍等" + msg.arg1 + "%");
                    if (msg.arg1 >= 99) {
                        ll_progress.setVisibility(View.GONE);
                    } else {
                        ll_progress.setVisibility(View.VISIBLE);
                    }
                    break;

            }

            super.handleMessage(msg);
        }

        ;
    };

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page timer and session, which onPause closes.
        MobclickAgent.onPageStart("浏览器");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("浏览器");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts, so the unchecked sibling's false event does not
        // trigger a second load.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_content:
                    // Only the content tab can restore the confirm button, and only for operable
                    // records; the text and attachment tabs always hide it.
                    webView.loadUrl(urlContent + urlParameter, addHead);
                    tv_sure.setVisibility(isCanOperating ? View.VISIBLE : View.GONE);
                    break;
                case R.id.rb_text:
                    webView.loadUrl(urlText + urlParameter, addHead);
                    tv_sure.setVisibility(View.GONE);
                    break;
                case R.id.rb_annex:
                    webView.loadUrl(urlAnnex + urlParameter, addHead);
                    tv_sure.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sure:
                // Calls the page's update() function. The button is visible only while the content
                // tab is showing an operable record.
                webView.loadUrl("javascript:update()");
                break;
        }
    }
}
