/*
 * Shows one month as a fixed 6x7 grid of TextViews. The grid is built once in the constructor and
 * refilled by showCalendar on every month change or background update. showCalendar walks a
 * Calendar forward from the Sunday on or before the 1st. For each cell it writes the day number,
 * colour and background, and records the date string in dates. The shared click listener reads
 * that string using the row and column stored in the cell's tag. Backgrounds live in a date-keyed
 * map, so they survive paging; each setter or remover updates the map and redraws the current
 * month.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belledor.express.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A month grid: a row of weekday names (Sunday first) and six weeks of day cells, built in code.
 * Months are 1-based and dates are yyyy-MM-dd. The cells of the neighbouring months are shown in
 * grey and report clicks with their own date. It opens on the current month.
 */
public class KCalendar extends LinearLayout {

    /**
     * Index 0 is Sunday, which matches the first column that showCalendar fills.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat);
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    /**
     * Six weeks cover any month: the 1st falls at most in column 6, and 6+31 = 37 is within 42
     * cells.
     */
    private final TextView[][] cells = new TextView[6][7];
    /**
     * Parallels cells and is refilled by showCalendar, so a click reports a date from the month
     * now shown.
     */
    private final String[][] dates = new String[6][7];
    /** Day backgrounds by date, kept across month changes. */
    private final Map<String, Integer> dayBgColors = new HashMap<>();
    private int calendarYear;
    private int calendarMonth;
    /**
     * The three today fields are computed once in the constructor, so the highlighted day does not
     * change while the view lives.
     */
    private final int todayY;
    private final int todayM;
    private final String today;
    private OnCalendarClickListener onCalendarClickListener;
    private OnCalendarDateChangedListener onCalendarDateChangedListener;

    public KCalendar(Context context) {
        this(context, null);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar calendar = Calendar.getInstance();
        todayY = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based; adding 1 gives the 1-based month used throughout.
        todayM = calendar.get(Calendar.MONTH) + 1;
        today = format(calendar);
        // Converts 40 dp to pixels for this display; the header row and every week row use this
        // height.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        LinearLayout week = addRow(height);
        for (String name : WEEK) {
            addCell(week).setText(name);
        }
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the {row, col} pair set below, so one listener serves all 42 cells.
                int[] position = (int[]) v.getTag();
                if (onCalendarClickListener != null) {
                    onCalendarClickListener.onCalendarClick(position[0], position[1], dates[position[0]][position[1]]);
                }
            }
        };
        for (int row = 0; row < 6; row++) {
            LinearLayout line = addRow(height);
            for (int col = 0; col < 7; col++) {
                TextView cell = addCell(line);
                cell.setTag(new int[]{row, col});
                cell.setOnClickListener(clickListener);
                cells[row][col] = cell;
            }
        }
        // This must run after the cells exist, since showCalendar writes into them.
        showCalendar(todayY, todayM);
    }

    private LinearLayout addRow(int height) {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        return row;
    }

    private TextView addCell(LinearLayout row) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cell.setTextColor(getResources().getColor(R.color.more_gray_color));
        // Width 0 with weight 1 splits each row into seven equal columns.
        row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return cell;
    }

    private static String format(Calendar calendar) {
        return String.format(Locale.US, "%04d-%02d-%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** Shows the given month (1-based). */
    public void showCalendar(int year, int month) {
        calendarYear = year;
        calendarMonth = month;
        Calendar day = Calendar.getInstance();
        // clear() drops the time of day and the other fields, so set() lands exactly on midnight
        // of the 1st.
        day.clear();
        day.set(year, month - 1, 1);
        // For example, if the 1st is a Wednesday (DAY_OF_WEEK 4), this adds 1-4 = -3 days; if it
        // is a Sunday, it adds 0.
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                String date = format(day);
                TextView cell = cells[row][col];
                dates[row][col] = date;
                cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                // The month check comes before the today check, so today shown among another
                // month's overflow days stays grey.
                int color = day.get(Calendar.MONTH) != month - 1 ? R.color.more_gray_color
                        : date.equals(today) ? R.color.blue_color_normal : R.color.black_color;
                cell.setTextColor(getResources().getColor(color));
                Integer bg = dayBgColors.get(date);
                // Resource 0 clears any background left in this reused cell from the previous
                // month.
                cell.setBackgroundResource(bg == null ? 0 : bg);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    public void lastMonth() {
        changeMonth(-1);
    }

    public void nextMonth() {
        changeMonth(1);
    }

    private void changeMonth(int step) {
        int month = calendarMonth + step;
        int year = calendarYear;
        // Step is only ever 1 or -1. For example, January minus one gives month 0, which becomes
        // December of the previous year.
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        showCalendar(year, month);
        // The listener is told only after the grid shows the new month.
        if (onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onCalendarDateChanged(year, month);
        }
    }

    public void setCalendarDayBgColor(String date, int drawableRes) {
        // A later call for the same date replaces the earlier drawable.
        dayBgColors.put(date, drawableRes);
        // Redraws the whole month even when the date is not on screen.
        showCalendar(calendarYear, calendarMonth);
    }

    public void setCalendarDaysBgColor(List<String> dates, int drawableRes) {
        for (String date : dates) {
            dayBgColors.put(date, drawableRes);
        }
        // Redraws once for the whole list instead of once per date.
        showCalendar(calendarYear, calendarMonth);
    }

    public void removeCalendarDayBgColor(String date) {
        dayBgColors.remove(date);
        showCalendar(calendarYear, calendarMonth);
    }

    public void removeAllBgColor() {
        dayBgColors.clear();
        showCalendar(calendarYear, calendarMonth);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        this.onCalendarClickListener = onCalendarClickListener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener onCalendarDateChangedListener) {
        this.onCalendarDateChangedListener = onCalendarDateChangedListener;
    }

    public int getCalendarYear() {
        return calendarYear;
    }

    public int getCalendarMonth() {
        return calendarMonth;
    }

    public int getTodayY() {
        return todayY;
    }

    public int getTodayM() {
        return todayM;
    }

    public String getToday() {
        return today;
    }
}
