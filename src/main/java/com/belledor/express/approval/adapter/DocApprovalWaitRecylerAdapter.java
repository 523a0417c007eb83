/*
 * Binds Approval items into doc_item2 rows for documents awaiting action. Each row shows the name,
 * the stream name with a receive/send suffix, the creation time with time and process icons, and a
 * state label built from the lead fields and the take-back flag. The owner fills the public list
 * and notifies the adapter. Row clicks reach the listener set by setOnRvClick through MyHolder.
 */
package com.belledor.express.approval.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belledor.express.R;

import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

import model.Approval;

public class DocApprovalWaitRecylerAdapter
        extends
        RecyclerView.Adapter{

    /**
     * Filled and changed by the caller. getItemCount reads its size directly.
     */
    public List<Approval> list = new ArrayList<Approval>();
    private LayoutInflater layoutInflater;

    private RecyOnClickListener recyOnClickListener;
    private Context context;

    public DocApprovalWaitRecylerAdapter(Context context) {
        this.context = context;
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
        // The icons are applied again on every bind, so recycled rows keep them.
        MyUtil.showDrawable(context, myholder.tv_time,R.mipmap.icon_time,-1, 16 ,16);
        MyUtil.showDrawable(context, myholder.tv_title2,R.mipmap.icon_process,-1, 16 ,16);
        // Default label: with an empty leadId and no take-back it stays 待处理.
        String state = "待处理";

        // With a non-empty leadId, leadStatus 0 gives 组内分发 and 1 gives 等待组内审批. Any other value
        // keeps the default.
        if (!TextUtils.isEmpty(doc.getLeadId())) {
            if (doc.getLeadStatus() == 0) {
                state = "组内分发";
            } else if (doc.getLeadStatus() == 1) {
                state = "等待组内审批";
            } else if (doc.getLeadStatus() == 1) {
                state = "待处理";
            }
        }
        // Checked last, so take-back wins. For example, leadId "x" with leadStatus 1 and
        // istackback 1 shows 被退回.
        if (doc.getIstackback() == 1) {
            state = "被退回";
        }
        myholder.tv_state.setText(state);
    }


    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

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
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is passed on unchecked. While an update is pending it is
            // RecyclerView.NO_POSITION, which is -1.
            if (recyOnClickListener!=null) {
                recyOnClickListener.onRvClick(v, getAdapterPosition());
            }
        }
    }


    /**
     * description：RecyclerView 的点击事件.
     */
    public void setOnRvClick(RecyOnClickListener onItemClick){
        // Only one listener is kept, so each call replaces the last.
        recyOnClickListener = onItemClick;
    }

    public interface RecyOnClickListener{
        void onRvClick(View view, int position);
    }
}
