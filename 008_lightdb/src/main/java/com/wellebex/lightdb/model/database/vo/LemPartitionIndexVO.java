/*
 * Holds pgIndexSize as a Long and pgSizePretty as a String, with accessors generated by Lombok.
 */
package com.wellebex.lightdb.model.database.vo;

import lombok.Data;

@Data
public class LemPartitionIndexVO {
    private Long pgIndexSize;
    private String pgSizePretty;
}
