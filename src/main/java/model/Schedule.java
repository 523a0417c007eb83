/*
 * Describes one calendar day through its short and full date text, its day label, whether it is
 * the current date, and the ScheduleList entries for that day.
 */
package model;

import java.io.Serializable;
import java.util.List;

public class Schedule implements Serializable{

    private String Date;
    private String DateFull;
    private String Day;
    /**
     * False by default, so a day counts as current only after setCurrtDate(true).
     */
    private boolean currtDate;

    private List<ScheduleList> sdList;

    public String getDate() {
        return Date;
    }

    /**
     * The capitalised field is assigned without a this prefix, because the lower-case parameter
     * name does not hide it.
     */
    public void setDate(String date) {
        Date = date;
    }

    public String getDateFull() {
        return DateFull;
    }

    public void setDateFull(String dateFull) {
        DateFull = dateFull;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public boolean isCurrtDate() {
        return currtDate;
    }

    public void setCurrtDate(boolean currtDate) {
        this.currtDate = currtDate;
    }

    public List<ScheduleList> getSdList() {
        return sdList;
    }

    public void setSdList(List<ScheduleList> sdList) {
        this.sdList = sdList;
    }
}
