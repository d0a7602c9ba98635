/*
 * Exposes HTTP endpoints that pass SQL transformation and multi-target dispatch to static
 * MultiplexServiceImpl methods, logging the request and response as JSON when info logging is on.
 * The transform endpoint also records each call in the injected ApiAccessCounter, and the GET
 * stats endpoint returns that counter's history. The data-source endpoint checks externally
 * supplied target connection settings and turns each one into JdbcProperties. It then installs the
 * list through MultiUnisqlConnectHookImpl, loads table and column metadata for every target, and
 * clears the actuator's data-source cache. Both rejected input and exceptions during this setup
 * come back as a failed Result instead of an error thrown to the caller.
 */
package com.wellebex.lightdb.multiplex.controller;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.filter.ValueFilter;
import com.wellebex.lightdb.dbabrun.dbactuator.AbstractActuator;
import com.wellebex.lightdb.multiplex.common.apicount.ApiAccessCounter;
import com.wellebex.lightdb.multiplex.service.bean.MultiplexDataSourceInPutDTO;
import com.wellebex.lightdb.multiplex.service.bean.MultiplexInPutDTO;
import com.wellebex.lightdb.multiplex.service.bean.MultiplexOutPutDTO;
import com.wellebex.lightdb.multiplex.service.impl.MultiplexServiceImpl;
import com.wellebex.lightdb.unisql.constant.ErrorMessages;
import com.wellebex.lightdb.unisql.model.DbDialect;
import com.wellebex.lightdb.unisql.model.JdbcProperties;
import com.wellebex.lightdb.unisql.model.MultiProperties;
import com.wellebex.lightdb.unisql.model.Result;
import com.wellebex.lightdb.unisql.proxy.MultiUnisqlConnectHookImpl;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 统一SQL多发
 *
 */
@RestController
public class MultiplexController {
    private static final Logger log = LoggerFactory.getLogger(MultiplexController.class);

    /**
     * Only transformSql and the stats endpoint use this counter, so calls to multiplex are not
     * counted.
     */
    @Autowired
    private ApiAccessCounter apiAccessCounter;

    /**
     * 统一SQL http转换接口
     *
     * @return result
     */
    @PostMapping("/transformSql")
    public Result<MultiplexOutPutDTO> transformSql(@RequestBody MultiplexInPutDTO multiplexInPut) {
        // The guard skips serializing the whole request to JSON when info logging is off.
        if (log.isInfoEnabled()) {
            log.info("调用统一SQL http转换接口 transformSql 入参:{}", JSON.toJSONString(multiplexInPut));
        }

        // 正常处理
        Result<MultiplexOutPutDTO> output = MultiplexServiceImpl.transformSql(multiplexInPut);

        // 日志打印
        if (log.isInfoEnabled()) {
            log.info("调用统一SQL http转换接口 transformSql 出参:{}", JSON.toJSONString(output));
        }

        // Counting runs after the response is built, and any Throwable it raises is logged and
        // swallowed, so a counter failure never changes the returned result.
        try {
            apiAccessCounter.increment(multiplexInPut.getSourceDialect(), multiplexInPut.getTargetDialectInfos());
        } catch (Throwable e) {
            log.error("统计API接口出错:{}", ExceptionUtils.getMessage(e));
        }
        return output;
    }

    /**
     * 统一SQL http多发接口
     *
     * @return result
     */
    @PostMapping("/multiplex")
    public Result<MultiplexOutPutDTO> multiplex(@RequestBody MultiplexInPutDTO multiplexInPutDTO) {
        if (log.isInfoEnabled()) {
            log.info("调用统一SQL http多发接口 multiplex 入参:{}", JSON.toJSONString(multiplexInPutDTO));
        }

        // 正常处理
        Result<MultiplexOutPutDTO> output = MultiplexServiceImpl.multiplex(multiplexInPutDTO);

        // 日志打印
        if (log.isInfoEnabled()) {
            log.info("调用统一SQL http多发接口 multiplex 出参:{}", JSON.toJSONString(output));
        }
        return output;
    }

