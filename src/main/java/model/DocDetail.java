/*
 * Serializable bean for one document's details, with a getter and setter for each field. Missing
 * int fields read as 0, so a reply without isAudit reads as needing no audit and one without
 * auditStatus reads as 待审核. Missing lists stay null, so names and fileList need null checks before
 * iteration.
 */
package model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of document/loadDocument.action. type: 1 重要, 2 普通, 3 紧急. auditStatus: 0 待审核, 1 通过,
 * 2 不通过. isAudit 0 means the document needs no audit. fileList holds the attachments.
 */
public class DocDetail implements Serializable {

    private String title;
    /**
     * Kept as the string the server sends; no parsing or time zone handling happens here.
     */
    private String time;
    private String createUserName;
    /**
     * A string id, like DepartmentUser.id.
     */
    private String createUserId;
    /**
     * Values outside 1..3 are stored as they are; nothing here maps or validates them.
     */
    private int type;
    private String content;
    private List<String> names;
    private int allRead;
    /**
     * The three read fields are plain ints copied from the reply; nothing here keeps them
     * consistent with each other.
     */
    private int isread;
    private int noread;
    private int auditStatus;
    private int isAudit;
    private List<FileList> fileList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public int getAllRead() {
        return allRead;
    }

    public void setAllRead(int allRead) {
        this.allRead = allRead;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getNoread() {
        return noread;
    }

    public void setNoread(int noread) {
        this.noread = noread;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(int isAudit) {
        this.isAudit = isAudit;
    }

    public List<FileList> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileList> fileList) {
        this.fileList = fileList;
    }
}
