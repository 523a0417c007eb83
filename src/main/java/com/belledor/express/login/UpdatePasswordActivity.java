/*
 * Lets the logged-in user change their password. The right-hand title button checks the three
 * inputs in order. Once all are non-empty and the two new entries match, it calls savePassword.
 * savePassword disables the button, shows the progress dialog and posts the form through
 * OkHttpCommon_impl. The reply arrives as a message to handler, which re-enables the button. On
 * failure it shows the error as a toast; on success it shows a success toast and closes the
 * screen.
 */
package com.belledor.express.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import base.BaseActivity;

import butterknife.BindView;

import com.belledor.express.R;

import common.MessageBox;
import common.MyUtil;
import common.SystemUtil;

import net.OkHttpCommon_impl;

public class UpdatePasswordActivity extends BaseActivity {
    @BindView(R.id.oldPassw)
    EditText oldPassw;
    @BindView(R.id.newPassw)
    EditText newPassw;
    @BindView(R.id.confirmPassw)
    EditText confirmPassw;

    @Override
    protected int setLayout() {
        return R.layout.password_update;
    }

    @Override
    protected String setUmengTitle() {
        return "修改密码";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
        // Replaces the right icon with a text label so the button reads as the completion action.
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("完成");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks stop at the first failure, so one tap gives at most one toast. Every
                // value is trimmed, so input made only of spaces counts as empty and surrounding
                // spaces are never sent.
                if (TextUtils.isEmpty(oldPassw.getText().toString().trim())) {
                    MessageBox.paintToast(mActivity,"请输入原密码");
                }else if (TextUtils.isEmpty(newPassw.getText().toString().trim())) {
                    MessageBox.paintToast(mActivity,"请输入新密码");
                }else if (TextUtils.isEmpty(confirmPassw.getText().toString().trim())) {
                    MessageBox.paintToast(mActivity,"请再次输入新密码");
                }else if (!confirmPassw.getText().toString().trim().equals(newPassw.getText().toString().trim())) {
                    MessageBox.paintToast(mActivity,"两次输入的新密码不一致");
                }else {
                    // Passes the confirm field as the new password; by this branch it equals the
                    // trimmed new-password field.
                    savePassword(oldPassw.getText().toString().trim(),confirmPassw.getText().toString().trim());
                }
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    private void savePassword(String password, String newPassword) {
        this.myProgressDialog.showDialogBox();
        // Stays disabled until handler receives a reply, so repeated taps cannot send duplicate
        // requests.
        btn_right.setEnabled(false);
        OkHttpCommon_impl http_impl = new OkHttpCommon_impl(
                this,
                this.getClass(),
                handler, -2, -1,
                myProgressDialog);
        http_impl.cacheName = null;
        http_impl.clz = null;
        http_impl.myPage = null;
        http_impl.isConvertToList = false;
        http_impl.TAG = this.getClass().getSimpleName() + "修改密码";
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("deviceId", MyUtil.getDeviceId(this));
        arrayMap.put("clientType", "android");
        arrayMap.put("phoneType", SystemUtil.GetPhoneModel());

        arrayMap.put("password", password);
        arrayMap.put("newPassword", newPassword);
        http_impl.request(arrayMap, "https://express-test.example/phone/user/updatePassword.action");
    }

    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            btn_right.setEnabled(true);
            switch (msg.what) {
                case -2:
                    // Falls back to a generic failure text when the reply carries no "err" string.
                    MessageBox.paintToast(UpdatePasswordActivity.this, msg.getData().getString("err", "操作失败"));
                    break;
                case -1:
                    MessageBox.paintToast(UpdatePasswordActivity.this, "修改成功");
                    UpdatePasswordActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };
}
