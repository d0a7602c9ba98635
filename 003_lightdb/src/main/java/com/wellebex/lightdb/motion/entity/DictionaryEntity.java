/*
 * Row of the dictionary table with Lombok-generated accessors. Entries are fetched by a list of
 * dictionaryType values.
 */
package com.wellebex.lightdb.motion.entity;

import java.util.Date;

import lombok.Data;

/**
 * 字典entity [dictionary]
 */
@Data
public class DictionaryEntity {
    private String dictionaryId;
    private String dictionaryType;
    private String dictionaryCode;
    private String dictionaryName;
    private String remark;
    private String isDeleted;
    private Date createTime;
}
