/*
 * Abstract base fragment. onCreateView inflates setLayout and binds ButterKnife. onActivityCreated
 * then loads this fragment's own login state from the "data" preferences, creates the progress
 * dialog and registers three receivers on the host activity. Only after that does it call initTop,
 * initView, initTourists and setTourists, in that order. The closeTip broadcast hides the tip bar,
 * updateCompany reloads loginUser and calls changeCompany, and update.photo saves loginUser back
 * as JSON. onDestroyView unregisters all three receivers, and onResume/onPause report Umeng page
 * start and end.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import common.MyConstant;
import common.MyProgressDialog;
import common.MySharedPreferences;
import common.MyUtil;
import common.SystemUtil;

import model.MyUser;

import mybroadcast.ChangerTabReceiver;

import net.OkHttpCommon_impl;

/**
 * 基础的 Fragment
 */
public abstract class BaseFragment extends Fragment {

    protected SharedPreferences sp;

    /**
     * Unlike BaseActivity, these are instance fields, so each fragment keeps its own copy of the
     * login state.
     */
    protected boolean isLoginStatus;
    protected MyUser loginUser = new MyUser();

    protected Activity mActivity;
    protected Context mContext;

    protected MyProgressDialog myProgressDialog;

    protected ChangerTabReceiver closeTipReceiver; // 关闭提示框 广播
    protected  ChangerTabReceiver updateCompanyReceiver;// 改变公司的广播
    protected ChangerTabReceiver receiverPhoto;

    protected abstract int setLayout();

    protected abstract void initTop();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract String setUmengTitle();


    protected LayoutInflater inflater;

