package com.wellebex.lightdb.dts.ltdts_mysql.dto;

import java.util.Map;

/**
 * One field of a Kafka Connect schema in a change message: its Connect type (int32, string, ...),
 * its column name, the logical type name (e.g. io.debezium.time.Date) and the logical type's
 * parameters (e.g. a Decimal's "scale"), filled by fastjson.
 */
public class DebeziumColumn {

    /**
     * Connect base type such as int32 or bytes. When name is set, the value's encoding follows
     * that logical type.
     */
    private String type;

    private String field;

    private String name;

    /**
     * Null when the schema field has no parameters. Values stay strings, so a Decimal scale of "2"
     * must be parsed before use.
     */
    private Map<String, String> parameters;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }
}
