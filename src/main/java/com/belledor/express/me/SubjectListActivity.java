/*
 * Shows the same five subjects in three lists, one per grade, and lets the user tick a subject in
 * any list by choosing a level from a dialog, or untick it with a second tap. showView fills the
 * three adapters and wires each list's clicks to checkView. checkView updates the tapped Subject
 * and the heading above that list. Server data arrives through load and handler: the -1 message
 * stores the returned Memo, and -2 shows an error. onActivityResult with result code 15 also
 * stores a Memo, and both paths then rebuild the lists.
 */
package com.belledor.express.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.belledor.express.R;

import common.MessageBox;
import common.MyProgressDialog;

import java.util.Arrays;
import java.util.List;

import model.Memo;
import model.Subject;

import net.OkHttpCommon_impl;

import widget.NoScrollListView;

/**
 * 科目确认
 */
public class SubjectListActivity extends BaseActivity {
    /**
     * Each of the three list views below has its own adapter and Subject objects, so each grade
     * keeps its own check flags and grades.
     */
    @BindView(R.id.tv_emply)
    TextView tv_emply;
    @BindView(R.id.listView1)
    NoScrollListView listView1;
    @BindView(R.id.tv_subject1)
    TextView tv_subject1;
    @BindView(R.id.listView2)
    NoScrollListView listView2;
    @BindView(R.id.tv_subject2)
    TextView tv_subject2;
    @BindView(R.id.listView3)
    NoScrollListView listView3;
    @BindView(R.id.tv_subject3)
    TextView tv_subject3;

    /**
     * Sent by load as the id and messageId parameters, each only when non-empty.
     */
    String workPlanId;
    String messageId;
    boolean fromTa = false;
    /**
     * Replaced by a non-null result in handler and by the Memo extra in onActivityResult.
     */
    private Memo memo;

    @Override
    protected int setLayout() {
        return R.layout.subject_list_activity;
    }

    @Override
    protected String setUmengTitle() {
        return "科目确认";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showView();
        // The empty-state text stays hidden until a load failure shows it.
        tv_emply.setVisibility(View.GONE);
    }

    /**
     * Builds new adapters each time it runs, so every call drops the check and grade state picked
     * so far.
     */
    private void showView(){
        final SubjectListAdapter adapter1 = new SubjectListAdapter(mContext);
        Subject s1 = new Subject();
        s1.setName("语文");
        s1.setId("1");
        adapter1.list.add(s1);
        Subject s2 = new Subject();
        s2.setName("数学");
        s2.setId("2");
        adapter1.list.add(s2);
        Subject s3 = new Subject();
        s3.setName("英语");
        s3.setId("3");
        adapter1.list.add(s3);
        Subject s4 = new Subject();
        s4.setName("毛泽东思想");
        s4.setId("4");
        adapter1.list.add(s4);

        Subject s5 = new Subject();
        s5.setName("计算机技术");
        s5.setId("5");
        adapter1.list.add(s5);
        // 初中、小学各用一份同样的科目，勾选互不影响
        final SubjectListAdapter adapter2 = new SubjectListAdapter(mContext);
        final SubjectListAdapter adapter3 = new SubjectListAdapter(mContext);
        // Copies take only name and id, never the check flag or grade.
        for (Subject s : adapter1.list) {
            for (SubjectListAdapter adapter : Arrays.asList(adapter2, adapter3)) {
                Subject copy = new Subject();
                copy.setName(s.getName());
                copy.setId(s.getId());
                adapter.list.add(copy);
            }
        }
        listView1.setAdapter(adapter1);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each list passes its own adapter, label view and grade prefix.
                checkView(adapter1,i,tv_subject1,"高中");
            }
        });

        listView2.setAdapter(adapter2);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                checkView(adapter2,i,tv_subject2,"初中");
            }
        });

        listView3.setAdapter(adapter3);
        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                checkView(adapter3,i,tv_subject3,"小学");
            }
        });
    }

    /**
     * Toggles the tapped subject. A checked subject is unchecked at once and its list heading is
     * reset to grade+"学科". An unchecked subject opens a single-choice dialog of the R.array.grade
     * entries and is checked only inside the dialog's item callback.
     */
    private void checkView(final SubjectListAdapter adapter, int position, final TextView textView, final String grade){
        // Read on every tap, including taps that only uncheck.
        List<String> list = Arrays.asList(getResources().getStringArray(R.array.grade));
        final Subject subject = adapter.list.get(position);
        if (subject.isCheck()){
            subject.setCheck(false);
            adapter.notifyDataSetChanged();
            textView.setText(grade+"学科");
        }else {
            myProgressDialog.showList(true, list, true, new MyProgressDialog.DialogItemListener() {
                @Override
                public void onDialogItemClickListener(double position, String returnStr) {
                    // The dialog opens only for an unchecked subject, so this toggle normally sets
                    // the flag to true.
                    subject.setCheck(!subject.isCheck());
                    subject.setGrade(returnStr);
                    adapter.notifyDataSetChanged();
                    // The heading shows only the latest pick. With grade 高中, a chosen level L and
                    // subject 数学 it reads 高中（已选：L数学）, even if other subjects in the list are still
                    // checked.
                    textView.setText(grade+"（已选："+returnStr+subject.getName()+"）");
                }
            });
        }
    }

    /**
     * The -2 and -1 arguments are the message codes handled below as failure and success; the
     * response is parsed as one Memo, not a list.
     */
    private void load() {
        myProgressDialog.showDialogBox("加载中...");
        OkHttpCommon_impl<Memo> http_impl = new OkHttpCommon_impl<>(this, getClass(), handler, -2, -1, myProgressDialog);
        http_impl.cacheName = null;
        http_impl.clz = Memo.class;
        http_impl.myPage = null;
        http_impl.isConvertToList = false;
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        // Parameters are omitted rather than sent empty when the fields are null or empty.
        if (!TextUtils.isEmpty(workPlanId))
            arrayMap.put("id", workPlanId);
        if (!TextUtils.isEmpty(messageId))
            arrayMap.put("messageId", messageId);
        http_impl.request(arrayMap, "http://school-test.example/phone/workPlan/get.action");
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    // The Memo comes back under the "value" key; a null result keeps any earlier
                    // memo.
                    Memo memo = (Memo) msg.getData().getSerializable("value");
                    if (memo == null) {
                        tv_emply.setText("没有加载到待办内容，该数据可能已被删除！");
                    } else {
                        SubjectListActivity.this.memo = memo;
                    }
                    // Runs whether or not a Memo arrived.
                    showView();
                    break;
                case -2:
                    tv_emply.setText("加载失败");
                    tv_emply.setVisibility(View.VISIBLE);
                    // The error text comes under the "err" key.
                    MessageBox.paintToast(SubjectListActivity.this, msg.getData().getString("err"));
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves memo and the lists untouched. A null intent or a wrong
        // extra type lands in the catch and is only logged.
        if (resultCode == 15) {
            try {
                memo = (Memo) data.getSerializableExtra("memo");
                showView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
