/*
 * ListView adapter that shows one name per row from a FileList list passed in by reference.
 * getCount and getView read that list live, so after the caller changes it the caller must call
 * notifyDataSetChanged before the ListView next lays out.
 */
package com.belledor.express.exchange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belledor.express.R;

import java.util.List;

import model.FileList;

/**
 * 附件列表：每行显示一个附件名。列表由调用方持有并填充，点击由调用方的 OnItemClickListener 处理。
 */
public class FileAdapter extends BaseAdapter {
    private List<FileList> list;
    private LayoutInflater inflater;

    public FileAdapter(Context context, List<FileList> list) {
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
        // Ids are plain positions and carry no identity across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when nothing is recycled; a recycled row's name view is
            // found and overwritten on each bind.
            convertView = inflater.inflate(R.layout.item_file, null);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(list.get(position).getName());
        return convertView;
    }
}
