/*
 * Lets the user pick people grouped by department from a two-level expandable list, with a header
 * row that selects or clears everything. initView builds the adapter and header, reads preselected
 * ids from the launching intent, then loads departments stored as JSON in shared preferences
 * through setList. Selection lives in the select flags of each Department and DepartmentUser:
 * showSelectIds, resetList and clearSelect write them, and showCheckAll and commit read them.
 * seachTeacherList fills a second adapter with filtered groups and swaps it into the list view.
 */
package com.belledor.express.exchange;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragment;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belledor.express.R;
import com.belledor.express.exchange.adapter.BureauChooseAdapter;

import common.MyConstant;
import common.MySharedPreferences;
import common.MyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.Department;
import model.DepartmentUser;

import widget.AnimatedExpandableListView;

public class BureauChooseFragment extends BaseFragment implements ExpandableListView.OnGroupClickListener {

    @BindView(R.id.ep_listView)
    AnimatedExpandableListView ep_listView;
    @BindView(R.id.linear_emty)
    LinearLayout linear_emty;
    /**
     * Backs the full list; its list field holds the groups whose selection flags the other methods
     * read and write.
     */
    public BureauChooseAdapter adapter;
    /**
     * Holds search results built by seachTeacherList, which then shows it in place of adapter.
     */
    public BureauChooseAdapter seachAdapter;
    /**
     * True only when the last showCheckAll found every group selected; a click on the header row
     * selects the opposite state.
     */
    private boolean isCheckAll = false;
    private ImageView iv_icon;
    /**
     * Ids taken from the intent's comma-separated "ids" extra; stays null when that extra is
     * empty, which is how setList knows to skip preselection.
     */
    private  List checkList;


    @Override
    protected int setLayout() {
        return R.layout.fragment_organizational;
    }

    @Override
    protected String setUmengTitle() {
        return "选择单位之局机关";
    }


    /**
     * Replaces the groups inside the adapter's existing list rather than handing over a new list;
     * does nothing before initView has created the adapter.
     */
    public void setList(List<Department> list){
        if (adapter != null) {
            adapter.list.clear();
            adapter.list.addAll(list);
            linear_emty.setVisibility(adapter.list.size() > 0 ? View.GONE : View.VISIBLE);
            // The "ids" preselection and the header icon follow the new list.
            if (checkList != null) {
                showSelectIds();
            }
            showCheckAll();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void initTop() {
        MyUtil.SystemOut("执行-----------initTop--");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ep_listView.setGroupIndicator(null);
        adapter = new BureauChooseAdapter(mContext);
        seachAdapter = new BureauChooseAdapter(mContext);

        ep_listView.setOnGroupClickListener(this);
        ep_listView.setAdapter(adapter);
        if (adapter.getGroupCount() > 0) {
            ep_listView.expandGroupWithAnimation(0);
        }
        // The header row reuses the group layout with its toggle hidden and a label meaning select
        // all; its icon follows isCheckAll.
        View head_item = inflater.inflate(R.layout.organizational_item_group, null);
        ((TextView) head_item.findViewById(R.id.tv_name)).setText("全选");
        head_item.findViewById(R.id.iv_toggle).setVisibility(View.INVISIBLE);
        iv_icon = (ImageView) head_item.findViewById(R.id.iv_icon);
        head_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selects everything when not all groups were selected, otherwise clears
                // everything.
                resetList(isCheckAll ? false : true);
            }

        });
        showCheckAll();
        ep_listView.addHeaderView(head_item);
        adapter.setListener(new BureauChooseAdapter.OnUIRefrushListener() {
            @Override
            public void updateUI() {
                showCheckAll();
            }
        });

