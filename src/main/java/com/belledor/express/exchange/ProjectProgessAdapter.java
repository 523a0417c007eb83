/*
 * A list adapter that draws a timeline of project progress entries from the list the caller passes
 * in. Each row shows a time, the content and a circle marker, and the first row is drawn in blue
 * while the others are gray. The constructor also reads the logged-in user from the "data"
 * preferences.
 */
package com.belledor.express.exchange;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belledor.express.R;

import common.MyConstant;
import common.MyUtil;

import java.util.List;

import model.MyUser;
import model.ProjectProgess;

/**
 * 项目进度列表适配器
 */

public class ProjectProgessAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, so changes the caller makes appear after
     * notifyDataSetChanged.
     */
    private List<ProjectProgess>  progesses;
    private Context context;
    private MyUser loginUser;
    private int state=1;


    public ProjectProgessAdapter(Context context, List<ProjectProgess> progesses) {
        this.inflater = LayoutInflater.from(context);
        this.progesses = progesses;
        this.context = context;
        try {
                // With nothing stored, the "{}" default parses to an empty MyUser. Any exception
                // is printed, leaving loginUser null without stopping construction.
                SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                loginUser = JSON.parseObject(sp.getString(MyConstant.user, "{}"), MyUser.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return progesses.size();
    }

    @Override
    public Object getItem(int position) {
        return progesses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stores the value and redraws every visible row.
     */
    public void setState(int state){
        this.state = state;
        notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder ;
        // A new row is inflated only when there is no recycled view. A recycled view reuses the
        // holder in its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_update_project,null);
            viewHolder = new ViewHolder();

            viewHolder.tv_progess  = (TextView) convertView.findViewById(R.id.tv_progess);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.view_circle = convertView.findViewById(R.id.view_circle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ProjectProgess progess = progesses.get(position);
        // Shows createTimeDesc when it is non-empty. Otherwise it formats createTime with the
        // pattern "yy/MM/dd EE HH:mm".
        viewHolder.tv_progess .setText(TextUtils.isEmpty(progess.getCreateTimeDesc())?MyUtil.getDateConversion(progess.getCreateTime(),"yy/MM/dd EE HH:mm"):progess.getCreateTimeDesc());

        viewHolder.tv_content .setText(progess.getContent());
        viewHolder.tv_time .setText(progess.getCreateTimeDesc());
        // tv_time is filled but set to INVISIBLE, so it stays hidden while still taking up its
        // space.
        viewHolder.tv_time.setVisibility(View.INVISIBLE);
        // Both branches set the background and the color because a recycled row still carries the
        // previous row's style.
        if(position==0) {
            viewHolder.view_circle.setBackgroundResource(R.drawable.circle_blue);
            viewHolder.tv_progess .setTextColor(context.getResources().getColor(R.color.blue_color_normal));
        }else {
            viewHolder.view_circle.setBackgroundResource(R.drawable.circle_gray);
            viewHolder.tv_progess .setTextColor(context.getResources().getColor(R.color.black_color));
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView tv_progess,tv_content,tv_time;
        public  View view_circle;

    }

    private OnClickViewListener onItemClick;

    /**
     * Callback type for a click, receiving the clicked view and its position. It is stored through
     * setOnRvClick.
     */
    public interface OnClickViewListener {
        void onItemClick(View view, int position);
    }

    public void setOnRvClick(OnClickViewListener onRvClick) {
        this.onItemClick = onRvClick;
    }
}
