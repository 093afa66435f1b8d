/*
 * A serializable node holding a name and a list of RC_ChildData4 children. Both are set once in
 * the constructor, and the getter returns the list as it was passed in.
 */
package com.fenvanix.model;

import java.io.Serializable;
import java.util.List;

public class RC_ChildData3 implements Serializable {

    private String name;
    private List<RC_ChildData4> childrenData;

    public RC_ChildData3(String name, List<RC_ChildData4> childrenData) {
        this.name = name;
        this.childrenData = childrenData;
    }

    public String getName() {
        return name;
    }

    public List<RC_ChildData4> getChildrenData() {
        return childrenData;
    }
}