    /**
     * Subclasses assign this, for example in initTourists; while it is null, closeTip broadcasts
     * have no effect.
     */
    protected RelativeLayout linear_tourists;
    protected TextView tv_tip;
    protected ImageView img_delete;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so subclasses can inflate extra views after the fragment's view is created.
        this.inflater = inflater;
        View view = inflater.inflate(setLayout(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reads the same "data" file that BaseActivity uses, so both see the same saved login.
        sp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);

        mContext = getContext();
        mActivity = getActivity();

        isLoginStatus = sp.getBoolean(MyConstant.isLogin, false);
        if ( isLoginStatus ) {

            // Same rule as BaseActivity: a missing key yields an empty MyUser, and an exception
            // leaves the previous loginUser in place.
            try { loginUser = JSON.parseObject(sp.getString(MyConstant.user, "{}"), MyUser.class); } catch (Exception e) { e.printStackTrace(); }
        }

        myProgressDialog = new MyProgressDialog(getActivity());

        closeTipReceiver = new ChangerTabReceiver();
        IntentFilter filter = new IntentFilter(MyConstant.closeTip);
        // Registered on the host activity rather than the fragment, so onDestroyView must
        // unregister it through getActivity().
        getActivity().registerReceiver(closeTipReceiver, filter);
        closeTipReceiver.setOnChangerListener(new ChangerTabReceiver.OnChangerListener() {

            @Override
            public void onPagerChanger( Intent arg1) {

                // Only a visible bar is hidden; a bar that is already GONE or INVISIBLE is left as
                // it is.
                if ( linear_tourists != null && linear_tourists.getVisibility() == View.VISIBLE )
                    linear_tourists.setVisibility(View.GONE);
            }
        });

        updateCompanyReceiver = new ChangerTabReceiver();
        IntentFilter filter1 = new IntentFilter(MyConstant.updateCompany);
        getActivity().registerReceiver(updateCompanyReceiver, filter1);
        updateCompanyReceiver.setOnChangerListener(new ChangerTabReceiver.OnChangerListener() {

            @Override
            public void onPagerChanger( Intent arg1) {

                try {
                    // Reloads the user before changeCompany, so subclass overrides see the company
                    // saved by whoever sent the broadcast.
                    loginUser = JSON.parseObject( sp.getString(MyConstant.user, "{}"), MyUser.class);
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                changeCompany();
            }
        });

        receiverPhoto = new ChangerTabReceiver();
        IntentFilter filter2 = new IntentFilter("update.photo");
        getActivity().registerReceiver(receiverPhoto, filter2);
        receiverPhoto.setOnChangerListener(new ChangerTabReceiver.OnChangerListener() {

            @Override
            public void onPagerChanger(Intent intent) {

                try {
                    // Persists the in-memory loginUser; it does not reload from preferences the
                    // way the updateCompany handler does.
                    MySharedPreferences.setMessage(sp, MyConstant.user, JSON.toJSONString(loginUser));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MyUtil.SystemOut(intent.getAction());
            }
        });

        // Runs after sp, the dialog and the receivers exist, so initView can use them.
        initTop();
        initView(savedInstanceState);

        // Both hooks are empty by default and run after initView, so they can read views that
        // subclass set up.
        initTourists();
        setTourists();
    }

    /**
     *  子类实现这个 方法，用来 变更公司 后 重新加载 相关页面 信息
     */
    protected void changeCompany() {}

    /**
     *  子类可重写，用于初始化提示栏
     */
    protected void initTourists() {}

    protected void setTourists() {
    }


    //----------------------统计---------------

    @Override
    public void onResume() {
        super.onResume();

        String umengTitle = setUmengTitle();
        // A null or empty title falls back to the class's simple name, and onPause uses the same
        // rule so page start and end names match.
        if ( umengTitle == null || umengTitle.length() < 1 )
            umengTitle = getClass().getSimpleName();

        MyUtil.SystemOut("Fragment onResume友盟统计：" + umengTitle);
        MobclickAgent.onPageStart(umengTitle); // 统计页面
        // Umeng receives the host activity, not the fragment.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        String umengTitle = setUmengTitle();
        if ( umengTitle == null || umengTitle.length() < 1 )
            umengTitle = getClass().getSimpleName();

        MyUtil.SystemOut("Fragment onPause友盟统计：" + umengTitle);
        MobclickAgent.onPageEnd(umengTitle);
        MobclickAgent.onPause(getActivity());
    }


    // The receivers are registered in onActivityCreated, so they go with the view.
    @Override
    public void onDestroyView() {

        // Because the receivers go with the view, a recreated view registers them again in the
        // next onActivityCreated.
        super.onDestroyView();
        if ( closeTipReceiver != null )
            getActivity().unregisterReceiver(closeTipReceiver);
        if ( updateCompanyReceiver != null )
            getActivity().unregisterReceiver(updateCompanyReceiver);

        if ( receiverPhoto != null )
            getActivity().unregisterReceiver(receiverPhoto);
    }

    /**
     *  获取登录用户信息
     * @param isDialog
     */
    protected void loadPorsonal(boolean isDialog, Handler handler, final int flag, final int successFlag) {

        // The progress dialog is passed to OkHttpCommon_impl below along with the handler and
        // flags.
        if (isDialog)
            myProgressDialog.showDialogBox();

        // 使用 缓存 的key 缓存
        OkHttpCommon_impl<MyUser> http_impl = new OkHttpCommon_impl<>(getActivity(), this.getClass(),
                handler, flag, successFlag, myProgressDialog);

        // Always caches under MyConstant.user and sends no userId, unlike BaseActivity, which
        // caches only the logged-in user's record.
        http_impl.cacheName = MyConstant.user;
        http_impl.clz = MyUser.class;
        http_impl.myPage = null;// 不用分页查询
        http_impl.isConvertToList = false;// 不用转换成 ArrayList<MyUser>

        http_impl.TAG = getClass().getSimpleName() + "用户信息";

        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        // Sends the same device id, client type and phone model parameters as BaseActivity.
        arrayMap.put("deviceId", MyUtil.getDeviceId(getActivity()));
        arrayMap.put("clientType", "android");
        arrayMap.put("phoneType", SystemUtil.GetPhoneModel());
        http_impl.request(arrayMap, "http://test-server.example/phone/user/loadUserInfo.action");
    }
}
