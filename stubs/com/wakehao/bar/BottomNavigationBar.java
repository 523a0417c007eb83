// Stand-in for the com.wakehao.bar bottom navigation library, which no registry here serves:
// a row of tabs made from the menu given as app:menu, the first one selected, with a badge on
// each tab. Only what MainActivity calls.
package com.wakehao.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        /** A tab other than the selected one was tapped; returning true selects it. */
        boolean onNavigationItemSelected(@NonNull BottomNavigationItemWithDot item, int selectedPosition);

        /** The selected tab was tapped again. */
        void onNavigationItemSelectedAgain(@NonNull BottomNavigationItemWithDot item, int reSelectedPosition);
    }

    private final List<BottomNavigationItemWithDot> items = new ArrayList<>();
    private int selected;
    private OnNavigationItemSelectedListener listener;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomNavigationBar);
        int menuRes = a.getResourceId(R.styleable.BottomNavigationBar_menu, 0);
        a.recycle();
        // PopupMenu is only used for its menu, to inflate the menu resource into.
        PopupMenu popup = new PopupMenu(context, this);
        popup.getMenuInflater().inflate(menuRes, popup.getMenu());
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final int position = i;
            BottomNavigationItemWithDot item = new BottomNavigationItemWithDot(context, menu.getItem(i));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });
            items.add(item);
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        items.get(0).setSelected(true);
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Badge of a tab: 0 hides it, a negative num shows a dot, above 99 shows "99+". */
    public void showNum(int position, int num) {
        items.get(position).showNum(num);
    }

    /** Selects a tab without telling the listener. */
    public void setItemSelected(int position) {
        items.get(selected).setSelected(false);
        items.get(position).setSelected(true);
        selected = position;
    }

    private void onItemClick(int position) {
        BottomNavigationItemWithDot item = items.get(position);
        if (position == selected) {
            if (listener != null)
                listener.onNavigationItemSelectedAgain(item, position);
        } else if (listener == null || listener.onNavigationItemSelected(item, position)) {
            items.get(selected).setSelected(false);
            item.setSelected(true);
            selected = position;
        }
    }
}
