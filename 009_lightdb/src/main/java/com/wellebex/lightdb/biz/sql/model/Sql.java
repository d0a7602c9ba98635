/*
 * Stored SQL row: the inherited SqlKey identity plus text, use type, large-SQL text and data
 * source name.
 */
package com.wellebex.lightdb.biz.sql.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class Sql extends SqlKey implements Serializable {
    private  String sqlContent;
    private  String useType;
    private String largeSql;
    private  String dsName;

    public Sql() {
    }

    public Sql(String sqlContent, String useType, String largeSql, String dsName) {
        this.sqlContent = sqlContent;
        this.useType = useType;
        this.largeSql = largeSql;
        this.dsName = dsName;
    }
}
