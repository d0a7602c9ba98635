/*
 * Runs a named MyBatis update statement against a chosen data source in one session that does not
 * auto-commit, and returns the affected row count in a ResultModel. execute picks the path from
 * the parameter type code: an empty code binds one map, optionally converted into a class; the
 * list and map codes go through batchUpdate. All paths end in updateInternal on the same session,
 * which is committed only after the count is stored, and failures become TaException codes.
 */
package com.wellebex.lightdb.pagedesinger.service.local;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.base.log.aspect.LoggerAspect;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.pagedesinger.cnst.ViewerSystemEnums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.mybatis.spring.SqlSessionTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Registered as the Spring bean named update.
 */
@Service("update")
public class UpdateService implements SqlService {

    private static final Logger logger = LoggerFactory.getLogger(UpdateService.class);
    @Autowired
    SqlSessionTemplate sqlSessionTemplate;

    final static String TA5_SELECT4LOG_PREFIX = "select4";

    @Autowired
    @Lazy
    private LoggerAspect loggerAspect;

    /**
     * Defaults to false when the ta.enableLog property is absent.
     */
    @Value("${ta.enableLog:false}")
    private boolean enableLog;


    /**
     * 在指定数据源上执行更新语句并提交
     *
     * @param dataSource       数据源
     * @param para             参数
     * @return 更新条数
     */
    @Override
    public ResultModel execute(String method, String sqlParam, String sqlParameterType, String dataSource, Object para,
                               Map<String, Object> expandParams) {

        logger.debug("执行方法:{}", method);
        logger.debug("切换数据源:{}", dataSource);
        SqlSession sqlSession = null;
        ResultModel resultModel = new ResultModel();
        int updateSize = 0;
        try {//设置数据源
            // Called before the session is opened, so any data-source choice it records is in
            // place when openSession runs.
            DBContextHolder.setTargetDataSource(dataSource);//设置当前请求的数据源
            // Passing false opens the session without auto-commit, so nothing is committed unless
            // the commit below is reached.
            sqlSession = sqlSessionTemplate.getSqlSessionFactory().openSession(false);
            // 存放到threadLocal，以便在拦截器中使用
            BusinessService.sqlSession.set(sqlSession);
            if (StringUtils.isEmpty(sqlParameterType)) {
                // Unchecked cast: a para that is not a Map throws ClassCastException, which the
                // general catch turns into SP-1011.
                Map<String, Object> mapParameters = (Map<String, Object>) para;
                updateSize = update(method, sqlParam, mapParameters, sqlSession);
            } else if (ViewerSystemEnums.SqlParameterType.list.getTypeCode().equals(sqlParameterType)) {
                updateSize = batchUpdate(method, para, expandParams, false, sqlSession);
            } else if (ViewerSystemEnums.SqlParameterType.map.getTypeCode().equals(sqlParameterType)) {
                updateSize = batchUpdate(method, para, expandParams, true, sqlSession);
            } else {
                logger.error("系统不支持的参数类型: " + sqlParameterType);
                throw new TaException("SP-1056", "服务参数配置错误,系统不支持的参数类型:" + sqlParameterType + ",请检查Service表 sql_parameter_type");
            }
            // Converts the int count to Long by way of its text, so 3 becomes "3" and then 3L.
            resultModel.setCount(Long.valueOf(String.valueOf(updateSize)));
            sqlSession.commit();
        } catch (ClassNotFoundException e) {
            logger.error("数据插入失败", e);
            throw new TaException("SP-1011", "数据插入失败，找不到类。");
        } catch (Exception e) {
            logger.error("数据插入失败", e);
            // Failures are classified by searching the exception message text, so only messages
            // that contain these exact phrases get the ERROR-2021 or ERROR-2022 codes.
            if (e.getMessage() != null && e.getMessage().indexOf("数据库正在备份，不允许执行DML操作！") > -1) {
                throw new TaException("ERROR-2021", "数据库正在备份，不允许执行DML操作！");
            }
            if (e.getMessage() != null && e.getMessage().indexOf("数据库正在恢复，不允许执行任何操作！") > -1) {
                throw new TaException("ERROR-2022", "数据库正在恢复，不允许执行任何操作！");
            }

            throw new TaException("SP-1011", "数据插入失败");

        } finally {
            // The thread-local is cleared and the session closed whether the work succeeded or
            // failed; a session that never opened needs neither.
            if (sqlSession != null) {
                // 释放
                BusinessService.sqlSession.remove();
                BusinessService.closeSession(sqlSession);
            }
        }
        return resultModel;

    }




    private int update(String method, String sqlParam, Map<String, Object> para, SqlSession sqlSession) throws Exception {
        int updateSize =0;
        if (StringUtils.isEmpty(sqlParam)) {
            updateSize =updateInternal(method, sqlSession, para);
        } else {
            // sqlParam holds a class name; the map is written to JSON and read back as that class,
            // so its keys must match the class's properties.
            Class clazz = Class.forName(sqlParam);
            Object parsed = JSON.parseObject(JSON.toJSONString(para), clazz);
            updateSize =updateInternal(method, sqlSession, parsed);
        }
        return updateSize;
    }

    private int updateInternal(String method, SqlSession sqlSession, Object para) {
        int updateSize = -1;
        updateSize = sqlSession.update(method, para);
        return updateSize;
    }


    private int batchUpdate(String method, Object para, Map<String, Object> expandParams, boolean mapFlag, SqlSession sqlSession) {
        int updateSize = 0;
        List<Map<String, Object>> insertList = new ArrayList<>();
        // A single map is wrapped as a one-record list. Any other value, including null, leaves
        // the list empty, so no statement runs and 0 is returned.
        if (para instanceof Map) {
            Map<String, Object> paraMap = (Map<String, Object>) para;
            insertList.add(paraMap);
        } else if (para instanceof List) {
            insertList = (List<Map<String, Object>>) para;
        }
        if (insertList.size() > 0) {
            if (mapFlag) {
                Map<String, Object> insertMap = new HashMap<>();
                // In map mode the statement gets one map whose parameters key holds all the
                // records, with the expand entries added beside it.
                insertMap.put("parameters", insertList);

                //将copyType从各条记录移到扩展参数中
                if(List.class.isAssignableFrom(para.getClass())){
                    if (expandParams == null) {
                        expandParams = new HashMap<>();
                    }
                    expandParams.putIfAbsent("copyType",((Map)(((List) para).get(0))).get("copyType"));
                    for (Object record : (List) para) {
                        ((Map) record).remove("copyType");
                    }
                }

                // When para was a single map, expandParams may still be null here, and the null
                // check skips it.
                if (expandParams != null && expandParams.size() > 0) {
                    for (Map.Entry<String, Object> expand : expandParams.entrySet()) {
                        insertMap.put(expand.getKey(), expand.getValue());
                    }
                }
                updateSize = updateInternal(method, sqlSession, insertMap);
            } else {
                // With the list type, a statement id containing "batch" (in any case) receives the
                // whole list in one call. Any other id is run once per record, and the records'
                // counts are summed.
                if (method.toLowerCase().contains("batch")) {
                    updateSize = updateInternal(method, sqlSession, insertList);
                } else {
                    for (Map<String, Object> map : insertList) {
                        // Each call adds to updateSize, so with three records the result is the
                        // sum of the three statements' counts.
                        updateSize += updateInternal(method, sqlSession, map);
                    }
                }
            }
        }

        return updateSize;
    }
}
