/*
 * Holds one rule by id with its name, content text and integer type.
 */
package com.wellebex.lightdb.dto.database;

import lombok.Data;

@Data
public class LemSqlProcessRule {

    private Long id;

    private String ruleName;

    private String ruleContent;

    private Integer ruleType;
}
