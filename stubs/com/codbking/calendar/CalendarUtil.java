// Stand-in for the calendar library com.codbking.calendar, which no registry here serves:
// date helpers of the calendar.
package com.codbking.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarUtil {

    // {year, month 1..12, day}
    public static int[] getYMD(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    // The 42 days (6 weeks, Sunday first) of the grid of a month, starting with the week of its 1st.
    static List<CalendarBean> getMonthCells(int year, int moth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, moth - 1, 1);
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        List<CalendarBean> cells = new ArrayList<>();
        for (int i = 0; i < 42; i++) {
            CalendarBean bean = new CalendarBean(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            bean.mothFlag = Integer.signum((bean.year - year) * 12 + bean.moth - moth);
            cells.add(bean);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return cells;
    }
}
