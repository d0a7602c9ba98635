/*
 * CRUD access to GUC records by primary key or LemDbGucExample criteria. It has no @Mapper
 * annotation, so it is bound only where scanning or explicit registration includes it.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.model.database.LemDbGuc;
import com.wellebex.lightdb.model.database.LemDbGucExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface LemDbGucMapper {
    long countByExample(LemDbGucExample example);

    int deleteByExample(LemDbGucExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(LemDbGuc record);

    int insertSelective(LemDbGuc record);

    List<LemDbGuc> selectByExample(LemDbGucExample example);

    LemDbGuc selectByPrimaryKey(Integer id);

    /**
     * Record and example are bound by name. Like the other int methods here, it returns the number
     * of rows MyBatis reports as affected.
     */
    int updateByExampleSelective(@Param("record") LemDbGuc record, @Param("example") LemDbGucExample example);

    int updateByExample(@Param("record") LemDbGuc record, @Param("example") LemDbGucExample example);

    int updateByPrimaryKeySelective(LemDbGuc record);

    int updateByPrimaryKey(LemDbGuc record);
}
