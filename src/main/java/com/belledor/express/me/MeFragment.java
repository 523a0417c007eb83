/*
 * Builds the "me" tab: it shows the signed-in user's name, mobile number and avatar, and turns
 * each row into a link to another screen, a camera QR sign-in, or a server logout. The header is
 * read from BaseActivity.getMyUser() and redrawn by changeRole at start-up, on an "update.photo"
 * broadcast, on a company change and when a refreshed user reaches the handler. The logout, begin
 * sign-in and end sign-in requests all report to the single handler, whose message codes must
 * match the integers passed to OkHttpCommon_impl. Scanning first goes through
 * MeFragmentPermissionsDispatcher for the camera permission, and the scan result is then parsed in
 * onActivityResult.
 */
package com.belledor.express.me;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.BaseFragment;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belledor.express.R;
import com.belledor.express.login.LoginActivity;
import com.belledor.express.login.PersonalActivity;
import com.belledor.express.login.UpdatePasswordActivity;

import common.HtmlAdsUrlActivity;
import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MySharedPreferences;
import common.MyUtil;

import model.MyUser;

import mybroadcast.ChangerTabReceiver;

import net.OkHttpCommon_impl;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import zxing.activity.CaptureActivity;

/**
 * The CAMERA-annotated methods below are the ones MeFragmentPermissionsDispatcher calls from the
 * same package, so they cannot be made private.
 */
@RuntimePermissions
public class MeFragment extends BaseFragment {

    @BindView(R.id.ll_index_me)
    LinearLayout ll_index_me;
    @BindView(R.id.tv_basic)
    TextView tv_basic;
    @BindView(R.id.tv_organ)
    TextView tv_organ;
    @BindView(R.id.basic_icon)
    ImageView basic_icon;
    @BindView(R.id.btn_signIn)
    TextView btn_signIn;//签到
    @BindView(R.id.btn_project)
    TextView btn_project;
    @BindView(R.id.btn_sign)
    TextView btn_sign;
    @BindView(R.id.btn_statistics)
    TextView btn_statistics;
    @BindView(R.id.btn_finger)
    TextView btn_finger;
    @BindView(R.id.btn_updatepass)
    TextView btn_updatepass;
    @BindView(R.id.btn_setting)
    TextView btn_setting;
    @BindView(R.id.tv_loginout)
    TextView tv_loginout;
    @BindView(R.id.btn_left)
    LinearLayout btn_left;
    @BindView(R.id.tv_msg)
    TextView tv_msg;

    /**
     * Registered on the host activity in initView and unregistered in onDestroy, then set to null
     * so the unregister runs only once.
     */
    ChangerTabReceiver receiverPhoto;
    boolean isShareInner = false;
    /**
     * Request code for the scanner activity; it is the only code onActivityResult acts on, and it
     * is separate from the dispatcher's permission request code 2.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;

    @Override
    protected int setLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected String setUmengTitle() {
        return "我的";
    }

    /**
     * INVISIBLE, unlike GONE, keeps the button's space in the top bar layout.
     */
    @Override
    protected void initTop() {
        btn_left.setVisibility(View.INVISIBLE);
        tv_msg.setText(setUmengTitle());
    }

