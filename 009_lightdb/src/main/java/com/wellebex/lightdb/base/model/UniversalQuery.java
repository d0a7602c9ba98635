/*
 * Carries an SQL text to run together with the page number and page size wanted.
 */
package com.wellebex.lightdb.base.model;

import lombok.Data;

import java.io.Serializable;

/**
 * Free SQL query with its page.
 */
@Data
public class UniversalQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sqlText;
    private Integer pageNum;
    private Integer pageSize;
}
