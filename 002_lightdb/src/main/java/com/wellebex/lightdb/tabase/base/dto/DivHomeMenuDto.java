package com.wellebex.lightdb.tabase.base.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * A menu block of the custom home page (left or right column).
 */
@Data
public class DivHomeMenuDto implements Serializable {

    /**
     * No fields of its own, so Lombok has nothing to generate accessors for.
     */
    private static final long serialVersionUID = 1L;

}
