package com.wellebex.lightdb.biz.base.mapper;

import com.wellebex.lightdb.tabase.meta.model.BizTaInfo;
import com.wellebex.lightdb.tabase.meta.model.TAInfo;

import java.util.List;
import java.util.Map;

/**
 * Mapper for TA info, batch-progress counts and monitoring queries. Map-typed methods take query
 * parameters as keys and return rows as maps.
 */
public interface TAInfoDao {
   /**
    * 查询某批量任务所有步骤的所有组执行数量
    *
    * @param params
    * @return
    */
   TAInfo selectAllProgressCount(TAInfo params);
   /**
    * 查询某批量任务所有步骤的完成组执行数量
    *
    * @param params
    * @return
    */
   TAInfo selectCompleteProgressCount(TAInfo params);

   /**
    * Returns an empty list rather than null when nothing matches, if the mapper follows the usual
    * MyBatis list mapping.
    */
   List<TAInfo> selectByTAInfoAndStatus(TAInfo taInfo);

   Map selectDateProcessInstanceLog(Map map);

   Map selectLastProcessInstanceLog(Map map);

   Long selectSynctablelogCount(Map map);

   /**
    * 查询监测配置组信息
    * @param map
    * @return
    */
   List<Map> selectMonitorGroupList(Map map);
   /**
    * 查询监测配置内容信息
    * @param map
    * @return
    */
   List<Map> selectMonitorContentList(Map map);
   /**
    * 根据TACODE查询流水数
    * @param map
    * @return
    */
   List<Map> selectFlowLogCountByTacode(Map map);
   /**
    * 根据AGENCYNO查询流水数
    * @param map
    * @return
    */
   List<Map> selectFlowLogCountByAgencyno(Map map);
   /**
    * 根据FUNDCODE查询流水数
    * @param map
    * @return
    */
   List<Map> selectFlowLogCountByFundcode(Map map);
   /**
    * 根据TRUSTEECODE查询流水数
    * @param map
    * @return
    */
   List<Map> selectFlowLogCountByTrusteecode(Map map);
   /**
    * 根据MANAGERCODE查询流水数
    * @param map
    * @return
    */
   List<Map> selectFlowLogCountByManagercode(Map map);
   /**
    * 查询基金交易统计
    * @param map
    * @return
    */
   List<Map> selectMonitorTradeStat(Map map);

  List<TAInfo> selectByExample(TAInfo taInfo);

   List<TAInfo> selectAllTAInfo(TAInfo taInfo);

   /**
    * Writes through a BizTaInfo rather than the TAInfo used by the select methods.
    */
   void updateBizTaInfo(BizTaInfo info);
}
