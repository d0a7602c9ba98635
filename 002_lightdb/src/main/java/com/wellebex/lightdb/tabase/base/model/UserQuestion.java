package com.wellebex.lightdb.tabase.base.model;

import java.io.Serializable;

import lombok.Data;

/**
 * A user's answer to a secret question (user_question row).
 */
@Data
public class UserQuestion implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long userId;

    private Long questionId;

    private String answer;

    private String createDatetime;

    private String modifyDatetime;

}
