package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.tabase.base.model.SecretQuestionCustom;
import com.wellebex.lightdb.tabase.base.model.UserQuestion;
import com.wellebex.lightdb.tabase.base.model.UserQuestionExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 密保问题答案Mapper
 *
 */
@Mapper
public interface UserQuestionMapper extends BaseMapper<UserQuestion, UserQuestionExample, Long> {

    /**
     * 通过用户与问题获取问题答案
     * @param userQuestionCustoms
     * @return
     */
    List<UserQuestion> selectByUserQuestions(@Param("userQuestions") List<SecretQuestionCustom> userQuestionCustoms);

    /**
     *  通过用户、问题与答案判断回答的问题数
     * @param userQuestionCustoms
     * @return
     */
    int selectByUserQuestionsAndAnswer(@Param("userQuestions") List<SecretQuestionCustom> userQuestionCustoms);

}
