package com.wellebex.lightdb.base.model;

import java.io.Serializable;

/**
 * Base of the models keyed by a Long id.
 */
public class Id implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The id of a model, or null when there is none.
     */
    public static Long get(Id model) {
        // Null-safe: a null model gives a null id instead of an exception.
        return model == null ? null : model.getId();
    }
}
