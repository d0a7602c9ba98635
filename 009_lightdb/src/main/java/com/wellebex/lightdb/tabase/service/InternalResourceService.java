package com.wellebex.lightdb.tabase.service;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.dto.ResourceDto;

import java.util.List;

/**
 * 
 * @Title: InternalResourceService.java
 * @Description: 资源相关的接口
 */
public interface InternalResourceService {
    /**
     * 
     * @Title: selectAllResourceByCode
     * @Description 根据资源编码列表查询资源列表信息
     * @Param @return
     * @Return List<ResourceDto>
     * @Throws
     */
    List<ResourceDto> selectAllResourceByCode(List<String> resCodes);

    /**
     * 
     * @Title: selectResourceByMenuCode
     * @Description 根据菜单编码查询资源列表信息
     * @Param @return
     * @Return ResultModel<List<ResourceDto>> 返回类型
     * @Throws
     */
    @CloudFunction
    ResultModel<List<ResourceDto>> selectResourceByMenuCode(TaBaseParameter<String> param);
}
