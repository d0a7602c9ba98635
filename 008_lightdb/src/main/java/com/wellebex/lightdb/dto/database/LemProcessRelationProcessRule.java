/*
 * Links a process id to a rule id, with the link's own id.
 */
package com.wellebex.lightdb.dto.database;

import lombok.Data;

@Data
public class LemProcessRelationProcessRule {

    private Long id;

    private Long processId;

    private Long ruleId;
}
