// Stand-in for the CollapsibleTextView library (com.timqi.collapsibletextview), which no registry
// here serves; its checked-in R stays unused. A TextView that shows its text cut to a few lines
// (ending in "…") while collapsed; a tap expands it to the full text and another collapses it.
package com.timqi.collapsibletextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CollapsibleTextView extends TextView {
    private static final int COLLAPSED_LINES = 2;
    private String fullString;
    private boolean expanded;

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
    }

    public void setFullString(String fullString) {
        this.fullString = fullString;
        show();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        show();
    }

    private void show() {
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
        setText(fullString);
    }
}
