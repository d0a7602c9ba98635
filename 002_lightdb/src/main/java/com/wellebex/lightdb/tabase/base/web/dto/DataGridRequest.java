package com.wellebex.lightdb.tabase.base.web.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * The page number and page size a data grid asks for.
 */
@Data
public class DataGridRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Being ints, page and rows are 0 when the request leaves them out.
     */
    private int page;

    private int rows;

}
