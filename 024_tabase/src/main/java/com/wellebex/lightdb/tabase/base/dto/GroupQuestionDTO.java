/*
 * Carries SecretQuestion entries split into three lists, one per group.
 */
package com.wellebex.lightdb.tabase.base.dto;

import com.wellebex.lightdb.tabase.base.model.SecretQuestion;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 用户密保问题答案
 */
@Data
public class GroupQuestionDTO implements Serializable {

    List<SecretQuestion> firstGroup;
    List<SecretQuestion> secondGroup;
    List<SecretQuestion> thirdGroup;

}
