package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the approval list actions: {"list": [Approval...]}. list starts empty, so a reply
 * without it still gives an empty list.
 */
public class ApprovalParent implements Serializable {

    private List<Approval> list = new ArrayList<>();

    public List<Approval> getList() {
        return list;
    }

    public void setList(List<Approval> list) {
        this.list = list;
    }
}
