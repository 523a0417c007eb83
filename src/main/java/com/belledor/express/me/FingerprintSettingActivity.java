/*
 * Shows and edits two per-user fingerprint flags, one for login and one for audit. initView reads
 * each flag from shared preferences and sets the matching switch. Each key is a constant plus the
 * logged-in user's id. A click on a switch flips the stored flag and the switch together. If the
 * device reports no fingerprint hardware, both switches show off and a click only shows a toast. A
 * handler for version-check replies is also defined here; it can open an update dialog.
 */
package com.belledor.express.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import base.BaseActivity;

import butterknife.BindView;

import checkupdate.VersionDialog;
import checkupdate.VersionEntity;

import com.belledor.express.BuildConfig;
import com.belledor.express.R;

import common.FingerprintUtil;
import common.MessageBox;
import common.MyConstant;
import common.MySharedPreferences;

import widget.SwitchButton;

public class FingerprintSettingActivity extends BaseActivity {

    @BindView(R.id.loginSwitch)
    SwitchButton loginSwitch;
    @BindView(R.id.auditSwitch)
    SwitchButton auditSwitch;

    /**
     * Replaced by the entity carried in a version reply once handler receives one.
     */
    VersionEntity version = new VersionEntity();

    @Override
    protected int setLayout() {
        return R.layout.setting_fingerprint;
    }

    @Override
    protected String setUmengTitle() {
        return "指纹设置";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without hardware the stored flags are ignored for display, so both switches show off
        // even if true was saved earlier.
        if (FingerprintUtil.isHardwareDetected()) {
            // Keys combine the constant with the user id, so for user 42 the key is the
            // fingerprintLogin value followed by "42". Each account therefore keeps its own
            // setting, and it defaults to false when nothing has been saved.
            if (MySharedPreferences.getBoolean(sp, MyConstant.fingerprintLogin + loginUser.getId(), false)) {
                loginSwitch.openSwitch();
            } else {
                loginSwitch.closeSwitch();
            }

            if (MySharedPreferences.getBoolean(sp, MyConstant.fingerprintAudit + loginUser.getId(), false)) {
                auditSwitch.openSwitch();
            } else {
                auditSwitch.closeSwitch();
            }
        } else {
            auditSwitch.closeSwitch();
            loginSwitch.closeSwitch();
        }

        loginSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FingerprintUtil.isHardwareDetected()) {
                    MessageBox.paintToast(FingerprintSettingActivity.this, "您的手机设备暂不支持指纹登录，不便之处请谅解");
                } else {
                    // Toggles from the stored value rather than from the switch's drawn state, so
                    // switch and preference stay in step as long as only this screen writes the
                    // key.
                    if (MySharedPreferences.getBoolean(sp, MyConstant.fingerprintLogin + loginUser.getId(), false)) {
                        loginSwitch.closeSwitch();
                        MySharedPreferences.setBoolean(sp,
                                MyConstant.fingerprintLogin + loginUser.getId(),
                                false);
                    } else {
                        loginSwitch.openSwitch();
                        MySharedPreferences.setBoolean(sp,
                                MyConstant.fingerprintLogin + loginUser.getId(),
                                true);
                    }
                }
            }
        });

        auditSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FingerprintUtil.isHardwareDetected()) {
                    MessageBox.paintToast(FingerprintSettingActivity.this, "您的手机设备暂不支持指纹审核，不便之处请谅解");
                } else {
                    if (MySharedPreferences.getBoolean(sp, MyConstant.fingerprintAudit + loginUser.getId(), false)) {
                        auditSwitch.closeSwitch();
                        MySharedPreferences.setBoolean(sp,
                                MyConstant.fingerprintAudit + loginUser.getId(),
                                false);
                    } else {
                        auditSwitch.openSwitch();
                        MySharedPreferences.setBoolean(sp,
                                MyConstant.fingerprintAudit + loginUser.getId(),
                                true);
                    }
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        version = (VersionEntity) msg.getData().getSerializable("value");
                        // The update dialog opens only when the received version code is strictly
                        // greater than the installed one. An equal or lower code shows the
                        // up-to-date toast.
                        if (version.getVersionCode()>BuildConfig.VERSION_CODE){
                            VersionDialog versionDialog = new VersionDialog(mActivity,version,false);
                            versionDialog.show();
                        }else {
                            MessageBox.paintToastLong(FingerprintSettingActivity.this,"已是最新版本");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case -2:
                    MessageBox.paintToast(FingerprintSettingActivity.this, msg.getData().getString("err"));
                    break;
                default:
                    break;
            }
            // Runs for every message, including unknown codes, so the progress dialog closes
            // whatever the outcome.
            myProgressDialog.closeProgressDialog();
            super.handleMessage(msg);
        }
    };

}
