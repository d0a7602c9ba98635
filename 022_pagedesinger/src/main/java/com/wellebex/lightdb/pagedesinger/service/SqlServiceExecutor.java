/*
 * Runs page-designer services whose configured executeMethod lists SQL statement ids, through a
 * paged entry point and a plain one. Both entry points read the ShowService configuration and the
 * request parameters, pass the parameters through the "in" filter, and pick a data source name.
 * They then walk the comma-separated ids in order and hand each id to the SqlService bean chosen
 * by getSqlServiceName. Each call replaces the previous result, so only the last id's result is
 * run through the "out" filter and returned. After every successful call the thread's target data
 * source is set back to "default".
 */
package com.wellebex.lightdb.pagedesinger.service;

import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.pagedesinger.dto.PageDesignerServiceExecuteParametersDTO;
import com.wellebex.lightdb.pagedesinger.interceptor.ParameterInjectFilter;
import com.wellebex.lightdb.pagedesinger.model.ShowService;
import com.wellebex.lightdb.pagedesinger.service.local.SqlService;
import com.wellebex.lightdb.utils.JsonUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * SQL服务执行
 */
@Service("sql")
public class SqlServiceExecutor implements ServiceExecutor {

    private static final Logger logger = LoggerFactory.getLogger(SqlServiceExecutor.class);

    /**
     * Spring fills this map with the SqlService beans keyed by bean name. Lookups use only
     * "countSelect", "select" or "update", so a missing bean of that name ends in SP-1040 or
     * SP-1057.
     */
    @Autowired
    private Map<String, SqlService> sqlServiceMap = new HashMap<>();

    /**
     * Each request calls this filter twice, both times keyed by serviceCode: with "in" before any
     * SQL runs and with "out" on the final result.
     */
    @Autowired
    private ParameterInjectFilter parameterInjectFilter;

