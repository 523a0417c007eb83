/*
 * Backs an animated expandable list where each group is a Department and each child is one of its
 * DepartmentUser entries, so the user can tick people one at a time or a whole department at once.
 * Selection lives on the model objects themselves. A child tap flips one user's flag, a group-icon
 * tap sets every user in the department to the group's new flag, and each group bind works the
 * group flag out again from its users through isAllCheck. After every change the adapter redraws
 * itself and calls the optional OnUIRefrushListener so the host screen can refresh. Callers fill
 * the public list and set isOne before the list is shown.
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

import model.Department;
import model.DepartmentUser;

import widget.AnimatedExpandableListView;

public class BureauChooseAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    /**
     * Departments shown as groups, in display order; group and child positions index straight into
     * this list and each department's user list.
     */
    public List<Department> list = new ArrayList<>();
    public boolean isOne = false;//是否只能单选

    private Context context;

    /**
     * Optional callback fired after any selection change made from a row in this adapter; null is
     * allowed and skipped.
     */
    OnUIRefrushListener listener;

    public void setListener(OnUIRefrushListener listener) {
        this.listener = listener;
    }

    public interface OnUIRefrushListener {
        void updateUI();
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // The child count is the size of the department's user list, so each user in it gets a
        // row.
        return list.get(groupPosition).getUserlist().size();
    }

    public BureauChooseAdapter(Context context) {
        this.context = context;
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
        return list.get(groupPosition).getUserlist().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ViewHolder_Group holder;
        if (convertView == null) {
            holder = new ViewHolder_Group();
            // Rows are inflated once and their views cached in a ViewHolder_Group tag, so recycled
            // rows skip the findViewById lookups.
            convertView = View.inflate(parent.getContext(), R.layout.organizational_item_group, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.iv_toggle = (ImageView) convertView.findViewById(R.id.iv_toggle);
            holder.linear_icon = (LinearLayout) convertView.findViewById(R.id.linear_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder_Group) convertView.getTag();
        }
        final Department mGroupItem = list.get(groupPosition);
        // The group flag is worked out from its users on every bind, so it turns off as soon as
        // any user is unticked and on once the last one is ticked.
        mGroupItem.setSelect(isAllCheck(mGroupItem));
        holder.tv_name.setText(mGroupItem.getName());
        holder.iv_toggle.setSelected(isExpanded);
        // Counts ticked users for the badge; with 3 users of whom 2 are ticked the badge reads
        // "2", and with none ticked it is hidden.
        int thiSelect = 0;
        for (int i = 0; i < mGroupItem.getUserlist().size(); i++) {
            if (mGroupItem.getUserlist().get(i).isSelect()) {
                thiSelect++;
            }
        }
        if (thiSelect > 0) {
            holder.tv_select.setVisibility(View.VISIBLE);
            holder.tv_select.setText("" + thiSelect);
        } else {
            holder.tv_select.setVisibility(View.GONE);
        }
        holder.linear_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the group and pushes the new flag to every user. In the example above
                // the group flag was false, so a tap ticks all 3 and the badge becomes "3"; a
                // second tap unticks all of them.
                mGroupItem.setSelect(!mGroupItem.isSelect());
                for (int i = 0; i < mGroupItem.getUserlist().size(); i++) {
                    mGroupItem.getUserlist().get(i).setSelect(mGroupItem.isSelect());
                }
                notifyDataSetChanged();
                if (BureauChooseAdapter.this.listener != null) {
                    BureauChooseAdapter.this.listener.updateUI();
                }
            }
        });

        // In single-select mode the group check icon is hidden.
        holder.iv_icon.setVisibility(isOne ? View.GONE : View.VISIBLE);
        // The icon follows the group flag: the selected or no_select mipmap is given to Glide as
        // its placeholder.
        if (mGroupItem.isSelect()) {
            Glide.with(context).load("").placeholder(R.mipmap.selected).into(holder.iv_icon);
        } else {
            Glide.with(context).load("").placeholder(R.mipmap.no_select).into(holder.iv_icon);
        }
        return convertView;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.organizational_item_child, null);
            holder = new ViewHolder();
            holder.item_child = (LinearLayout) convertView.findViewById(R.id.item_child);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_space2 = (LinearLayout) convertView.findViewById(R.id.tv_space2);
            holder.tv_space1 = (LinearLayout) convertView.findViewById(R.id.tv_space1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DepartmentUser departmentUser = (DepartmentUser) getChild(groupPosition, childPosition);
        holder.tv_name.setText(departmentUser.getName());
        if (departmentUser.isSelect()) {
            Glide.with(context).load("").centerCrop().placeholder(R.mipmap.selected).into(holder.iv_icon);
        } else {
            Glide.with(context).load("").centerCrop().placeholder(R.mipmap.no_select).into(holder.iv_icon);
        }
        // Only in multi-select mode does a tap on the child row toggle the user; the group flag
        // and badge catch up on the redraw that notifyDataSetChanged triggers.
        if (!isOne) {
            holder.item_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    departmentUser.setSelect(!departmentUser.isSelect());
                    notifyDataSetChanged();
                    if (BureauChooseAdapter.this.listener != null) {
                        BureauChooseAdapter.this.listener.updateUI();
                    }
                }
            });
        }

        // The second spacer closes off a group before the next one. With 3 groups, the last child
        // of groups 0 and 1 shows tv_space2, while every other child, including the last one of
        // group 2, shows tv_space1.
        if (isLastChild && list.size() != (groupPosition + 1)) {
            holder.tv_space1.setVisibility(View.GONE);
            holder.tv_space2.setVisibility(View.VISIBLE);
        } else {
            holder.tv_space1.setVisibility(View.VISIBLE);
            holder.tv_space2.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ViewHolder {
        LinearLayout tv_space2;
        LinearLayout tv_space1;
        ImageView iv_icon;
        TextView tv_name;
        LinearLayout item_child;
    }


    class ViewHolder_Group {
        ImageView iv_icon;
        ImageView iv_toggle;
        TextView tv_name;
        TextView tv_select;
        LinearLayout linear_icon;
    }

    /**
     * Returns true only if every user in the department is ticked, stopping at the first unticked
     * one; a department with no users counts as all checked, so its group shows as selected.
     */
    private boolean isAllCheck(Department department) {
        boolean isAllCheck = true;
        List<DepartmentUser> userList = department.getUserlist();
        for (int i = 0; i < userList.size(); i++) {
            if (!userList.get(i).isSelect()) {
                isAllCheck = false;
                break;
            }
        }
        return isAllCheck;
    }
}
