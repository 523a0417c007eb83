package model;

import java.io.Serializable;

/**
 * A step of a project's progress. createTime is yyyy-MM-dd HH:mm:ss; createTimeDesc, when set, is
 * shown instead.
 */
public class ProjectProgess implements Serializable {

    private String content;
    private String createTime;
    private String createTimeDesc;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeDesc() {
        return createTimeDesc;
    }

    public void setCreateTimeDesc(String createTimeDesc) {
        this.createTimeDesc = createTimeDesc;
    }
}
