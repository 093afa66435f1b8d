/*
 * A serializable pair of an integer id and a name, set once in the constructor and read through
 * getters.
 */
package com.fenvanix.model;

import java.io.Serializable;

public class RC_ChildData4 implements Serializable {

    private int id;
    private String name;

    public RC_ChildData4(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
