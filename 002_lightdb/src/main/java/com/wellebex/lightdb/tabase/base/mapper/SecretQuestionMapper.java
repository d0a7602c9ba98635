/*
 * MyBatis mapper for secret-question records. Its one added query returns SecretQuestionCustom
 * rows for a given user id instead of plain SecretQuestion entities.
 */
package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.tabase.base.model.SecretQuestion;
import com.wellebex.lightdb.tabase.base.model.SecretQuestionCustom;
import com.wellebex.lightdb.tabase.base.model.SecretQuestionExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SecretQuestionMapper extends BaseMapper<SecretQuestion, SecretQuestionExample, Long> {

    List<SecretQuestionCustom> selectByUserId(Long userId);
}
