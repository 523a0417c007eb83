package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A town of the primary or kindergarten list, holding its schools. schoolList starts empty, because
 * callers build search results with new ElectionKinder().getSchoolList().add(...). select and expand
 * are set on the client.
 */
public class ElectionKinder implements Serializable {

    private String name;
    private List<School> schoolList = new ArrayList<>();
    private boolean select;
    private boolean expand;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<School> getSchoolList() {
        return schoolList;
    }

    public void setSchoolList(List<School> schoolList) {
        this.schoolList = schoolList;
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
