/*
 * Holds the same id and name pair as UserDepartment but is a separate type, so lists of the two
 * cannot be mixed.
 */
package model;

import java.io.Serializable;

/**
 * An entry of Election.userGrouplist. Nothing reads it yet.
 */
public class UserDepartment1 implements Serializable {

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
