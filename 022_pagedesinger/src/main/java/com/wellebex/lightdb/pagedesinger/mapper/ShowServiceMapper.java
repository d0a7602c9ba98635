package com.wellebex.lightdb.pagedesinger.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.pagedesinger.model.ShowService;
import com.wellebex.lightdb.pagedesinger.model.ShowServiceExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 服务设置
 */
@Mapper
public interface ShowServiceMapper extends BaseMapper<ShowService,ShowServiceExample,Integer> {

     /**
      * 根据服务编码查询服务信息
      * @param serviceCode 服务编码
      * @return 查询到的服务信息
      */
     List<ShowService> selectAllExcelServiceByCode(@Param("serviceCode") String serviceCode);

     /**
      * 查询所有服务编码
      * @param showService 查询条件
      * @return 服务编码列表
      */
     List<String> selectAllServiceCode(ShowService showService);

     /**
      * 新增服务
      * @param id 服务信息
      * @return 影响行数
      */
     int addShowService(ShowService id);

     /**
      * 根据服务编码列表查询服务
      * @param list 服务编码列表
      * @return 服务列表
      */
     List<ShowService> selectAllChainServiceByCode(List<String> list);
}
