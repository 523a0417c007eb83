/*
 * Feeds an animated expandable list with towns as groups and each town's schools (from
 * getInstructionList) as children, and keeps a two-level checkbox selection in step. Tapping a
 * group's icon area gives every school in that town the group's new state, while tapping a school
 * recomputes whether its whole town is checked. Both taps change the shared Town and School
 * objects held in list, then call notifyDataSetChanged and the optional listener so the screen can
 * refresh anything derived from the selection. Group rows also re-derive the town's flag from its
 * schools each time they are drawn.
 */
package com.belledor.express.exchange.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belledor.express.R;

import java.util.ArrayList;
import java.util.List;

import model.School;
import model.Town;

import widget.AnimatedExpandableListView;

public class TownChooseAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    /**
     * Public and changed in place by callers; every position lookup indexes straight into it, so
     * notifyDataSetChanged is needed after any change.
     */
    public List<Town> list = new ArrayList<Town>();
    private Context context;

    /**
     * Optional callback run after each tap that changes selection; when null, only the list itself
     * is refreshed.
     */
    OnUIRefrushListener listener;

    public TownChooseAdapter(Context context) {
        this.context = context;
    }

    public interface  OnUIRefrushListener {
        void updateUI();
    }



    public void setListener(OnUIRefrushListener listener) {
        this.listener = listener;
    }

    /**
     * Child count the animated list uses for a town: the length of that town's school list.
     */
    public int getRealChildrenCount(int groupPosition) {
        return list.get(groupPosition).getInstructionList().size();
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getInstructionList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so ids follow position rather
        // than the town.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ViewHolder_Group mHolder;
        if(convertView == null){
            mHolder = new ViewHolder_Group();
            convertView = View.inflate(parent.getContext(), R.layout.organizational_item_group, null);
            mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mHolder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
            mHolder.iv_icon= (ImageView) convertView.findViewById(R.id.iv_icon);
            mHolder.iv_toggle= (ImageView) convertView.findViewById(R.id.iv_toggle);
            mHolder.linear_icon= (LinearLayout) convertView.findViewById(R.id.linear_icon);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder_Group) convertView.getTag();
        }

        final Town mGroupItem = list.get(groupPosition);
        // The town's flag is recomputed from its schools on every draw, so it matches them even if
        // schools changed elsewhere; a town with no schools counts as fully checked.
        mGroupItem.setSelect(isAllCheck(mGroupItem));
        mHolder.tv_name.setText(mGroupItem.getName());
        mHolder.iv_toggle.setSelected(isExpanded);
        // Counts checked schools for the badge: with 2 of 5 checked it shows "2", with 0 it is
        // hidden.
        int thiSelect = 0;
        for (int i = 0; i < mGroupItem.getInstructionList().size(); i++) {
            if(mGroupItem.getInstructionList().get(i).isSelect()) {
                thiSelect ++;
            }
        }
        if(thiSelect > 0) {
            mHolder.tv_select.setVisibility(View.VISIBLE);
            mHolder.tv_select.setText(thiSelect + "");
        } else {
            mHolder.tv_select.setVisibility(View.GONE);
        }
        // Attached on every bind, replacing the listener left on a recycled view, so it acts on
        // the town now at this position.
        mHolder.linear_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the town, then copies its new state onto every school, so a partly checked
                // town (flag false) becomes fully checked on the first tap.
                mGroupItem.setSelect(!mGroupItem.isSelect());
                for (int i = 0; i < mGroupItem.getInstructionList().size(); i++) {
                    mGroupItem.getInstructionList().get(i).setSelect(mGroupItem.isSelect());
                }
                notifyDataSetChanged();
                if(listener != null) {
                    listener.updateUI();
                }
            }
        });
        // The icon follows the flag just recomputed by isAllCheck.
        if (mGroupItem.isSelect()) {
            Glide.with(context).load("").placeholder(R.mipmap.selected).into(mHolder.iv_icon);
        } else  {
            Glide.with(context).load("").placeholder(R.mipmap.no_select).into(mHolder.iv_icon);
        }
        return convertView;
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if(convertView == null){
            convertView = View.inflate(parent.getContext(), R.layout.organizational_item_child, null);
            mHolder = new ViewHolder();
            mHolder.item_child = (LinearLayout) convertView.findViewById(R.id.item_child);
            mHolder.iv_icon= (ImageView) convertView.findViewById(R.id.iv_icon);
            mHolder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            mHolder.tv_space2= (LinearLayout) convertView.findViewById(R.id.tv_space2);
            mHolder.tv_space1= (LinearLayout) convertView.findViewById(R.id.tv_space1);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        final School school = (School) getChild(groupPosition, childPosition);
        mHolder.tv_name.setText(school.getName());

        if (school.isSelect()) {
            Glide.with(context).load("").centerCrop().placeholder(R.mipmap.selected).into(mHolder.iv_icon);
        } else {
            Glide.with(context).load("").centerCrop().placeholder(R.mipmap.no_select).into(mHolder.iv_icon);
        }
        mHolder.item_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                school.setSelect(!school.isSelect());

                // After a school changes, the town is checked only if all its schools now are;
                // unchecking any school clears the town.
                Town mGroupItem = (Town) getGroup(groupPosition);
                if (school.isSelect()) {
                    boolean is_check_group = true;
                    for (int i = 0; i < mGroupItem.getInstructionList().size(); i++) {
                        if (!mGroupItem.getInstructionList().get(i).isSelect()) {
                            is_check_group = false;
                            break;
                        }
                    }
                    mGroupItem.setSelect(is_check_group);
                } else {
                    mGroupItem.setSelect(false);
                }
                notifyDataSetChanged();
                if(listener != null) {
                    listener.updateUI();
                }
            }
        });
        // The last school of every town but the final one shows tv_space2, every other row
        // tv_space1. With three towns, the last school of town 0 or 1 gets tv_space2 and the last
        // of town 2 gets tv_space1.
        if (isLastChild && list.size() != groupPosition+1) {
            mHolder.tv_space1.setVisibility(View.GONE);
            mHolder.tv_space2.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_space1.setVisibility(View.VISIBLE);
            mHolder.tv_space2.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false leaves taps to the item_child click listener set in getRealChildView.
        return false;
    }

    /**
     * Stops at the first unchecked school; returns true when none is unchecked, which includes an
     * empty list.
     */
    private boolean isAllCheck(Town town) {
        boolean isAllCheck = true;
        List<School> townSchools = town.getInstructionList();
        for (int i = 0; i < townSchools.size(); i++) {
            if (!townSchools.get(i).isSelect()) {
                isAllCheck = false;
                break;
            }
        }
        return isAllCheck;
    }

    /**
     * Caches child row views on the row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView tv_name;
        ImageView iv_icon;
        LinearLayout tv_space1, tv_space2, item_child;

    }

    /**
     * Same caching for group rows, adding the checked-count badge and the expand arrow.
     */
    class ViewHolder_Group {
        TextView tv_name, tv_select;
        LinearLayout linear_icon;
        ImageView iv_icon, iv_toggle;
    }
}
