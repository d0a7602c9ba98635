/*
 * Reads WAL detail and summary rows and inserts detail rows one at a time or as a list. It also
 * fetches either kind of row for one instance, chosen by IP and port.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.model.database.LemDbWalDetail;
import com.wellebex.lightdb.model.database.LemDbWalSummary;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemDbWalCustomerMapper {
    List<LemDbWalDetail> getWalDetail();
    List<LemDbWalSummary> getWalAmount();
    int batchInsertLemDbWalDetail(List<LemDbWalDetail> list);
    int insertSelective(LemDbWalDetail record);
    List<LemDbWalDetail> getLastSampleTimeWalDetail(@Param("instanceIp") String instanceIp , @Param("instancePort") Integer instancePort);
    List<LemDbWalSummary> getLastSampleTimeWalSummary(@Param("instanceIp") String instanceIp , @Param("instancePort") Integer instancePort);
}
