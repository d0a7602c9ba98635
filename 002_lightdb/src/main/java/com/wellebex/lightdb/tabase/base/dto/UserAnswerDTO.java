package com.wellebex.lightdb.tabase.base.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * Whose secret-question answers to load, and whether to show the answers.
 */
@Data
public class UserAnswerDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    /**
     * A primitive, so answers stay hidden unless it is set.
     */
    private boolean showAnswer;

}
