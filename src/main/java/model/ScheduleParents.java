/*
 * Serializable pair of text values, dateList and nm, each with a plain getter and setter; dateList
 * holds one String, not a list.
 */
package model;

import java.io.Serializable;

public class ScheduleParents  implements Serializable{
    private String dateList;
    private String nm;

    public String getDateList() {
        return dateList;
    }

    public void setDateList(String dateList) {
        this.dateList = dateList;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }
}
