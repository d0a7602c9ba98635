/*
 * Translates a service or dictionary code by loading its ShowService and running it through the
 * ServiceExecutor registered for its service type. The shape of params decides the path: a Map
 * with paging keys or a List goes through the paged handler, and anything else through the plain
 * one. The two-argument form builds an expand map holding the current tenant code and delegates to
 * the three-argument form. Before execution, the service's extParams JSON is merged into the
 * expand map.
 */
package com.wellebex.lightdb.pagedesinger.service;

import com.wellebex.lightdb.base.BaseParameter;
import com.wellebex.lightdb.base.BaseQuery;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.pagedesinger.api.ShowFunctionService;
import com.wellebex.lightdb.pagedesinger.api.TransFunctionService;
import com.wellebex.lightdb.pagedesinger.cnst.ViewerSystemEnums;
import com.wellebex.lightdb.pagedesinger.dto.PageDesignerServiceExecuteParametersDTO;
import com.wellebex.lightdb.pagedesinger.model.ShowService;
import com.wellebex.lightdb.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 字典翻译
 */
@Deprecated
@Service("sqlTransFunction")
public class SqlTransFunctionServiceImpl implements TransFunctionService {
    
    /**
     * Holds the ServiceExecutor beans keyed by bean name. The key comes from ViewerSystemEnums for
     * the service type, matching names such as "sql" on SqlServiceExecutor.
     */
    @Autowired
    private Map<String, ServiceExecutor> executeHandler = new HashMap<>();
    
    @Autowired
    ShowFunctionService showServiceService;
    
    /**
     * 字典翻译
     * @param serviceNameOrDictCode
     * @param params
     * @param expandParams
     * @return
     */
    @Override
    public ResultModel<?> trans(String serviceNameOrDictCode, Object params, Map<String, Object> expandParams) {
        // params must be non-null, since getClass is called on it here and in the branches below.
        if (Map.class.isAssignableFrom(params.getClass()) && StringUtils.isEmpty(params)) {
            params = new HashMap<>();
        }
        ShowService serviceObject = showServiceService.queryServiceByCode(serviceNameOrDictCode);
        if (serviceObject == null) {
            throw new TaException("SP-1039", "字典翻译请求的服务" + serviceNameOrDictCode + "不存在");
        }
        String serviceType = serviceObject.getServiceType();
        String service = ViewerSystemEnums.ServiceType.getExecutorFunction(serviceType);
        ServiceExecutor handler = executeHandler.get(service);
        if (handler == null) {
            throw new TaException("SP-1040", "请求服务类型" + service + "尚未提供！");
        }

        ResultModel<?> resultModel = new ResultModel<>() ;
        PageDesignerServiceExecuteParametersDTO serviceParameterDTO = new PageDesignerServiceExecuteParametersDTO();
        serviceParameterDTO.setShowService(serviceObject);
        serviceParameterDTO.setParams(params);
        //处理执行方法
        mergeServiceFixedParameter(serviceObject, expandParams);
        serviceParameterDTO.setExpandMap(expandParams);
        // A Map holding pageNum or pageSize goes to the paged path; each value that is present is
        // parsed, and a missing one keeps the query's own setting.
        if (Map.class.isAssignableFrom(params.getClass()) && (((Map) params).containsKey("pageNum") || ((Map) params).containsKey("pageSize"))) {
            TaBaseQuery<PageDesignerServiceExecuteParametersDTO> baseQuery = new TaBaseQuery<>();
            // 传分页信息说明希望查询到totalPageNum
            if (((Map) params).get("pageNum") != null) {
                // String.valueOf then Integer.valueOf accepts 2 or "2" alike. A non-numeric value
                // throws NumberFormatException.
                baseQuery.setPageNum(Integer.valueOf(String.valueOf(((Map) params).get("pageNum"))));
            }
            if (((Map) params).get("pageSize") != null) {
                baseQuery.setPageSize(Integer.valueOf(String.valueOf(((Map) params).get("pageSize"))));
            }
            baseQuery.setData(serviceParameterDTO);
            resultModel = handler.selectWithPageExecuteHandler(baseQuery);
        } else if (List.class.isAssignableFrom(params.getClass())) {
            // A List param is always paged. The page number and size come from expandParams,
            // defaulting to BaseQuery.DEFAULT_PAGENUM and 100000.
            TaBaseQuery<PageDesignerServiceExecuteParametersDTO> baseQuery = new TaBaseQuery<>();
            baseQuery.setPageNum(expandParams != null && expandParams.get("pageNum") != null ?
                    (Integer.valueOf(expandParams.get("pageNum").toString())) : BaseQuery.DEFAULT_PAGENUM );
            // TODO 放大最大查询条目数量
            baseQuery.setPageSize(expandParams != null && expandParams.get("pageSize") != null ?
                    (Integer.valueOf(expandParams.get("pageSize").toString())) : 100000);
            baseQuery.setData(serviceParameterDTO);
            resultModel = handler.selectWithPageExecuteHandler(baseQuery);
        } else {
            // Any other param, such as a Map without paging keys or a String, goes through
            // executeHandler with no paging.
            TaBaseParameter<PageDesignerServiceExecuteParametersDTO> baseParameter = new TaBaseParameter<>();
            baseParameter.setData(serviceParameterDTO);
            resultModel = handler.executeHandler(baseParameter);
        }
        return resultModel;
    }

    @Override
    public ResultModel<?> trans(String code, Object params) {
        Map<String, Object> expandParams = new HashMap<>();
        // The tenant code comes from the current thread's session. A tenantCode key in the
        // service's extParams replaces it during the merge.
        expandParams.put("tenantCode",
                BusinessService.threadLocal.get().getSessionBean().getTenantCode());
        return this.trans(code, params, expandParams);
    }

    /**
     * 服务个性化参数合并
     *
     * @param showService：服务对象
     * @param expandParams：请求上下文参数
     */
    private void mergeServiceFixedParameter(ShowService showService, Map<String, Object> expandParams) {
        // A blank or whitespace-only executeMethod skips the merge entirely.
        if (StringUtils.isEmpty(StringUtils.trimAllWhitespace(showService.getExecuteMethod()))) return;
        //合并固定参数
        Map<String, Object> fixedParams = JsonUtils.json2Object(showService.getExtParams(), Map.class);

        // Configured keys win on conflict. For example, extParams {"sqlDataSource":"ds2"} replaces
        // a request's sqlDataSource.
        if (!CollectionUtils.isEmpty(fixedParams)) {
            //配置参数覆盖上下文参数
            expandParams.putAll(fixedParams);
        }
    }

}
