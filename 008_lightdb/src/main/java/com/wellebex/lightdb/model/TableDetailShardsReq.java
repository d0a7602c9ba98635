/*
 * Adds a database, schema and table name to the inherited instance IP and port.
 */
package com.wellebex.lightdb.model;

import com.wellebex.lightdb.dto.InstanceIpPortDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper false, equals and hashCode compare only the three names, not the inherited
 * address.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class TableDetailShardsReq extends InstanceIpPortDto {

    private String dbName;

    private String schemaName;

    private String tableName;
}
