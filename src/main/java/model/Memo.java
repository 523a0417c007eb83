package model;

import java.io.Serializable;

/**
 * A schedule entry; id is the server's id of the schedule. state 0 means public. tip is the
 * reminder lead time in minutes. Times are yyyy-MM-dd HH:mm:ss.
 */
public class Memo implements Serializable {

    private String id;
    private String content;
    private String startTime;
    private String endTime;
    private int state;
    private int tip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTip() {
        return tip;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }
}
