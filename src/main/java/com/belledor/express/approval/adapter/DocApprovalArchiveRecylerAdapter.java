package com.belledor.express.approval.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belledor.express.R;

import java.util.ArrayList;
import java.util.List;

import model.Approval;

/**
 * 公文归档列表：与管理列表同一行布局，状态固定为“已归档”，行不响应点击。
 */
public class DocApprovalArchiveRecylerAdapter
        extends
        RecyclerView.Adapter{

    public List<Approval> list = new ArrayList<Approval>();
    private LayoutInflater layoutInflater;

    public DocApprovalArchiveRecylerAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView =layoutInflater.inflate(R.layout.doc_item2, null);
        return new MyHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myholder = (MyHolder) holder;
        Approval doc = list.get(position);
        myholder.tv_title.setText(doc.getName());

        String type = "";
        if (doc.getTypetype() == 1) {
            type += "(收文)";
        }
        if (doc.getTypetype() == 2) {
            type += "(发文)";
        }

        myholder.tv_title2.setText(doc.getStreamName() + type);
        myholder.tv_time.setText(doc.getCreatetime());
        myholder.tv_state.setText("已归档");
    }

    private class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_title2;
        TextView tv_time;
        TextView tv_state;

        public MyHolder(View itemView) {
            super(itemView);
            tv_state=(TextView) itemView.findViewById(R.id.tv_state);
            tv_title=(TextView) itemView.findViewById(R.id.tv_title);
            tv_title2=(TextView) itemView.findViewById(R.id.tv_title2);
            tv_time=(TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
