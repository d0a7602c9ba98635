package com.wellebex.lightdb.tabase.base.web.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * The menu path the menu pages keep in the session (@SessionAttributes "menuPath").
 */
@Data
public class MenuPath implements Serializable {

    /**
     * There are no fields; the instance kept under "menuPath" is all the session holds.
     */
    private static final long serialVersionUID = 1L;
}
