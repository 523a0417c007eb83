/*
 * Pairs an id with a name as a serializable bean; both strings are stored and returned unchanged.
 */
package model;

import java.io.Serializable;

/**
 * An entry of Election.userGroupUserlist. Nothing reads it yet.
 */
public class UserDepartment implements Serializable {

    private String id;
    private String name;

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
}
