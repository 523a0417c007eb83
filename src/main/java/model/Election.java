/*
 * Gathers lists of schools, kindergartens, departments and users into one serializable object,
 * each list with its own getter and setter. Setters store the list reference they are given and
 * getters return that same reference. Adding to a returned list therefore changes the list inside
 * this object and the caller's original list. Every list stays null until its setter is called, so
 * code that reads a list must check for null before iterating.
 */
package model;

import java.io.Serializable;
import java.util.List;

public class Election  implements Serializable{

    /**
     * Five lists share the School element type, so the type alone does not say which group a
     * school is in; only the list that holds it does.
     */
    private List<School> adultSchoolList;
    private List<Department> departmentList;
    private List<School> highSchoolList;
    private List<School> instructionList;
    private List<School> juniorSchoolList;
    /**
     * The kinder and primary lists both hold ElectionKinder rather than School.
     */
    private List<ElectionKinder> kinderList;
    private List<DepartmentUser> organList;
    private List<ElectionKinder> primaryList;
    private List<School> rovationalList;
    /**
     * Holds UserDepartment, while userGrouplist below holds UserDepartment1, so the two lists take
     * different element types.
     */
    private List<UserDepartment> userGroupUserlist;
    private List<UserDepartment1> userGrouplist;

    public List<School> getAdultSchoolList() {
        return adultSchoolList;
    }

    public void setAdultSchoolList(List<School> adultSchoolList) {
        this.adultSchoolList = adultSchoolList;
    }

    public List<Department> getDepartmentList() {
        return departmentList;
    }

    public void setDepartmentList(List<Department> departmentList) {
        this.departmentList = departmentList;
    }

    public List<School> getHighSchoolList() {
        return highSchoolList;
    }

    public void setHighSchoolList(List<School> highSchoolList) {
        this.highSchoolList = highSchoolList;
    }

    public List<School> getInstructionList() {
        return instructionList;
    }

    public void setInstructionList(List<School> instructionList) {
        this.instructionList = instructionList;
    }

    public List<School> getJuniorSchoolList() {
        return juniorSchoolList;
    }

    public void setJuniorSchoolList(List<School> juniorSchoolList) {
        this.juniorSchoolList = juniorSchoolList;
    }

    public List<ElectionKinder> getKinderList() {
        return kinderList;
    }

    public void setKinderList(List<ElectionKinder> kinderList) {
        this.kinderList = kinderList;
    }

    public List<DepartmentUser> getOrganList() {
        return organList;
    }

    public void setOrganList(List<DepartmentUser> organList) {
        this.organList = organList;
    }

    public List<ElectionKinder> getPrimaryList() {
        return primaryList;
    }

    public void setPrimaryList(List<ElectionKinder> primaryList) {
        this.primaryList = primaryList;
    }

    public List<School> getRovationalList() {
        return rovationalList;
    }

    public void setRovationalList(List<School> rovationalList) {
        this.rovationalList = rovationalList;
    }

    public List<UserDepartment> getUserGroupUserlist() {
        return userGroupUserlist;
    }

    public void setUserGroupUserlist(List<UserDepartment> userGroupUserlist) {
        this.userGroupUserlist = userGroupUserlist;
    }

    public List<UserDepartment1> getUserGrouplist() {
        return userGrouplist;
    }

    public void setUserGrouplist(List<UserDepartment1> userGrouplist) {
        this.userGrouplist = userGrouplist;
    }
}
