/*
 * Holds one dictionary entry as mutable fields, with no checks: a code, a type, a name, a value, a
 * sort number and a deleted marker.
 */
package com.wellebex.lightdb.comparison.model;

/**
 * A dictionary entry used for drop-down lists (table dictionary).
 */
public class DictionaryEntity {
    private String code;

    private String type;

    private String name;

    private String value;

    /**
     * Integer, so an entry may have no sort value, and code that orders by it must handle null.
     */
    private Integer sort;

    /**
     * Text rather than Boolean, the same as the deleted marker in DataBaseInfoEntity.
     */
    private String isDeleted;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }
}
