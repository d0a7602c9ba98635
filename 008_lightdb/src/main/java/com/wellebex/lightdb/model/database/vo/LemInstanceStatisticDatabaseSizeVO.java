/*
 * Holds one database's name with its size as a Long and as a formatted string.
 */
package com.wellebex.lightdb.model.database.vo;

import lombok.Data;

/**
 * @Description: 数据库大小
 */
@Data
public class LemInstanceStatisticDatabaseSizeVO {

    private String datname;

    private Long pgDatabaseSize;

    private String pgSizePretty;

}
