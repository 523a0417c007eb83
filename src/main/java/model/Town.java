package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of the town tab, built on the client: type is the School.type it collects.
 * instructionList starts empty, because callers add the schools to it.
 */
public class Town implements Serializable {

    private String type;
    private String name;
    private List<School> instructionList = new ArrayList<>();
    private boolean select;

    public Town() {
    }

    public Town(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<School> getInstructionList() {
        return instructionList;
    }

    public void setInstructionList(List<School> instructionList) {
        this.instructionList = instructionList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
