/*
 * Provides example-driven CRUD for process service records. Count, delete and select each take a
 * ProcessServiceExample holding the criteria. The updates bind the record and the criteria as
 * record and example, so the statement reaches their fields through those prefixes.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.job.model.ProcessService;
import com.wellebex.lightdb.job.model.ProcessServiceExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface SysProcessServiceMapper {
    long countByExample(ProcessServiceExample example);

    int deleteByExample(ProcessServiceExample example);

    int insert(ProcessService record);

    int insertSelective(ProcessService record);

    List<ProcessService> selectByExample(ProcessServiceExample example);

    int updateByExampleSelective(@Param("record") ProcessService record, @Param("example") ProcessServiceExample example);

    int updateByExample(@Param("record") ProcessService record, @Param("example") ProcessServiceExample example);
}
