// Stand-in for the calendar library com.codbking.calendar, which no registry here serves:
// one day of a month grid, with the fields the schedule screens read.
package com.codbking.calendar;

public class CalendarBean {
    public int year;
    // 1..12
    public int moth;
    public int day;
    // -1 a day of the previous month, 0 of the month shown, 1 of the next month.
    public int mothFlag;

    public CalendarBean(int year, int moth, int day) {
        this.year = year;
        this.moth = moth;
        this.day = day;
    }
}
