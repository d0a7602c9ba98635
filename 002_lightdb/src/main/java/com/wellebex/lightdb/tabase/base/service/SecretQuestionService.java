/*
 * Declares secret-question operations: grouped questions, a user's questions, verification of
 * answers and saving a list of UserQuestion answers. Each takes a TaBaseParameter; verify and save
 * return a raw ResultModel, so their payload type is not fixed by the signature.
 */
package com.wellebex.lightdb.tabase.base.service;

import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.tabase.base.dto.GroupQuestionDTO;
import com.wellebex.lightdb.tabase.base.dto.UserAnswerDTO;
import com.wellebex.lightdb.tabase.base.dto.UserQuestionDTO;
import com.wellebex.lightdb.tabase.base.model.UserQuestion;

import java.util.List;

/**
 * Secret questions and the users' answers.
 */
public interface SecretQuestionService {

    ResultModel<GroupQuestionDTO> selectGroupQuestions(TaBaseParameter<Null> param);

    ResultModel<UserQuestionDTO> selectUserQuestions(TaBaseParameter<UserAnswerDTO> param);

    ResultModel verifyUserQuestion(TaBaseParameter<UserQuestionDTO> param);

    ResultModel saveUserQuestion(TaBaseParameter<List<UserQuestion>> param);
}
