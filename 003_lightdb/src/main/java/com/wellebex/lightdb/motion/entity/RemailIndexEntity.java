/*
 * Plain bean pairing one schema with a set of index names. The set starts null and is stored
 * exactly as given.
 */
package com.wellebex.lightdb.motion.entity;

import java.util.Set;

/**
 * 比对后剩余（未匹配）的索引：所属schema与索引名
 */
public class RemailIndexEntity {

    private String schema;

    private Set<String> indexName;

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public Set<String> getIndexName() {
        return indexName;
    }

    public void setIndexName(Set<String> indexName) {
        this.indexName = indexName;
    }
}
