/*
 * Carries one user's profile as a serializable bean whose accessors store and return each field
 * unchanged. The same type also fills lists of users. In those lists the client-only select flag
 * marks the picked entries. That flag is a plain boolean and stays false until set.
 */
package model;

import java.io.Serializable;

/**
 * The logged-in user (and the auditors of loadAudit). gender ends with "0" for male. select is set
 * on the client when picking auditors.
 */
public class MyUser implements Serializable {

    private String id;
    private String name;
    private String mobileNo;
    /**
     * Kept as a string, so test its ending rather than parsing it as a number.
     */
    private String gender;
    private String birthday;
    private String idcard;
    /**
     * Stored apart from imageName, so callers join the two themselves when they need a full
     * reference.
     */
    private String imagePath;
    private String imageName;
    /**
     * Never filled from the server, only toggled on the client.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
