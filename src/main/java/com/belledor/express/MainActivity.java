/*
 * Main screen that hosts four tab fragments under a bottom navigation bar, switching tabs by
 * hiding the current fragment and showing the selected one. On start it registers a receiver for
 * MyConstant.refrushMain broadcasts, which update the first tab's badge, and asks the server for
 * the latest version. The handler receives the version result (what 0), the logged-in user (what
 * -4) and news text (what 1); a newer version opens a VersionDialog. Pressing back twice within
 * two seconds exits the app.
 */
package com.belledor.express;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;

import base.BaseActivity;

import checkupdate.VersionDialog;
import checkupdate.VersionEntity;

import com.belledor.express.approval.DocApprovalFragment;
import com.belledor.express.exchange.DocExchangeFragment;
import com.belledor.express.me.MeFragment;
import com.belledor.express.richeng.RiChengFragment;
import com.wakehao.bar.BottomNavigationBar;
import com.wakehao.bar.BottomNavigationItemWithDot;

import common.ExitApp;
import common.MessageBox;
import common.MyConstant;
import common.MyUtil;

import model.MyUser;

import mybroadcast.ChangerTabReceiver;

import net.OkHttpCommon_impl;

public class MainActivity extends BaseActivity {

    BottomNavigationBar navigation;

    /**
     * Array positions 0 to 3 match the bottom bar positions, and index points into this array.
     */
    private Fragment[] fragments;
    DocExchangeFragment exchangeFragment;
    DocApprovalFragment approvalFragment;
    RiChengFragment riChengFragment;
    MeFragment meFragment;

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -4: { // 登录用户信息
                    // The stored user is replaced only when the message actually carries one.
                    MyUser user = (MyUser) msg.getData().getSerializable("value");
                    if (user != null) {
                        loginUser = user;
                    }
                    break;
                }
                case 1: {
                    String news = msg.getData().getString("value");
                    MyUtil.SystemOut("新消息 ： " + news);
                    break;
                }
                case 0: { // 版本检查结果
                    try {
                        VersionEntity version = (VersionEntity) msg.getData().getSerializable("value");
                        // With VERSION_CODE 121, a server versionCode of 122 and minVersionCode of
                        // 120 gives an optional dialog, while a minVersionCode of 122 makes it
                        // forced; versionCode 121 or lower shows nothing.
                        if (version != null && version.getVersionCode() > BuildConfig.VERSION_CODE) {
                            boolean isCompulsion = false;
                            if (version.getMinVersionCode() > BuildConfig.VERSION_CODE) {
                                isCompulsion = true;
                            }
                            VersionDialog versionDialog = new VersionDialog(MainActivity.this, version, isCompulsion);
                            versionDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Registered in initView and unregistered in onDestroy, so the two calls must stay paired.
     */
    private ChangerTabReceiver updateNewsReceiver;

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected String setUmengTitle() {
        return null;
    }

    @Override
    protected void initTop() {

    }


    /**
     * Position of the fragment currently shown; it starts from the "index" intent extra, which
     * defaults to 0.
     */
    private int index;
    @Override
    protected void initView(Bundle savedInstanceState) {
        MyUtil.getSDPath();
        navigation = (BottomNavigationBar) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationBar.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull BottomNavigationItemWithDot item, int selectedPosition) {
                MyUtil.SystemOut("selectedPosition:" + selectedPosition);
                FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                // Fragments are added only the first time their tab is picked and are hidden
                // afterwards rather than removed, so each tab keeps its state.
                trx.hide(fragments[index]);
                if (!fragments[selectedPosition].isAdded()) {
                    trx.add(R.id.fragment_container, fragments[selectedPosition]);
                }
                trx.show(fragments[selectedPosition]).commit();
                index = selectedPosition;
                return true;
            }

            @Override
            public void onNavigationItemSelectedAgain(@NonNull BottomNavigationItemWithDot item, int reSelectedPosition) {
                MyUtil.SystemOut("reSelectedPosition:" + reSelectedPosition);

            }
        });
        // Clears all four badges before the fragments exist.
        showRdPoint(0, 0, 0, 0);

        exchangeFragment = new DocExchangeFragment();
        approvalFragment = new DocApprovalFragment();
        riChengFragment = new RiChengFragment();
        meFragment = new MeFragment();
        fragments = new Fragment[]{exchangeFragment, approvalFragment, riChengFragment, meFragment};
        // The extra must lie between 0 and 3, otherwise the array access below throws.
        index = getIntent().getIntExtra("index", 0);
        // The first fragment is added here directly; the listener's isAdded check keeps it from
        // being added a second time.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragments[index]).commit();
        navigation.setItemSelected(index);
        updateNewsReceiver = new ChangerTabReceiver();
        IntentFilter filterRefrush = new IntentFilter(MyConstant.refrushMain);
        registerReceiver(updateNewsReceiver, filterRefrush);

        updateNewsReceiver.setOnChangerListener(new ChangerTabReceiver.OnChangerListener() {
            @Override
            public void onPagerChanger(final Intent intent) {
                // Badge updates are posted to the main thread because the view is changed from the
                // receiver callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first tab shows the broadcast's "one" count (0 when the extra is
                        // missing), and the other three tabs are reset to 0.
                        showRdPoint(intent.getIntExtra("one", 0), 0, 0, 0);
                    }
                });

            }
        });
        loadVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateNewsReceiver);
    }


    private void loadVersion() {
        // The response is expected back in the handler's case 0 branch, as a serializable
        // VersionEntity under the key "value".
        OkHttpCommon_impl http_impl = new OkHttpCommon_impl<VersionEntity>(
                this, this.getClass(), handler,
                -200, 0, null);
        http_impl.cacheName = MyConstant.VersionData;
        http_impl.clz = VersionEntity.class;
        http_impl.myPage = null;
        // The response is parsed as a single VersionEntity rather than a list.
        http_impl.isConvertToList = false;
        http_impl.TAG = getClass().getSimpleName() + "检查版本";
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("clientType", "android");
        http_impl.request(arrayMap, BuildConfig.URL+"/phone/version/getLast.action");
    }

    /*
     * 设置底部各标签的角标数字
     *    @ one:第1个标签
     *    @ two:第2个标签
     *    @ three:第3个标签
     *    @ four:第4个标签
     */
    public void showRdPoint(int one, int two, int three, int four) {
        // Bar positions 0 to 3 correspond to the four parameters in order.
        navigation.showNum(0, one);
        navigation.showNum(1, two);
        navigation.showNum(2, three);
        navigation.showNum(3, four);

    }
    /**
     * Set when the activity is created, so a back press within two seconds of opening already
     * counts as the second press.
     */
    Long lastTime = System.currentTimeMillis();


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                //正常用户退出方法
                if ((System.currentTimeMillis() - lastTime) < 2000) {
                    moveTaskToBack(false);
                    // Resetting to 0 means that after the app comes back, the next back press only
                    // shows the toast.
                    lastTime = 0l;
                    showRdPoint(0, 0, 0, 0);
                    ExitApp.getInstance().exit();
                } else {
                    lastTime = System.currentTimeMillis();
                    MessageBox.paintToast(this, "再按一次退出程序");
                }
                // Consuming the event keeps the default back handling from finishing the activity.
                return true;
            }
        } catch (Exception e) {
            // If anything above throws, the app exits anyway.
            ExitApp.getInstance().exit();
        }


        return super.onKeyDown(keyCode, event);
    }

}
