/*
 * Feeds one day's ScheduleList items to a ListView, one daiban_item row each, showing the content
 * and the begin and end dates. resetData replaces the whole list, and rows reuse a ViewHolder
 * stored in the view's tag.
 */
package com.belledor.express.richeng;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belledor.express.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import model.ScheduleList;

public class RiChengFragmentAdapter extends BaseAdapter {

    /**
     * The same list object is kept for the adapter's lifetime; resetData changes only its
     * contents.
     */
    public List<ScheduleList> list = new ArrayList<>();
    private Calendar selectedDate;
    private Context context;


    public RiChengFragmentAdapter(Context c) {
        context = c;
    }


    /**
     * Clears the list and then copies the given items in; the notify here runs before the new
     * items are added, so callers notify again afterwards, as updatePlan does.
     */
    public void resetData(List<ScheduleList> list) {
        this.list.clear();
        notifyDataSetChanged();
        this.list.addAll(list);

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder viewHolder;
            // A new row is inflated and gets a holder only when no recycled view is given;
            // recycled rows reuse the holder from their tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.daiban_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ScheduleList data = list.get(position);
            viewHolder.content.setText(data.getContent());
            // selectedDate is set to the current time on the first bound row if nothing set it;
            // rows do not use it for drawing.
            if (selectedDate == null) {
                selectedDate = Calendar.getInstance();
            }
            // Only content and the two dates are written; the other three bound fields are left as
            // they are.
            viewHolder.start_time.setText(data.getBeginDate());
            viewHolder.end_time.setText(data.getEndDate());

        } catch (Exception e) {
            e.printStackTrace();

        }
        return convertView;
    }

    public Calendar getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(Calendar selectedDate) {
        this.selectedDate = selectedDate;
    }


    /**
     * Not static, so each holder keeps a reference to its adapter; ButterKnife binds the six
     * TextViews from the row view.
     */
    public class ViewHolder {
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.start_time)
        TextView start_time;
        @BindView(R.id.end_time)
        TextView end_time;
        @BindView(R.id.interval)
        TextView interval;
        @BindView(R.id.time_type)
        TextView time_type;
        @BindView(R.id.currentMsg)
        TextView currentMsg;


        ViewHolder(View view) {

            ButterKnife.bind(this, view);
        }
    }

}
