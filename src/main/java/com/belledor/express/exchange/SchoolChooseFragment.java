/*
 * Presents a two-level picker of school units and reports which schools the user ticked. Each
 * group holds a plain school list and a list of ElectionKinder sub-groups, each with its own
 * school list. setList appends groups behind the main adapter, and clearSelect and commit walk
 * both levels. seachTeacherList builds filtered copies behind a second adapter and swaps it onto
 * the ListView until clearSearch swaps back. initView must run before setList or any search,
 * because it creates both lists and both adapters.
 */
package com.belledor.express.exchange;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import base.BaseFragment;

import butterknife.BindView;

import com.belledor.express.R;
import com.belledor.express.exchange.adapter.SchoolChooseAdapter;

import common.MyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.ElectionKinder;
import model.School;
import model.SchoolGrounp;

public class SchoolChooseFragment extends BaseFragment {



	@BindView(R.id.listView)
	ListView listView;
	@BindView(R.id.linear_emty)
	LinearLayout linear_emty;
	/**
	 * Backing list of the main adapter; setList appends into it, so repeated calls add groups
	 * rather than replace them.
	 */
	private List<SchoolGrounp> grounpList;
	/**
	 * Backing list of seachAdapter, cleared and refilled on every search. Its groups reuse the
	 * School objects of grounpList, so ticks made in search results are the same flags that commit
	 * reads.
	 */
	private List<SchoolGrounp> searchGrounpList;




	ImageView iv_icon;

	private SchoolChooseAdapter adapter;
	private SchoolChooseAdapter seachAdapter;
	List checkList;






	public void setList(List<SchoolGrounp> list) {
		grounpList.addAll(list);

		adapter.notifyDataSetChanged();
	}




	@Override
	protected int setLayout() {
		return R.layout.fragment_school_choose;
	}



	@Override
	protected String setUmengTitle() {
		return "选择单位之学校单位";
	}

	@Override
	protected void initTop() {
		MyUtil.SystemOut("执行-----------initTop--");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		grounpList = new ArrayList<>();
		searchGrounpList = new ArrayList<>();


		// Both adapters keep references to these lists, so later code mutates the lists in place
		// and calls notifyDataSetChanged instead of assigning new lists.
		adapter = new SchoolChooseAdapter(mContext, grounpList);
		seachAdapter = new SchoolChooseAdapter(mContext, searchGrounpList);

		listView.setAdapter(adapter);

		String ids = mActivity.getIntent().getStringExtra("ids");
		MyUtil.SystemOut("ids:" + ids);

		if (!TextUtils.isEmpty(ids)) {
			checkList = Arrays.asList(ids.split(","));
		}
	}



	/**
	 * Unticks every group, every direct school and every school under every sub-group of the full
	 * list, then refreshes only the main adapter.
	 */
	public void clearSelect() {
		for (int i = 0; i < grounpList.size(); i++) {
			SchoolGrounp grounp = grounpList.get(i);
			grounp.setSelect(false);
			if (grounp.getSchoolList() != null) {

				for (int j = 0; j < grounp.getSchoolList().size(); j++) {
					grounp.getSchoolList().get(j).setSelect(false);
				}
			}
			if (grounp.getSchoolEletion() != null) {
				for (int j = 0; j < grounp.getSchoolEletion().size(); j++) {
					ElectionKinder electionKinder = grounp.getSchoolEletion().get(j);
					electionKinder.setSelect(false);
					for (int k = 0; k < electionKinder.getSchoolList().size(); k++) {
						electionKinder.getSchoolList().get(k).setSelect(false);

					}
				}
			}

		}
		adapter.notifyDataSetChanged();

	}
	public void clearSearch() {
		listView.setAdapter(adapter);
	}


	/**
	 * Collects ticked schools from the full list, not from the search results. Groups are read in
	 * order, each group's direct schools before its sub-group schools; with nothing ticked the
	 * result is an empty list.
	 */
	public List<School> commit() {
		List<School> cList = new ArrayList<>();
		for (int i = 0; i < grounpList.size(); i++) {
			List<School> schools = grounpList.get(i).getSchoolList();
			List<ElectionKinder> electionKinders = grounpList.get(i).getSchoolEletion();
			if (schools != null) {
				for (int j = 0; j < schools.size(); j++) {
					if (schools.get(j).isSelect()) {
						cList.add(schools.get(j));
					}
				}
			}
			if (electionKinders != null) {
				for (int j = 0; j < electionKinders.size(); j++) {
					List<School> list = electionKinders.get(j).getSchoolList();
					for (int k = 0; k < list.size(); k++) {
						if (list.get(k).isSelect()) {
							cList.add(list.get(k));
						}
					}
				}
			}
		}


		return cList;
	}



