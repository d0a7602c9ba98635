package com.wellebex.lightdb.tabase.systemlog.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * One changed field of an operation log entry: old and new value with the field's label.
 */
@Data
public class SystemLogFieldDetailItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer oporder;
    /**
     * Renaming any of these fields changes the getter names and the Java-serialized form.
     */
    private String filedName;
    private String filedLabel;
    private String oldValue;
    private String newValue;
}
