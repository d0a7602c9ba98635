package com.wellebex.lightdb.base.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * TA data switches of the system.
 */
@Data
public class TaDataDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive, so it is false when never set.
     */
    private boolean singleTa;
}
