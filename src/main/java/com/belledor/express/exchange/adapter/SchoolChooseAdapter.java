/*
 * Renders a school picker with two or three levels inside one ListView. Each SchoolGrounp row
 * holds a NoScrollListView that shows either its schools directly or a TownAdapter of
 * ElectionKinder rows, and each town has its own nested school list. Counts and "all selected"
 * icons are recomputed from School.select on every getView, and each result is written back into
 * the group or town with setSelect. Every toggle shown here ends in notifyDataSetChanged on this
 * outer adapter, which rebuilds all child adapters.
 */
package com.belledor.express.exchange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belledor.express.R;

import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

import model.ElectionKinder;
import model.School;
import model.SchoolGrounp;

import widget.NoScrollListView;

/**
 * 学校单位分组列表。每组展开后显示学校（schoolList），或先显示乡镇（schoolEletion）再显示其学校。
 * 勾选只改 School.select，组和乡镇的勾选状态由其学校是否全选得出。列表由调用方持有。
 */
public class SchoolChooseAdapter extends BaseAdapter implements SchoolChildAdapter.OnUIRefrushParentListener {
    private Context context;
    private List<SchoolGrounp> list;
    private LayoutInflater inflater;

    public SchoolChooseAdapter(Context context, List<SchoolGrounp> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Registered with each SchoolChildAdapter through setLisener. A change reported by a nested
     * school list therefore redraws the outer rows, whose counts and icons depend on those
     * schools.
     */
    @Override
    public void updateUI() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_school_choose, null);
        }
        final SchoolGrounp grounp = list.get(position);
        // Marks the final group. It is passed down so that only the last school list of the last
        // group gets setLast(true), or, when that group has towns, only the last town's list.
        boolean isLast = position == list.size() - 1;
        // Gathers every school under the group, across all its towns, so the group's count and
        // select-all act on all of them. Example: towns with 3 and 2 schools and 4 selected show 4
        // with the unselected icon.
        List<School> schools = new ArrayList<>();
        ListAdapter childAdapter;
        // A non-null town list takes precedence, and the group's own schoolList is then ignored.
        if (grounp.getSchoolEletion() != null) {
            for (int i = 0; i < grounp.getSchoolEletion().size(); i++) {
                schools.addAll(grounp.getSchoolEletion().get(i).getSchoolList());
            }
            childAdapter = new TownAdapter(grounp.getSchoolEletion(), isLast);
        } else {
            schools.addAll(grounp.getSchoolList());
            childAdapter = schoolAdapter(grounp.getSchoolList(), isLast);
        }
        // The group's select flag is derived, not toggled: every bind overwrites it with bindRow's
        // all-selected result.
        grounp.setSelect(bindRow(convertView, grounp.getSchoolGrounpName(), schools, grounp.isExpand(), childAdapter,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        grounp.setExpand(!grounp.isExpand());
                        notifyDataSetChanged();
                    }
                }));
        return convertView;
    }

    /**
     * Each call makes a new child adapter and wires it back to this one. Because getView runs on
     * every refresh, nested adapters are rebuilt each time rather than kept.
     */
    private SchoolChildAdapter schoolAdapter(List<School> schools, boolean isLast) {
        SchoolChildAdapter adapter = new SchoolChildAdapter(context, schools);
        adapter.setLisener(this);
        adapter.setLast(isLast);
        return adapter;
    }

    /**
     * 填一行（组或乡镇）：名称、已选数量、全选图标和子列表；返回是否全选。
     */
    private boolean bindRow(View row, String name, final List<School> schools, boolean expand, ListAdapter childAdapter,
                            View.OnClickListener onExpand) {
        ImageView iv_icon = (ImageView) row.findViewById(R.id.iv_icon);
        TextView tv_name = (TextView) row.findViewById(R.id.tv_name);
        TextView tv_select = (TextView) row.findViewById(R.id.tv_select);
        NoScrollListView lv_child = (NoScrollListView) row.findViewById(R.id.lv_child);

        int select = 0;
        for (int i = 0; i < schools.size(); i++) {
            if (schools.get(i).isSelect()) {
                select++;
            }
        }
        // An empty school list never counts as all selected. An empty group or town therefore
        // shows the unselected icon, and its select-all tap changes nothing.
        final boolean isAll = schools.size() > 0 && select == schools.size();
        tv_name.setText(name);
        // The + "" turns the count into text; passing the bare int would be treated as a string
        // resource id.
        tv_select.setText(select + "");
        // The badge is hidden at zero and shown from one selected school up.
        tv_select.setVisibility(select > 0 ? View.VISIBLE : View.GONE);
        iv_icon.setImageResource(isAll ? R.mipmap.selected : R.mipmap.no_select);
        // Select-all flips from the state shown at bind time: if every school was selected, all
        // are cleared; otherwise all become selected. Example: 2 of 5 selected, tap, 5 of 5.
        row.findViewById(R.id.linear_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < schools.size(); i++) {
                    schools.get(i).setSelect(!isAll);
                }
                notifyDataSetChanged();
            }
        });
        // The expand listener comes from the caller, because groups and towns keep their expand
        // flag on different objects.
        row.findViewById(R.id.ll_head).setOnClickListener(onExpand);
        lv_child.setAdapter(childAdapter);
        // Collapsed rows still get a child adapter; only visibility changes.
        lv_child.setVisibility(expand ? View.VISIBLE : View.GONE);
        return isAll;
    }

    /**
     * 一个分组下的乡镇，每个乡镇展开后显示其学校。
     */
    private class TownAdapter extends BaseAdapter {
        private List<ElectionKinder> towns;
        private boolean isLast;

        TownAdapter(List<ElectionKinder> towns, boolean isLast) {
            this.towns = towns;
            this.isLast = isLast;
        }

        @Override
        public int getCount() {
            return towns.size();
        }

        @Override
        public Object getItem(int position) {
            return towns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Town rows reuse the group row layout. The 20 dp indent is set only at inflation,
            // because recycled town rows already carry it.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_school_choose, null);
                convertView.setPadding(MyUtil.dip2px(context, 20), 0, 0, 0);
            }
            final ElectionKinder town = towns.get(position);
            // Same derivation as for groups: town.select is overwritten with whether all of the
            // town's schools are selected.
            town.setSelect(bindRow(convertView, town.getName(), town.getSchoolList(), town.isExpand(),
                    schoolAdapter(town.getSchoolList(), isLast && position == towns.size() - 1),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            town.setExpand(!town.isExpand());
                            // Redraws the outer adapter rather than this one, because the outer
                            // adapter rebuilds this TownAdapter and the group counts along with
                            // it.
                            SchoolChooseAdapter.this.notifyDataSetChanged();
                        }
                    }));
            return convertView;
        }
    }
}
