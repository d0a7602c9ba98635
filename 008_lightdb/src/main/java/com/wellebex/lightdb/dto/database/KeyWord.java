/*
 * Holds a keyword string together with an operator string.
 */
package com.wellebex.lightdb.dto.database;

import lombok.Data;

@Data
public class KeyWord {

    private String keyword;

    private String operator;
}
