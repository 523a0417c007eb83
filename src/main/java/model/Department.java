package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A department of the loadUserNew reply with its users. userlist starts empty, because callers build
 * search results with new Department().getUserlist().add(...). select is set on the client.
 */
public class Department implements Serializable {

    private String id;
    private String name;
    private List<DepartmentUser> userlist = new ArrayList<>();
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

    public List<DepartmentUser> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<DepartmentUser> userlist) {
        this.userlist = userlist;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
