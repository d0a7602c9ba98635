/*
 * Data access for clean jobs. A CRUD set works on primary keys or LemCleanJobExample criteria, and
 * extra methods list jobs, run a cleanup over a job list and drop and recreate tables in one call.
 * It has no @Mapper annotation, so it is bound only where scanning includes it.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.model.LemCleanJob;
import com.wellebex.lightdb.model.LemCleanJobExample;
import com.wellebex.lightdb.model.TableHolder;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface LemCleanJobMapper {
    long countByExample(LemCleanJobExample example);

    int deleteByExample(LemCleanJobExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(LemCleanJob record);

    int insertSelective(LemCleanJob record);

    List<LemCleanJob> selectByExample(LemCleanJobExample example);

    LemCleanJob selectByPrimaryKey(Integer id);

    /**
     * Record and example are bound by these names, so the statement reaches record fields and
     * example criteria through them.
     */
    int updateByExampleSelective(@Param("record") LemCleanJob record, @Param("example") LemCleanJobExample example);

    int updateByExample(@Param("record") LemCleanJob record, @Param("example") LemCleanJobExample example);

    int updateByPrimaryKeySelective(LemCleanJob record);

    int updateByPrimaryKey(LemCleanJob record);

    List<LemCleanJob> selectAll();

    void cleanData(@Param("list") List<LemCleanJob> list);

    List<LemCleanJob> selectByType(@Param("cleanType") Integer cleanType);

    /**
     * Both lists travel in a single statement call. The int result is the row count MyBatis
     * reports for it.
     */
    int dropCreateTables(@Param("dropTables") List<String> dropTables, @Param("createTables") List<TableHolder> createTables);
}
