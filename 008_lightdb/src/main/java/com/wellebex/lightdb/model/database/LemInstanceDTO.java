/*
 * Instance record plus database type name, version and a cron-task cancel flag.
 */
package com.wellebex.lightdb.model.database;

import com.wellebex.lightdb.enums.DbTypeEnum;
import lombok.Data;

@Data
public class LemInstanceDTO extends LemInstance {

    /**
     * Starts as the LightDB enum name until a setter replaces it.
     */
    private String dbTypeName = DbTypeEnum.LightDB.getName();
    private String dbVersion;

    private Boolean cancelInstanceCronTask;
}
