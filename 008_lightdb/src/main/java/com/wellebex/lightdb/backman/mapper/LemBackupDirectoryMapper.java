/*
 * MyBatis mapper for backup directory rows, keyed by Integer, adding two calls whose parameter is
 * a LemBackupDirectory object.
 */
package com.wellebex.lightdb.backman.mapper;

import com.wellebex.lightdb.backman.model.LemBackupDirectory;
import com.wellebex.lightdb.backman.model.LemBackupDirectoryExample;
import com.wellebex.lightdb.base.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemBackupDirectoryMapper extends BaseMapper<LemBackupDirectory, LemBackupDirectoryExample, Integer> {

    List<LemBackupDirectory> selectByDynamic(LemBackupDirectory directory);

    /**
     * The Integer result is the row count that MyBatis reports for the delete statement.
     */
    Integer deleteByDynamic(LemBackupDirectory directory);

}
