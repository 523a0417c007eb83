/*
 * Lets the user choose who receives a file, using three tabs: bureau departments with their staff,
 * town bodies, and schools. On start it reads the user, town and school ids that were already
 * chosen from the intent, creates the three fragments, and loads one Election from the server.
 * handler splits the Election into one list per tab, marks every item whose id was already chosen,
 * and hands each list to its fragment. The search box filters all three fragments together. Cancel
 * clears the selection in each fragment. Confirm collects each fragment's commit, refuses an empty
 * selection, and returns three id lists under the same keys it read.
 */
package com.belledor.express.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import base.BaseViewPageActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.belledor.express.R;

import common.MessageBox;
import common.MyConstant;
import common.MySharedPreferences;
import common.MyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.Department;
import model.DepartmentUser;
import model.Election;
import model.ElectionKinder;
import model.School;
import model.SchoolGrounp;
import model.Town;

import net.OkHttpCommon_impl;

/**
 * 选择单位界面
 * 动态加载fragment
 */
public class OrganizationalActivity extends BaseViewPageActivity implements View.OnClickListener {

    /**
     * Tab titles are in the same order as the fragments built in getFragments: bureau, town,
     * school.
     */
    private String[] tabStrs = {"局机关","镇机构","学校单位"};

    //学校单位
    private SchoolChooseFragment schoolChooseFragment;
    private TownChooseFragment townChooseFragment; //其他单位
    private BureauChooseFragment bureauChooseFragment; //直属机关
    /**
     * These three lists come from intent extras and stay null when an extra is absent. Every
     * marking step checks for null before using them.
     */
    private List<String> checkUserList; //已选择的人员id
    private List<String> checkTownList; //已选择的其他单位
    private List<String> checkSchoolList; //已选择的学校单位
    /**
     * Holds the last successfully loaded Election. handler sets it before setDateList reads it.
     */
    private Election election;
    @BindView(R.id.et_seach)
    EditText et_seach;
    @BindView(R.id.tv_cancle)
    TextView tv_cancle;
    @BindView(R.id.tv_sure)
    TextView tv_sure;

    @Override
    protected String getMySimpleName() {
        return getClass().getSimpleName();
    }

    @Override
    protected String[] getTabs() {
        return tabStrs;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Intent intent = getIntent();
        // These are unchecked casts. The keys match the ones written in callBack, so a caller can
        // pass a previous result back in to preselect those items.
        checkUserList = (List<String>) intent.getSerializableExtra("userIds");
        checkTownList = (List<String>) intent.getSerializableExtra("townList");
        checkSchoolList = (List<String>) intent.getSerializableExtra("schoolList");
        tv_sure.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);

