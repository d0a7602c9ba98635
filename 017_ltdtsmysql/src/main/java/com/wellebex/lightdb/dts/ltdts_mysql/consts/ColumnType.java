/*
 * Logical type identifiers as they appear in the "name" of Debezium and Kafka Connect field
 * schemas.
 */
package com.wellebex.lightdb.dts.ltdts_mysql.consts;

public interface ColumnType {

    String TIMESTAMP = "io.debezium.time.Timestamp";
    String DECIMAL = "org.apache.kafka.connect.data.Decimal";
    String DATE = "io.debezium.time.Date";
    String MICROTIME = "io.debezium.time.MicroTime";
    String YEAR = "io.debezium.time.Year";
    String ZONEDTIMESTAMP = "io.debezium.time.ZonedTimestamp";
    String ENUM = "io.debezium.data.Enum";
    String JSON = "io.debezium.data.Json";


}
