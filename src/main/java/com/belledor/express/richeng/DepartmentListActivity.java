/*
 * Lets the user pick one person from a department tree and opens RiChengByUserActivity for that
 * person. initView shows the department list cached in shared preferences at once. getData then
 * requests a fresh list, which handler stores back into the cache and shows. Typing in et_seach
 * swaps the expandable list between the full adapter and seachAdapter, which seachTeacherList
 * fills. onChildClick reads from whichever of the two the search text implies, then starts the
 * next screen and finishes.
 */
package com.belledor.express.richeng;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import base.BaseActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.belledor.express.R;
import com.belledor.express.exchange.adapter.BureauChooseAdapter;

import common.MessageBox;
import common.MyConstant;
import common.MySharedPreferences;
import common.MyUtil;

import java.util.List;

import model.Department;
import model.DepartmentUser;
import model.Election;

import net.OkHttpCommon_impl;

import widget.AnimatedExpandableListView;

/**
 * 部门人员选择
 */
public class DepartmentListActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {
    @BindView(R.id.ep_listView)
    AnimatedExpandableListView ep_listView;
    @BindView(R.id.linear_emty)
    LinearLayout linear_emty;
    @BindView(R.id.et_seach)
    EditText et_seach;
    /**
     * adapter holds the full department list; seachAdapter holds the search results and is set on
     * ep_listView only while the search text is non-blank.
     */
    public BureauChooseAdapter adapter;
    public BureauChooseAdapter seachAdapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_depaerment_list;
    }

    @Override
    protected String setUmengTitle() {
        return "选择对象";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ep_listView.setGroupIndicator(null);
        adapter = new BureauChooseAdapter(mContext);
        seachAdapter = new BureauChooseAdapter(mContext);
        adapter.isOne = true;
        seachAdapter.isOne = true;

        ep_listView.setAdapter(adapter);
        ep_listView.setOnChildClickListener(this);
        adapter.notifyDataSetChanged();

        // ids is only logged here.
        String ids = mActivity.getIntent().getStringExtra("ids");
        MyUtil.SystemOut("ids:" + ids);
        // show the cached department list until the request returns
        String department = MySharedPreferences.getMessage(sp, MyConstant.department, "[]");
        // With nothing cached the default "[]" parses to an empty list, so the empty-state layout
        // shows.
        List<Department> departments = JSON.parseArray(department, Department.class);
        adapter.list = departments;
        adapter.notifyDataSetChanged();
        // Only the first group is opened, and only when one exists.
        if (adapter.getGroupCount() > 0) {
            ep_listView.expandGroupWithAnimation(0);
        }
        linear_emty.setVisibility(adapter.list.size() > 0 ? View.GONE : View.VISIBLE);
        et_seach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank or whitespace-only query puts the full adapter back without rebuilding
                // it.
                if (et_seach.getText().toString().trim().equals("")) {
                    ep_listView.setAdapter(adapter);
                    linear_emty.setVisibility(adapter.list.size() > 0 ? View.GONE : View.VISIBLE);
                } else {
                    // seachTeacherList only appends, so results from the previous keystroke must
                    // be cleared first.
                    seachAdapter.list.clear();
                    seachTeacherList(et_seach.getText().toString().trim());
                }
            }
        });
        MyUtil.showDrawable(mContext, et_seach, R.mipmap.img_search, -1, 20, 20);
        et_seach.setVisibility(View.VISIBLE);
        getData();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        DepartmentUser departmentUser;
        // Uses the same blank-text test as the watcher, so the positions index the list that is on
        // screen.
        if (TextUtils.isEmpty(et_seach.getText().toString().trim())) {
            departmentUser = adapter.list.get(groupPosition).getUserlist().get(childPosition);
        } else {
            // Search results hold the same DepartmentUser objects as adapter.list, so the select
            // toggle below is seen by both.
            departmentUser = seachAdapter.list.get(groupPosition).getUserlist().get(childPosition);
        }
        departmentUser.setSelect(!departmentUser.isSelect());
        adapter.notifyDataSetChanged();
        Intent intent = new Intent(this,RiChengByUserActivity.class);
        intent.putExtra("user",departmentUser);
        startActivity(intent);
        // Finishes right after starting the next screen, so one tap ends the choice.
        finish();
        return false;
    }


    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // On success the department list is written to shared preferences as JSON
                    // before display, so the next launch starts from it.
                    Election election = (Election) msg.getData().getSerializable("value");
                    MySharedPreferences.setMessage(sp, MyConstant.department, JSON.toJSONString(election.getDepartmentList()));
                    adapter.list = election.getDepartmentList();
                    adapter.notifyDataSetChanged();
                    if (adapter.getGroupCount() > 0) {
                        ep_listView.expandGroupWithAnimation(0);
                    }
                    linear_emty.setVisibility(adapter.list.size() > 0 ? View.GONE : View.VISIBLE);
                    break;
                case -2:
                    // Failure keeps the cached list on screen and only shows the "err" text.
                    MessageBox.paintToast(mActivity, msg.getData().getString("err"));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Matches departments by name, or else their users by name, into seachAdapter.
     */
    public void seachTeacherList(String seach) {
        // Set for each department whose name matched, so its users are not searched again; a name
        // match adds the whole department with all its users. Matching is a case-sensitive
        // substring test.
        boolean is_divisions;
        for (int i = 0; i < adapter.list.size(); i++) {

            Department department = adapter.list.get(i);
            List<DepartmentUser> departmentUsers = department.getUserlist();
            is_divisions = false;
            if (department.getName().contains(seach)) {
                seachAdapter.list.add(department);
                is_divisions = true;
            }
            if (!is_divisions) {
                // Example: query "x" and a department "Dept" with users "ax" and "b". The name
                // does not match, so a new Department with Dept's name and id and only user "ax"
                // is added. A department named "xy" would be added whole instead.
                Department newDepartment = new Department();
                for (int j = 0; j < departmentUsers.size(); j++) {
                    DepartmentUser departmentUser = departmentUsers.get(j);
                    if (departmentUser.getName().contains(seach)) {
                        newDepartment.setName(department.getName());
                        newDepartment.setId(department.getId());
                        newDepartment.getUserlist().add(departmentUser);
                    }
                }
                // Departments without matching users are left out.
                if (newDepartment.getUserlist().size() > 0) {
                    seachAdapter.list.add(newDepartment);
                }
            }
        }
        MyUtil.SystemOut("搜索到：" + seachAdapter.list.size());
        ep_listView.setAdapter(seachAdapter);
        linear_emty.setVisibility(seachAdapter.list.size() > 0 ? View.GONE : View.VISIBLE);
        // Every result group is opened at once, without animation.
        for (int y = 0; y < seachAdapter.list.size(); y++) {
            ep_listView.expandGroup(y, false);
        }
        seachAdapter.notifyDataSetChanged();
    }

    private void getData() {
        // The -2 and 1 arguments match handler's failure and success cases, and no progress dialog
        // is passed.
        OkHttpCommon_impl<Election> http_impl = new OkHttpCommon_impl<>(mContext, getClass(), handler, -2, 1, null);
        http_impl.cacheName = null;
        http_impl.clz = Election.class;
        http_impl.myPage = null;
        http_impl.isConvertToList = false;
        http_impl.TAG = getClass().getSimpleName() + " 个人选择接口 ：";
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        // The request carries no parameters.
        http_impl.request(arrayMap, "http://school-test.example/phone/document/loadUserNew.action");
    }
}
