/*
 * Screen for creating a schedule entry or, when an existing Memo arrives in the intent, editing
 * it. The pickers and the reminder list write their chosen values into view tags, while the view
 * text only displays them. add() reads those tags and the description, checks them, and posts a
 * form through OkHttpCommon_impl. The result comes back through handler, which on success
 * broadcasts a refresh, returns the memo to the caller and closes the screen. add() relies on
 * initView having seeded every tag it reads.
 */
package com.belledor.express.richeng;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.belledor.express.R;

import common.DateTimePickDialogUtil;
import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MyUtil;

import java.util.Arrays;
import java.util.List;

import model.Memo;

import net.OkHttpCommon_impl;

import widget.SwitchButton;

/**
 * 新建/修改日程
 */
public class RiChengCreateActivity extends BaseActivity {

    @BindView(R.id.et_desc)
    EditText et_desc;

    @BindView(R.id.tv_startTime)
    TextView tv_startTime;
    @BindView(R.id.ll_startTime)
    LinearLayout ll_startTime;

    @BindView(R.id.tv_sendTime)
    TextView tv_endTime;
    @BindView(R.id.ll_sendTime)
    LinearLayout ll_endTime;

    @BindView(R.id.btn_before)
    LinearLayout btn_before;

    @BindView(R.id.tv_before)
    TextView tv_before;

    @BindView(R.id.btn_open)
    LinearLayout btn_open;

    @BindView(R.id.switchButtonReceive)
    SwitchButton switchButton;

    /**
     * Schedule passed in for editing; null means a new entry. When it is set, add() sends its id,
     * and the success branch of handler returns it to the caller.
     */
    Memo memo;
    /**
     * Kept as fields so each OK callback can read the picked dateTime and dateTime2, and so the
     * end picker can take its default from the start dialog.
     */
    DateTimePickDialogUtil sTimeDialog = null;
    DateTimePickDialogUtil eTimeDialog = null;
    /**
     * Comes from the intent's "day" extra and is the start picker's initial value until a start
     * time has been chosen.
     */
    String dayTime = "";
    String userIds = "";
    String names = "";
    String atUserIds = "";
    String atNames = "";

    @Override
    protected int setLayout() {
        return R.layout.daiban_create;
    }