        linear_emty.setVisibility(adapter.list.size() > 0 ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();

        String ids=mActivity.getIntent().getStringExtra("ids");
        MyUtil.SystemOut("ids:"+ids);

        if(!TextUtils.isEmpty(ids)){
            // Parsed before the stored departments load, so the setList call below applies it
            // again to the loaded data.
            checkList= Arrays.asList(ids.split(","));
            showSelectIds();
        }

        try {
            // Falls back to an empty JSON array when nothing is stored; a parse failure is printed
            // and leaves the list as it was.
            String department = MySharedPreferences.getMessage(sp, MyConstant.department, "[]");
            List<Department> departments = JSON.parseArray(department, Department.class);
            setList(departments);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sets isCheckAll true only when every group is selected, then redraws the header icon. For
     * example, with group A selected and group B not, the loop stops at B with false. On an empty
     * list the loop does not run and the flag keeps its previous value.
     */
    private void showCheckAll() {
        for (int i = 0; i < adapter.list.size(); i++) {
            if (!adapter.list.get(i).isSelect()) {
                isCheckAll = false;
                break;
            }
            isCheckAll = true;
        }
        if (isCheckAll) {
            Glide.with(mContext).load("").centerCrop().placeholder(R.mipmap.selected).into(iv_icon);
        } else {
            Glide.with(mContext).load("").centerCrop().placeholder(R.mipmap.no_select).into(iv_icon);
        }
    }


    public void clearSelect() {
        for (int i = 0; i < adapter.list.size(); i++) {
            Department department = adapter.list.get(i);
            department.setSelect(false);
            for (int j = 0; j < department.getUserlist().size(); j++) {
                department.getUserlist().get(j).setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
        showCheckAll();
    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets the list view handle expand and collapse itself.
        return false;
    }

    /**
     * Writes the same flag to every group and to every user in it, then refreshes the header;
     * clearSelect does the same with false.
     */
    public void resetList(boolean isCheck) {
        for (int i = 0; i < adapter.list.size(); i++) {
            adapter.list.get(i).setSelect(isCheck);
            List<DepartmentUser> teachers = adapter.list.get(i).getUserlist();
            for (int j = 0; j < teachers.size(); j++) {
                teachers.get(j).setSelect(isCheck);
            }
        }
        adapter.notifyDataSetChanged();
        showCheckAll();
    }

    /**
     * Collects selected users across all groups in group order; group flags are ignored, and a
     * user listed under two groups is added once per listing.
     */
    public List<DepartmentUser> commit() {
        List<DepartmentUser> cList = new ArrayList<>();
        for (int i = 0; i < adapter.list.size(); i++) {
            List<DepartmentUser> teachers = adapter.list.get(i).getUserlist();
            for (int j = 0; j < teachers.size(); j++) {
                if (teachers.get(j).isSelect()) {
                    cList.add(teachers.get(j));
                }
            }
        }
        return cList;
    }

    /**
     * Marks users whose id is in checkList but never clears users missing from it. A group is
     * selected only when all its users matched: three users with two matches leave the group
     * unselected, and a group with no users counts as fully matched.
     */
    public void showSelectIds() {
        for (int i = 0; i < adapter.list.size(); i++) {
            Department department = adapter.list.get(i);
            int checkNum=0;
            for (int j = 0; j < department.getUserlist().size(); j++) {
                if(checkList.contains(department.getUserlist().get(j).getId())){
                    department.getUserlist().get(j).setSelect(true);
                    checkNum++;
                }
            }
            if(checkNum==department.getUserlist().size()){
                department.setSelect(true);
            }else {
                department.setSelect(false);
            }
        }
        showCheckAll();
        adapter.notifyDataSetChanged();
    }

    /**
     * A department whose name contains the query is added whole, as the same object. Otherwise a
     * new Department copying its name and id holds only the matching users, and it is added only
     * if at least one matched. An empty query matches every name. The list view then switches to
     * seachAdapter with every group expanded without animation.
     */
    public void seachTeacherList(String seach) {
        for (int i = 0; i < adapter.list.size(); i++) {
            Department department = adapter.list.get(i);
            List<DepartmentUser> departmentUsers = department.getUserlist();
            boolean is_divisions=false;
            if(department.getName().contains(seach)){
                seachAdapter.list.add(department);
                is_divisions=true;
            }
            if(!is_divisions){
                Department newDepartment= new Department();
                for (int j=0;j<departmentUsers.size();j++) {
                    DepartmentUser departmentUser=departmentUsers.get(j);
                    if(departmentUser.getName().contains(seach)){
                        newDepartment.setName(department.getName());
                        newDepartment.setId(department.getId());
                        newDepartment.getUserlist().add(departmentUser);
                    }
                }
                if(newDepartment.getUserlist().size()>0){
                    seachAdapter.list.add(newDepartment);
                }
            }
        }
        MyUtil.SystemOut("搜索到："+seachAdapter.list.size());
        ep_listView.setAdapter(seachAdapter);
        linear_emty.setVisibility(seachAdapter.list.size()>0?View.GONE:View.VISIBLE);

        for (int i = 0; i < seachAdapter.list.size(); i++) {
            ep_listView.expandGroup(i, false);
        }
        seachAdapter.notifyDataSetChanged();
    }

}
