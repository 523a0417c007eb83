// Stand-in for the calendar library com.codbking.calendar, which no registry here serves:
// one page of CalendarDateView, the grid of a month (6 weeks of 7 square cells, Sunday first).
// The cells come from the CaledarAdapter; the selected cell's view is setSelected(true).
package com.codbking.calendar;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CalendarView extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(View view, int postion, CalendarBean bean);
    }

    public interface OnMothListener {
        void onMothChange(View view, int postion, CalendarBean bean);
    }

    private final CalendarDateView owner;
    final List<CalendarBean> cells;
    int selected;

    CalendarView(CalendarDateView owner, int year, int moth, int selectedDay) {
        super(owner.getContext());
        this.owner = owner;
        cells = CalendarUtil.getMonthCells(year, moth);
        selected = indexOf(selectedDay);
        bind();
    }

    // Position in the grid of a day of the month shown.
    int indexOf(int day) {
        int first = 0;
        while (cells.get(first).mothFlag != 0) {
            first++;
        }
        return first + day - 1;
    }

    // Asks the adapter for every cell again; the new views replace the old ones.
    void bind() {
        View[] old = new View[cells.size()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViews();
        for (int i = 0; i < cells.size(); i++) {
            final int postion = i;
            View cell = owner.adapter.getView(old[i], this, cells.get(i));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(postion);
                    owner.itemClickListener.onItemClick(v, postion, cells.get(postion));
                }
            });
            cell.setSelected(i == selected);
            addView(cell);
        }
    }

    void select(int postion) {
        selected = postion;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == postion);
        }
        // CalendarLayout keeps the selected week in view when folded.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int size = MeasureSpec.makeMeasureSpec(width / 7, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(size, size);
        }
        setMeasuredDimension(width, width / 7 * 6);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = getMeasuredWidth() / 7;
        for (int i = 0; i < getChildCount(); i++) {
            int x = i % 7 * size;
            int y = i / 7 * size;
            getChildAt(i).layout(x, y, x + size, y + size);
        }
    }
}