	public void seachTeacherList(String seach) {
		searchGrounpList.clear();

		for (int i = 0; i < grounpList.size(); i++) {
			SchoolGrounp schoolGrounp = grounpList.get(i);
			List<ElectionKinder> electionKinders = schoolGrounp.getSchoolEletion();
			List<School> schools = schoolGrounp.getSchoolList();

			// Set when the group name matches, so the finer sub-group and school matching below is
			// skipped and the group is not listed twice.
			boolean is_divisions = false;
			// 分组名匹配时整组加入结果
			if (schoolGrounp.getSchoolGrounpName().contains(seach)) {

				searchGrounpList.add(schoolGrounp);


				is_divisions = true;

			}

			if (electionKinders != null) {
				boolean is_town = false;
//				先查询有没乡镇 分组未匹配时才查询学校

				if (!is_divisions) {
					// Filtered copy of the group, pre-expanded and marked selected so matches show
					// opened; it is added only if something matched.
					SchoolGrounp newSchoolGrounp = new SchoolGrounp();
					newSchoolGrounp.setSelect(true);
					newSchoolGrounp.setExpand(true);
					newSchoolGrounp.setSchoolEletion(new ArrayList<ElectionKinder>());
					for (int j = 0; j < electionKinders.size(); j++) {
						ElectionKinder electionKinder = electionKinders.get(j);
						if (electionKinder.getName().contains(seach)) {
							is_town = true;

							newSchoolGrounp.setSchoolGrounpName(schoolGrounp.getSchoolGrounpName());
							newSchoolGrounp.getSchoolEletion().add(electionKinder);
						}
					}
					// School-level matching runs only when no sub-group name matched. Each
					// matching school gets its own new sub-group carrying the original name: with
					// query "A" and sub-group "T" holding "A1" and "A2", the copy gets two
					// sub-groups named "T" with one school each.
					if (!is_town) {
						for (int j = 0; j < electionKinders.size(); j++) {
							ElectionKinder electionKinder = electionKinders.get(j);
							for (int k = 0; k < electionKinder.getSchoolList().size(); k++) {
								School electionSchool = electionKinder.getSchoolList().get(k);
								if (electionSchool.getName().contains(seach)) {
									newSchoolGrounp.setSchoolGrounpName(schoolGrounp.getSchoolGrounpName());
									ElectionKinder newElectionKinder = new ElectionKinder();
									newElectionKinder.setName(electionKinder.getName());
									newElectionKinder.setExpand(true);
									newElectionKinder.getSchoolList().add(electionSchool);
									newSchoolGrounp.getSchoolEletion().add(newElectionKinder);
								}
							}
						}
					}


					if (newSchoolGrounp.getSchoolEletion().size() > 0) {
						searchGrounpList.add(newSchoolGrounp);
					}
				}
			}


			// Direct schools are filtered into a second copy, so one group can appear twice in the
			// results: once for its sub-groups and once for its direct schools.
			if (schools != null) {
				if (!is_divisions) {
					SchoolGrounp newSchoolGrounp = new SchoolGrounp();
					newSchoolGrounp.setSelect(true);
					newSchoolGrounp.setExpand(true);
					newSchoolGrounp.setSchoolList(new ArrayList<School>());

					for (int j = 0; j < schools.size(); j++) {
						School school = schools.get(j);
						if (school.getName().contains(seach)) {
							newSchoolGrounp.setSchoolGrounpName(schoolGrounp.getSchoolGrounpName());
							newSchoolGrounp.getSchoolList().add(school);
						}
					}
					if (newSchoolGrounp.getSchoolList().size() > 0) {
						searchGrounpList.add(newSchoolGrounp);
					}

				}
			}
		}

		MyUtil.SystemOut("搜索到：" + searchGrounpList.size());


		// Replaces the main adapter on the ListView until clearSearch restores it; the empty panel
		// shows when nothing matched.
		listView.setAdapter(seachAdapter);

		linear_emty.setVisibility(searchGrounpList.size() > 0 ? View.GONE : View.VISIBLE);
		seachAdapter.notifyDataSetChanged();


	}

}
