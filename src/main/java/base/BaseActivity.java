/*
 * Abstract base for the app's screens. onCreate runs a fixed sequence: it may close an earlier
 * instance of the same class through ExitApp, registers this one, inflates the subclass layout,
 * and loads the static login state from the "data" preferences. It then binds views, wires the
 * shared header, calls the subclass hooks initTop and initView, and sets a white status bar. The
 * static isLoginStatus and loginUser are shared by every subclass and are reread each time one is
 * created. An "update.photo" broadcast writes loginUser back to preferences, onResume/onPause
 * report Umeng page start and end, and loadPorsonalByUserId requests a user record through
 * OkHttpCommon_impl.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.belledor.express.R;
import com.umeng.analytics.MobclickAgent;

import common.ExitApp;
import common.MyConstant;
import common.MyProgressDialog;
import common.MySharedPreferences;
import common.MyUtil;
import common.StatusBarUtil;
import common.SystemUtil;

import model.MyUser;

import mybroadcast.ChangerTabReceiver;

import net.OkHttpCommon_impl;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static, so every activity sees the same flag; each onCreate overwrites it from preferences.
     */
    public static  boolean isLoginStatus;
    /**
     * Starts as an empty MyUser and is replaced only when the saved JSON parses while logged in.
     */
    public static MyUser loginUser = new MyUser();

    protected Context mContext;
    protected Activity mActivity;
    protected SharedPreferences sp;

    protected LinearLayout btn_left, btn_right;
    protected ImageView iv_left, iv_right;
    protected TextView tv_msg, tv_right, unread_point;

    protected MyProgressDialog myProgressDialog;
    private ChangerTabReceiver receiverPhoto;

    protected String titleStr = "";

    protected abstract String setUmengTitle();

    protected abstract int setLayout();

    protected abstract void initTop();

    protected abstract void initView(Bundle savedInstanceState);


    /**
     *  获取登录用户的信息
     */
    public static MyUser getMyUser(){

        // Falls back to a fresh empty MyUser if loginUser is null, so callers never receive null.
        return loginUser!=null ? loginUser : new MyUser();
    }

    /**
     * 正常状态是 true 表示是否关闭 当前的 activiy
     * @return 是否关闭 当前的 activiy
     */
    protected boolean closeActivity(){

        // Subclasses override this to return false, which skips the close-by-name step in onCreate
        // and lets several instances of the same screen stack.
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if(closeActivity()) {

            // Runs before addActivity, so the new instance is registered only after earlier ones
            // under the same simple name have been asked to close.
            ExitApp.getInstance().closeActivityByName(this.getClass().getSimpleName());
        }
        ExitApp.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);

        mContext = this;
        mActivity = this;
        // Must precede ButterKnife.bind, baseTop and initView, which all look up views in this
        // layout.
        setContentView(setLayout());

        sp = getSharedPreferences("data", Context.MODE_PRIVATE);
        myProgressDialog = new MyProgressDialog(this);

        // Reread on every onCreate, so the static flag follows the latest saved login state.
        isLoginStatus = sp.getBoolean(MyConstant.isLogin, false);
        if ( isLoginStatus ) {
            try {
                // A missing key parses "{}" into an empty MyUser; if parsing throws, loginUser
                // keeps whatever value it already had.
                loginUser = JSON.parseObject(sp.getString(MyConstant.user, "{}"),
                        MyUser.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ButterKnife.bind(this);

        // baseTop runs before initTop, so subclasses can reuse or replace the header views and the
        // default back click.
        baseTop();
        initTop();

        initView(savedInstanceState);

        // Runs after initView, so a setBarColor call made inside initView is overwritten by white
        // light mode.
        setBarColor(this, R.color.white_color, true);

        receiverPhoto = new ChangerTabReceiver();
        IntentFilter filter2 = new IntentFilter("update.photo");
        registerReceiver(receiverPhoto, filter2);
        receiverPhoto.setOnChangerListener(new ChangerTabReceiver.OnChangerListener() {

            @Override
            public void onPagerChanger(Intent intent) {

                try {

                    // Saves the in-memory loginUser as JSON; it does not reload anything from
                    // preferences.
                    MySharedPreferences.setMessage(sp, MyConstant.user, JSON.toJSONString(loginUser));
                } catch (Exception e) {

                    e.printStackTrace();
                }
                MyUtil.SystemOut(intent.getAction());
            }
        });
    }
    /**
     * 设置沉浸式 状态栏颜色
     *
     * @param activity
     * @param color        状态栏背景颜色
     * @param isLightMode 是否强制使用 LightMode
     */
    protected void setBarColor(Activity activity, int color, boolean isLightMode) {

        StatusBarUtil.setStatusBarColor(activity, color);
        // When isLightMode is true, the Flyme check is skipped entirely.
        if (isLightMode) {

            StatusBarUtil.StatusBarLightMode(activity);
        } else {   // 魅族手机使用 DarkMode，否则使用 LightMode

            if (MyUtil.isFlyme()) {

                StatusBarUtil.StatusBarDarkMode(activity, 2);
            } else {

                StatusBarUtil.StatusBarLightMode(activity);
            }
        }
    }

    /**
     * 设置 全局 的头部
     */
    private void baseTop() {

        // Any of these may be null if the layout has no shared header; only btn_left is checked
        // here, and tv_msg is checked in setTitle.
        btn_left = (LinearLayout) findViewById(R.id.btn_left);
        btn_right = (LinearLayout) findViewById(R.id.btn_right);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        unread_point = (TextView) findViewById(R.id.unread_point);
        tv_right = (TextView) findViewById(R.id.tv_right);

        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);

        if ( btn_left != null ) {

            btn_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Hides the soft keyboard before finishing, so it does not stay over the
                    // screen underneath.
                    MyUtil.closeSoftInputMethod((Activity)mContext, mContext);
                    finish();
                }
            });
        }
    }

    /**
     *  获取登录用户信息
     * @param isDialog
     */
    protected void loadPorsonal( boolean isDialog, Handler handler, int flag, int successFlag) {

        // A null userId means no "userId" parameter is sent and the result is cached under
        // MyConstant.user.
        loadPorsonalByUserId(null, isDialog, handler, flag, successFlag);
    }

    /**
     *  获取用户信息，userId 为空时获取登录人信息
     * @param isDialog 是否显示
     */
    protected void loadPorsonalByUserId( String userId, boolean isDialog,
                                         Handler handler, final int flag, final int successFlag ) {

        if (isDialog)
            myProgressDialog.showDialogBox();

        // 使用 缓存 的key 缓存
        OkHttpCommon_impl<MyUser> http_impl = new OkHttpCommon_impl<>(this, this.getClass(),
                handler, flag, successFlag, myProgressDialog);

        // 获取登录人信息才 缓存
        if(TextUtils.isEmpty(userId) || loginUser.getId().equals(userId))
            http_impl.cacheName = MyConstant.user;
        // cacheName was set just above only when userId is empty or equals the logged-in user's
        // id, so records for other users are fetched without the cache key.
        http_impl.clz = MyUser.class;
        http_impl.myPage = null;// 不用分页查询
        http_impl.isConvertToList = false;// 不用转换成 ArrayList<MyUser>

        http_impl.TAG = getClass().getSimpleName() + "用户信息";

        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        // Every request carries the device id, the client type and the phone model; userId is
        // added only when it is non-empty.
        arrayMap.put("deviceId", MyUtil.getDeviceId(this));
        arrayMap.put("clientType", "android");
        arrayMap.put("phoneType", SystemUtil.GetPhoneModel());
        if(!TextUtils.isEmpty(userId))
            arrayMap.put("userId", userId);
        http_impl.request(arrayMap, "http://test-server.example/phone/user/get.action");
    }

    //----------------------统计---------------

    @Override
    protected void onResume() {

        super.onResume();

        // A null or empty title falls back to the simple class name, for example "OrderActivity";
        // onPause applies the same rule, so page start and end use matching names.
        String umengTitle = setUmengTitle();
        if (umengTitle == null || umengTitle.length() < 1)
            umengTitle = getClass().getSimpleName();

        MyUtil.SystemOut("onResume友盟统计：" + umengTitle);
        MobclickAgent.onPageStart(umengTitle); // 统计页面
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Hides the keyboard whenever the screen leaves the foreground.
        MyUtil.closeSoftInputMethod(this, this);

        String umengTitle = setUmengTitle();
        if (umengTitle == null || umengTitle.length() < 1)
            umengTitle = getClass().getSimpleName();

        MyUtil.SystemOut("onPause友盟统计：" + umengTitle);
        MobclickAgent.onPageEnd(umengTitle);
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    /**
     * 统一设置 Activity 头部 信息
     *
     * @param name
     */
    protected void setTitle(String name) {

        // Stored even when tv_msg is null, so subclasses can still read titleStr.
        titleStr = name;
        if ( tv_msg != null )
            tv_msg.setText(titleStr);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        if ( receiverPhoto != null )
            unregisterReceiver(receiverPhoto);
    }
}