    /**
     * A company switch only needs the header redrawn from the current user.
     */
    @Override
    protected void changeCompany() {
        changeRole();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //点击头像-跳转到个人中心页面
        ll_index_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), PersonalActivity.class));
            }
        });
        // The receiver is registered on the activity, not the fragment, so it stays active until
        // onDestroy removes it.
        receiverPhoto = new ChangerTabReceiver();
        IntentFilter filter1 = new IntentFilter("update.photo");
        getActivity().registerReceiver(receiverPhoto, filter1);

        receiverPhoto.setOnChangerListener(new ChangerTabReceiver.OnChangerListener() {
            @Override
            public void onPagerChanger(Intent intent) {
                // Any exception from redrawing is printed and swallowed, so the broadcast callback
                // still logs the action and returns normally.
                try {
                    changeRole();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyUtil.SystemOut(intent.getAction());
            }
        });

        // These three rows are hidden with GONE and take no space, but their listeners are still
        // attached below, so showing them again makes them work.
        btn_sign.setVisibility(View.GONE);
        btn_project.setVisibility(View.GONE);
        btn_setting.setVisibility(View.GONE);
        changeRole();

        MyUtil.showDrawable(getActivity(), btn_signIn, R.mipmap.icon_check_in, R.mipmap.img_go, 25, 22);
        btn_signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Calls the dispatcher rather than openScanner directly, so the camera permission
                // is checked, explained or requested first.
                MeFragmentPermissionsDispatcher.openScannerWithCheck(MeFragment.this);
            }
        });


        //考勤统计
        MyUtil.showDrawable(getActivity(), btn_statistics, R.mipmap.icon_statics, R.mipmap.img_go, 25, 22);
        btn_statistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, HtmlAdsUrlActivity.class);
                intent.putExtra("title", "考勤统计");
                intent.putExtra("isSCREEN", true);
                // The value stored in preferences under "hash" is appended as the hash query
                // parameter after clientType=android.
                intent.putExtra("url", "https://app-test.example/phone/attend/toUserRecordList.action?" + "clientType=android&hash=" + MySharedPreferences.getMessage(sp, "hash", ""));
                intent.putExtra("content","考勤统计");
                // Request code 13 is not one of the codes onActivityResult handles.
                startActivityForResult(intent, 13);
            }
        });

        MyUtil.showDrawable(getActivity(), btn_project, R.mipmap.icon_subject, R.mipmap.img_go, 25, 22);
        btn_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), SubjectListActivity.class);
                startActivity(intent);
            }
        });


        //签到设置
        MyUtil.showDrawable(getActivity(), btn_sign, R.mipmap.icon_sign, R.mipmap.img_go, 22, 22);
        btn_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), SignSettingActivity.class);
                startActivity(intent);
            }
        });

        MyUtil.showDrawable(getActivity(), btn_finger, R.mipmap.icon_fingerprint, R.mipmap.img_go, 22, 22);
        btn_finger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), FingerprintSettingActivity.class);
                startActivity(intent);
            }
        });

        MyUtil.showDrawable(getActivity(), btn_updatepass, R.mipmap.icon_password, R.mipmap.img_go, 22, 22);
        btn_updatepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), UpdatePasswordActivity.class);
                startActivity(intent);
            }
        });

        MyUtil.showDrawable(getActivity(), btn_setting, R.mipmap.img_setting, R.mipmap.img_go, 30, 22);
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });


        tv_loginout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logOut();
            }
        });
    }

    /**
     * The label is the name alone when the mobile number is empty; otherwise the number follows in
     * full-width parentheses, e.g. name "Ann" and mobile "123" give "Ann（123）". The avatar URL is
     * the host plus imagePath and imageName joined with no separator, so any slash between them
     * must already be part of the stored values. The placeholder shows until Glide has loaded the
     * image.
     */
    private void changeRole() {
        if (TextUtils.isEmpty(BaseActivity.getMyUser().getMobileNo())) {
            tv_basic.setText(BaseActivity.getMyUser().getName());
        } else {
            tv_basic.setText(BaseActivity.getMyUser().getName() + "（" + BaseActivity.getMyUser().getMobileNo() + "）");
        }
        MyUtil.SystemOut("---头像-----" + BaseActivity.getMyUser().getImagePath() + BaseActivity.getMyUser().getImageName());
        String imagePath = BaseActivity.getMyUser().getImagePath() + BaseActivity.getMyUser().getImageName();
        Glide.with(mActivity).load("http://app-test.example" + imagePath).placeholder(R.mipmap.img_photo).into(basic_icon);
    }

    /**
     * Resets the stored session to logged out while keeping the fingerprint settings. The
     * fingerprint password and the two flags are read before clearTempData and written back after
     * it, so they survive whatever the clearing removes. The flags are keyed by a constant plus
     * the user id, e.g. fingerprintLogin + "7". If parsing or a preference call throws, the stack
     * trace is printed and LoginActivity still opens.
     */
    public void toLogin(SharedPreferences sp, Context context, String... loginInput) {
        try {
            // If no user JSON is stored, "{}" is parsed into an empty MyUser, and its id is then
            // used in the keys below.
            MyUser user = JSON.parseObject(sp.getString(MyConstant.user, "{}"), MyUser.class);
            /**
             * 保留指纹密码和登陆账号
             */
            String password = MySharedPreferences.getMessage(sp, MyConstant.fingerprintLoginPassword, "");
            boolean fingerprintLogin = MySharedPreferences.getBoolean(sp, MyConstant.fingerprintLogin + user.getId(), false);
            boolean fingerprintAudit = MySharedPreferences.getBoolean(sp, MyConstant.fingerprintAudit + user.getId(), false);
            MySharedPreferences.clearTempData(sp);
            MySharedPreferences.isLogin(sp, false);
            // The user id is kept under "account" after the clear.
            MySharedPreferences.setMessage(sp, "account", user.getId());
            //重新保存指纹设置和指纹密码
            MySharedPreferences.setBoolean(sp, MyConstant.fingerprintLogin + user.getId(), fingerprintLogin);
            MySharedPreferences.setBoolean(sp, MyConstant.fingerprintAudit + user.getId(), fingerprintAudit);
            MySharedPreferences.setMessage(sp, MyConstant.fingerprintLoginPassword, password);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK drops every activity in the task, which leaves login
        // as the only screen; NEW_TASK also lets a Context that is not an activity start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The -1 matches the handler case that stores a refreshed MyUser and redraws the header,
        // so the header is reloaded each time the tab resumes.
        loadPorsonal(false, handler, -200,-1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverPhoto != null) {
            // Must use the same activity the receiver was registered on in initView.
            getActivity().unregisterReceiver(receiverPhoto);
            receiverPhoto = null;
        }
    }
    /**
     * Created as a field on the main thread, so every case runs there and may touch views. The
     * codes are 1 for logout done, 2 for begin sign-in done, 3 for end sign-in done, -1 for a
     * refreshed user under "value", and -2 for error text under "err".
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    MessageBox.paintToast(mActivity, "会议签到成功");
                    break;

                case 3:
                    MessageBox.paintToast(mActivity, "签到结束成功");
                    break;
                case 1://退出成功
                    //关闭所有页面重新登陆
                    //清理所有的登录信息
                    toLogin(sp, mContext);
                    MyUtil.SystemOut("退出成功");
                    // This flag is written after toLogin, so the clearing inside toLogin has
                    // already happened when it is set.
                    MySharedPreferences.setBoolean(sp, MyConstant.loginEaseStatus, false);
                    break;
                case -1://刷新用户信息
                    // Stores the user sent under "value" in BaseActivity.loginUser before
                    // changeRole redraws the header from BaseActivity.getMyUser().
                    BaseActivity.loginUser = (MyUser) msg.getData().getSerializable("value");
                    changeRole();
                    break;
                case -2:
                    MessageBox.paintToast(mActivity, msg.getData().getString("err"));
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for the scanner's request code is acted on; cancelled scans and other
        // codes fall through.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case SCANNIN_GREQUEST_CODE:
                        //扫描到的内容格式为 "会议id,类型"
                        String result = data.getStringExtra("result");
                        if (result != null) {
                            MyUtil.SystemOut("扫描到的内容" + result);
                            // For example, "88,1" begins sign-in for conference 88 and "88,2" ends
                            // it. Both "88" and "88," give one element, because split drops
                            // trailing empty strings, and show the format error. Another type such
                            // as "88,3" does nothing.
                            String[] ids = result.split(",");
                            if (ids.length == 1) {
                                MessageBox.paintToast(getActivity(), "二维码格式有误~");
                                return;
                            }
                            if (ids[1].equals("1")) {
                                saveBeginRecord(ids[0]);
                            } else if (ids[1].equals("2")) {
                                saveEndRecord(ids[0]);
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Reached only once the camera permission is held. With CLEAR_TOP, if a CaptureActivity is
     * already in the task, the activities above it are closed rather than a new one being stacked.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void openScanner() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    /**
     * The PermissionRequest lets the dialog either continue to the system prompt or abort the
     * request.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationaleForCamera(final PermissionRequest request) {
        showRationaleDialog("「" + MyUtil.getString(mContext, R.string.app_name) + "」 需要调用摄像头，请允许获得相机权限", request);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        MessageBox.paintToastLong(getActivity(), "为了正常使用 「" + MyUtil.getString(mContext, R.string.app_name) + "」  需要调用摄像头，请允许获得相机权限，不便之处请谅解");
    }

    /**
     * Runs after a denial for which the system will no longer prompt. On confirm it calls
     * MyUtil.jumpToPermissions; otherwise it only closes the dialog.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        myProgressDialog.showDialog("为了正常使用 「" + MyUtil.getString(mContext, R.string.app_name) + "」 ， 需要调用摄像头，请允许获得相机权限，不便之处请谅解", false, new MyProgressDialog.DialogListener() {
            @Override
            public void onDialogClickListener(boolean isTrue, String strReturn) {
                if (isTrue) {
                    myProgressDialog.closeProgressDialog();
                    MyUtil.jumpToPermissions(mContext);
                } else {
                    myProgressDialog.closeProgressDialog();
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the user must press a button. The request then always
     * gets either proceed, which asks the system, or cancel, which ends in onCameraDenied.
     */
    private void showRationaleDialog(String  message, final PermissionRequest request) {
        new AlertDialog.Builder(getActivity())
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
                .setMessage( message)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding the dispatcher never sees the result, and granting the
        // permission would not open the scanner.
        MeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Sends the request with an empty parameter map. Success code 1 leads the handler into
     * toLogin, and -2 toasts the error. The progress dialog is shown first and handed to the
     * request object.
     */
    private void logOut() {
        myProgressDialog.showDialogBox("正在注销...");
        // 异步 okhttp需要设置请求回掉接口
        OkHttpCommon_impl https = new OkHttpCommon_impl(mContext, getClass(), handler, -2, 1, myProgressDialog);
        https.cacheName = null;
        //不需要转换的写null
        https.clz = null;
        https.myPage = null;
        https.isConvertToList = false;
        https.TAG = getClass().getSimpleName() + "服务器退出登录";
        ArrayMap<String, String> paramsMap = new ArrayMap<String, String>();

        https.request(paramsMap, "http://app-test.example/phone/user/logout.action");
    }

    /**
     * Same request setup as logOut, with conferenceId taken from the scanned code; success code 2
     * makes the handler toast the begin sign-in message.
     */
    private void saveBeginRecord(String conferenceId) {
        myProgressDialog.showDialogBox("正在签到...");
        // 异步 okhttp需要设置请求回掉接口
        OkHttpCommon_impl https = new OkHttpCommon_impl(mContext, getClass(), handler, -2, 2, myProgressDialog);
        https.cacheName = null;
        //不需要转换的写null
        https.clz = null;
        https.myPage = null;
        https.isConvertToList = false;
        https.TAG = getClass().getSimpleName() + "会议签到";
        ArrayMap<String, String> paramsMap = new ArrayMap<String, String>();
        paramsMap.put("conferenceId",conferenceId);

        https.request(paramsMap, "http://app-test.example/phone/attend/saveBeginRecord.action");
    }

    /**
     * Mirrors saveBeginRecord but posts to the end endpoint, with success code 3.
     */
    private void saveEndRecord(String conferenceId) {
        myProgressDialog.showDialogBox("正在结束签到...");
        // 异步 okhttp需要设置请求回掉接口
        OkHttpCommon_impl https = new OkHttpCommon_impl(mContext, getClass(), handler, -2, 3, myProgressDialog);
        https.cacheName = null;
        //不需要转换的写null
        https.clz = null;
        https.myPage = null;
        https.isConvertToList = false;
        https.TAG = getClass().getSimpleName() + "结束签到";
        ArrayMap<String, String> paramsMap = new ArrayMap<String, String>();
        paramsMap.put("conferenceId",conferenceId);

        https.request(paramsMap, "http://app-test.example/phone/attend/saveEndRecord.action");
    }


}
