/*
 * Holds one row of a document list as a plain serializable bean. Each getter and setter stores or
 * returns its field unchanged, with no checks or conversions. Callers fill the row field by field
 * and read it back. Nothing here ties the status fields together, so whoever sets them keeps them
 * consistent.
 */
package model;

import java.io.Serializable;

/**
 * A row of the document lists. type: 1 重要, 2 普通, 3 紧急. isread 1 means signed. isaudit and
 * userisAudit: 1 待审核, 0 通过, 2 不通过. isAudit 0 means no audit is needed. isaudit and isAudit are
 * two separate properties.
 */
public class DocExchange implements Serializable {

    private String id;
    private String title;
    /**
     * An int defaults to 0 when never set, and 0 is none of the listed type codes.
     */
    private int type;
    private String time;
    private String createUserName;
    private int auditStatus;
    /**
     * Defaults to 0, so a freshly built row is not marked signed.
     */
    private int isread;
    private int isaudit;
    /**
     * Differs from isaudit only in letter case, so the accessors getIsaudit and getIsAudit must be
     * kept apart when mapping fields.
     */
    private int isAudit;
    private int userisAudit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getIsaudit() {
        return isaudit;
    }

    public void setIsaudit(int isaudit) {
        this.isaudit = isaudit;
    }

    public int getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(int isAudit) {
        this.isAudit = isAudit;
    }

    public int getUserisAudit() {
        return userisAudit;
    }

    public void setUserisAudit(int userisAudit) {
        this.userisAudit = userisAudit;
    }
}
