package model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of the school tab, built on the client. It holds either a flat schoolList or towns in
 * schoolEletion; the other one stays null.
 */
public class SchoolGrounp implements Serializable {

    private String schoolGrounpName;
    private List<School> schoolList;
    private List<ElectionKinder> schoolEletion;
    private boolean select;
    private boolean expand;

    public String getSchoolGrounpName() {
        return schoolGrounpName;
    }

    public void setSchoolGrounpName(String schoolGrounpName) {
        this.schoolGrounpName = schoolGrounpName;
    }

    public List<School> getSchoolList() {
        return schoolList;
    }

    public void setSchoolList(List<School> schoolList) {
        this.schoolList = schoolList;
    }

    public List<ElectionKinder> getSchoolEletion() {
        return schoolEletion;
    }

    public void setSchoolEletion(List<ElectionKinder> schoolEletion) {
        this.schoolEletion = schoolEletion;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
