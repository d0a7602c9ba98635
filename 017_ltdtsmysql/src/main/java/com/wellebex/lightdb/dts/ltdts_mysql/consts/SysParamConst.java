/*
 * Shared constants: the key schema name that marks schema-change records, LightDB driver settings,
 * the default source database and category keys.
 */
package com.wellebex.lightdb.dts.ltdts_mysql.consts;

public interface SysParamConst {

    // CDC记录的表结构变更标识
    String SCHEMA_CHANGE = "io.debezium.connector.mysql.SchemaChangeKey";
    // LightDB数据源
    String LIGHTDB_DRIVER = "org.postgresql.Driver";
    // jdbc:postgresql://
    String LIGHTDB_URL_PREFIX = "jdbc:postgresql://";
    // acm默认源
    String DEFAULT_SOURCE_DB_ACM = "acm";
    // 1、前缀寻表主键正则
    // 2、db正则
    // 3、表正则
    // 4、Key正则
    String TABLE_KEY = "acm.acm.*.Key";
    String CATEGORY_DDL = "DDL";
    String CATEGORY_DML = "DML";
    
    String LIGHT_DB = "LT";

    /**
     * Debezium op codes for create, update and delete.
     */
    String DML_INSERT = "c";
    String DML_UPDATE = "u";
    String DML_DELETE = "d";

    String DDL_ADD_COLUMN = "add";
    String DDL_MODIFY_COLUMN = "modify";
}
