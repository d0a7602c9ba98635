package com.wellebex.lightdb.pagedesinger.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * SQL of a tab to parse into components, with the data source it runs on.
 */
@Data
public class SQLParserDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sql;
    private String dataSource;
    private String serviceCode;
    private Object serviceParams;
    /**
     * A primitive, so it is false when the request omits it.
     */
    private boolean keepCamelFlag;
}
