package model;

import java.io.Serializable;

/**
 * An attachment of DocDetail. path is relative to the document host.
 */
public class FileList implements Serializable {

    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
