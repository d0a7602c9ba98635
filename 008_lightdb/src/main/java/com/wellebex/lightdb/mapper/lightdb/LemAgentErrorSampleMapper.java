/*
 * MyBatis mapper that writes one agent or instance error sample at a time and lists the samples
 * that match the fields of a DTO filter.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.model.LemAgentErrorSampleDTO;
import com.wellebex.lightdb.model.host.LemAgentErrorSample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemAgentErrorSampleMapper {

    /**
     * 创建agent或实例异常信息
     *
     */
    void insertErrorLog(LemAgentErrorSample sample);

    /**
     * list出agent异常信息
     *
     */
    List<LemAgentErrorSample> listAllAgent(LemAgentErrorSampleDTO queryModel);
}
