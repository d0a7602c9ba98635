/*
 * One result row pairing an index with its table, sizes and usage counters; Lombok @Data generates
 * the accessors.
 */
package com.wellebex.lightdb.dto.index;

import lombok.Data;

@Data
public class LemUselessIndexResDto {
    private String schemaName;
    private String tableName;
    private Long numRows;
    private String tableSize;
    private String indexName;
    private String indexSize;
    /**
     * Uniqueness is held as a String, not a boolean.
     */
    private String indisUnique;
    private Long numberOfScans;
    private Long tuplesRead;
    private Long tuplesFetched;

}
