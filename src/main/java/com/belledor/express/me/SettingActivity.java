/*
 * Shows the settings screen: two switches whose on/off state is kept in shared preferences, a
 * cache-size readout, a cache-clear row and a logout button. initView first calls getLocationSize,
 * which starts a worker thread that walks the cache directory, adds file sizes into fileLong and
 * posts progress to handlerSize, which formats the total on the UI thread. fileLong, loadSize and
 * isRead are the state the two threads share. Logout sends a request whose reply arrives on
 * handler, where the failure and success branches both call toLogin and finish the screen. toLogin
 * is static and needs only a SharedPreferences and a Context.
 */
package com.belledor.express.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import checkupdate.VersionDialog;
import checkupdate.VersionEntity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belledor.express.BuildConfig;
import com.belledor.express.R;
import com.belledor.express.login.LoginActivity;

import common.HtmlAdsUrlActivity;
import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MySharedPreferences;
import common.MyUtil;

import java.io.File;
import java.io.FileInputStream;

import model.MyUser;

import net.OkHttpCommon_impl;

import widget.SwitchButton;

/**
 * 系统设置
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.btn_about)
    TextView btn_about;

    @BindView(R.id.btn_jpush)
    TextView btn_jpush;

    @BindView(R.id.btn_logout)
    TextView btn_logout;

    @BindView(R.id.tv_Version)
    TextView tv_Version;

    @BindView(R.id.soundSwitch)
    SwitchButton soundSwitch;

    @BindView(R.id.vibrateSwitch)
    SwitchButton vibrateSwitch;

    /**
     * Starts as an empty entity until handler case 0 replaces it with a received version.
     */
    VersionEntity version = new VersionEntity();

    @Override
    protected int setLayout() {
        return R.layout.setting;
    }

    @Override
    protected String setUmengTitle() {
        return "系统设置";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs first so the size count starts while the screen is built; it also wires the
        // clear-cache row.
        getLocationSize();
        // A missing key counts as on, so both switches start enabled on first launch.
        if (MySharedPreferences.getBoolean(sp, "soundSwitch", true)) {
            soundSwitch.openSwitch();
        } else {
            soundSwitch.closeSwitch();
        }
        soundSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the stored value rather than the view's state, so the saved flag
                // and the switch flip together; e.g. stored true becomes false and the switch
                // closes.
                if (MySharedPreferences.getBoolean(sp, "soundSwitch", true)) {
                    soundSwitch.closeSwitch();
                    MySharedPreferences.setBoolean(sp, "soundSwitch", false);
                } else {
                    soundSwitch.openSwitch();
                    MySharedPreferences.setBoolean(sp, "soundSwitch", true);
                }
            }
        });
        if (MySharedPreferences.getBoolean(sp, "vibrateSwitch", true)) {
            vibrateSwitch.openSwitch();
        } else {
            vibrateSwitch.closeSwitch();
        }
        vibrateSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same stored-value toggle as the sound switch, under the key vibrateSwitch.
                if (MySharedPreferences.getBoolean(sp, "vibrateSwitch", true)) {
                    vibrateSwitch.closeSwitch();
                    MySharedPreferences.setBoolean(sp, "vibrateSwitch", false);
                } else {
                    vibrateSwitch.openSwitch();
                    MySharedPreferences.setBoolean(sp, "vibrateSwitch", true);
                }
            }
        });
        // 关于页面
        MyUtil.showDrawable(mActivity, btn_about, -1, R.mipmap.img_go, 25, 22);
        btn_about.append(getResources().getString(R.string.app_name));
        btn_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HtmlAdsUrlActivity.class);
                intent.putExtra("title", "关于");
                intent.putExtra("url", "http://server-test.example/about.html");
                intent.putExtra("content", "关于");
                startActivity(intent);
            }
        });
        // The row gets its text and click handler above but is then hidden, so the about page
        // cannot be opened from here unless visibility changes.
        btn_about.setVisibility(View.GONE);
        btn_logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens unless the user confirms; only then does logOut start the
                // request.
                myProgressDialog.showDialog("确定退出？", true, new MyProgressDialog.DialogListener() {
                    @Override
                    public void onDialogClickListener(boolean confirm, String returnStr) {
                        if (confirm) {
                            logOut();
                        }
                    }
                });
            }
        });
        tv_Version = (TextView) findViewById(R.id.tv_Version);
        // Hidden straight away, so the version text set next is prepared but not shown.
        tv_Version.setVisibility(View.GONE);
        tv_Version.setText(Html.fromHtml("当前版本\t\t<font color=\"#FF0000\">V\t" + BuildConfig.VERSION_NAME + "</font>"));
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("ShowToast")
        @Override
        public void handleMessage(Message msg) {
            // Codes: 0 is a version-check result, -1 a check error, -2 and -4 the logout failure
            // and success codes given to the request in logOut, and -5 only resets login data
            // without finishing the screen.
            switch (msg.what) {
                case 0:
                    try {
                        version = (VersionEntity) msg.getData().getSerializable("value");
                        // An update dialog appears only for a strictly higher code; e.g. a
                        // received 12 against an installed 12 shows the up-to-date toast. A
                        // missing or wrong-typed value throws and is caught below.
                        if (version.getVersionCode() > BuildConfig.VERSION_CODE) {
                            VersionDialog versionDialog = new VersionDialog(mActivity, version, false);
                            versionDialog.show();
                        } else {
                            MessageBox.paintToastLong(SettingActivity.this, "已是最新版本");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case -1:
                    String err = msg.getData().getString("err");
                    // Empty or absent error text falls back to a generic retry message.
                    if (TextUtils.isEmpty(err)) {
                        err = "检查失败，请重试";
                    }
                    MessageBox.paintToastLong(SettingActivity.this, err);
                    break;
                case -2:
                    // A failed logout still signs out locally and returns to login, then shows the
                    // server error.
                    toLogin(sp, mContext);
                    MyUtil.SystemOut("退出失败");
                    MySharedPreferences.setBoolean(sp, MyConstant.loginEaseStatus, false);
                    finish();
                    MessageBox.paintToast(SettingActivity.this, msg.getData().getString("err"));
                    break;
                case -4:
                    toLogin(sp, mContext);
                    MyUtil.SystemOut("退出成功");
                    MySharedPreferences.setBoolean(sp, MyConstant.loginEaseStatus, false);
                    finish();
                    break;
                case -5:
                    toLogin(sp, mContext);
                    MySharedPreferences.setBoolean(sp, MyConstant.loginEaseStatus, false);
                    break;
            }
            // Runs for every message, including codes with no case, so any reply dismisses the
            // progress dialog.
            myProgressDialog.closeProgressDialog();
            super.handleMessage(msg);
        }
    };

    private void logOut() {
        // The dialog opened here is closed by handler once the request replies.
        myProgressDialog.showDialogBox("正在注销...");
        // The request reports back through handler with -2 or -4, which handler treats as logout
        // failure and success.
        OkHttpCommon_impl http_impl = new OkHttpCommon_impl<>(mContext, getClass(), handler, -2, -4, myProgressDialog);
        http_impl.cacheName = null;
        http_impl.clz = null;
        http_impl.myPage = null;
        http_impl.isConvertToList = false;
        http_impl.TAG = getClass().getSimpleName() + "服务器退出登录";
        // The logout call sends an empty parameter map.
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        http_impl.request(arrayMap, "http://server-test.example/phone/user/logout.action");
    }


    /**
     * 跳转到登录页
     */
    public static void toLogin(SharedPreferences sp, Context context, String... loginInput) {
        // Reads the values that must outlive clearTempData, clears temporary data, then writes
        // them back: fingerprint flags keyed by user id, the stored fingerprint password and the
        // account id. If parsing or any preference call throws, the rest of this block is skipped
        // but the login screen still opens.
        try {
            // With no stored user the default "{}" parses to a MyUser with no fields set.
            MyUser user = JSON.parseObject(sp.getString(MyConstant.user, "{}"), MyUser.class);
            String password = MySharedPreferences.getMessage(sp, MyConstant.fingerprintLoginPassword, "");

            boolean fingerprintLogin = MySharedPreferences.getBoolean(sp, MyConstant.fingerprintLogin + user.getId(), false);
            boolean fingerprintAudit = MySharedPreferences.getBoolean(sp, MyConstant.fingerprintAudit + user.getId(), false);
            // The values are read before this call and written after it, so they are kept whatever
            // clearTempData removes.
            MySharedPreferences.clearTempData(sp);
            MySharedPreferences.isLogin(sp, false);
            MySharedPreferences.setMessage(sp, "account", user.getId());
            MySharedPreferences.setBoolean(sp, MyConstant.fingerprintLogin + user.getId(), fingerprintLogin);
            MySharedPreferences.setBoolean(sp, MyConstant.fingerprintAudit + user.getId(), fingerprintAudit);
            MySharedPreferences.setMessage(sp, MyConstant.fingerprintLoginPassword, password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // The two flags are separate bits, so adding them equals OR-ing them; LoginActivity starts
        // in a fresh task with the existing activities of that task removed, and NEW_TASK also
        // lets a non-Activity context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    TextView cacheShow;
    LinearLayout ll_clear_Cache;
    /**
     * Kept so onDestroy can interrupt the count.
     */
    Thread getLocationSizeThread;
    /**
     * Suffix appended to the size text: "(统计中...)" while counting, empty near the end or after a
     * clear.
     */
    String loadSize = "";

    private void getLocationSize() {
        cacheShow = (TextView) findViewById(R.id.cacheShow);
        ll_clear_Cache = (LinearLayout) findViewById(R.id.ll_clear_Cache);
        ll_clear_Cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delLocationfile();
            }
        });
        // 开启线程获取大小
        getLocationSizeThread = new Thread(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                try {
                    File f = MyUtil.toWeakReference(new File(MyConstant.WHOLESALE_CONV));
                    File file[] = f.listFiles();
                    if (f != null && f.isDirectory()) {
                        // Checks isRead on every pass, so onDestroy or an automatic clear stops
                        // the walk before the next entry. Subdirectories are read one level deep
                        // only.
                        for (int i = 0; i < file.length && isRead; i++) {
                            try {
                                File f1 = file[i];
                                if (f1.isDirectory()) {
                                    File file1[] = f1.listFiles();
                                    if (file1 != null && file1.length > 0) {
                                        for (int j = 0; j < file1.length; j++) {
                                            // available() on a fresh stream is used as the file's
                                            // byte size; the stream is closed after.
                                            try (FileInputStream in = new FileInputStream(file1[j])) {
                                                fileLong = fileLong + in.available();
                                            }
                                        }
                                    }
                                } else {
                                    try (FileInputStream in = new FileInputStream(f1)) {
                                        fileLong = fileLong + in.available();
                                    }
                                }
                            } catch (Exception e) {
                                // If an entry cannot be read it is deleted and the walk moves on.
                                file[i].delete();
                                e.printStackTrace();
                            }
                            // The 30 ms pause paces the updates; an interrupt from onDestroy
                            // during it throws out of the loop to the outer catch.
                            Thread.sleep(30);
                            handlerSize.sendEmptyMessage(1);
                            // The in-progress suffix is dropped for the last 19 entries; e.g. with
                            // 100 entries it shows up to i = 80 and clears from i = 81. It is set
                            // after message 1 is sent, so each update shows the previous step's
                            // suffix.
                            if (i > file.length - 20) {
                                loadSize = "";
                            } else {
                                loadSize = "(统计中...)";
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sent after an exception or interrupt as well, so the final total is posted
                    // in every case.
                    handlerSize.sendEmptyMessage(0);
                }
            }
        });
        getLocationSizeThread.start();
    }

    /**
     * 清空缓存
     */
    private void delLocationfile() {
        // Glide's disk-cache clear has to run off the main thread, while clearMemory on the next
        // line has to run on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(mActivity).clearDiskCache();
            }
        }).start();
        Glide.get(mActivity).clearMemory();
        loadSize = "";
        MessageBox.paintToast(SettingActivity.this, "正在自动清理缓存！");
        // Removes each top-level entry after deleting the files directly inside it; the toast
        // counts top-level entries, not files.
        File f = MyUtil.toWeakReference(new File(MyConstant.WHOLESALE_CONV));
        File[] files = f.listFiles();
        if (files != null && f != null && f.isDirectory()) {
            for (int i = 0; i < files.length; i++) {
                try {
                    File f1 = MyUtil.toWeakReference(files[i]);
                    if (f1.isDirectory()) {
                        File[] file1 = f1.listFiles();
                        if (file1 != null && file1.length > 0) {
                            for (int j = 0; j < file1.length; j++) {
                                file1[j].delete();
                            }
                        }
                    }
                    f1.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MessageBox.paintToast(SettingActivity.this, "清理" + files.length + "个图片缓存文件完毕");
        }
        // The readout is reset to zero after the deletes, without recounting.
        cacheShow.setTextColor(mContext.getResources().getColor(R.color.light_gray_color));
        cacheShow.setText("缓存可以提升文档载入速度,当前缓存0.00MB");
    }

    /**
     * Running byte total written by the counting thread and read by handlerSize.
     */
    Long fileLong = Long.parseLong("0");
    @SuppressLint("HandlerLeak")
    public Handler handlerSize = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The total is formatted once per message, then shown with the current loadSize suffix
            // and the size part highlighted in red.
            String fileSize = MyUtil.FormetFileSize(fileLong);
            switch (msg.what) {
                case 0:
                    cacheShow.setText("清理缓存加载最新的图片,当前缓存" + fileSize + loadSize);
                    // Final message only: above 30 * 1024 * 1024 = 31,457,280 bytes the count
                    // stops and the cache is cleared at once; e.g. 32 MB triggers it, exactly 30
                    // MB does not.
                    if (fileLong > 30 * 1024 * 1024) {
                        isRead = false;
                        delLocationfile();
                    }
                    MyUtil.ShowHieghtText(false, false, true, cacheShow, fileSize, cacheShow.getText().toString(), null, getResources().getColor(R.color.red));
                    break;
                case 1:
                    cacheShow.setText("清理缓存加载最新的图片,当前缓存" + fileSize + loadSize);
                    MyUtil.ShowHieghtText(false, false, true, cacheShow, fileSize, cacheShow.getText().toString(), null, getResources().getColor(R.color.red));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shared with the counting thread; setting it false stops the walk.
     */
    boolean isRead = true;
    @Override
    public void onDestroy() {
        // Stops the loop at its next check; the interrupt below ends a sleep in progress.
        isRead = false;
        try {
            if (getLocationSizeThread != null) {
                getLocationSizeThread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
