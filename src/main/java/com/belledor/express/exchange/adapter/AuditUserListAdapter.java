/*
 * ListView adapter over a MyUser list owned by the caller. Each row shows the user's name and a
 * selected or unselected icon from isSelect. Tapping a row flips that user's select flag in place
 * and redraws the list, so selection state lives in the MyUser objects, not in the adapter.
 */
package com.belledor.express.exchange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belledor.express.R;

import java.util.List;

import model.MyUser;

/**
 * 审核人列表：点击一行勾选或取消该审核人（MyUser.select），发布时读取勾选的审核人。
 */
public class AuditUserListAdapter extends BaseAdapter {
    private List<MyUser> list;
    private LayoutInflater inflater;

    public AuditUserListAdapter(Context context, List<MyUser> list) {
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
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled without a holder, so the child views are looked up again on every
            // call.
            convertView = inflater.inflate(R.layout.item_audit_user, null);
        }
        ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        final MyUser user = list.get(position);
        tv_name.setText(user.getName());
        // The icon is reset on every bind, so a recycled row never shows another user's state.
        iv_icon.setImageResource(user.isSelect() ? R.mipmap.selected : R.mipmap.no_select);
        // A new listener is attached on each bind and captures this row's user. This keeps a
        // recycled row's taps tied to the entry it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user.setSelect(!user.isSelect());
                // Redraws every row so the icon reflects the flipped flag.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
