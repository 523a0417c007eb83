/*
 * Lets the user pick schools grouped under towns in an expandable list with a select-all header,
 * and returns the ticked schools. The town list lives in adapter.list: setList appends to it,
 * showSelectIds applies the comma-separated "ids" extra parsed in initView, resetList and
 * clearSelect set every flag, and commit collects ticked schools. showCheckAll keeps isCheckAll
 * and the header icon in step; it runs after each bulk change and from the adapter's refresh
 * callback. seachTeacherList fills seachAdapter with matching towns and puts it on the list view.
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

import com.bumptech.glide.Glide;
import com.belledor.express.R;
import com.belledor.express.exchange.adapter.TownChooseAdapter;

import common.MyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.School;
import model.Town;

import widget.AnimatedExpandableListView;

public class TownChooseFragment extends BaseFragment implements ExpandableListView.OnGroupClickListener {

	@BindView(R.id.ep_listView)
	public AnimatedExpandableListView ep_listView;
	@BindView(R.id.linear_emty)
	LinearLayout linear_emty;
	public TownChooseAdapter adapter;
	public TownChooseAdapter seachAdapter;
	/**
	 * True only when every town in adapter.list is selected; the header click reads it to decide
	 * whether to select or clear everything.
	 */
	private boolean isCheckAll = false;
	private ImageView iv_icon;
	private List checkList;


	/**
	 * Appends and never replaces; the empty panel is set from the combined size, and the
	 * preselection is applied again to towns added earlier as well.
	 */
	public void setList(List<Town> list) {
		adapter.list.addAll(list);
		linear_emty.setVisibility(adapter.list.size()>0?View.GONE:View.VISIBLE);
		// The "ids" preselection applies to the towns now listed.
		if (checkList != null) {
			showSelectIds();
		}
		adapter.notifyDataSetChanged();
	}


	@Override
	protected int setLayout() {
		return R.layout.fragment_organizational;
	}


	@Override
	protected String setUmengTitle() {
		return "选择单位之镇机关";
	}

	@Override
	protected void initTop() {
		MyUtil.SystemOut("执行-----------initTop--");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		ep_listView.setGroupIndicator(null);
		adapter = new TownChooseAdapter(mContext);
		seachAdapter = new TownChooseAdapter(mContext);

		ep_listView.setOnGroupClickListener(this);
		ep_listView.setAdapter(adapter);
		if (adapter.getGroupCount() > 0)
			ep_listView.expandGroupWithAnimation(0);
		View head_item = inflater.inflate(R.layout.organizational_item_group, null);
		((TextView) head_item.findViewById(R.id.tv_name)).setText("全选");
		head_item.findViewById(R.id.iv_toggle).setVisibility(View.INVISIBLE);

		iv_icon = (ImageView) head_item.findViewById(R.id.iv_icon);
		head_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Inverts the current all-selected state: if every town is ticked, the click
				// clears everything; otherwise it ticks everything.
				resetList(!isCheckAll);
			}
		});
		showCheckAll();

		ep_listView.addHeaderView(head_item);

		// Fires when the adapter changes selection from a row, so the header icon also follows
		// single toggles.
		adapter.setListener(new TownChooseAdapter.OnUIRefrushListener() {
			@Override
			public void updateUI() {
				showCheckAll();
			}
		});
		linear_emty.setVisibility(adapter.list.size()>0?View.GONE:View.VISIBLE);

		adapter.notifyDataSetChanged();


		String ids = mActivity.getIntent().getStringExtra("ids");
		MyUtil.SystemOut("ids:" + ids);

		if (!TextUtils.isEmpty(ids)) {
			checkList = Arrays.asList(ids.split(","));
			showSelectIds();
		}

	}

	/**
	 * Stops at the first unselected town. With an empty list the loop does not run and isCheckAll
	 * keeps its previous value. The header icon is shown through the Glide placeholder, either
	 * selected or no_select.
	 */
	private void showCheckAll() {
		for (int i = 0; i < adapter.list.size(); i++) {
			Town town = adapter.list.get(i);
			if (town.isSelect()) {
				isCheckAll = true;
			} else {
				isCheckAll = false;
				break;
			}
		}

		if (isCheckAll) {
			Glide.with(mContext)
					.load("")
					.centerCrop()
					.placeholder(R.mipmap.selected)
					.into(iv_icon);
		} else {
			Glide.with(mContext)
					.load("")
					.centerCrop()
					.placeholder(R.mipmap.no_select)
					.into(iv_icon);
		}
	}


	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning false leaves the click unhandled, so the list still expands or collapses the
		// group.
		return false;
	}

	/**
	 * Sets each town flag and each of its school flags to the same value, then refreshes the
	 * header icon.
	 */
	public void resetList(boolean isCheck) {
		for (int i = 0; i < adapter.list.size(); i++) {
			adapter.list.get(i).setSelect(isCheck);
			List<School> schools = adapter.list.get(i).getInstructionList();
			for (int j = 0; j < schools.size(); j++) {
				schools.get(j).setSelect(isCheck);

			}
		}

		adapter.notifyDataSetChanged();
		showCheckAll();


	}


	public void clearSelect() {
		for (int i = 0; i < adapter.list.size(); i++) {
			Town town = adapter.list.get(i);
			town.setSelect(false);
			List<School> schools = town.getInstructionList();
			for (int j = 0; j < schools.size(); j++) {
				schools.get(j).setSelect(false);

			}
		}
		adapter.notifyDataSetChanged();
		showCheckAll();

	}


	public List<School> commit() {
		List<School> cList = new ArrayList<>();
		for (int i = 0; i < adapter.list.size(); i++) {
			Town town = adapter.list.get(i);
			List<School> schools = town.getInstructionList();
			for (int j = 0; j < schools.size(); j++) {
				if (schools.get(j).isSelect()) {
					cList.add(schools.get(j));
				}
			}
		}

		return cList;
	}


	/**
	 * Only ticks schools and never unticks them. A town is ticked when every one of its schools is
	 * in checkList: a town with 3 schools and 2 listed ids stays unticked, while a town with no
	 * schools counts 0 of 0 and is ticked.
	 */
	public void showSelectIds() {

		for (int i = 0; i < adapter.list.size(); i++) {
			Town town = adapter.list.get(i);
			int checkNum = 0;
			for (int j = 0; j < town.getInstructionList().size(); j++) {
				School school = town.getInstructionList().get(j);
				if (checkList.contains(school.getId())) {
					school.setSelect(true);
					checkNum++;
				}
			}

			if (checkNum == town.getInstructionList().size()) {
				town.setSelect(true);
			} else {
				town.setSelect(false);
			}
		}
		showCheckAll();
		adapter.notifyDataSetChanged();
	}


	public void seachTeacherList(String seach) {
		seachAdapter.list.clear();
		for (int i = 0; i < adapter.list.size(); i++) {
			Town town = adapter.list.get(i);
			List<School> schools = town.getInstructionList();
			boolean is_divisions = false;
			// 镇名匹配时整组加入结果
			if (town.getName().contains(seach)) {
				seachAdapter.list.add(town);
				is_divisions = true;
			}


			// When the town name does not match, a new Town copying name and type collects only
			// the matching schools, which are the same School objects as in the full list.
			if (!is_divisions) {
				Town newTown = new Town();
				for (int j = 0; j < schools.size(); j++) {
					School school = schools.get(j);
					if (school.getName().contains(seach)) {

						newTown.setName(town.getName());

						newTown.setType(town.getType());
						newTown.getInstructionList().add(schools.get(j));
					}
				}
				if (newTown.getInstructionList().size() > 0) {
					seachAdapter.list.add(newTown);
				}

			}
		}

		MyUtil.SystemOut("搜索到：" + seachAdapter.list.size());


		ep_listView.setAdapter(seachAdapter);
		linear_emty.setVisibility(seachAdapter.list.size()>0?View.GONE:View.VISIBLE);

		// Every result group is expanded without animation, so matched schools are visible at
		// once.
		for (int i = 0; i < seachAdapter.list.size(); i++) {
			ep_listView.expandGroup(i, false);
		}
		seachAdapter.notifyDataSetChanged();
	}


}
