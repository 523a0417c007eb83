package model;

import java.io.Serializable;

/**
 * A unit of the loadUserNew reply. type ("2", "3", "4") groups the town units. select is set on the
 * client.
 */
public class School implements Serializable {

    private String id;
    private String name;
    private String type;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
