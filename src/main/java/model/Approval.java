/*
 * Holds one approval record as plain fields with a getter and setter for each, so it can be filled
 * property by property and passed whole through Java serialization. Seven values appear twice
 * under names that differ only in letter case. Each pair is two separate fields with their own
 * accessors, and nothing links them, so a reader sees a value only through the spelling that was
 * written.
 */
package model;

import java.io.Serializable;

public class Approval implements Serializable {

    /**
     * Int fields start at 0 and String fields at null until a setter runs, so an unset flag and a
     * flag set to 0 look the same.
     */
    private int id;
    private int status;
    private int isdelete;
    private int isover;
    private int istackback;
    private int leadFlag;
    private String typename;
    private int typetype;
    private String name;
    /**
     * Kept as the text it arrives as; no date parsing happens here.
     */
    private String createtime;
    /**
     * Separate from gooflowId below: setGooflowid writes only this field, and getGooflowId never
     * reads it.
     */
    private String gooflowid;
    /**
     * Paired with username below; the two hold their values independently.
     */
    private String userName;
    private String streamName;
    /**
     * Separate from streamId; getStreamid and getStreamId return different fields.
     */
    private String streamid;
    /**
     * Separate from stepNode; setting one leaves the other unchanged.
     */
    private String stepnode;
    private String groupId;
    private String groupname;
    private String gooflowId;
    /**
     * Separate from docTerm, which has its own getDocTerm and setDocTerm.
     */
    private String docterm;
    /**
     * Separate from canTackBack, so the two getters can disagree: after only setCantackback(1),
     * getCantackback returns 1 while getCanTackBack still returns 0.
     */
    private int cantackback;
    private String streamId;
    private String leadId;
    private int leadStatus;
    private int canTackBack;
    private String docTerm;
    private String stepNode;
    /**
     * Separate from streamName above, with its own getter and setter.
     */
    private String streamname;
    private String username;

    /**
     * Reads canTackBack, not the lower-case cantackback field that getCantackback reads.
     */
    public int getCanTackBack() {
        return canTackBack;
    }

    public void setCanTackBack(int canTackBack) {
        this.canTackBack = canTackBack;
    }

    public String getDocTerm() {
        return docTerm;
    }

    public void setDocTerm(String docTerm) {
        this.docTerm = docTerm;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getStepNode() {
        return stepNode;
    }

    public void setStepNode(String stepNode) {
        this.stepNode = stepNode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getTypetype() {
        return typetype;
    }

    public void setTypetype(int typetype) {
        this.typetype = typetype;
    }

    public String getGooflowId() {
        return gooflowId;
    }

    public void setGooflowId(String gooflowId) {
        this.gooflowId = gooflowId;
    }

    public int getCantackback() {
        return cantackback;
    }

    public void setCantackback(int cantackback) {
        this.cantackback = cantackback;
    }

    public String getDocterm() {
        return docterm;
    }

    public void setDocterm(String docterm) {
        this.docterm = docterm;
    }

    public String getStreamid() {
        return streamid;
    }

    public void setStreamid(String streamid) {
        this.streamid = streamid;
    }

    public String getStepnode() {
        return stepnode;
    }

    public void setStepnode(String stepnode) {
        this.stepnode = stepnode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStreamname() {
        return streamname;
    }

    public void setStreamname(String streamname) {
        this.streamname = streamname;
    }

    public String getGooflowid() {
        return gooflowid;
    }

    public void setGooflowid(String gooflowid) {
        this.gooflowid = gooflowid;
    }

    public int getIsover() {
        return isover;
    }

    public void setIsover(int isover) {
        this.isover = isover;
    }

    public String getLeadId() {
        return leadId;
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    public int getLeadStatus() {
        return leadStatus;
    }

    public void setLeadStatus(int leadStatus) {
        this.leadStatus = leadStatus;
    }

    public int getIstackback() {
        return istackback;
    }

    public void setIstackback(int istackback) {
        this.istackback = istackback;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getLeadFlag() {
        return leadFlag;
    }

    public void setLeadFlag(int leadFlag) {
        this.leadFlag = leadFlag;
    }
}
