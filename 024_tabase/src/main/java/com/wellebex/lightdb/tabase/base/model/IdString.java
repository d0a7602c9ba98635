package com.wellebex.lightdb.tabase.base.model;

import java.io.Serializable;

/**
 * Base of the models keyed by a String id.
 */
public class IdString implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is a String and stays null until set.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