        et_seach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                for (int i = 0; i < fragmentList.size(); i++) {
                    // Blank text puts each fragment's normal adapter back on its expandable list,
                    // resets the school search and hides all three empty-result views. Other text
                    // empties the bureau and town search adapters before seachTeacherList refills
                    // them with the trimmed text, while the school fragment only receives the
                    // text.
                    if(et_seach.getText().toString().trim().equals("")){
                        bureauChooseFragment.ep_listView.setAdapter(bureauChooseFragment.adapter);
                        townChooseFragment.ep_listView.setAdapter(townChooseFragment.adapter);
                        schoolChooseFragment.clearSearch();
                        bureauChooseFragment.linear_emty.setVisibility(View.GONE);
                        townChooseFragment.linear_emty.setVisibility(View.GONE);
                        schoolChooseFragment.linear_emty.setVisibility(View.GONE);
                    }else {
                        bureauChooseFragment.seachAdapter.list.clear();
                        bureauChooseFragment.seachTeacherList(et_seach.getText().toString().trim());

                        townChooseFragment.seachAdapter.list.clear();
                        townChooseFragment.seachTeacherList(et_seach.getText().toString().trim());

                        schoolChooseFragment.seachTeacherList(et_seach.getText().toString().trim());
                    }

                }

            }
        });
        MyUtil.showDrawable(mContext, et_seach, R.mipmap.img_search, -1, 20, 20);
        et_seach.setVisibility(View.VISIBLE);
        // The request is sent only after the chosen-id lists are read, because handler's marking
        // step compares against them.
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                // Each fragment is null-checked because the fields are filled only when
                // getFragments runs.
                if (bureauChooseFragment != null) {
                    bureauChooseFragment.clearSelect();
                }
                if (townChooseFragment != null) {
                    townChooseFragment.clearSelect();
                }
                if (schoolChooseFragment != null) {
                    schoolChooseFragment.clearSelect();
                }
                break;
            case R.id.tv_sure:
                callBack();
                break;
        }
    }

    @Override
    protected List<Fragment> getFragments() {
        // With three pages, an offscreen limit of 2 keeps every page alive after it is created, so
        // the fragment fields used by the search watcher and callBack keep pointing at live
        // fragments.
        pager.setOffscreenPageLimit(2);
        List<Fragment> list = new ArrayList<>();
        // The fragments are kept in fields as well as in the list, and the order of the list must
        // match tabStrs.
        bureauChooseFragment = new BureauChooseFragment();
        townChooseFragment = new TownChooseFragment();
        schoolChooseFragment = new SchoolChooseFragment();
        list.add(bureauChooseFragment);
        list.add(townChooseFragment);
        list.add(schoolChooseFragment);
        return list;
    }

    @Override
    protected String setUmengTitle() {
        return "选择单位";
    }

    //处理加载结果
    public Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Only success (1) and failure (-2) are handled. A success stores the Election and
            // hands it out to the tabs.
            switch (msg.what) {
                case 1://加载成功
                    election = (Election) msg.getData().getSerializable("value");
                    setDateList();
                    break;
                case -2: //加载失败
                    MessageBox.paintToast(mActivity, msg.getData().getString("err"));
                    break;
            }
            super.handleMessage(msg);
        }
    };


    private void setDateList() {
        // Each tab gets its own slice: departments with their staff, town bodies grouped by type,
        // and school groups.
        if (bureauChooseFragment != null) {
            bureauChooseFragment.setList(getDeprtmentsList(election.getDepartmentList()));
        }
        if (townChooseFragment != null) {
            townChooseFragment.setList(getTownList(election.getInstructionList()));
        }
        if (schoolChooseFragment != null) {
            schoolChooseFragment.setList(getSchoolGrounpList(election));
        }
    }


    private void callBack() {
        // Each commit returns the items currently selected in that tab. Departments give users,
        // and both the town and school tabs give School objects.
        List<DepartmentUser> deprtmentslist = bureauChooseFragment.commit();
        List<School> townList = townChooseFragment.commit();
        List<School> schoolList = schoolChooseFragment.commit();
        // For example, with nothing selected in any tab a toast appears and the screen stays open.
        // With one school selected, the result holds empty userIds and townList and a one-element
        // schoolList.
        if (deprtmentslist.size() == 0 && townList.size() == 0 && schoolList.size() == 0) {
            MessageBox.paintToast(this, "请先选择要接收文件的单位");
        } else {
            Intent intent = new Intent();
            intent.putExtra("userIds", (Serializable) getStringUserIdList(deprtmentslist));
            intent.putExtra("townList", (Serializable) getStringSchoolIdList(townList));
            intent.putExtra("schoolList", (Serializable) getStringSchoolIdList(schoolList));
            // The result code is the "requestCode" extra from the starting intent. When that extra
            // is absent it is -1, which equals Activity.RESULT_OK.
            mActivity.setResult(mActivity.getIntent().getIntExtra("requestCode", -1), intent);
            mActivity.finish();
        }
    }

    /**
     * Keeps the input order. An empty input gives an empty list, which is still put in the result.
     */
    private List<String> getStringUserIdList(List<DepartmentUser> users) {
        List<String> userIds = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            userIds.add(users.get(i).getId());
        }
        MyUtil.SystemOut("得到用户ids: " + userIds.toString());
        return userIds;
    }

    /**
     * Used for both the town and school tabs, because both of their commits return School objects.
     */
    private List<String> getStringSchoolIdList(List<School> schools) {
        List<String> schoolsList = new ArrayList<>();
        for (int i = 0; i < schools.size(); i++) {
            schoolsList.add(schools.get(i).getId());
        }
        MyUtil.SystemOut("得到机构ids: " + schoolsList.toString());
        return schoolsList;
    }

	//缓存部门列表并标记已选中的人员
    private List<Department> getDeprtmentsList(List<Department> departments) {
        // The department list is saved as JSON before the marking loop runs, so the cached copy
        // keeps the select flags as the server sent them. The marking then changes the same
        // objects that are returned.
        MySharedPreferences.setMessage(sp, MyConstant.department, JSON.toJSONString(departments));
        if (checkUserList != null) {
            for (int i = 0; i < departments.size(); i++) {
                List<DepartmentUser> users = departments.get(i).getUserlist();
                for (int i1 = 0; i1 < users.size(); i1++) {
                    DepartmentUser departmentUser = users.get(i1);
                    // Every user is compared with every chosen id. A match sets select to true,
                    // and a user that does not match is left as the server sent it.
                    for (int i2 = 0; i2 < checkUserList.size(); i2++) {
                        if (departmentUser.getId().equals(checkUserList.get(i2))) {
                            departmentUser.setSelect(true);
                        }
                    }
                }
            }
        }
        return departments;
    }

    /**
     * Builds three fixed groups with type codes "2", "3" and "4", and any school of another type
     * is left out. For example, input types 2, 2, 4 give groups holding 2, 0 and 1 schools. A null
     * input gives an empty list, while any non-null input always gives all three groups, even when
     * some are empty.
     */
    private List<Town> getTownList(List<School> schools) {
        List<Town> townList = new ArrayList<>();
        Town town2 = new Town("2", "镇教育指导中心");
        Town town3 = new Town("3", "镇街托幼办");
        Town town4 = new Town("4", "镇街文体中心");
        if (schools != null) {
            for (int i = 0; i < schools.size(); i++) {
                if (checkTownList != null) {
                    for (int i1 = 0; i1 < checkTownList.size(); i1++) {
                        // Marking happens on the same School object that is added to a group, so
                        // the group holds the marked item.
                        if (schools.get(i).getId().equals(checkTownList.get(i1))) {
                            schools.get(i).setSelect(true);
                        }
                    }
                }
                if (schools.get(i).getType().equals("2")) {
                    town2.getInstructionList().add(schools.get(i));
                }
                if (schools.get(i).getType().equals("3")) {
                    town3.getInstructionList().add(schools.get(i));
                }
                if (schools.get(i).getType().equals("4")) {
                    town4.getInstructionList().add(schools.get(i));
                }
            }
            townList.add(town2);
            townList.add(town3);
            townList.add(town4);
        }

        return townList;
    }

    /**
     * Groups are added in a fixed order (高中, 初中, 小学, 幼儿园, 成校, 职中), and a null or empty category is
     * skipped. Primary and kindergarten lists are stored through setSchoolEletion as
     * ElectionKinder entries, each with its own school list. The other categories are stored as
     * flat lists through setSchoolList. A null election gives an empty list.
     */
    private List<SchoolGrounp> getSchoolGrounpList(Election election) {
        List<SchoolGrounp> schoolGrounps = new ArrayList<>();
        if (election != null) {
            if (election.getHighSchoolList() != null && election.getHighSchoolList().size() > 0) {
                SchoolGrounp schoolGrounp = new SchoolGrounp();
                schoolGrounp.setSchoolGrounpName("高中");
                schoolGrounp.setSchoolList(election.getHighSchoolList());
                schoolGrounps.add(schoolGrounp);
            }
            if (election.getJuniorSchoolList() != null && election.getJuniorSchoolList().size() > 0) {
                SchoolGrounp schoolGrounp = new SchoolGrounp();
                schoolGrounp.setSchoolGrounpName("初中");
                schoolGrounp.setSchoolList(election.getJuniorSchoolList());
                schoolGrounps.add(schoolGrounp);
            }
            if (election.getPrimaryList() != null && election.getPrimaryList().size() > 0) {
                SchoolGrounp schoolGrounp = new SchoolGrounp();
                schoolGrounp.setSchoolGrounpName("小学");
                schoolGrounp.setSchoolEletion(election.getPrimaryList());
                schoolGrounps.add(schoolGrounp);
            }
            if (election.getKinderList() != null && election.getKinderList().size() > 0) {
                SchoolGrounp schoolGrounp = new SchoolGrounp();
                schoolGrounp.setSchoolGrounpName("幼儿园");
                schoolGrounp.setSchoolEletion(election.getKinderList());
                schoolGrounps.add(schoolGrounp);
            }
            if (election.getAdultSchoolList() != null && election.getAdultSchoolList().size() > 0) {
                SchoolGrounp schoolGrounp = new SchoolGrounp();
                schoolGrounp.setSchoolGrounpName("成校");
                schoolGrounp.setSchoolList(election.getAdultSchoolList());
                schoolGrounps.add(schoolGrounp);
            }
            if (election.getRovationalList() != null&& election.getRovationalList().size() > 0) {
                SchoolGrounp schoolGrounp = new SchoolGrounp();
                schoolGrounp.setSchoolGrounpName("职中");
                schoolGrounp.setSchoolList(election.getRovationalList());
                schoolGrounps.add(schoolGrounp);
            }

            // Marking walks both shapes, the flat school lists and the school lists nested inside
            // each ElectionKinder, and compares every school with every chosen id.
            if (checkSchoolList != null) {
                for (int i = 0; i < schoolGrounps.size(); i++) {
                    SchoolGrounp schoolGrounp = schoolGrounps.get(i);
                    List<School> schoolList1 = schoolGrounp.getSchoolList();
                    List<ElectionKinder> electionKinderList = schoolGrounp.getSchoolEletion();
                    if (schoolList1 != null) {
                        for (int j = 0; j < schoolList1.size(); j++) {
                            for (int k = 0; k < checkSchoolList.size(); k++) {
                                if (schoolList1.get(j).getId().equals(checkSchoolList.get(k))) {
                                    schoolList1.get(j).setSelect(true);
                                }
                            }
                        }
                    }
                    if (electionKinderList != null) {
                        for (int j = 0; j < electionKinderList.size(); j++) {
                            List<School> schoolList = electionKinderList.get(j).getSchoolList();
                            for (int m = 0; m < schoolList.size(); m++) {
                                for (int k = 0; k < checkSchoolList.size(); k++) {
                                    if (schoolList.get(m).getId().equals(checkSchoolList.get(k))) {
                                        schoolList.get(m).setSelect(true);
                                    }
                                }
                            }
                        }
                    }
                }

            }


        }
        return schoolGrounps;
    }

    private void getData() {
        // The request sends no parameters and no paging, and the reply is parsed as one Election
        // object rather than a list. It goes straight to handler with the same -2 and 1 codes.
        OkHttpCommon_impl http_impl = new OkHttpCommon_impl(mContext, getClass(), handler, -2, 1, null);
        http_impl.cacheName = null;
        http_impl.clz = Election.class;
        http_impl.myPage = null;
        http_impl.isConvertToList = false;
        http_impl.TAG = getClass().getSimpleName() + " 个人选择接口 ：";

        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        http_impl.request(arrayMap, "https://school-test.example/phone/document/loadUserNew.action");
    }

}
