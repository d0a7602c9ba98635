package com.wellebex.lightdb.tabase.base.web.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * A data grid answer: the total count, the rows and extra parameters.
 */
@Data
public class DataGridResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * total is set separately from rows, so it can be larger than the number of rows held.
     */
    private long total;

    private List<?> rows;

    private Map<String, Object> parameters;

}
