// Stand-in for the calendar library com.codbking.calendar, which no registry here serves:
// a pager of months (one CalendarView a page). It starts on the current month; the pages reach
// 100 years back and forth. Each page selects its default day (today on the current month's page,
// the 1st on the others). Paging to a month first calls OnMothListener.onMothChange and then
// OnItemClickListener.onItemClick, both with the new page's default day.
package com.codbking.calendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Date;

public class CalendarDateView extends ViewPager {
    private static final int START = 1200;
    private final int[] today = CalendarUtil.getYMD(new Date());
    private final SparseArray<CalendarView> pages = new SparseArray<>();
    CaledarAdapter adapter;
    CalendarView.OnItemClickListener itemClickListener;
    private CalendarView.OnMothListener mothListener;

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CaledarAdapter caledarAdapter) {
        adapter = caledarAdapter;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return START * 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Calendar month = monthOf(position);
                CalendarView page = new CalendarView(CalendarDateView.this, month.get(Calendar.YEAR),
                        month.get(Calendar.MONTH) + 1, position == START ? today[2] : 1);
                container.addView(page);
                pages.put(position, page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                pages.remove(position);
            }
        });
        setCurrentItem(START, false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CalendarView page = pages.get(position);
                int postion = page.indexOf(position == START ? today[2] : 1);
                page.select(postion);
                CalendarBean bean = page.cells.get(postion);
                mothListener.onMothChange(page, postion, bean);
                itemClickListener.onItemClick(page.getChildAt(postion), postion, bean);
            }
        });
    }

    private Calendar monthOf(int position) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(today[0], today[1] - 1, 1);
        c.add(Calendar.MONTH, position - START);
        return c;
    }

    public void setOnItemClickListener(CalendarView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnMothListener(CalendarView.OnMothListener listener) {
        mothListener = listener;
    }

    // Asks the adapter again for the cells of the months in memory. On the current month's page
    // the selection goes back to today; the other pages keep theirs.
    public void viewChange() {
        for (int i = 0; i < pages.size(); i++) {
            CalendarView page = pages.valueAt(i);
            if (pages.keyAt(i) == START) {
                page.selected = page.indexOf(today[2]);
            }
            page.bind();
        }
    }

    // Two digits: 5 gives "05".
    public String getDisPlayNumber(int num) {
        return num < 10 ? "0" + num : "" + num;
    }

    // Top of the selected week on the page shown, for CalendarLayout.
    int getSelectedRowTop() {
        CalendarView page = pages.get(getCurrentItem());
        return page == null ? 0 : page.selected / 7 * (getMeasuredWidth() / 7);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width / 7 * 6, MeasureSpec.EXACTLY));
    }
}
