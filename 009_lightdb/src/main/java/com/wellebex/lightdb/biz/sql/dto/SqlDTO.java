/*
 * Serializable request for one SQL call: code, parameter map, text, use type and data source.
 */
package com.wellebex.lightdb.biz.sql.dto;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

@Data
public class SqlDTO implements Serializable {
    private String sqlCode;
    boolean executeFlag;
    private Map<String,Object> paramMap;
    private String sqlContent;
    private String useType;
    private String dataSource;

    public SqlDTO() {
    }
}
