package model;

import java.io.Serializable;

/**
 * A subject of the subject list, built on the client; grade is the grade picked for it.
 */
public class Subject implements Serializable {

    private String id;
    private String name;
    private String grade;
    private boolean check;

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

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
