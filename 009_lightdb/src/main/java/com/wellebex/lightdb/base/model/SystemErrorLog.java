/*
 * Maps one error log row with its code, message, solution and stack trace.
 */
package com.wellebex.lightdb.base.model;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;

import java.io.Serializable;

/**
 * Error log row.
 */
@Data
public class SystemErrorLog implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Written to JSON as a string, so a large id keeps its exact digits in JavaScript clients.
     */
    @JsonSerialize(using = ToStringSerializer.class)
    private Long id;
    private String errorCode;
    private String errorInfo;
    private String solution;
    private String stackTrace;
}
