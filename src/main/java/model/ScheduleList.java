/*
 * Holds one entry of a day's schedule as three strings: its content and its begin and end dates.
 * Each is stored and returned as given, with no parsing or checks.
 */
package model;

import java.io.Serializable;

/**
 * A schedule entry of one day (Schedule.sdList).
 */
public class ScheduleList implements Serializable {

    private String content;
    private String beginDate;
    private String endDate;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
