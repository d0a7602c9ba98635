/*
 * Pairs an integer log level with its display name.
 */
package com.wellebex.lightdb.model.database;

import lombok.Data;

@Data
public class LemDbLogLevels {

    private Integer level;

    private String levelName;
}
