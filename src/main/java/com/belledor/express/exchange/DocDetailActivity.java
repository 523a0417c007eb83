/*
 * Shows one document, loaded by the docId extra, and lets a reviewer pass or reject it. initView
 * reads the extras, binds the attachment list and starts the detail request; on the view path it
 * also sends the view-marking request. Each of the four network calls gives the activity's Handler
 * a success code and -2 for failure, so results land in handleMessage. There the detail is stored
 * in the detail field and drawn by setDetail, while a finished audit broadcasts a refresh and
 * closes the screen. Submitting an audit needs a fingerprint match first, and the pass switch
 * decides the status sent.
 */
package com.belledor.express.exchange;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.belledor.express.R;
import com.belledor.express.download.DownLoadUtil;
import com.belledor.express.exchange.adapter.FileAdapter;
import com.timqi.collapsibletextview.CollapsibleTextView;

import common.FingerprintUtil;
import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

import model.DocDetail;
import model.FileList;

import net.OkHttpCommon_impl;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import widget.NoScrollListView;
import widget.SwitchButton;

/**
 * The annotation pairs with DocDetailActivityPermissionsDispatcher, which drives the
 * storage-permission methods below; onRequestPermissionsResult must keep forwarding to it.
 */
@RuntimePermissions
public class DocDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.et_audit)
    EditText et_audit;
    @BindView(R.id.switchButtonPass)
    SwitchButton switchButtonPass;
    @BindView(R.id.tv_audit)
    TextView tv_audit;
    @BindView(R.id.tv_qianshou)
    TextView tv_qianshou;


    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_createUserName)
    TextView tv_createUserName;
    @BindView(R.id.tv_genre)
    TextView tv_genre;
    @BindView(R.id.tv_content)
    TextView tv_content;
    /**
     * Receives the comma-joined name list built by getNames and starts collapsed.
     */
    @BindView(R.id.tv_usernames)
    CollapsibleTextView tv_usernames;
    @BindView(R.id.tv_sing)
    TextView tv_sing;
    @BindView(R.id.listView)
    NoScrollListView listView;
    @BindView(R.id.list_file)
    NoScrollListView list_file;
    @BindView(R.id.scroll_view)
    ScrollView scroll_view;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.linear_audit)
    LinearLayout linear_audit;
    @BindView(R.id.linear_audit_edsc)
    LinearLayout linear_audit_edsc;


    /**
     * Backs fileAdapter directly; setDetail appends to this same list instance, so the adapter
     * sees the new rows once notifyDataSetChanged runs.
     */
    private List<FileList> fileLists;
    private FileAdapter fileAdapter;
    private String docId;
    /**
     * Null until the detail request succeeds; the failure branch of handler reads it to decide
     * whether the content stays on screen.
     */
    private DocDetail detail;

    private DownLoadUtil downLoadUtil;
    /**
     * Never null after initView: "1" enables the fingerprint audit flow and the submit button, "0"
     * triggers view marking and makes the button close the screen, and any other value does
     * neither.
     */
    private String isAuditForMe = "";//是否是审核过来

    @Override
    protected int setLayout() {
        return R.layout.activity_project_detail;
    }

    @Override
    protected String setUmengTitle() {
        return "文件详情";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The placeholder covers the scroll view until handler case 1 has a detail to show.
        showNone(0);
        setListener();
        docId = getIntent().getStringExtra("docId");
        isAuditForMe = getIntent().getStringExtra("isAuditForMe");
        // Normalised so the equals calls here, in onClick and in setDetail cannot throw when the
        // extra is missing.
        if (isAuditForMe == null)
            isAuditForMe = "";
        //附件列表
        fileLists = new ArrayList<>();
        fileAdapter = new FileAdapter(this, fileLists);
        list_file.setAdapter(fileAdapter);
        list_file.setFocusable(false);
        list_file.setFocusableInTouchMode(false);
        tv_qianshou.setOnClickListener(this);

        // Without a docId no request runs and the placeholder stays up.
        if (!TextUtils.isEmpty(docId)) {
            myProgressDialog.showDialogBox();
            getDocDetail();
            // Both requests start together; the view-marking reply, handler case 3, only
            // broadcasts a refresh and never touches the layout, so it may arrive before or after
            // the detail.
            if (isAuditForMe.equals("0")) {
                loadDocumentView();
            }
        }
    }

    private void setListener() {
        btn_right.setOnClickListener(this);
        switchButtonPass.setOnClickListener(this);
        list_file.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The switch is flipped by hand and tv_audit relabelled to match; the open state
            // stands for pass.
            case R.id.switchButtonPass:
                if (switchButtonPass.isSwitchOpen()) {
                    switchButtonPass.closeSwitch();
                    tv_audit.setText("不通过");
                } else {
                    switchButtonPass.openSwitch();
                    tv_audit.setText("通过");
                }
                break;
            // Submit button: on the audit path the audit request waits behind a fingerprint match;
            // on the view path it only closes the screen.
            case R.id.tv_qianshou:
                if (isAuditForMe.equals("1")) {
                    // Both device checks run before any dialog appears; with no enrolled
                    // fingerprint the system security settings open so one can be added, and
                    // nothing is submitted.
                    if(!FingerprintUtil.isHardwareDetected()){
                        MessageBox.paintToast(this,"该设备不支持指纹审核，审核失败...");
                        return;
                    }else if(!FingerprintUtil.hasEnrolledFingerprints()){
                        MessageBox.paintToast(this,"该设备还没有设置指纹登录，请设置...");
                        Intent securityIntent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                        startActivity(securityIntent);
                        return;
                    }
                    // The dialog stays up while the sensor listens and is closed only by the error
                    // or success callbacks below.
                    myProgressDialog.showFingerPrintDialog("正在进行指纹验证，请把手指放到设备指纹模块上", false, new MyProgressDialog.DialogListener() {
                        @Override
                        public void onDialogClickListener(boolean isOk, String returnMsg) {

                        }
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
                            MessageBox.paintToast(DocDetailActivity.this,"开始审核，请把手指放在设备指纹识别模块...");
                        }

                        // Treated as the end of this attempt: the dialog closes and listening is
                        // cancelled, so the user has to tap submit again.
                        @Override
                        public void onAuthenticationError(int errMsgId, CharSequence errString) {
                            MessageBox.paintToast(DocDetailActivity.this,"多次指纹验证失败，请稍后再重新审核");
                            myProgressDialog.closeProgressDialog();
                            FingerprintUtil.cancel();
                        }

                        // A single mismatch only shows a toast; the dialog stays open for another
                        // try.
                        @Override
                        public void onAuthenticationFailed() {
                            MessageBox.paintToast(DocDetailActivity.this,"指纹验证失败，请重试");
                        }

                        @Override
                        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                            myProgressDialog.closeProgressDialog();
                            // Switch open sends "0", closed sends "2"; setDetail shows auditStatus
                            // 2 as not passed.
                            auditDocument(switchButtonPass.isSwitchOpen() ? "0" : "2");
                        }
                    });
                } else if (isAuditForMe.equals("0")) {
                    finish();
                }

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's path is appended to the fixed host prefix and the resulting address is
        // handed to whichever app can view it.
        switch (parent.getId()) {
            case R.id.list_file:
                String downloadUrl = "http://docs-test.example/" + fileLists.get(position).getPath();
                Uri content_url = Uri.parse(downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                startActivity(intent);
                break;
        }
    }

    /**
     * Receives every network result: the what codes are the success codes given to each
     * OkHttpCommon_impl (1 detail, 2 audit, 3 view marking, 4 attachment address) and -2 for any
     * failure.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: {
                    // The parsed DocDetail arrives as a Serializable under "value" and is kept in
                    // detail so the failure branch knows content is already shown.
                    detail = (DocDetail) msg.getData().getSerializable("value");
                    setDetail(detail);
                    showNone(1);
                }
                break;
                case 2:
                    // After an audit a refresh broadcast goes out, result code 13 is returned to
                    // the caller and the activity closes.
                    sendBroadcast(new Intent(MyConstant.refrushDocNum));
                    setResult(13);
                    finish();
                    break;
                case 3:
                    // View marking only needs the refresh broadcast; the screen stays open.
                    sendBroadcast(new Intent(MyConstant.refrushDocNum));
                    break;
                case 4:
                    MyUtil.SystemOut("GGGGGGGGGGGG: "+msg.getData().getString("value"));
                    break;
                case -2:
                    myProgressDialog.closeProgressDialog();
                    MessageBox.paintToast(DocDetailActivity.this, msg.getData().getString("err"));
                    // A failed audit or signing keeps a document already shown.
                    showNone(detail != null ? 1 : 0);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills every field from the detail and decides which audit controls and which status badge
     * the current user sees.
     */
    private void setDetail(DocDetail detail) {

        tv_title.setText(detail.getTitle());//标题
        tv_start_time.setText("发文日期：" + detail.getTime());
        tv_createUserName.setText("发文单位：" + detail.getCreateUserName());
        // Types 1 and 3 get their own labels; type 2 and any other value keep the default ordinary
        // label, e.g. type 3 shows the urgent label and type 7 the ordinary one.
        String genre = "普通文件";
        if(detail.getType() == 1){
            genre = "重要文件";
        }
        if(detail.getType() == 2){
            genre = "普通文件";
        }
        if(detail.getType() == 3){
            genre = "紧急文件";
        }
        tv_genre.setText("文件类型：" + genre);//文件类型
        tv_content.setText(detail.getContent());
        tv_usernames.setFullString(getNames(detail.getNames()));
        tv_usernames.setExpanded(false);
        tv_sing.setText("签到情况  \t应签收：" + detail.getAllRead() + " \t实签收："
                + detail.getIsread() + " \t未签收：" + detail.getNoread());//签到情况

        // Sign-in counts are shown only when the logged-in user created the document.
        tv_sing.setVisibility(detail.getCreateUserId().equals(loginUser.getId()) ? View.VISIBLE : View.GONE);
        // The opinion input is hidden first and shown again only in the reviewer branch below.
        linear_audit_edsc.setVisibility(View.GONE);
        // The creator never gets the submit button. A reviewer on the audit path gets it, with the
        // submit label, when auditStatus is 0, or when it is 1 but isAudit is still 1; in every
        // other case the button keeps its layout visibility.
        if (detail.getCreateUserId().equals(loginUser.getId())) {
            tv_qianshou.setVisibility(View.GONE);
        }
        else if((isAuditForMe.equals("1") && detail.getAuditStatus() == 0) || (isAuditForMe.equals("1") && detail.getAuditStatus() == 1 && detail.getIsAudit()==1)){
            tv_qianshou.setText("提交");
            linear_audit_edsc.setVisibility(View.VISIBLE);
            tv_qianshou.setVisibility(View.VISIBLE);
        }
        // isAudit 0 hides the badge. Otherwise status 0 shows pending and 2 not passed, while 1
        // shows passed except to a reviewer on the audit path whose isAudit is 1, who still sees
        // pending; any other status leaves the badge text as the layout set it.
        if (detail.getIsAudit() == 0) {//非待办文件
            tv_state.setVisibility(View.GONE);

        } else {
            tv_state.setVisibility(View.VISIBLE);
            if (detail.getAuditStatus() == 0) {
                tv_state.setText("待审核");
                tv_state.setBackgroundResource(R.drawable.semicircle_blue);
                MyUtil.showDrawable(this, tv_state, R.mipmap.icon_aduit_wait, -1, 18, 18);
            } else if (detail.getAuditStatus() == 1) {
                if((isAuditForMe.equals("1") && detail.getIsAudit() == 1)){
                    tv_state.setText("待审核");
                    tv_state.setBackgroundResource(R.drawable.semicircle_blue);
                    MyUtil.showDrawable(this, tv_state, R.mipmap.icon_aduit_wait, -1, 18, 18);
                }else {
                    tv_state.setText("通过");
                    tv_state.setBackgroundResource(R.drawable.semicircle_green);
                    MyUtil.showDrawable(this, tv_state, R.mipmap.icon_aduit_pass, -1, 18, 18);
                }
            } else if (detail.getAuditStatus() == 2) {
                tv_state.setText("不通过");
                tv_state.setBackgroundResource(R.drawable.semicircle_red);
                MyUtil.showDrawable(this, tv_state, R.mipmap.icon_aduit_no, -1, 18, 18);
            }
        }

        // Rows are appended to the adapter's own list, then the adapter is told to redraw.
        fileLists.addAll(detail.getFileList());
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Any positive count shows the scrolled content; zero or less shows the placeholder text with
     * both placeholder buttons hidden. The views are looked up on each call rather than bound.
     */
    private void showNone(int count) {
        LinearLayout llShowNone = (LinearLayout) findViewById(R.id.llShowNone);
        TextView tvShowNone = (TextView) findViewById(R.id.tvShowNone);
        TextView btShowNone = (TextView) findViewById(R.id.btShowNone);
        TextView btShowNone1 = (TextView) findViewById(R.id.btShowNone1);
        if (count > 0) {
            llShowNone.setVisibility(View.GONE);
            scroll_view.setVisibility(View.VISIBLE);
        } else {
            scroll_view.setVisibility(View.GONE);
            tvShowNone.setVisibility(View.VISIBLE);
            btShowNone.setVisibility(View.GONE);
            btShowNone1.setVisibility(View.GONE);
            llShowNone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins the names with a full-width comma. An empty entry while the result is still empty is
     * replaced by the next one, so ["", "A", "B"] gives "A，B", but a later empty entry still adds
     * a separator: ["A", "", "B"] gives "A，，B". An empty list gives an empty string.
     */
    private String getNames(List<String> names) {
        String name = "";
        for (int i = 0; i < names.size(); i++) {
            if (TextUtils.isEmpty(name)) {
                name = names.get(i);
            } else {
                name += "，" + names.get(i);
            }
        }
        return name;
    }

    /*****************************************
     * 网络请求
     ***********************************************/

    //获得文件详情
    private void getDocDetail() {
        // Asks for a single DocDetail rather than a list, with no cache name; success posts what 1
        // and failure -2 to handler, and the progress dialog opened in initView is passed along.
        OkHttpCommon_impl http_impl = new OkHttpCommon_impl<DocDetail>(mContext, this.getClass(), handler, -2,
                1, myProgressDialog);
        http_impl.cacheName = null;
        http_impl.clz = DocDetail.class;
        http_impl.myPage = null;
        http_impl.isConvertToList = false;
        http_impl.TAG = getClass().getSimpleName() + "文件详情：\t";
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("id", docId);
        http_impl.request(arrayMap, "http://docs-test.example/phone/document/loadDocument.action");
    }

    //标记签收
    private void loadDocumentView() {
        // Sends only the document id to the view action; success posts what 3 and failure -2.
        OkHttpCommon_impl http_impl = new OkHttpCommon_impl<DocDetail>(mContext, this.getClass(), handler, -2,
                3, myProgressDialog);
        http_impl.cacheName = null;
        http_impl.clz = DocDetail.class;
        http_impl.myPage = null;
        http_impl.isConvertToList = false;
        http_impl.TAG = getClass().getSimpleName() + "标记签收：\t";
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("id", docId);
        http_impl.request(arrayMap, "http://docs-test.example/phone/document/view.action");
    }

    //获得附件绝对地址
    private void loadAttachmentUrl(String attachmentId) {
        // Passes no parse class and no progress dialog; success posts what 4, which handler only
        // logs.
        OkHttpCommon_impl http_impl = new OkHttpCommon_impl<Object>(mContext, this.getClass(), handler, -2,
                4, null);
        http_impl.cacheName = null;
        http_impl.clz = null;
        http_impl.myPage = null;
        http_impl.isConvertToList = false;
        http_impl.TAG = getClass().getSimpleName() + " 获得绝对地址 ：";
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("id", attachmentId);
        http_impl.request(arrayMap, "http://docs-test.example/phone/document/loadAttachmentUrl.action");
    }

    //文件审核
    private void auditDocument(String status) {
        // Sends the chosen status together with the text in et_audit as the opinion, so an empty
        // box sends an empty opinion. Success posts what 2, which closes the screen with result
        // 13.
        OkHttpCommon_impl http_impl = new OkHttpCommon_impl<Object>(mContext, this.getClass(), handler, -2,
                2, myProgressDialog);
        http_impl.cacheName = null;
        http_impl.clz = DocDetail.class;
        http_impl.myPage = null;
        http_impl.isConvertToList = false;
        http_impl.TAG = getClass().getSimpleName() + "文件详情：\t";
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("id", docId);
        arrayMap.put("status", status);
        arrayMap.put("opinion", et_audit.getText().toString());
        http_impl.request(arrayMap, "http://docs-test.example/phone/document/updateStatus.action");
    }


    /*******************************************************==以下是写入权限===************************************************************/
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void getWriteResultToMain(int  position) {
        // Reached through the dispatcher once both storage permissions are held; the attachment at
        // position is passed to DownLoadUtil with its path under the fixed host and its own name
        // as the file name.
        downLoadUtil = new DownLoadUtil(this);
        downLoadUtil.checkAndDownFile( "http://docs-test.example/"+fileLists.get(position).getPath(), fileLists.get(position).getName());
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForWrite(PermissionRequest request) {
        showRationaleDialog("「" + MyUtil.getString(mContext, R.string.app_name) + "」 需要下载文件，请允许获得手机储存卡", request);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onWriteDenied() {
        MessageBox.paintToastLong(this, "为了正常使用 「" + MyUtil.getString(mContext, R.string.app_name) + "」 需要下载文件，请允许获得手机储存卡，不便之处请谅解");
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onWriteNeverAskAgain() {
        new AlertDialog.Builder(this).setPositiveButton("允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                MyUtil.jumpToPermissions(mContext);
            }
        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
            }
        }).setCancelable(false)
                .setMessage("为了正常使用 「" + MyUtil.getString(mContext, R.string.app_name) + "」 ，需要下载文件，请允许获得手机储存卡，不便之处请谅解")
                .show();
    }

    /**
     * Allow resumes the pending request so the system prompt appears; refuse cancels it, which
     * ends in onWriteDenied.
     */
    private void showRationaleDialog(String message, final PermissionRequest request) {
        new AlertDialog.Builder(this).setPositiveButton("允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                request.proceed();
            }
        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                request.cancel();
            }
        })
                .setCancelable(false)
                .setMessage(message)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DocDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
