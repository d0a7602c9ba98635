package com.wellebex.lightdb.tabase.meta.model;

import lombok.Data;

import java.io.Serializable;

/**
 * Field definition: a field name with its description, dictionary and memo.
 */
@Data
public class SysFieldDefinition implements Serializable {

    /**
     * Fixed version id. Changing it breaks reading of objects serialized with the old id.
     */
    private static final long serialVersionUID = 1L;

    private String fieldName;
    private String fieldDescribe;
    private String dictCode;
    private String memo;
}