    @Override
    protected String setUmengTitle() {
        return "新建日程";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
        // The right title button saves, closing the soft keyboard first.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtil.closeSoftInputMethod(mActivity, mContext);
                add();// 发布
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        memo = ((Memo) getIntent().getSerializableExtra("memo"));
        dayTime = getIntent().getStringExtra("day");
        MyUtil.SystemOut("-设置日期-----------------dayTime:" + dayTime);

        // The tag holds the value add() submits. An empty tag means no start time yet, which add()
        // rejects.
        tv_startTime.setTag("");// 开始时间
        ll_startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sTime = tv_startTime.getTag().toString();
                if (TextUtils.isEmpty(sTime)) {
                    sTime = dayTime;
                }
                // A new dialog is built on every click and replaces sTimeDialog, so the end picker
                // always reads the most recently opened start dialog.
                sTimeDialog = new DateTimePickDialogUtil(mActivity, sTime, null);
                sTimeDialog.dateTimePicKDialog(tv_startTime, true, true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 用户选择时间回调
                        tv_startTime.setText(sTimeDialog.dateTime);
                        // The text gets the display form and the tag gets dateTime2, which is the
                        // form sent to the server and compared in add().
                        tv_startTime.setTag(sTimeDialog.dateTime2);
                    }
                });
            }
        });

        tv_endTime.setTag("");// 结束时间
        ll_endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String eTime = tv_endTime.getTag().toString();
                // With no end chosen yet, the default is sTimeDialog.dateTime2 passed through
                // MyUtil.getTimeAddHour with 2. If the start picker was never opened, eTime stays
                // empty.
                if (TextUtils.isEmpty(eTime) && sTimeDialog != null) {
                    eTime = MyUtil.getTimeAddHour(sTimeDialog.dateTime2, 2);
                }
                // Unlike the start picker, this one is given the shown start text as its third
                // argument.
                eTimeDialog = new DateTimePickDialogUtil(mActivity, eTime, tv_startTime.getText().toString());
                eTimeDialog.dateTimePicKDialog(tv_endTime, true, true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 用户选择时间回调
                        tv_endTime.setText(eTimeDialog.dateTime);
                        tv_endTime.setTag(eTimeDialog.dateTime2);
                    }
                });
            }
        });

        // -1 marks no reminder. add() sends the tag's toString, so this String tag and the Integer
        // tags set below both become plain digits.
        tv_before.setTag("-1");// 提前提醒
        tv_before.setText("无");
        btn_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提前提醒
                List<String> list = Arrays.asList(getResources().getStringArray(R.array.tipTime));
                myProgressDialog.showList(true, list, true, new MyProgressDialog.DialogItemListener() {
                    @Override
                    public void onDialogItemClickListener(double action, String returnStr) {
                        tv_before.setText(returnStr);
                        // 选项位置转为提前的分钟数
                        int ti = (int) action;
                        if (ti == 1) {
                            tv_before.setTag(0);// 提前0分钟
                        } else if (ti == 2) {
                            tv_before.setTag(5);// 提前5分钟
                        } else if (ti == 3) {
                            tv_before.setTag(10);// 提前10分钟
                        } else if (ti == 4) {
                            tv_before.setTag(15);// 提前15分钟
                        } else if (ti == 5) {
                            tv_before.setTag(30);// 提前30分钟
                        } else if (ti == 6) {
                            tv_before.setTag(60);// 提前1小时
                        } else if (ti == 7) {
                            tv_before.setTag(120);// 提前2小时
                        } else if (ti == 8) {
                            tv_before.setTag(1440);// 提前一天
                        } else {
                            tv_before.setTag(-1);// 无提醒
                        }
                    }
                });
            }
        });

        // The whole row toggles the switch, and add() sends its state as isPublic.
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换按钮
                if (switchButton.isSwitchOpen()) {
                    switchButton.closeSwitch();
                } else {
                    switchButton.openSwitch();
                }
            }
        });

        // Caps the description at 230 using MyConstant.InputTypeStr.
        MyUtil.EditTextMaxInput(et_desc, 230, MyConstant.InputTypeStr);

        if (memo != null) {
            // State 0 opens the switch; any other state closes it.
            if (memo.getState() == 0) {
                switchButton.openSwitch();
            } else {
                switchButton.closeSwitch();
            }
            setTitle("修改日程安排");
            tv_startTime.setText(MyUtil.getDateConversion(memo.getStartTime(), "yyyy年MM月dd日 HH:mm EE"));
            // Tags take the stored times unformatted, so saving without reopening the pickers
            // sends them back exactly as they arrived.
            tv_startTime.setTag(memo.getStartTime());
            tv_endTime.setText(MyUtil.getDateConversion(memo.getEndTime(), "yyyy年MM月dd日 HH:mm EE"));
            tv_endTime.setTag(memo.getEndTime());
            // The tip becomes a string tag and is shown through showTip, so 30 shows 30分钟前.
            tv_before.setTag(memo.getTip() + "");
            tv_before.setText(showTip(memo.getTip()));
            et_desc.setText(memo.getContent());
        } else {
            setTitle(setUmengTitle());
            // New entry: focus goes straight to the description with the keyboard shown.
            MyUtil.showSoftInputMethod(et_desc, mContext, true);
        }
    }

    /**
     * Receives the request outcome. The codes -2 and -1 are the ones passed to OkHttpCommon_impl
     * in add().
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:// 请求错误
                    // The error text arrives in the message's data bundle under "err".
                    MessageBox.paintToast(mActivity, msg.getData().getString("err"));
                    break;
                case -1:// 请求成功
                    // Broadcasts MyConstant.refrushRicheng, then returns the memo as received,
                    // which is null for a new entry. The intent's "requestCode" extra, defaulting
                    // to 0, is used as the result code.
                    sendBroadcast(new Intent(MyConstant.refrushRicheng));
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("memo", memo);
                    intent.putExtras(bundle);
                    setResult(getIntent().getIntExtra("requestCode", 0), intent);
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 保存日程
     */
    private void add() {
        // A null tag becomes an empty string, so the length checks below treat it as missing.
        String startTime;
        if (tv_startTime.getTag() == null) {
            startTime = "";
        } else {
            startTime = tv_startTime.getTag().toString().trim();
        }
        String endTime;
        if (tv_endTime.getTag() == null) {
            endTime = "";
        } else {
            endTime = tv_endTime.getTag().toString().trim();
        }
        String tip;
        if (tv_before.getTag() == null) {
            tip = "";
        } else {
            tip = tv_before.getTag().toString().trim();
        }
        // Checks stop at the first failure, in this order: content, start, end, then the time
        // order. A true result from MyUtil.comparisonTime rejects the pair.
        String content = et_desc.getText().toString().trim();
        if (content.length() < 1) {
            MessageBox.paintToast(mActivity, "请填写日程内容~");
            return;
        } else if (startTime.length() < 1) {
            MessageBox.paintToast(mActivity, "请选择开始时间");
            return;
        } else if (endTime.length() < 1) {
            MessageBox.paintToast(mActivity, "请选择结束时间");
            return;
        } else if (MyUtil.comparisonTime(startTime, endTime, null)) {
            MessageBox.paintToast(mActivity, "结束时间必须大于开始时间");
            return;
        }
        // Failures are reported as -2 and success as -1, both through handler.
        OkHttpCommon_impl http_impl = new OkHttpCommon_impl(RiChengCreateActivity.this, getClass(), handler, -2, -1, myProgressDialog);
        // No cache, model class, paging or list conversion; handler never reads the response body.
        http_impl.cacheName = null;
        http_impl.clz = null;

        // 不分页
        http_impl.myPage = null;

        // 不转为列表数据
        http_impl.isConvertToList = false;

        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        if (memo != null) {
            arrayMap.put("id", memo.getId());// 修改时带上原日程编号
        }
        arrayMap.put("content", content);
        // The logged-in user's name is the only participant sent.
        arrayMap.put("userNames", loginUser.getName());// 我自己
        arrayMap.put("isPublic", switchButton.isSwitchOpen() ? "1" : "0");// 开关打开时为1
        // isRemind is always "0"; the reminder lead time travels in tip.
        arrayMap.put("isRemind", "0");
        arrayMap.put("beginDate", startTime);
        arrayMap.put("endDate", endTime);
        arrayMap.put("tip", tip);// 提前提醒（分钟）
        http_impl.request(arrayMap, "http://app-test.example/phone/schedule/saveSchedule.action");
    }

    /**
     * 多选时显示最多3个名字
     */
    private void showJoin(TextView l, String checkNames) {
        // Shows at most three comma-separated names plus the total count, so "a,b,c,d,e" becomes
        // a,b,c...（5）.
        String[] userNames = checkNames.split(",");
        if (userNames == null) {
            userNames = new String[0];
        }
        if (userNames.length < 1) {
            l.setText("无");
        } else if (userNames.length < 2) {
            // A single name is shown as given.
            l.setText(checkNames);
        } else if (userNames.length <= 3) {
            String who = "";
            for (int i = 0; i < userNames.length; i++) {
                if (TextUtils.isEmpty(who)) {
                    who = userNames[i];
                } else {
                    who = who + "," + userNames[i];
                }
            }
            l.setText(who);
        } else {
            String who = "";
            // Only the first three names are joined; the full count follows in brackets.
            for (int i = 0; i < 3; i++) {
                if (TextUtils.isEmpty(who)) {
                    who = userNames[i];
                } else {
                    who = who + "," + userNames[i];
                }
            }
            who += "...（" + userNames.length + "）";
            l.setText(who);
        }
    }

    /**
     * 提醒时间（分钟单位）显示为中文
     */
    private String showTip(int tip) {
        // Only 0, 60, 120, 1440, 2880 and -1 have their own wording. Any other value reads as
        // minutes, so 15 gives 15分钟前.
        String tipT = "";
        if (tip == 0) {
            tipT = "事件发生时";
        } else if (tip == 60) {
            tipT = "1小时前";
        } else if (tip == 120) {
            tipT = "2小时前";
        } else if (tip == 1440) {
            tipT = "1天前";
        } else if (tip == 2880) {
            tipT = "提前2天提醒";
        } else if (tip == -1) {
            tipT = "无";
        } else {
            tipT = tip + "分钟前";
        }
        return tipT;
    }

}
