/*
 * Records the sampled size of one index, named by database, schema, table and index, on an
 * instance, with its sample time and timeline.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;
import lombok.Data;

@Data
public class LemInstanceStatisticIndexSize {

    private Long id;

    private String instanceIp;

    private Integer instancePort;

    private String datName;

    private String schemaName;

    private String tableName;

    private String indexName;

    /**
     * The raw size lives in this Long; pgSizePrettyIndex is only a display string, so sorting and
     * sums should use this field.
     */
    private Long pgIndexSize;

    private String pgSizePrettyIndex;

    private Date sampleTime;

    private Integer timeline;
}
