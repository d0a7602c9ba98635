/*
 * MyBatis mapper that batch-inserts host network records under the name list, and counts and
 * deletes those records per host id.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.model.host.LemHostNetworkMsg;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemHostNetworkMsgCustomMapper {

    void insertLemHostNetworkMsg(@Param("list") List<LemHostNetworkMsg> networkMsgs);

    int countLemHostNetworkMsgByHostId(Integer hostId);

    void deleteByHostId(Integer hostId);
}
