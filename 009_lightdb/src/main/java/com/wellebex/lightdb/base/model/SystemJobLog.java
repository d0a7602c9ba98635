package com.wellebex.lightdb.base.model;

import lombok.Data;

import java.io.Serializable;

/**
 * Scheduled job log row, keyed by a String id.
 */
@Data
public class SystemJobLog implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A String id, unlike the Long ids of the other log rows.
     */
    private String id;
}
