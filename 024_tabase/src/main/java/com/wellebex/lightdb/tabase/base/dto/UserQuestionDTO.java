/*
 * Serializable parameter carrying three SecretQuestionCustom entries, first to third, as
 * package-private fields; Lombok @Data still generates public accessors for them.
 */
package com.wellebex.lightdb.tabase.base.dto;

import com.wellebex.lightdb.tabase.base.model.SecretQuestionCustom;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户密保问题参数
 */
@Data
public class UserQuestionDTO implements Serializable {

    SecretQuestionCustom firstQuestion;

    SecretQuestionCustom secondQuestion;

    SecretQuestionCustom thirdQuestion;

}
