package com.wellebex.lightdb.tabase.base.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * One API function of a TA in ApiFunctionTaDTO.
 */
@Data
public class ApiFunctionListDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * apiCode identifies the function, and apiName is its display text.
     */
    private String apiCode;
    private String apiName;
}
