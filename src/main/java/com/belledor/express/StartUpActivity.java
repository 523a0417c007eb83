/*
 * Splash screen that fades in and requires READ_PHONE_STATE before it moves on. Once the
 * permission is held, goToMain opens MainActivity if the user is logged in with a non-empty id,
 * and LoginActivity otherwise. The generated dispatcher sends grants to getPhoneStateResultToMain,
 * which waits 1.5 seconds first. A denial asks again, and "never ask again" offers a trip to the
 * settings page or exits the app. After returning from settings, onResume rechecks the permission
 * and continues without the delay. The screen also clears Glide's caches when more than 72 hours
 * have passed since the last clear.
 */
package com.belledor.express;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belledor.express.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import common.ExitApp;
import common.MessageBox;
import common.MyProgressDialog;
import common.MySharedPreferences;
import common.MyUtil;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class StartUpActivity extends BaseActivity {//权限请求

    @BindView(R.id.splash_root)
    LinearLayout rootLayout;
    @BindView(R.id.tv_version)
    TextView versionText;


    @Override
    protected int setLayout() {
        return R.layout.startup_activity;
    }

    @Override
    protected String setUmengTitle() {
        return "开屏页";
    }

    @Override
    protected void initTop() {
        //统计时长
        MobclickAgent.openActivityDurationTrack(false);

    }

    /**
     * Splash delay in milliseconds, applied only on the normal grant path.
     */
    private final int sleepTime = 1500;

    /**
     * Stays true until the user is sent to the settings page, so onResume does nothing on the
     * first launch.
     */
    private boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();
        MyUtil.SystemOut("-------------onResume----------");
        if (!isFirst) {
            if (this.getPackageManager().checkPermission(
                    "android.permission.READ_PHONE_STATE",
                    "com.belledor.express") == PackageManager.PERMISSION_GRANTED) {
                goToMain(false);
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        MyUtil.SystemOut("登录状态----------------：" + isLoginStatus);
        // The permission request starts before the fade-in, so the grant path can already be
        // running while the animation plays.
        StartUpActivityPermissionsDispatcher.getPhoneStateResultToMainWithCheck(this);
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(1000);
        rootLayout.startAnimation(animation);
        try{
            // Both values are hours since the epoch. The default of 0 makes the first launch
            // always clear; a stored 479900 with the current hour at 480000 gives 100, which is
            // over 72, so the caches are cleared and 480000 is saved.
            Long currentHours= System.currentTimeMillis()/(60*60*1000)-sp.getLong("clearGlide",0l);
            if(currentHours>72){
                MyUtil.SystemOut("------Glide清理缓存-----相隔小时："+currentHours);
                MySharedPreferences.setLong(sp,"clearGlide",System.currentTimeMillis()/(60*60*1000));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Glide requires the disk cache to be cleared off the main thread, hence
                        // the separate thread.
                        Glide.get(mActivity).clearDiskCache();
                    }
                }).start();

                // Memory clearing, by contrast, has to run on the main thread, so it stays here.
                Glide.get(mActivity).clearMemory();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void goToMain(final boolean isSleepTime) {
        //启动一个线程，按需延时后跳转页面
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The return from settings calls this with false, so the user goes straight on
                // without the splash delay.
                if (isSleepTime) {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // loginUser must be non-null whenever isLoginStatus is true; an empty or null id
                // sends the user to login.
                if (isLoginStatus && !TextUtils.isEmpty(loginUser.getId())) {
                    MyUtil.SystemOut("用户信息: " + JSON.toJSONString(loginUser));
                    startActivity(new Intent(StartUpActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(StartUpActivity.this, LoginActivity.class));
                }
                // Finishing the splash screen keeps it out of the back stack.
                finish();
            }
        }).start();
    }


    /**
     * The generated dispatcher calls this only once the permission is held.
     */
    @NeedsPermission("android.permission.READ_PHONE_STATE")
    public void getPhoneStateResultToMain() {
        goToMain(true);
    }

    @OnShowRationale("android.permission.READ_PHONE_STATE")
    void showRationaleForPhoneState(PermissionRequest request) {
        showRationaleDialog(getResources().getString(R.string.app_name) + "需要读取手机设备号，请允许获得电话权限", request);
    }

    @OnPermissionDenied("android.permission.READ_PHONE_STATE")
    void onPhoneStateDenied() {
        MessageBox.paintToastLong(this, getResources().getString(R.string.app_name) + "需要读取手机设备号，允许获得电话权限");
        // Each denial immediately asks again, so the user can only continue by granting the
        // permission or by reaching the never-ask-again branch.
        StartUpActivityPermissionsDispatcher.getPhoneStateResultToMainWithCheck(this);
    }

    @OnNeverAskAgain("android.permission.READ_PHONE_STATE")
    void onPhoneStateNeverAskAgain() {
        myProgressDialog.showDialog(getResources().getString(R.string.app_name) + "需要读取手机设备号，请允许获得电话权限", false, new MyProgressDialog.DialogListener() {
            @Override
            public void onDialogClickListener(boolean confirm, String returnStr) {
                if (confirm) {
                    myProgressDialog.closeProgressDialog();
                    // Cleared before leaving for settings, so that onResume rechecks the
                    // permission when the user returns.
                    isFirst = false;
                    MyUtil.jumpToPermissions(StartUpActivity.this);
                } else {
                    myProgressDialog.closeProgressDialog();
                    // Declining the settings trip closes the whole app.
                    ExitApp.getInstance().exit();
                }
            }
        });
    }


    private void showRationaleDialog(String message, final PermissionRequest request) {
        // The dialog cannot be cancelled, so the user must choose: proceed asks the system for the
        // permission, and cancel goes to onPhoneStateDenied.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        StartUpActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
