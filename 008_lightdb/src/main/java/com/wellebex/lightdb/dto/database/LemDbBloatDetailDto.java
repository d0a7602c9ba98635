/*
 * Narrows a request to one table, named by database, schema and table name, on one instance within
 * a start and end time.
 */
package com.wellebex.lightdb.dto.database;

import java.util.Date;
import lombok.Data;

@Data
public class LemDbBloatDetailDto {

    private String instanceIp;

    private Integer instancePort;

    private String datName;

    private String schemaName;

    private String tableName;

    private Date startTime;

    private Date endTime;
}
