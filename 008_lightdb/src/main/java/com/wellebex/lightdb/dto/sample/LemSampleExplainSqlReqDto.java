/*
 * Adds a database name and the SQL text to the inherited instance IP and port.
 */
package com.wellebex.lightdb.dto.sample;

import com.wellebex.lightdb.dto.InstanceIpPortDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper false, equals and hashCode compare only dbName and sqlContent.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class LemSampleExplainSqlReqDto extends InstanceIpPortDto {

    private String dbName;

    private String sqlContent;
}
