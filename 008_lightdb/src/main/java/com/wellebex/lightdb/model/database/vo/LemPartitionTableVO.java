/*
 * Lombok @Data holder naming one partition by its schema, table and partition name.
 */
package com.wellebex.lightdb.model.database.vo;

import lombok.Data;

@Data
public class LemPartitionTableVO {

    private String schemaName;

    private String tableName;

    private String partitionName;
}