    /**
     * 统一SQL多发接口，允许外部传参多发数据源配置
     */
    @PostMapping("/initDataSourceConfig")
    public Result<MultiplexOutPutDTO> initDataSourceConfig(@RequestBody MultiplexDataSourceInPutDTO multiplexDataSourceInPut) {
        // All later steps, including the metadata loading, sit inside this try, so a failure at
        // any step becomes a failed Result with the exception message instead of reaching the
        // global exception handler.
        try {
            // The value filter replaces properties named password with a mask only in the logged
            // string; the input object itself is not changed.
            if (log.isInfoEnabled()) {
                // 密码字段脱敏后输出
                log.info("调用统一SQL http多发数据源配置加载接口 initDataSourceConfig 入参:{}", JSON.toJSONString(multiplexDataSourceInPut,
                        (ValueFilter) (object, name, value) -> "password".equals(name) ? "******" : value));
            }

            // 是否允许外部传参配置多发数据源
            if (!MultiProperties.MULTI_DATASOURCE_SELF_MANAGE) {
                // This check runs before the null check, so when self-managed multi data sources
                // are switched off, every request is rejected here whatever its body.
                return Result.fail(ErrorMessages.MULTI_DATASOURCE_SELF_MANAGE_ERROR);
            }
            if (Objects.isNull(multiplexDataSourceInPut)) {
                return Result.fail(ErrorMessages.PARAM_NOT_NULL_ERROR);
            }
            // 源方言仅支持MYSQL与ORACLE
            if (!DbType.MYSQL.name().equalsIgnoreCase(multiplexDataSourceInPut.getSourceDialect())
                    && !DbType.ORACLE.name().equalsIgnoreCase(multiplexDataSourceInPut.getSourceDialect())) {
                // The match ignores case, so "mysql" passes and is upper-cased later when copied
                // into each JdbcProperties; a null source dialect fails both comparisons and is
                // rejected here.
                return Result.failFormat(ErrorMessages.SOURCE_DIALECT_TYPE_ERROR, multiplexDataSourceInPut.getSourceDialect());
            }
            // A null or empty target list is rejected before anything is built.
            if (CollectionUtils.isEmpty(multiplexDataSourceInPut.getTargetDataSourceProperties())) {
                return Result.fail(ErrorMessages.TARGET_DATASOURCE_PROPERTIES_NULL_ERROR);
            }

            // 构造多发数据源配置
            List<JdbcProperties> jdbcPropertieList = new ArrayList<>();
            // Targets are checked in order and the first bad entry ends the request, so the list
            // is installed only if every entry passes.
            for (MultiplexDataSourceInPutDTO.MultiJdbcProperties targetDataSourceProperties : multiplexDataSourceInPut.getTargetDataSourceProperties()) {
                if (Objects.isNull(targetDataSourceProperties)) {
                    return Result.fail(ErrorMessages.SOURCE_DATABASE_NULL_ERROR);
                }
                if (StringUtils.isBlank(targetDataSourceProperties.getTargetDialect())) {
                    return Result.fail(ErrorMessages.TARGET_DIALECT_NULL_ERROR);
                }
                // The DbDialect is built only as a check and then discarded; any exception from
                // its constructor is reported as an unsupported target dialect.
                try {
                    // 校验目标方言类型是否合法
                    new DbDialect(targetDataSourceProperties.getTargetDialect());
                } catch (Exception e) {
                    return Result.failFormat(ErrorMessages.TARGET_DIALECT_TYPE_ERROR, targetDataSourceProperties.getTargetDialect());
                }
                // URL, schema name, user and password are all required, and a value made only of
                // whitespace counts as blank.
                if (StringUtils.isBlank(targetDataSourceProperties.getUrl())) {
                    return Result.fail(ErrorMessages.TARGET_DATABASE_URL_NULL_ERROR);
                }
                if (StringUtils.isBlank(targetDataSourceProperties.getSchemaName())) {
                    return Result.fail(ErrorMessages.TARGET_DIALECT_SCHEMA_NAME_NULL_ERROR);
                }
                if (StringUtils.isBlank(targetDataSourceProperties.getUser())) {
                    return Result.fail(ErrorMessages.TARGET_DATABASE_USER_NULL_ERROR);
                }
                if (StringUtils.isBlank(targetDataSourceProperties.getPassword())) {
                    return Result.fail(ErrorMessages.TARGET_DATABASE_PASSWORD_NULL_ERROR);
                }

                // BeanUtils copies same-named properties first; both dialects are then set
                // explicitly in upper case, so a target of "oracle" is stored as "ORACLE".
                JdbcProperties jdbcProperties = new JdbcProperties();
                BeanUtils.copyProperties(targetDataSourceProperties, jdbcProperties);
                jdbcProperties.setSourceDialect(multiplexDataSourceInPut.getSourceDialect().toUpperCase());
                jdbcProperties.setTargetDialect(targetDataSourceProperties.getTargetDialect().toUpperCase());
                // User and password are also placed in a Properties object, the form a JDBC driver
                // takes for connection credentials.
                Properties properties = new Properties();
                properties.setProperty("user", targetDataSourceProperties.getUser());
                properties.setProperty("password", targetDataSourceProperties.getPassword());
                jdbcProperties.setProperties(properties);
                jdbcPropertieList.add(jdbcProperties);
            }

            // 设置外部多发数据源配置
            MultiUnisqlConnectHookImpl.setJdbcMultiDatasource(jdbcPropertieList);

            // 加载元数据信息
            jdbcPropertieList.forEach(
                    jdbcProperties -> {
                        // Metadata is loaded only after the new list is installed. A failure for
                        // any target is logged and rethrown as a RuntimeException, which ends the
                        // forEach, skips the cache clearing that follows, and is caught by the
                        // outer catch.
                        try {
                            DbDialect dbDialect = jdbcProperties.getTargetDbDialect();
                            AbstractActuator.loadUnisqlTableColumnMetadata(dbDialect, jdbcProperties.getSchemaName());
                        } catch (Exception e) {
                            if (log.isErrorEnabled()) {
                                log.error(ErrorMessages.format(ErrorMessages.MULTI_DATASOURCE_UNISQL_METADATA_ERROR, jdbcProperties.getTargetDialect(), ExceptionUtils.getMessage(e)));
                            }
                            throw new RuntimeException(ErrorMessages.format(ErrorMessages.MULTI_DATASOURCE_UNISQL_METADATA_ERROR, jdbcProperties.getTargetDialect(), ExceptionUtils.getMessage(e)));
                        }
                    }
            );

            // 清理数据源缓存
            AbstractActuator.clearDataSourceCache();
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error(ErrorMessages.format(ErrorMessages.MULTIPLEX_SOURCE_INIT_ERROR, ExceptionUtils.getMessage(e)));
            }
            // The same formatted message is both logged and returned, so the caller sees the
            // underlying exception text, for example the metadata error built above.
            return Result.failFormat(ErrorMessages.MULTIPLEX_SOURCE_INIT_ERROR, ExceptionUtils.getMessage(e));
        }

        if (log.isInfoEnabled()) {
            log.info(ErrorMessages.MULTIPLEX_SOURCE_INIT_SUCCESS.getMsg());
        }
        // Reached only when every target passed the checks and loaded its metadata; the success
        // message goes into a Result with no data payload.
        return Result.successWithoutData(ErrorMessages.MULTIPLEX_SOURCE_INIT_SUCCESS.getMsg());
    }

    /**
     * Returns the counter history as three levels of string keys ending in integer counts; any
     * exception gives an empty immutable map instead of an error response.
     */
    @GetMapping("/countshow")
    public Map<String, Map<String, Map<String, Integer>>> getJsonStats() {
        try {
            return apiAccessCounter.getHistoryData();
        } catch (Exception e) {
            return Map.of();
        }

    }
}
