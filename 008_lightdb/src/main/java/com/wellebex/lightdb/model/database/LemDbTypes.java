/*
 * Pairs an integer log type with its display name.
 */
package com.wellebex.lightdb.model.database;

import lombok.Data;

@Data
public class LemDbTypes {

    private Integer dbLogType;

    private String dbLogTypeName;
}
