package com.wellebex.lightdb.tabase.base.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A secret question as asked of one user, with the user's answer.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SecretQuestionCustom extends SecretQuestion {

    private static final long serialVersionUID = 1L;

    /**
     * equals and hashCode include the SecretQuestion fields as well as userId and answer.
     */
    private Long userId;
    private String answer;
}
