/*
 * Lists document-exchange entries in a RecyclerView with a priority-tagged title, the time, a
 * review status line and a status image that some states show. The status depends first on whether
 * the document needs review at all, and only after that on the current user's own review result.
 * Row taps go to the RecyOnClickListener set through setOnRvClick, along with the row's adapter
 * position.
 */
package com.belledor.express.exchange.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belledor.express.R;
import com.belledor.express.interfaces.RecyOnClickListener;

import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

import model.DocExchange;

public class DocExchangeRecylerAdapter extends RecyclerView.Adapter {

    public List<DocExchange> list = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;

    private RecyOnClickListener recyOnClickListener;

    public DocExchangeRecylerAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.doc_item, null);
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
        // Type 1 shows as important, 3 as urgent and anything else as normal, and the label goes
        // in brackets before the title.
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
        myHolder.tv_time.setText(docExchange.getTime());

        // Hidden first on each bind so a recycled row does not keep the image from an earlier
        // entry; only two branches below show it again.
        myHolder.img_state.setVisibility(View.GONE);

        String str_state = "";
        int color_state = 0;
        // A document that needs no review (getIsAudit 0) shows gray text and the image whatever
        // the user's own result. Otherwise getUserisAudit picks pending (1, blue), passed (0,
        // green, image shown) or rejected (2, red).
        if (docExchange.getIsAudit() == 0)
        {
            str_state = "不需要审核";
            color_state = R.color.light_gray_color;
            myHolder.img_state.setVisibility(View.VISIBLE);
        } else if (docExchange.getUserisAudit() == 1) {
            str_state = "待审核";
            color_state = R.color.blue_color_normal;
        } else if (docExchange.getUserisAudit() == 0) {
            str_state = "通过";
            color_state = R.color.green;
            myHolder.img_state.setVisibility(View.VISIBLE);

        } else if (docExchange.getUserisAudit() == 2) {
            str_state = "不通过";
            color_state = R.color.red;
        }
        myHolder.tv_state.setText(str_state);
        // color_state holds a colour resource id, which is turned into an actual colour here.
        myHolder.tv_state.setTextColor(context.getResources().getColor(color_state));

        MyUtil.showDrawable(context, myHolder.tv_time, R.mipmap.icon_time, -1, 16, 16);
    }

    public void setOnRvClick(RecyOnClickListener onItemClick) {
        this.recyOnClickListener = onItemClick;
    }

    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_state;
        TextView tv_title;
        TextView tv_time;
        ImageView img_state;

        public MyHolder(View itemView) {
            super(itemView);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            img_state = (ImageView) itemView.findViewById(R.id.img_state);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the click with the current adapter position, not the position the row was
            // bound at.
            recyOnClickListener.onRvClick(v, getAdapterPosition());
        }
    }
}
