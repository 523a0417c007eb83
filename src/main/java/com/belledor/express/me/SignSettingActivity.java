/*
 * Shows the signature-settings screen with only its layout and title; initView adds no views or
 * listeners. It also holds a logout request set up like the main settings screen, with replies
 * delivered to handler.
 */
package com.belledor.express.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import base.BaseActivity;

import com.belledor.express.R;

import common.MessageBox;

import net.OkHttpCommon_impl;

public class SignSettingActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.setting_sign;
    }

    @Override
    protected String setUmengTitle() {
        return "签名设置";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }


    /**
     * Only code -2 shows the server's error text; any other code, including -4, just closes the
     * progress dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    MessageBox.paintToast(SignSettingActivity.this, msg.getData().getString("err"));
                    break;
            }
            myProgressDialog.closeProgressDialog();
            super.handleMessage(msg);
        }
    };

    private void logOut() {
        myProgressDialog.showDialogBox("正在注销...");
        // Passes -2 and -4 as the codes the request reports through handler.
        OkHttpCommon_impl http_impl = new OkHttpCommon_impl<>(mContext, getClass(), handler, -2, -4, myProgressDialog);
        http_impl.cacheName = null;
        http_impl.clz = null;
        http_impl.myPage = null;
        http_impl.isConvertToList = false;
        http_impl.TAG = getClass().getSimpleName() + "服务器退出登录";
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        http_impl.request(arrayMap, "http://server-test.example/phone/user/logout.action");
    }
}
