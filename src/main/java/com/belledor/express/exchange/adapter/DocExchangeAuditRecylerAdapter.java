/*
 * Shows document-exchange entries in a RecyclerView, one row each with a priority-tagged title,
 * the creator, the time and a coloured status. The isAudit flag fixed at construction picks which
 * status the rows show: the sign-off state from getIsread, or the review state from getIsaudit.
 * Row taps go to the RecyOnClickListener given through setOnRvClick, along with the row's current
 * adapter position.
 */
package com.belledor.express.exchange.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belledor.express.R;
import com.belledor.express.interfaces.RecyOnClickListener;

import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

import model.DocExchange;

public class DocExchangeAuditRecylerAdapter extends RecyclerView.Adapter {

    /**
     * Rows to show, filled by the caller; getItemCount and binding read it directly, so changes
     * need a notify call before they appear.
     */
    public List<DocExchange> list = new ArrayList<>();
    /**
     * When true, rows show the review state; otherwise they show the sign-off state.
     */
    private boolean isAudit = false;
    private Context context;
    private LayoutInflater layoutInflater;

    private RecyOnClickListener recyOnClickListener;

    public DocExchangeAuditRecylerAdapter(Context context, boolean isAudit) {
        this.isAudit = isAudit;
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_audit_doc, null);
        return new MyHolder(view);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        DocExchange docExchange = list.get(position);
        // Type 1 tags the title as important, 3 as urgent, and 2 or any other value as normal;
        // type 3 with the title "Notice" yields "[紧急] Notice".
        String type = "普通";
        if (docExchange.getType() == 1) {
            type = "重要";
        }
        if (docExchange.getType() == 2) {
            type = "普通";
        }
        if (docExchange.getType() == 3) {
            type = "紧急";
        }
        myHolder.tv_title.setText("[" + type + "] " + docExchange.getTitle());
        myHolder.tv_title2.setText(docExchange.getCreateUserName());
        myHolder.tv_time.setText(docExchange.getTime());
        if (!isAudit) {
            // A read flag of 1 shows signed for in green; any other value shows awaiting sign-off
            // in blue.
            if (docExchange.getIsread() == 1)
            {
                myHolder.tv_state.setText("已签收");
                myHolder.tv_state.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                myHolder.tv_state.setText("待签收");
                myHolder.tv_state.setTextColor(context.getResources().getColor(R.color.blue_color_normal));
            }
        } else {
            // Review states are 1 pending in blue, 0 passed in green and 2 rejected in red.
            if (docExchange.getIsaudit() == 1)
            {
                myHolder.tv_state.setText("待审核");
                myHolder.tv_state.setTextColor(context.getResources().getColor(R.color.blue_color_normal));
            } else if (docExchange.getIsaudit() == 0) {
                myHolder.tv_state.setText("通过");
                myHolder.tv_state.setTextColor(context.getResources().getColor(R.color.green));
            } else if (docExchange.getIsaudit() == 2) {
                myHolder.tv_state.setText("不通过");
                myHolder.tv_state.setTextColor(context.getResources().getColor(R.color.red));
            }
        }

        // Adds the time and person icons beside their text through MyUtil.showDrawable on every
        // bind.
        MyUtil.showDrawable(context, myHolder.tv_time, R.mipmap.icon_time, -1, 16, 16);
        MyUtil.showDrawable(context, myHolder.tv_title2, R.mipmap.icon_character, -1, 16, 16);
    }

    public void setOnRvClick(RecyOnClickListener onItemClick) {
        this.recyOnClickListener = onItemClick;
    }

    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_state;
        TextView tv_title;
        TextView tv_title2;
        TextView tv_time;

        public MyHolder(View itemView) {
            super(itemView);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_title2 = (TextView) itemView.findViewById(R.id.tv_title2);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the position at the moment of the click, which stays
            // correct after items have shifted since the row was bound.
            recyOnClickListener.onRvClick(v, getAdapterPosition());
        }
    }
}
