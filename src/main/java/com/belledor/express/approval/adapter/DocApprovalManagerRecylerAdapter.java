/*
 * Binds Approval items into doc_item2 rows that show the name, the stream name with a receive/send
 * suffix, the creation time and a status label drawn in a matching colour. The list is public and
 * filled by its owner, which must call notifyDataSetChanged after each change. A row click passes
 * through MyHolder to the listener given to setOnRvClick, together with the row's current adapter
 * position.
 */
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

public class DocApprovalManagerRecylerAdapter
        extends
        RecyclerView.Adapter{

    /**
     * Owned and changed by the caller. getItemCount reads its size directly, so changes show only
     * after the adapter is notified.
     */
    public List<Approval> list = new ArrayList<Approval>();
    private LayoutInflater layoutInflater;

    private RecyOnClickListener recyOnClickListener;
    private Context context;

    public DocApprovalManagerRecylerAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so its root layout parameters are not resolved
        // against the RecyclerView.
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
        // typetype 1 adds the receive suffix and 2 adds the send suffix. Any other value, such as
        // 3, leaves the stream name alone.
        if (doc.getTypetype() == 1) {
            type += "(收文)";
        }
        if (doc.getTypetype() == 2) {
            type += "(发文)";
        }

        myholder.tv_title2.setText(doc.getStreamName() + type);
        myholder.tv_time.setText(doc.getCreatetime());
        // 状态
        String state = "待发送";
        // The default label and grey stay in place when the status matches no case. For example,
        // status 5 shows 待发送 in grey, and statuses 0, 1 and 4 are also grey.
        int color=R.color.more_gray_color;
        switch (doc.getStatus()) {
            case -1:
                state = "被退件";
                color= R.color.red;
                break;
            case 0:
                state = "待发送";
                break;
            case 1:
                state = "已发送";
                break;
            case 2:
                state = "已完成";
                color=R.color.green;
                break;
            case 3:
                state = "结束";
                color=R.color.red;
                break;
            case 4:
                state = "被撤销";
                break;
        }

        myholder.tv_state.setText(state);
        // Each bind sets the colour again, so a recycled row never keeps a colour from its
        // previous item.
        myholder.tv_state.setTextColor(context.getResources().getColor(color));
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
            if (recyOnClickListener!=null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The position is RecyclerView.NO_POSITION while a change is pending; such a click
                // is dropped.
                recyOnClickListener.onRvClick(v, getAdapterPosition());
            }
        }
    }


    /**
     * description：RecyclerView 的点击事件.
     */
    public void setOnRvClick(RecyOnClickListener onItemClick){
        // Only one listener is kept, so each call replaces the last. With none set, clicks are
        // ignored.
        recyOnClickListener = onItemClick;
    }

    public interface RecyOnClickListener{
        void onRvClick(View view, int position);
    }
}
