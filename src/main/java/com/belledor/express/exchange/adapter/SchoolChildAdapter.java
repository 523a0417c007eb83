/*
 * Shows a plain list of School items, each with a name and a tick icon that a tap toggles on the
 * School object itself. The list is the caller's own, kept by reference, so ticks are seen by
 * whoever owns it. After a toggle the adapter redraws and calls the parent's
 * OnUIRefrushParentListener, which has to be set before any tap. setLast tells the adapter whether
 * this list is the final section, and that changes the spacer under its last row.
 */
package com.belledor.express.exchange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belledor.express.R;

import java.util.List;

import model.School;

public class SchoolChildAdapter extends BaseAdapter {
    private Context context;

    private List<School> schoolList;
    private LayoutInflater inflater;
    private OnUIRefrushParentListener listener;

    public void setLisener(OnUIRefrushParentListener listener) {
        this.listener = listener;
    }

    /**
     * True when this list is the last section; set through setLast, which also redraws.
     */
    private boolean isLast;

    public SchoolChildAdapter(Context context, List<School> list) {
        this.context = context;
        schoolList = list;
        inflater = LayoutInflater.from(context);
    }

    public void setLast(boolean isLast) {
        this.isLast = isLast;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return schoolList.size();
    }

    @Override
    public Object getItem(int position) {
        return schoolList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_school_child, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_space2 = (LinearLayout) convertView.findViewById(R.id.tv_space2);
            viewHolder.tv_space1 = (LinearLayout) convertView.findViewById(R.id.tv_space1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener toggles the School shown in this row.
        final School school = (School) getItem(position);
        viewHolder.tv_name.setText(school.getName());
        if (school.isSelect()) {
            Glide.with(context).load("").centerCrop().placeholder(R.mipmap.selected).into(viewHolder.iv_icon);
        } else {
            Glide.with(context).load("").centerCrop().placeholder(R.mipmap.no_select).into(viewHolder.iv_icon);
        }

        // Only the last row of a section that is not the final one gets the second spacer. With 4
        // schools and isLast false, row 3 shows tv_space2 and rows 0 to 2 show tv_space1; with
        // isLast true, all rows show tv_space1.
        if (position == (schoolList.size() - 1) && !isLast) {
            viewHolder.tv_space1.setVisibility(View.GONE);
            viewHolder.tv_space2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_space1.setVisibility(View.VISIBLE);
            viewHolder.tv_space2.setVisibility(View.GONE);
        }
        // A new listener is attached on each bind so that it always refers to the School currently
        // shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                school.setSelect(!school.isSelect());
                notifyDataSetChanged();
                listener.updateUI();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        LinearLayout tv_space2;
        LinearLayout tv_space1;
        ImageView iv_icon;
        TextView tv_name;
    }

    public interface OnUIRefrushParentListener {
        void updateUI();
    }
}
