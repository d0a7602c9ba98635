/*
 * Dispatches page-designer service requests to executor beans chosen by each configured service's
 * type. queryServiceExecute looks up a single service by code and runs it through the paged path.
 * serviceExecute runs the chain of services registered under a code and stops at the first one
 * that returns a non-empty list. verifyServiceExecute runs a chain of check services and turns
 * each result into a pass/fail record, halting after a failure whose notice type is error. All
 * three share one expandParams map per request, merge fixed parameters from the service's
 * extParams into it, and hand the executor a DTO that is set as the request's data.
 */
package com.wellebex.lightdb.pagedesinger.service;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.pagedesinger.api.ShowFunctionService;
import com.wellebex.lightdb.pagedesinger.cnst.ViewerSystemEnums;
import com.wellebex.lightdb.pagedesinger.dto.PageDesignerRequestDTO;
import com.wellebex.lightdb.pagedesinger.dto.PageDesignerServiceExecuteParametersDTO;
import com.wellebex.lightdb.pagedesinger.dto.VerifyRequestDTO;
import com.wellebex.lightdb.pagedesinger.helper.Cartesian;
import com.wellebex.lightdb.pagedesinger.model.ShowService;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.TaJdbcUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class ProxyServiceImpl implements ProxyService {
    private static final Logger logger = LoggerFactory.getLogger(ProxyServiceImpl.class);

    /**
     * Value of a service's expandVar2 that marks its map parameters for expansion through
     * Cartesian.crossJoin before execution.
     */
    private final String CARTESIAN_FLAG = "1";

    @Autowired
    ShowFunctionService showServiceService;

    /**
     * Spring fills this map with every ServiceExecutor bean, keyed by bean name. Both
     * nextServiceExecute overloads look up the name returned by
     * ViewerSystemEnums.ServiceType.getExecutorFunction, so a service type only works if a bean of
     * exactly that name exists.
     */
    @Autowired
    private Map<String, ServiceExecutor> executeHandler = new HashMap<>();

    /**
     * Resolves one service by code, adds the request flags and the session's longTaCode to
     * expandParams, and may switch the datasource. Because baseQuery is declared as TaBaseQuery,
     * the call at the end goes to the paged nextServiceExecute overload.
     */
    @Override
    public ResultModel<Map<String, Object>> queryServiceExecute(TaBaseQuery<PageDesignerRequestDTO> baseQuery) {
        PageDesignerRequestDTO pageDesignerRequestDTO = baseQuery.getData();
        String serviceCode = pageDesignerRequestDTO.getServiceCode();

        // The code is checked before the lookup, so an empty code fails with SP-1039 rather than
        // SP-1040.
        if (StringUtils.isEmpty(serviceCode)) {
            throw new TaException("SP-1039", "服务代码不能为空");
        }
        ShowService showService = showServiceService.queryServiceByCode(serviceCode);
        if (showService == null) {
            throw new TaException("SP-1040", "未获取到服务:" + serviceCode);
        }

        Map<String, Object> expandParams = pageDesignerRequestDTO.getExpandParams();
        if (expandParams == null) {
            expandParams = new HashMap<>();
        }
        if (baseQuery.isOnlyCount() != null) {
            // A request without expandParams gets an empty map above, so onlyCount can still be
            // recorded here.
            expandParams.put("onlyCount", baseQuery.isOnlyCount());
        }
        // The count flag is added only when true, so a false value leaves any caller-supplied
        // "count" entry untouched.
        if (baseQuery.isCount()) {
            expandParams.put("count", baseQuery.isCount());
        }
        // The session's longTaCode is used only when the request has not set one, so an explicit
        // value in expandParams wins.
        if (expandParams != null && baseQuery.getSessionBean() != null
                && org.apache.commons.lang3.StringUtils.isNotBlank(baseQuery.getSessionBean().getLongTaCode()) && expandParams.get("longTaCode") == null) {
            expandParams.put("longTaCode", baseQuery.getSessionBean().getLongTaCode());
        }
        //切数据源
        if (org.apache.commons.lang3.StringUtils.isNotBlank(showService.getSqlDatasource())) {
            // The target datasource is set before the executor runs, so a service with
            // sqlDatasource configured runs against that source. A blank value leaves whatever
            // DBContextHolder already holds.
            DBContextHolder.setTargetDataSource(showService.getSqlDatasource());
        }
        // Runs after onlyCount, count and longTaCode are added, and uses putAll, so a fixed
        // parameter with the same key overwrites those values.
        mergeServiceFixedParameter(showService,expandParams);
        Object inputParameters = pageDesignerRequestDTO.getServiceParams();

        return nextServiceExecute(baseQuery, showService, inputParameters, expandParams);
    }

    /**
     * Fixed parameters are merged only when executeMethod has non-whitespace content. extParams is
     * then parsed as a JSON map and put into the caller's map, overwriting keys with the same
     * name. Because the same map is reused across a chain, fixed parameters from earlier services
     * are still present for later ones.
     */
    private void mergeServiceFixedParameter(ShowService showService, Map<String, Object> expandParams) {
        if(!StringUtils.isEmpty(StringUtils.trimAllWhitespace(showService.getExecuteMethod()))){
            Map<String, Object> fixedParams = JsonUtils.json2Object(showService.getExtParams(), Map.class);
            //合并固定参数
            if(!CollectionUtils.isEmpty(fixedParams)){
                expandParams.putAll(fixedParams);
            }
        }
    }

    /**
     * Runs every service registered under the code, in order. Each executed service overwrites the
     * code, messages, data and count on resultModel, and the loop breaks at the first non-empty
     * list. The caller therefore gets that service's result, or otherwise the last result that was
     * not null.
     */
    @Override
    public ResultModel serviceExecute(TaBaseParameter<PageDesignerRequestDTO> baseParameter) {
        PageDesignerRequestDTO pageDesignerRequestDTO = baseParameter.getData();
        String serviceCode = pageDesignerRequestDTO.getServiceCode();

        if (StringUtils.isEmpty(serviceCode)) {
            throw new TaException("SP-1039", "服务代码不能为空");
        }
        Map<String, Object> expandParams = pageDesignerRequestDTO.getExpandParams();
        if (expandParams == null) {
            expandParams = new HashMap<>();
        }
        Object inputParameters = pageDesignerRequestDTO.getServiceParams();

        List<ShowService> serviceChains = showServiceService.queryServiceCode(serviceCode);
        if (serviceChains == null || serviceChains.isEmpty()) {
            logger.error("服务配置错误，未发现配置服务:{}", serviceCode);
            throw new TaException("SP-1040", "服务配置错误，未发现配置服务:" + serviceCode);
        }
        if (expandParams != null && baseParameter.getSessionBean() != null
                && org.apache.commons.lang3.StringUtils.isNotBlank(baseParameter.getSessionBean().getLongTaCode()) && expandParams.get("longTaCode") == null) {
            expandParams.put("longTaCode", baseParameter.getSessionBean().getLongTaCode());
        }
        ResultModel resultModel = new ResultModel();
        // Counts the parameter sets fed to the service, not the rows returned. For example, a list
        // of three maps gives 3 and a single object gives 1. It carries over to the next iteration
        // when a service is skipped.
        int totalCount = 0;
        for (ShowService showService : serviceChains) {
            String batchParameterType = showService.getBatchParameterType();
            ResultModel nextServiceExecuteResultMap = null;
            String serviceType = showService.getServiceType();
            //合并固定参数
            mergeServiceFixedParameter(showService, expandParams);
            //切数据源
            if (org.apache.commons.lang3.StringUtils.isNotBlank(showService.getSqlDatasource())) {
                DBContextHolder.setTargetDataSource(showService.getSqlDatasource());
            }

            // For SQL services with list or map batch types, a Map input is expanded into a cross
            // join and the whole list is sent in one call. Any other input is passed through
            // unchanged.
            if (ViewerSystemEnums.ServiceType.SqlService.getExecutorCode().equals(serviceType)) {
                if (ViewerSystemEnums.SqlParameterType.list.getTypeCode().equals(batchParameterType)
                        || ViewerSystemEnums.SqlParameterType.map.getTypeCode().equals(batchParameterType)) {
                    if (inputParameters instanceof Map) {
                        Map<String, Object> mapParam = (Map<String, Object>) inputParameters;
                        Cartesian descartes = new Cartesian(mapParam);
                        List<Map<String, Object>> descartList = descartes.crossJoin();
                        nextServiceExecuteResultMap = nextServiceExecute(baseParameter, showService, descartList, expandParams);
                        totalCount = descartList.size();
                    } else {
                        nextServiceExecuteResultMap = nextServiceExecute(baseParameter, showService, inputParameters, expandParams);
                        // A List input counts its elements. Any other single object counts as 1.
                        totalCount = inputParameters instanceof List ? ((List<?>) inputParameters).size() : 1;
                    }
                } else {
                    nextServiceExecuteResultMap = nextServiceExecute(baseParameter, showService, inputParameters, expandParams);
                    totalCount = 1;
                }
            } else {
                String expandVar2 = showService.getExpandVar2();
                // For a non-SQL service flagged for cross join, only a Map input is executed. Any
                // other input leaves the result null, so the service adds nothing and the loop
                // moves on.
                if (CARTESIAN_FLAG.equals(expandVar2)) {
                    if (inputParameters instanceof Map) {
                        Map<String, Object> mapParam = (Map<String, Object>) inputParameters;
                        Cartesian descartes = new Cartesian(mapParam);
                        List<Map<String, Object>> descartList = descartes.crossJoin();
                        nextServiceExecuteResultMap = nextServiceExecute(baseParameter, showService, descartList, expandParams);
                        totalCount = descartList.size();
                    }
                } else if (ViewerSystemEnums.SqlParameterType.list.getTypeCode().equals(batchParameterType)) {
                    List inputParametersList = new ArrayList<>();
                    if (inputParameters instanceof List) {
                        inputParametersList = (List) inputParameters;
                    } else {
                        inputParametersList = new ArrayList<>();
                        inputParametersList.add(inputParameters);
                    }
                    nextServiceExecuteResultMap = nextServiceExecute(baseParameter, showService, inputParametersList, expandParams);
                    totalCount = inputParametersList.size();
                } else {
                    nextServiceExecuteResultMap = nextServiceExecute(baseParameter, showService, inputParameters, expandParams);
                    totalCount = 1;
                }
            }

            if (nextServiceExecuteResultMap != null) {
                resultModel.setCode(nextServiceExecuteResultMap.getCode());
                resultModel.setMsg(nextServiceExecuteResultMap.getMsg());
                resultModel.setBizCode(nextServiceExecuteResultMap.getBizCode());
                resultModel.setBizMsg(nextServiceExecuteResultMap.getBizMsg());
                Object resultMap = nextServiceExecuteResultMap.getData();
                resultModel.setData(resultMap);
                // Converts the int count to the Long that setCount takes, by way of its decimal
                // string.
                resultModel.setCount(Long.valueOf(String.valueOf(totalCount)));
                if (resultMap != null) {
                    if (resultMap instanceof List) {
                        List resultData = (List) resultMap;
                        int size = resultData.size();
                        // Only a non-empty list ends the chain. An empty list, a map or null data
                        // lets the next service run and overwrite these fields.
                        if (size != 0) {
                            break;
                        }
                    }
                }
            }
        }
        return resultModel;
    }

    /**
     * Runs each check service registered under the code and collects one VerifyRequestDTO per
     * execution. Each service's notify_type JSON decides whether a failure stops the rest of the
     * chain.
     */
    @Override
    public ResultModel<List<VerifyRequestDTO>> verifyServiceExecute(TaBaseParameter<PageDesignerRequestDTO> baseParameter) {
        PageDesignerRequestDTO pageDesignerRequestDTO = baseParameter.getData();
        logger.info("校验服务参数:{}", pageDesignerRequestDTO);
        String serviceCode = pageDesignerRequestDTO.getServiceCode();
        Object serviceParams = pageDesignerRequestDTO.getServiceParams();
        Map<String, Object> expandParams = pageDesignerRequestDTO.getExpandParams();
        if (expandParams == null) {
            expandParams = new HashMap<>();
        }

        List<VerifyRequestDTO> totalCheckResult = new ArrayList<VerifyRequestDTO>();

        List<ShowService> verifyServiceChains = showServiceService.queryServiceCode(serviceCode);
        if (verifyServiceChains == null || verifyServiceChains.size() == 0) {
            logger.error("校验服务配置错误，未发现service_code={}的校验服务", serviceCode);
            throw new TaException("校验服务配置异常", "校验服务配置错误，未发现service_code=" + serviceCode + "的校验服务");
        }
        ResultModel<List<VerifyRequestDTO>> verifyResultModel = new ResultModel<List<VerifyRequestDTO>>();

        boolean continueFlag = true; //控制执行链是否继续执行
        for (ShowService showService : verifyServiceChains) {
            String currServiceCode = showService.getServiceCode();
            String serviceName = showService.getServiceName();
            String notifyType = showService.getNotifyType();
            String batchParameterType = showService.getBatchParameterType();

            // Defaults to an error notice when notify_type is empty or does not parse as JSON, so
            // a misconfigured check stops the chain when it fails.
            JSONObject failNotice = new JSONObject();
            if (StringUtils.isEmpty(notifyType)) {
                logger.warn("校验服务未正确配置,未配置失败通知类型notify_type,将执行默认error类通知类型");
                failNotice.put("noticeType", "error");
            } else {
                try {
                    failNotice = JSONObject.parseObject(notifyType);
                } catch (Exception e) {
                    logger.warn("校验服务未正确配置,将执行默认error类通知类型,notify_type属性不是一个json字符串");
                    failNotice.put("noticeType", "error");
                }
            }
            // 当前服务校验失败是否中断后续校验检查:error类型中断，warn类仅警告不中断
            boolean checkNextFlag = !"error".equals(failNotice.getString("noticeType")) ? true : false;

            if (logger.isDebugEnabled()) {
                logger.debug("开始执行校验服务【{}】:服务代码:{},校验失败通知类型:{}", serviceName, currServiceCode, failNotice);
            }
            ResultModel resultModel = null;
            String expandVar2 = showService.getExpandVar2();
            // Built per service because expandVar2 may differ between services in the chain. The
            // result is always a list of parameter maps.
            List<Map<String, Object>> batchParameters = cartesianAndTransToListParameters(expandVar2, serviceParams);

            //合并固定参数
            mergeServiceFixedParameter(showService, expandParams);

            // This check comes after the fixed-parameter merge, so services skipped after a
            // failure still add their fixed parameters to expandParams. The loop keeps iterating
            // but runs nothing more.
            if (!continueFlag) {
                continue;
            }
            // List and map batch types send the whole parameter list in one call and produce a
            // single verification record.
            if (ViewerSystemEnums.SqlParameterType.list.getTypeCode().equals(batchParameterType)
                    || ViewerSystemEnums.SqlParameterType.map.getTypeCode().equals(batchParameterType)) {
                resultModel = nextServiceExecute(baseParameter, showService,
                        batchParameters, expandParams);
                VerifyRequestDTO verifyRequestDTO = getVerifyResultType(resultModel, failNotice);
                totalCheckResult.add(verifyRequestDTO);

                String checkResult = verifyRequestDTO.getCheckResult();
                // An error-type failure here leaves the service loop directly, so no later check
                // runs.
                if ("-1".equals(checkResult) && !checkNextFlag
                ) {
                    break;
                }
            } else {
                // Other batch types execute once per parameter map and record one result for each.
                // For example, three maps give three records.
                for (Map<String, Object> map : batchParameters) {
                    resultModel = nextServiceExecute(baseParameter, showService,
                            map, expandParams);
                    VerifyRequestDTO verifyRequestDTO = getVerifyResultType(resultModel, failNotice);
                    totalCheckResult.add(verifyRequestDTO);

                    String checkResult = verifyRequestDTO.getCheckResult();
                    if ("-1".equals(checkResult) && !checkNextFlag
                    ) {
                        // The break below leaves only the per-row loop, so the flag is needed to
                        // stop the later services.
                        continueFlag = false;
                        break;
                    }
                }
            }
        }
        // Only the data is set, so the code and message fields of the returned model keep their
        // defaults whatever the checks returned.
        verifyResultModel.setData(totalCheckResult);
        return verifyResultModel;
    }

    /**
     * 以分页查询方式执行服务
     *
     * @param baseQuery
     * @param showService
     * @param serviceParams
     * @param expandParams
     * @return
     */
    private ResultModel<Map<String, Object>> nextServiceExecute(
            TaBaseQuery baseQuery, ShowService showService,
            Object serviceParams, Map<String, Object> expandParams)
            throws TaException {
        // Maps the service type to an executor bean name. An unmapped type fails with SP-1041, and
        // a name with no bean fails with SP-1042.
        String serviceType = showService.getServiceType();
        String service = ViewerSystemEnums.ServiceType.getExecutorFunction(serviceType);
        if (StringUtils.isEmpty(service)) {
            throw new TaException("SP-1041", "不支持的请求服务类型:" + serviceType);
        }
        ServiceExecutor handler = executeHandler.get(service);
        if (handler == null) {
            throw new TaException("SP-1042", "请求服务类型" + service + "尚未实现");
        }

        PageDesignerServiceExecuteParametersDTO serviceExecuteParameterDTO = new PageDesignerServiceExecuteParametersDTO();
        serviceExecuteParameterDTO.setExpandMap(expandParams);
        serviceExecuteParameterDTO.setParams(serviceParams);
        serviceExecuteParameterDTO.setShowService(showService);
        // Replaces the query's data with the execution DTO, so after this call baseQuery no longer
        // holds the caller's original request object.
        baseQuery.setData(serviceExecuteParameterDTO);
        
        boolean selectAll = false;
        // A page size of -1 means all rows: it becomes Integer.MAX_VALUE and is exempt from the
        // cap below.
        if(baseQuery.getPageSize() != null && baseQuery.getPageSize().intValue() == -1) {
        	selectAll = true;
        	baseQuery.setPageSize(Integer.MAX_VALUE);
        }
        
		// A configured maxPageSize of 0 (the default) disables the cap. With a cap of 500, a page
		// size of 0 or 1000 becomes 500, while 20 is left alone.
		int maxPageSize = Integer.parseInt(ParamUtils.getParamValue("*", "maxPageSize", "0"));
		if (!selectAll && maxPageSize > 0
				&& (baseQuery.getPageSize() == 0 || baseQuery.getPageSize() > maxPageSize)) {
			if (logger.isDebugEnabled()) {
				logger.debug("分页条数超过最大指定条数:pageSize={},maxPageSize={}", baseQuery.getPageSize(), maxPageSize);
			}
			baseQuery.setPageSize(maxPageSize);
		}
        //标记服务已存在查询条件
        if(!baseQuery.isQueryConditionNull()) {
        	((TaBaseQuery<PageDesignerServiceExecuteParametersDTO>)baseQuery).setHasQueryCondition(true);
        }
        // The hasQueryCondition flag is set just before this call and cleared just after, so it
        // only applies while the executor runs.
        ResultModel resultModel = handler.selectWithPageExecuteHandler(baseQuery);
        //还原查询条件标记
        if(!baseQuery.isQueryConditionNull()) {
        	((TaBaseQuery<PageDesignerServiceExecuteParametersDTO>)baseQuery).setHasQueryCondition(false);
        }
        // The optional sum is computed after the page is fetched, so it covers only the rows on
        // this page.
        sumSqlHandle(resultModel,showService);
        
        return resultModel;
    }

    /**
     * 执行服务
     *
     * @param taBaseQuery
     * @param showService
     * @param serviceParams
     * @param expandParams
     * @return
     */
    private ResultModel<Map<String, Object>> nextServiceExecute(
            TaBaseParameter taBaseQuery, ShowService showService,
            Object serviceParams, Map<String, Object> expandParams)
            throws TaException {

        // Same executor lookup as the paged overload, but it calls executeHandler with no paging
        // or page-size cap. Which overload is used depends on the declared type of the first
        // argument.
        String serviceType = showService.getServiceType();
        String service = ViewerSystemEnums.ServiceType.getExecutorFunction(serviceType);
        if (StringUtils.isEmpty(service)) {
            throw new TaException("SP-1041", "不支持的请求服务类型=" + serviceType);
        }
        ServiceExecutor handler = executeHandler.get(service);
        if (handler == null) {
            throw new TaException("SP-1042", "请求服务类型" + service + "尚无提供者");
        }

        PageDesignerServiceExecuteParametersDTO serviceParamDTO = new PageDesignerServiceExecuteParametersDTO();
        serviceParamDTO.setParams(serviceParams);
        serviceParamDTO.setShowService(showService);
        serviceParamDTO.setExpandMap(expandParams);
        taBaseQuery.setData(serviceParamDTO);

        return handler.executeHandler(taBaseQuery);
    }

    /**
     * Normalises any parameter shape into a list of maps. With the cross-join flag, a Map is
     * expanded through Cartesian; without it, a Map becomes a one-element list. A List is used as
     * it is in both cases. Any other object is serialised to JSON with fastjson and parsed back
     * into one Map, so a bean with fields a and b becomes {a, b}.
     */
    private List<Map<String, Object>> cartesianAndTransToListParameters(String
                                                                                expandVar2, Object serviceParams) {

        List<Map<String, Object>> batchParameters = new ArrayList<>();
        if (CARTESIAN_FLAG.equals(expandVar2)) {
            if (serviceParams instanceof Map) {
                Map<String, Object> mapParam = (Map<String, Object>) serviceParams;
                Cartesian descartes = new Cartesian(mapParam);
                batchParameters = descartes.crossJoin();
            } else if (serviceParams instanceof List) {
                batchParameters = (List<Map<String, Object>>) serviceParams;
            } else {
                batchParameters.add(JsonUtils.json2Object(JSONObject.toJSONString(serviceParams), Map.class));
            }
        } else if (serviceParams instanceof List) {
            batchParameters = (List<Map<String, Object>>) serviceParams;
        } else if (serviceParams instanceof Map) {
            batchParameters = new ArrayList<>();
            Map<String, Object> mapParam = (Map<String, Object>) serviceParams;
            batchParameters.add(mapParam);
        } else {
            batchParameters = new ArrayList<>();
            batchParameters.add(JsonUtils.json2Object(JSONObject.toJSONString(serviceParams), Map.class));
        }

        return batchParameters;
    }

    /**
     * 将服务执行结果转换为校验结果
     *
     * @param resultModel
     * @param jsonNotice
     * @return
     */
    private VerifyRequestDTO getVerifyResultType(ResultModel resultModel, JSONObject jsonNotice) {
        // A service counts as succeeded when its code is "0" or its result flag is true. On
        // success, the outcome comes from the first element of a list, or from a map, through its
        // returnValue entry.
        String resultCode = resultModel.getCode();
        boolean result = resultModel.getResult();
        String noticeMsg = resultModel.getMsg();
        VerifyRequestDTO verifyRequestDTO = new VerifyRequestDTO();
        String showMessage = "";
        verifyRequestDTO.setNotice(jsonNotice);

        // If the first element of a returned list is already a VerifyRequestDTO, it is returned as
        // it is, without this service's notice attached.
        if ("0".equals(resultCode) || result) {
            Object resultData = resultModel.getData();
            if (resultData instanceof List) {
                List<?> objectlist = (List<?>) resultData;
                if (!objectlist.isEmpty()) {
                    Object obj = objectlist.get(0);
                    if (obj instanceof VerifyRequestDTO) {
                        return (VerifyRequestDTO) obj;
                    }
                }
            }
            // An empty list, or an empty first map, is a malformed check result and raises SP-1043
            // instead of producing a record.
            if (resultData instanceof List) {
                List<Map<String, Object>> returnValueList = (List<Map<String, Object>>) resultData;

                if (returnValueList == null || returnValueList.size() <= 0) {
                    logger.error("校验返回类型有误,{}", resultData);
                    throw new TaException("SP-1043", "校验服务异常,原因：" + JsonUtils
                            .toJson(resultData));
                }
                Map<String, Object> returnValueMap = returnValueList.get(0);
                if (returnValueMap == null || returnValueMap.size() <= 0) {
                    logger.error("校验返回类型有误,{}", returnValueMap);
                    throw new TaException("SP-1043", "校验服务异常，" + JsonUtils
                            .toJson(returnValueMap));
                }
                Object returnValue = returnValueMap.get("returnValue");
                // String.valueOf treats Integer 0 and the string "0" alike as a failure. A missing
                // returnValue gives "null" and passes. For example, [{returnValue:0}] gives "-1"
                // and [{returnValue:1}] gives "0".
                if ("0".equals(String.valueOf(returnValue))) {
                    verifyRequestDTO.setCheckResult("-1");
                    String userMessage = jsonNotice.getString("noticeMessage");
                    showMessage = StringUtils.isEmpty(userMessage) ? "服务校验失败" : userMessage;
                    // Writes the message back into the shared notice object for this service, so
                    // later records from the same service carry it too.
                    jsonNotice.put("noticeMessage", showMessage);
                    verifyRequestDTO.setNoticeMessage(showMessage);
                } else {
                    verifyRequestDTO.setCheckResult("0");
                }

            } else if (resultData instanceof Map) {
                Map<String, Object> returnValueMap = (Map<String, Object>) resultData;
                if (returnValueMap == null || returnValueMap.size() <= 0) {
                    logger.error("校验返回类型有误,{}", returnValueMap);
                    throw new TaException("校验服务配置异常", "校验服务异常，" + JsonUtils
                            .toJson(returnValueMap));
                }
                Object returnValue = returnValueMap.get("returnValue");
                if ("0".equals(String.valueOf(returnValue))) {
                    verifyRequestDTO.setCheckResult("-1");
                    String userMessage = jsonNotice.getString("noticeMessage");
                    showMessage = StringUtils.isEmpty(userMessage) ? "服务校验失败" : userMessage;
                    jsonNotice.put("noticeMessage", showMessage);
                    verifyRequestDTO.setNoticeMessage(showMessage);
                } else {
                    verifyRequestDTO.setCheckResult("0");
                }
            }

        } else {
            // A call that did not succeed is recorded as a failure whatever data it returned, and
            // it uses the configured noticeMessage or the default text.
            logger.error("服务校验失败,服务返回码，{},校验结果:{},校验信息:{}", resultCode, result, noticeMsg);
            verifyRequestDTO.setCheckResult("-1");
            String userMessage = jsonNotice.getString("noticeMessage");
            showMessage = StringUtils.isEmpty(userMessage) ? "服务校验失败" : userMessage;
            jsonNotice.put("noticeMessage", showMessage);
            verifyRequestDTO.setNoticeMessage(showMessage);
        }
        return verifyRequestDTO;
    }
    
	/**
	 * Runs only when the result data is a non-empty list and the extParams text contains "sumSql".
	 * The substring test avoids parsing JSON for services without it. The parsed sumSql is then
	 * run over the page rows through TaJdbcUtil.execSqlFromList, and its map is stored as the
	 * result's sumMap.
	 */
	private void sumSqlHandle(ResultModel resultModel, ShowService showService) {
    	if (resultModel != null && resultModel.getData() != null && resultModel.getData() instanceof List
				&& !CollectionUtils.isEmpty((List) resultModel.getData())
				&& org.apache.commons.lang3.StringUtils.isNotBlank(showService.getExtParams())
				&& showService.getExtParams().contains("sumSql")) {
			@SuppressWarnings("unchecked")
    		Map<String, Object> extParams = (Map<String, Object>) JsonUtils.json2Object(showService.getExtParams(), Map.class);
			if(extParams != null && extParams.get("sumSql") != null) {
				Map<String, Object> sumMap = TaJdbcUtil.execSqlFromList((List)resultModel.getData(), (String)extParams.get("sumSql"), false);
				resultModel.setSumMap(sumMap);
			}
		}
    }
}