    /**
     * 带分页的查询
     *
     * @param baseQuery
     * @return
     * @throws TaException
     */
    @Override
    public ResultModel selectWithPageExecuteHandler(TaBaseQuery<PageDesignerServiceExecuteParametersDTO> baseQuery) throws TaException {
        PageDesignerServiceExecuteParametersDTO executeParametersData = baseQuery.getData();
        ShowService showService = executeParametersData.getShowService();
        Object busiParam = executeParametersData.getParams();
        Map<String, Object> expandParams = executeParametersData.getExpandMap();
        String execMethod = showService.getExecuteMethod();
        // Null or empty executeMethod is rejected before any filtering or SQL work. A value such
        // as "a,,b" passes here, and its empty middle id fails inside the loop instead.
        if (StringUtils.isEmpty(execMethod)) {
            throw new TaException("SP-1038", "服务" + showService.getServiceName() + "的executeMethod为空，请检查配置");
        }
        String serviceCode = showService.getServiceCode();

        // Paging values come from the query object, not from params, and are copied into the
        // filtered map below.
        Integer pageNum = baseQuery.getPageNum();
        Integer pageSize = baseQuery.getPageSize();

        //参数格式控制 ---- 输入过滤
        Object inputParam = parameterInjectFilter.inject(serviceCode, busiParam, "in");

        // This stays null when params are not a Map, for example a List. In that case the
        // unfiltered busiParam is what reaches execute below.
        Map busiParamMap = null;
        if (busiParam instanceof Map) {
            // For a Map input, the filtered value is cast to Map and given pageNum and pageSize.
            // The sort list, however, is read from the original busiParam.
            busiParamMap = (Map) inputParam;
            busiParamMap.put("pageNum", pageNum);
            busiParamMap.put("pageSize", pageSize);
            if (((Map) busiParam).get("multiSort") != null && ((List) ((Map) busiParam).get("multiSort")).size() > 0) {
                List<Map> multiSortList = (List<Map>) ((Map) busiParam).get("multiSort");
                // Reverses the list in place, so the last sort entry sent comes first. For
                // example, [{sort:a,order:asc},{sort:b,order:desc}] becomes " b desc,a asc" at the
                // put below.
                Collections.reverse(multiSortList);
                String multiSort = "";
                for (Map m : multiSortList) {
                    String sort = (String) m.get("sort");
                    // A missing order becomes "", so {sort:name} contributes "name ,". Entries
                    // whose sort or order fails the check are skipped silently.
                    String order = m.get("order") == null ? "" : (String) m.get("order");
                    // 排序字段只接受标识符，排序方向只接受asc/desc，防止SQL注入
                    if (sort == null || !sort.matches("[A-Za-z0-9_.]+")
                            || !(order.isEmpty() || "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order))) {
                        continue;
                    }
                    multiSort += sort + " " + order + ",";
                }
                // If every entry was skipped, multiSort stays "" and no multiSort string is
                // written into the map.
                if (org.apache.commons.lang3.StringUtils.isNotBlank(multiSort)) {
                    if (multiSort.endsWith(",")) {
                        multiSort = multiSort.substring(0, multiSort.length() - 1);
                    }
                    busiParamMap.put("multiSort", " " + multiSort);
                }
            }
        }
        // This writes into the caller's expand map, so the queryCondition text also reaches every
        // SqlService call as an expand parameter.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(baseQuery.getQueryCondition())) {
            expandParams.put("queryCondition", baseQuery.getQueryCondition());
        }
        // sqlParam is forwarded to each execute call. In this paged path it can be replaced by a
        // row count between ids.
        String sqlParam = showService.getSqlParameter();
        String sqlParamType = showService.getBatchParameterType();

        //判断SQL执行数据源
        String serviceExpandParam = showService.getExpandParameter();
        // Data source priority is the request's sqlDataSource, then the configured sqlDatasource,
        // then "default". The request value is used only when expandParams holds sqlDataSource and
        // one of two cases holds. Either dictCode is present, or the service's expandParameter
        // JSON has tabCode and buttonBizCode equal to those in BusinessService.threadLocal for the
        // current request.
        String dataSource = null;

        //切换数据源
        if (expandParams.containsKey("sqlDataSource") &&
                ((serviceExpandParam != null
                        && org.apache.commons.lang3.StringUtils.containsIgnoreCase(serviceExpandParam, "tabCode")
                        && org.apache.commons.lang3.StringUtils.containsIgnoreCase(serviceExpandParam, "buttonBizCode")) || expandParams.containsKey("dictCode"))) {
            Map<String, String> buildinParam = JsonUtils.json2Object(serviceExpandParam, Map.class);
            if (expandParams.containsKey("dictCode")) {
                dataSource = expandParams.get("sqlDataSource").toString();
            } else if (buildinParam.get("tabCode").equals(BusinessService.threadLocal.get().getTabCode()) &&
                    buildinParam.get("buttonBizCode").equals(BusinessService.threadLocal.get().getButtonBizCode())) {
                dataSource = expandParams.get("sqlDataSource").toString();
            }
        }
        if (StringUtils.isEmpty(dataSource)) {
            dataSource = showService.getSqlDatasource();
            if (StringUtils.isEmpty(dataSource)) {
                dataSource = "default";
            }
        }

        // Starts empty and is replaced by each call's result. If executeMethod is "," the split
        // yields no ids, and this empty model is filtered and returned.
        ResultModel resultModel = new ResultModel();

        //todo 多方法分隔符还未确定，目前默认为逗号，逗号的sql方法命名多为xxx,xxx,xxx，故暂采用普通符号作为分隔符。
        List<String> sqlList = Arrays.asList(execMethod.split(","));
        // Ids run in configured order. For "a.selectListCount,a.selectList", the first id maps to
        // "countSelect". If its data is a Map with a countSelect key, its count becomes sqlParam
        // for the second id.
        for (String sqlId : sqlList) {

            boolean isCrossDbQuery = false;
            boolean isMppQuery = false;

            try {
                //对execMethod为空的抛错
                if (StringUtils.isEmpty(sqlId)) {
                    logger.error("服务配置错误，未配置可执行的方法,service_code==>{}", serviceCode);
                    throw new TaException("SP-1056", "服务" + serviceCode + "的执行方法为空！");
                }

                //获取服务名称
                String sqlType = getSqlServiceName(sqlId);
                if (StringUtils.isEmpty(sqlType)) {
                    logger.error("执行sqlId语句须包含关键字{select},{insert},{delete},{update}");
                    throw new TaException("SP-1056", "Sql服务" + sqlId + "执行失败,SQL语句ID必须包含关键字{select},{insert},{delete},{update}");
                }
                //执行sql服务
                SqlService sqlService = sqlServiceMap.get(sqlType);
                // sqlType is used as the bean name, so the three derived names must match
                // registered SqlService beans.
                if (sqlService == null) {
                    logger.error("sql服务执行失败,未找到sql服务" + sqlType);
                    throw new TaException("SP-1040", "sql服务执行失败,未找到sql服务" + sqlType);
                }

                String extParamsStr = showService.getExtParams();
                //判断是否跨库
                if (org.apache.commons.lang3.StringUtils.contains(extParamsStr, "crossDbQuery")
                        || org.apache.commons.lang3.StringUtils.contains(extParamsStr, "mppQueryKind")) {
                    Map map = JsonUtils.json2Object(extParamsStr, Map.class);
                }

                //执行sql服务
                resultModel = sqlService.execute(sqlId, sqlParam, sqlParamType, dataSource, busiParamMap == null ? busiParam : busiParamMap, expandParams);

                Object sqlResultData = resultModel.getData();
                if (sqlResultData instanceof Map) {
                    Map sqlExecuteMap = (Map) sqlResultData;
                    if (sqlExecuteMap.containsKey("countSelect")) {
                        Long count = resultModel.getCount();
                        if (logger.isDebugEnabled()) {
                            logger.debug("方法:{}，执行结果总数为:{}", execMethod, count);
                        }
                        // The total count becomes the sqlParam passed to the ids that follow in
                        // the list.
                        sqlParam = String.valueOf(count);
                    }
                }
                // This runs only after a successful execute. An exception leaves the loop before
                // reaching it.
                DBContextHolder.setTargetDataSource("default");

            } catch (TaException e) {
                logger.error("SQL服务执行失败,", e);
                // A TaException is rethrown unchanged so its code reaches the caller. Any
                // exception stops the loop, and later ids are not run.
                throw e;
            } catch (Exception e) {
                logger.error("SQL服务执行失败", e);
                // Other exceptions become SP-1009. The cause is only logged, not included in the
                // message.
                throw new TaException("SP-1009", "sql服务执行失败");
            }
        }

        Object result = resultModel.getData();
        //参数格式控制 ---- 输出过滤
        Object filterResult = parameterInjectFilter.inject(serviceCode, result, "out");
        if (logger.isDebugEnabled()) {
            logger.debug("执行结果过滤:{}", JsonUtils.toJson(filterResult));
        }
        resultModel.setData(filterResult);

        return resultModel;
    }

