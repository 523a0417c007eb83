// Stand-in for the calendar library com.codbking.calendar, which no registry here serves:
// holds the CalendarDateView (child 0) above a scrolling view such as a ListView (child 1).
// flod() folds the calendar to the week of the selected day, and the list takes the space freed.
// A downward drag unfolds it (once the list is at its top); an upward drag folds the open calendar.
package com.codbking.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class CalendarLayout extends FrameLayout {
    private final int touchSlop;
    private boolean folded;
    private boolean dragged;
    private float downX, downY;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void flod() {
        setFolded(true);
    }

    private void setFolded(boolean folded) {
        this.folded = folded;
        requestLayout();
        invalidate();
    }

    private CalendarDateView calendar() {
        return (CalendarDateView) getChildAt(0);
    }

    // Folded, one week (a square cell high) stays above the list.
    private int listTop() {
        return folded ? calendar().getMeasuredWidth() / 7 : calendar().getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getChildAt(1).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - listTop()), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View calendar = getChildAt(0);
        View list = getChildAt(1);
        int y = folded ? -calendar().getSelectedRowTop() : 0;
        calendar.layout(0, y, calendar.getMeasuredWidth(), y + calendar.getMeasuredHeight());
        list.layout(0, listTop(), list.getMeasuredWidth(), listTop() + list.getMeasuredHeight());
    }

    // The weeks below the selected one lie under the list when folded.
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child != getChildAt(0)) {
            return super.drawChild(canvas, child, drawingTime);
        }
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), listTop());
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return more;
    }

    // Folded, a pull down is ours (to unfold) rather than a parent's such as SwipeRefreshLayout.
    @Override
    public boolean canScrollVertically(int direction) {
        return direction < 0 && folded || getChildAt(1).canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return drag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event);
        return true;
    }

    private boolean drag(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            dragged = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !dragged) {
            float dy = e.getY() - downY;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(e.getX() - downX)) {
                if (dy > 0 && folded && !getChildAt(1).canScrollVertically(-1)) {
                    dragged = true;
                    setFolded(false);
                } else if (dy < 0 && !folded) {
                    dragged = true;
                    setFolded(true);
                }
            }
        }
        return dragged;
    }
}
