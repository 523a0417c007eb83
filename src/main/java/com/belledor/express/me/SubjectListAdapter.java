/*
 * ListView adapter over a public Subject list that callers fill directly. Each row shows the
 * subject name, a selected or unselected icon from isCheck, and the grade text only while the
 * subject is checked. Taps are not handled here.
 */
package com.belledor.express.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belledor.express.R;

import java.util.ArrayList;
import java.util.List;

import model.Subject;

/**
 * 科目列表：每行显示科目名、勾选状态和已选年级。点击由列表的 OnItemClickListener 处理。
 */
public class SubjectListAdapter extends BaseAdapter {
    /**
     * Public and mutable, so callers edit or replace it and then call notifyDataSetChanged. It
     * starts empty, so getCount is 0 until it is filled.
     */
    public List<Subject> list = new ArrayList<>();
    private LayoutInflater inflater;

    public SubjectListAdapter(Context context) {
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
        // Positions serve as ids and shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when nothing is recycled; a recycled row has its children
            // looked up again and overwritten on each bind.
            convertView = inflater.inflate(R.layout.item_subject, null);
        }
        ImageView iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
        Subject subject = list.get(position);
        tv_name.setText(subject.getName());
        iv_check.setImageResource(subject.isCheck() ? R.mipmap.selected : R.mipmap.no_select);
        // Cleared when unchecked so a recycled row never keeps another subject's grade.
        tv_grade.setText(subject.isCheck() ? subject.getGrade() : "");
        return convertView;
    }
}