    /**
     * 执行服务
     *
     * @param executeParameters
     * @return
     * @throws TaException
     */
    @Override
    public ResultModel executeHandler(TaBaseParameter<PageDesignerServiceExecuteParametersDTO> executeParameters) throws TaException {
        // Follows the same flow as the paged path but without paging, sorting, queryCondition or
        // count handoff. Every id receives the filtered input whatever its type.
        PageDesignerServiceExecuteParametersDTO executeParametersData = executeParameters.getData();
        ShowService showService = executeParametersData.getShowService();
        Object parameters = executeParametersData.getParams();
        Map<String, Object> expandParams = executeParametersData.getExpandMap();

        String executeMethod = showService.getExecuteMethod();
        if (StringUtils.isEmpty(executeMethod)) {
            throw new TaException("SP-1056", "服务" + showService + "的executeMethod为空");
        }
        String serviceCode = showService.getServiceCode();
        //参数格式控制 ---- 输入过滤
        Object inputParam = parameterInjectFilter.inject(serviceCode, parameters, "in");

        List<String> sqlList = Arrays.asList(executeMethod.split(","));
        String sqlParam = showService.getSqlParameter();
        String sqlParamType = showService.getBatchParameterType();

        //判断SQL执行数据源
        String expandParam = showService.getExpandParameter();
        String dataSource = null;

        //切换数据源
        if (expandParams.containsKey("sqlDataSource") &&
                ((expandParam != null
                        && org.apache.commons.lang3.StringUtils.containsIgnoreCase(expandParam, "tabCode")
                        && org.apache.commons.lang3.StringUtils.containsIgnoreCase(expandParam, "buttonBizCode")) || expandParams.containsKey("dictCode"))) {
            @SuppressWarnings("unchecked")
            Map<String, String> buildinParam = JsonUtils.json2Object(expandParam, Map.class);
            if (expandParams.containsKey("dictCode")) {
                dataSource = expandParams.get("sqlDataSource").toString();
            } else if (buildinParam.get("tabCode").equals(BusinessService.threadLocal.get().getTabCode()) &&
                    buildinParam.get("buttonBizCode").equals(BusinessService.threadLocal.get().getButtonBizCode())) {
                dataSource = expandParams.get("sqlDataSource").toString();
            }
        }
        // Same fallback as the paged path: the configured data source first, then "default" when
        // both are empty.
        if (StringUtils.isEmpty(dataSource)) {
            dataSource = showService.getSqlDatasource();
        }
        if (StringUtils.isEmpty(dataSource)) {
            dataSource = "default";
        }

        ResultModel resultModel = new ResultModel();
        for (String methodName : sqlList) {
            try {
                //对execMethod为空的抛错
                if (StringUtils.isEmpty(methodName)) {
                    logger.error("服务配置错误，未配置可执行的方法,service_code==>{}", serviceCode);
                    throw new TaException("SP-1056", "服务配置错误，" + serviceCode + "未配置可执行的方法");
                }

                //获取服务名称
                String acName = getSqlServiceName(methodName);
                if (StringUtils.isEmpty(acName)) {
                    logger.error("执行sqlId语句须包含关键字{select},{insert},{delete},{update}");
                    throw new TaException("SP-1056", "执行" + methodName + "失败，SQL语句须包含关键字{select},{insert},{delete},{update}");
                }
                //执行sql服务
                SqlService sqlService = sqlServiceMap.get(acName);
                if (sqlService == null) {
                    logger.error("本地服务sql执行失败,未找到sql服务" + acName);
                    throw new TaException("SP-1057", "本地服务sql执行失败,未找到sql服务" + acName);
                }

                //执行sql服务
                resultModel = sqlService.execute(methodName, sqlParam, sqlParamType, dataSource.toString(), inputParam, expandParams);

                //切换回主数据源
                DBContextHolder.setTargetDataSource("default");

            } catch (TaException e) {
                logger.error("本地服务执行失败", e);
                throw e;
            } catch (Exception e) {
                logger.error("本地服务执行失败", e);
                // Unlike the paged path, the message here carries the cause's message text.
                throw new TaException("SP-1057", "本地服务执行失败，原因：" + e.getMessage());
            }
        }

        Object result = resultModel.getData();
        //参数格式控制 ---- 输出过滤
        Object filterResult = parameterInjectFilter.inject(serviceCode, result, "out");
        resultModel.setData(filterResult);

        return resultModel;
    }

    /**
     * 获取SQL服务名
     *
     * @param sql
     * @return
     */
    private String getSqlServiceName(String sql) {
        String acName = "";
        // Only the text after the last '.' is examined. For example, "user.getById" gives
        // "getById", and a name without a dot is used whole.
        sql = sql.substring(sql.lastIndexOf('.') + 1);
        // Both tests are case-sensitive. "selectUserCount" maps to "countSelect", while
        // "listSelectCount" fails this branch and maps to "select" through the "Select" test
        // below.
        if (sql.contains("select") && sql.endsWith("Count")) {
            acName = "countSelect";
        } else if (sql.contains("select")
                || org.apache.commons.lang3.StringUtils.startsWithIgnoreCase(sql, "get")
                || org.apache.commons.lang3.StringUtils.startsWithIgnoreCase(sql, "query")
                || org.apache.commons.lang3.StringUtils.startsWithIgnoreCase(sql, "load")
                || org.apache.commons.lang3.StringUtils.startsWithIgnoreCase(sql, "find")
                || sql.contains("Select")) {
            acName = "select";
        } else {
            // Any name not recognised as a query, including insert or delete names such as
            // "saveUser", maps to "update". The result is therefore never empty.
            acName = "update";
        }
        return acName;
    }
}
