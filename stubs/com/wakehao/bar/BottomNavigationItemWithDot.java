// Stand-in for the com.wakehao.bar bottom navigation library: one tab of BottomNavigationBar,
// its icon over its title, with a red badge at the icon's top right. Selection is shown through
// the view's selected state (the icon may be a state list) and the title's colour.
package com.wakehao.bar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomNavigationItemWithDot extends FrameLayout {
    private final TextView badge;

    public BottomNavigationItemWithDot(Context context, MenuItem menuItem) {
        super(context);
        setPadding(0, dp(5), 0, dp(3));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(menuItem.getIcon());
        content.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(context);
        title.setText(menuItem.getTitle());
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xFF2F80ED, 0xFF999999}));
        content.addView(title);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        badge = new TextView(context);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFEB5757);
        background.setCornerRadius(dp(8));
        badge.setBackground(background);
        badge.setVisibility(GONE);
        addView(badge);
    }

    void showNum(int num) {
        LayoutParams params;
        if (num == 0) {
            badge.setVisibility(GONE);
            return;
        } else if (num < 0) {
            badge.setText("");
            params = new LayoutParams(dp(8), dp(8));
        } else {
            badge.setText(num > 99 ? "99+" : String.valueOf(num));
            badge.setMinWidth(dp(16));
            badge.setPadding(dp(4), 0, dp(4), 0);
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16));
        }
        // Centred on the icon's top right corner (the icon is 24dp wide, centred).
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.leftMargin = dp(12);
        badge.setLayoutParams(params);
        badge.setVisibility(VISIBLE);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
