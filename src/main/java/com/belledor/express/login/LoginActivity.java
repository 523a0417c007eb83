/*
 * Login screen offering account and password login and, when turned on for the saved account,
 * fingerprint login. A password login first passes through LoginActivityPermissionsDispatcher,
 * which makes sure READ_PHONE_STATE is held before toLogin sends the device id, phone model,
 * account and password through OkHttpCommon_impl. The helper is given handler with codes -2 and
 * -1: -2 shows the error text, while -1 keeps the returned MyUser, saves the password for later
 * fingerprint logins and opens MainActivity. Fingerprint login reads the saved account and
 * password from preferences and hands them to toLogin once the fingerprint matches.
 */
package com.belledor.express.login;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import butterknife.BindView;

import com.belledor.express.MainActivity;
import com.belledor.express.R;

import common.ExitApp;
import common.FingerprintUtil;
import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MySharedPreferences;
import common.MyUtil;
import common.SystemUtil;

import model.MyUser;

import net.OkHttpCommon_impl;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * LoginActivityPermissionsDispatcher calls the annotated methods below directly, so their names
 * and signatures must stay in step with it.
 */
@RuntimePermissions
public class LoginActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.tv_login_type)
    TextView tv_login_type;

    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_pw)
    EditText et_pw;

    @BindView(R.id.view_top)
    View view_top;

    /**
     * Whether fingerprint login is on for the saved account; set in initSetting.
     */
    private boolean isFingerLogin = false;
    /**
     * loginName is set from the account field before the permission check and read by
     * getPhoneStateResultToLogin; password is set in toLogin so the success case in handler saves
     * the value that was actually sent.
     */
    private String loginName, imei, password;

    /**
     * Built with the looper of the thread that creates the activity, the UI thread, so its cases
     * can show toasts and start activities.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case -2:
                    MessageBox.paintToast(LoginActivity.this, msg.getData().getString("err"));
                    break;
                case -1:
                    // The password saved here is what a later fingerprint login sends, and its
                    // presence is one of the conditions for showing tv_login_type.
                    loginUser = (MyUser) msg.getData().getSerializable("value");
                    MySharedPreferences.setMessage(sp, MyConstant.fingerprintLoginPassword, password);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int setLayout() {
        return R.layout.login_activity;
    }

    @Override
    protected String setUmengTitle() {
        return "登录";
    }

    @Override
    protected void initTop() {
        btn_left.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initSetting();
        setViewListeners();
        // A caller can pass a tipStr extra to show a notice in a dialog as soon as the screen
        // opens.
        String tipStr = getIntent().getStringExtra("tipStr");
        if(!TextUtils.isEmpty(tipStr)) {
            Dialog dialog = myProgressDialog.showDialog2(null, tipStr,
                    "取消", "确定",
                    false, new MyProgressDialog.DialogListener() {
                        @Override
                        public void onDialogClickListener(boolean flag, String returnStr) {

                        }
                    });
            if(dialog != null) {
                dialog.setCancelable(false);//不可以用“返回键”取消
            }
        }
    }

    protected void setViewListeners(){
        tv_login.setOnClickListener(this);
        tv_login_type.setOnClickListener(this);
    }

    protected void initSetting() {
        // This local loginName shadows the field and holds the last saved account.
        String loginName = MySharedPreferences.getMessage(sp, "account","");
        // The key has the account name appended, so each account keeps its own fingerprint
        // setting.
        isFingerLogin = MySharedPreferences.getBoolean(sp, MyConstant.fingerprintLogin + loginName, false);
        // The fingerprint button shows only when the flag is on, an account is saved and a
        // password was saved by an earlier successful login; if any of these is missing it is
        // hidden.
        tv_login_type.setVisibility(!isFingerLogin || TextUtils.isEmpty(loginName)
                || TextUtils.isEmpty(MySharedPreferences.getMessage(sp, MyConstant.fingerprintLoginPassword,""))?
                View.INVISIBLE : View.VISIBLE);
        et_account.setText(loginName);

        view_top.setVisibility(View.GONE);
        setTitle("登录");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_login:
                // Stored in the field because getPhoneStateResultToLogin reads loginName from
                // there rather than taking it as an argument.
                loginName = et_account.getText().toString().trim();
                // This local password travels through the permission dispatcher; the field is set
                // only once toLogin runs.
                String password = et_pw.getText().toString().trim();
                if(loginName.length() < 1){
                    MessageBox.paintToast(this, "请输入账号");
                } else if(TextUtils.isEmpty(password)){
                    MessageBox.paintToast(this, "请输入密码");
                } else {
                    // Goes through the dispatcher so READ_PHONE_STATE is held before toLogin reads
                    // the device id.
                    LoginActivityPermissionsDispatcher.getPhoneStateResultToLoginWithCheck(this, password);
                }
                break;
            case R.id.tv_login_type:
                // With no enrolled fingerprints, opens the system security settings and skips the
                // dialog and the scan.
                if(!FingerprintUtil.hasEnrolledFingerprints()) {
                    MessageBox.paintToast(this, "该设备还没有设置指纹登录，请设置...");
                    startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                    return;
                }
                myProgressDialog.showFingerPrintDialog("正在进行指纹登录，请把手指放到设备指纹模块上",
                        false, new MyProgressDialog.DialogListener() {
                            @Override
                            public void onDialogClickListener(boolean flag, String returnStr) {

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
                        MessageBox.paintToast(LoginActivity.this, "开始验证，请把手指放在设备指纹模块上...");
                    }

                    // On an error the dialog is closed and the scan cancelled;
                    // onAuthenticationFailed below only shows a toast and leaves the dialog open.
                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        MessageBox.paintToast(LoginActivity.this, "多次指纹验证失败，请稍后再重新登录");
                        myProgressDialog.closeProgressDialog();
                        FingerprintUtil.cancel();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        MessageBox.paintToast(LoginActivity.this, "指纹验证失败，请重试");
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        myProgressDialog.closeProgressDialog();
                        // Logs in with the saved account and the password saved by the last
                        // successful login, not with what is typed in the fields.
                        toLogin(MySharedPreferences.getMessage(sp, "account",""), MySharedPreferences.getMessage(sp, MyConstant.fingerprintLoginPassword,""));
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Shows the progress dialog and posts the login form; the outcome arrives in handler, -2 with
     * an error string and -1 with the MyUser.
     */
    private void toLogin(String loginName, String password) {
        this.password = password;
        myProgressDialog.showDialogBox();

        OkHttpCommon_impl http_impl = new OkHttpCommon_impl(this, this.getClass(), handler, -2, -1, myProgressDialog);
        // Configures the helper to cache under MyConstant.user, parse the reply into a single
        // MyUser rather than a list, skip paging, and tag its log lines.
        http_impl.cacheName = MyConstant.user;
        http_impl.clz = MyUser.class;
        http_impl.myPage = null;
        http_impl.isConvertToList = false;
        http_impl.TAG = getClass().getSimpleName() + "登录：\t";

        // Reading the device id needs READ_PHONE_STATE, which the password path checks first.
        imei = MyUtil.getDeviceId(this);

        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("deviceId",imei); //设备id
        arrayMap.put("clientType","android"); //设备类型
        arrayMap.put("phoneType", SystemUtil.GetPhoneModel()); //设备型号
        arrayMap.put("loginName",loginName);
        arrayMap.put("password",password);

        http_impl.request(arrayMap, "http://login-test.example/login/loginByPhone.action");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can finish or drop the pending request.
        LoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.READ_PHONE_STATE})
    public void getPhoneStateResultToLogin(String password){
        toLogin(loginName, password);
    }
    @OnShowRationale({Manifest.permission.READ_PHONE_STATE})
    void showRationaleForPhoneState(final PermissionRequest request) {
        showRationaleDialog(getResources().getString(R.string.app_name) + "需要读取手机设备号，请允许获得电话权限", request);
    }
    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE})
    void onPhoneStateDenied(){
        Toast.makeText(this, getResources().getString(R.string.app_name) + "需要读取手机设备号，请允许获得电话权限", Toast.LENGTH_SHORT).show();
        LoginActivityPermissionsDispatcher.getPhoneStateResultToLoginWithCheck(this, et_pw.getText().toString());
    }
    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE})
    void onPhoneStateNeverAskAgain(){
        myProgressDialog.showDialog(getResources().getString(R.string.app_name) + "需要读取手机设备号，请允许获得电话权限", false, new MyProgressDialog.DialogListener() {
            @Override
            public void onDialogClickListener(boolean flag, String returnStr) {
                if(flag) {
                    myProgressDialog.closeProgressDialog();
                    MyUtil.jumpToPermissions(LoginActivity.this);
                } else {
                    myProgressDialog.closeProgressDialog();
                    ExitApp.getInstance().exit();
                }
            }
        });
    }

    /**
     * Not cancelable, so the request is always resolved: Allow calls proceed, which asks the
     * system again, and Deny calls cancel, which leads to onPhoneStateDenied.
     */
    private void showRationaleDialog(String message, final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(message)
                .show();
    }
}
