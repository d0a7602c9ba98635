/*
 * Converts one source SQL statement into several target database dialects and runs it on several
 * databases so that the results can be compared under one trace id. transformSql checks the
 * request, converts the SQL for each target with Transformer, and hands the targets flagged for
 * comparison, plus the source entry, to multiplex on a background thread. multiplex checks the
 * request through check and normalizes each target. It then uses doExecuteMultiplex to send the
 * source SQL out through the source actuator, or doExecuteFakeMultiplex to run each target's own
 * SQL in parallel. Both then ask the compare service for the report through
 * getCompareReportByTraceId. A null or code-0 Result from a helper means continue, and any other
 * code is returned at once to the caller.
 */
package com.wellebex.lightdb.multiplex.service.impl;

import com.alibaba.fastjson2.JSON;
import com.wellebex.lightdb.dbabrun.dbactuator.AbstractActuator;
import com.wellebex.lightdb.multiplex.service.bean.BindVariableDTO;
import com.wellebex.lightdb.multiplex.service.bean.MultiplexInPutDTO;
import com.wellebex.lightdb.multiplex.service.bean.MultiplexOutPutDTO;
import com.wellebex.lightdb.multiplex.service.bean.TargetDialectInfo;
import com.wellebex.lightdb.multiplex.service.dbactuator.CommonActuatorStrategy;
import com.wellebex.lightdb.unisql.constant.ErrorMessages;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.model.DbDialect;
import com.wellebex.lightdb.unisql.model.MultiCompletableFuture;
import com.wellebex.lightdb.unisql.model.MultiProperties;
import com.wellebex.lightdb.unisql.model.MultiQueryResultDTO;
import com.wellebex.lightdb.unisql.model.MultiplexContext;
import com.wellebex.lightdb.unisql.model.Result;
import com.wellebex.lightdb.unisql.proxy.Driver;
import com.wellebex.lightdb.unisql.proxy.MultiUnisqlConnectHookImpl;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.proxy.jdbc.UniSqlType;
import com.wellebex.lightdb.unisql.utils.HttpClientUtils;
import com.wellebex.lightdb.unisql.utils.ThreadPoolUtils;
import com.wellebex.lightdb.unisql.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;

/**
 * <p>数据服务平台多发</p>
 *
 */
public class MultiplexServiceImpl {

	/**
	 * 日志输出
	 */
	private static final Logger log = LoggerFactory.getLogger(MultiplexServiceImpl.class);

	//拼接数据服务平台地址
	private static final String GET_COMPARE_REPORT_BY_TRACE_ID_URL = "/compare/getCompareReportByTraceId";

	/**
	 * Allowed in both modes and the only mode accepted when needTransform is true; in the fake
	 * path it also fetches the compare report after execution.
	 */
	private static final int BULK_MODE_ONE = 1;

	/**
	 * Fake path only: requires a non-empty targetDialects list, builds the target parameter from
	 * that list, and returns COMPARE_SEND_SUCCESS without fetching a compare report.
	 */
	private static final int BULK_MODE_TWO = 2;

	/**
	 * SQL转换
	 *
	 * @param multiplexInPut
	 * @return
	 */
	public static Result<MultiplexOutPutDTO> transformSql(MultiplexInPutDTO multiplexInPut) {
		// Stays null until every request-level check passes, so failures before that point return
		// no partial output.
		MultiplexOutPutDTO output = null;
		try {
			if (Objects.isNull(multiplexInPut)) {
				return Result.fail(ErrorMessages.PARAM_NOT_NULL_ERROR);
			}
			// Case-insensitive, so "mysql" and "Oracle" pass, while any other source dialect is
			// rejected with the value shown in the message.
			if (!DbType.MYSQL.name().equalsIgnoreCase(multiplexInPut.getSourceDialect())
					&& !DbType.ORACLE.name().equalsIgnoreCase(multiplexInPut.getSourceDialect())) {
				return Result.failFormat(ErrorMessages.SOURCE_DIALECT_TYPE_ERROR, new String[]{multiplexInPut.getSourceDialect()});
			}
			if (CollectionUtils.isEmpty(multiplexInPut.getTargetDialectInfos())) {
				return Result.fail(ErrorMessages.TARGET_DIALECT_INFOS_NULL_ERROR);
			}
			String sourceSql = multiplexInPut.getSql();
			if (StringUtils.isBlank(sourceSql)) {
				return Result.fail(ErrorMessages.SOURCE_SQL_NULL_ERROR);
			}
			output = new MultiplexOutPutDTO();
			output.setSourceDialect(multiplexInPut.getSourceDialect());
			output.setTargetDialectInfos(new ArrayList<>());

			// Separate request sent to multiplex; it carries only the targets flagged for
			// comparison plus the source entry added after the loop.
			MultiplexInPutDTO multiplexIn = new MultiplexInPutDTO();
			multiplexIn.setSourceDialect(multiplexInPut.getSourceDialect());
			List<TargetDialectInfo> targetDialects = new ArrayList<>();
			// The list is attached before it is filled, so the adds in the loop and after it reach
			// multiplexIn through the same reference.
			multiplexIn.setTargetDialectInfos(targetDialects);
			for (TargetDialectInfo targetDialectInPut : multiplexInPut.getTargetDialectInfos()) {
				// A blank target aborts the whole call without output, even if earlier targets
				// were already converted.
				if (StringUtils.isBlank(targetDialectInPut.getTargetDialect())) {
					return Result.fail(ErrorMessages.TARGET_DIALECT_NULL_ERROR);
				}
				try {
					//校验多发目标库数据库方言
					new DbDialect(targetDialectInPut.getTargetDialect());
				} catch (Exception e) {
					return Result.failFormat(ErrorMessages.TARGET_DIALECT_TYPE_ERROR, new String[]{targetDialectInPut.getTargetDialect()});
				}

				TargetDialectInfo targetDialectOutPutInfo = new TargetDialectInfo();
				// Copies the caller's fields (schema name, parameters, compare flag) so the output
				// entry keeps them next to the converted SQL.
				BeanUtils.copyProperties(targetDialectInPut, targetDialectOutPutInfo);
				// Case-sensitive: a source of "mysql" with a target of "MYSQL" is not equal here
				// and still goes through Transformer.
				boolean sourceEqualsTarget = Objects.equals(multiplexInPut.getSourceDialect(), targetDialectInPut.getTargetDialect());
				if (sourceEqualsTarget) {
					targetDialectOutPutInfo.setSql(sourceSql);
				} else {
					try {
						String exceptSql = Transformer.parse(sourceSql, multiplexInPut.getSourceDialect(), DbDialect.getTypeName(targetDialectInPut.getTargetDialect()));
						targetDialectOutPutInfo.setSql(exceptSql);
					} catch (Exception e) {
						// Returns the output built so far, so the caller sees the targets
						// converted before the failing one.
						return Result.failFormat(output,
								ErrorMessages.SOURCE_SQL_TRANSFORM_ERROR,
								new String[]{multiplexInPut.getSourceDialect(),
										DbDialect.getTypeName(targetDialectInPut.getTargetDialect()),
										e.getMessage()});
					}

				}
				// Every valid target is reported in the output. A null multiCompare counts as
				// false, so only targets with true are queued for execution.
				output.getTargetDialectInfos().add(targetDialectOutPutInfo);
				if (Objects.isNull(targetDialectInPut.getMultiCompare()) || !targetDialectInPut.getMultiCompare()) {
					continue;
				}
				// The same instance sits in both the output list and the request list, so changes
				// that multiplex makes to it also show in the output entry.
				targetDialects.add(targetDialectOutPutInfo);
			}
			if (CollectionUtils.isNotEmpty(targetDialects)) {
				// Adds the source entry so that doExecuteMultiplex can find a target whose dialect
				// equals the source; without it, multiplex fails with SOURCE_INFO_NULL_ERROR. This
				// also means the request always holds at least two entries.
				TargetDialectInfo targetDialectOutPutInfo = new TargetDialectInfo();
				targetDialectOutPutInfo.setTargetDialect(multiplexInPut.getSourceDialect());
				targetDialectOutPutInfo.setSql(multiplexInPut.getSql());
				targetDialectOutPutInfo.setSqlParameters(multiplexInPut.getSqlParameters());
				targetDialects.add(targetDialectOutPutInfo);
				// A single random id goes into both the returned output and the background
				// request, so the caller can look up the comparison later.
				String traceId = UUID.randomUUID().toString();
				multiplexIn.setTraceId(traceId);
				output.setTraceId(traceId);
				// needTransform true together with bulk mode one is the only pairing that check
				// accepts for transformed requests.
				multiplexIn.setNeedTransform(true);
				multiplexIn.setBulkMode(BULK_MODE_ONE);
				// Runs asynchronously, and this method returns without waiting. The multiplex
				// result and any exception are only logged and never reach the caller.
				ThreadPoolUtils.submit(() -> {
					try {
						if (log.isInfoEnabled()) {
							log.info("统一SQL转换后，获取到需要多发比对的目标数据库信息：{}，开始执行多发。", targetDialects);
						}

						Result<MultiplexOutPutDTO> result = multiplex(multiplexIn);
						if (log.isInfoEnabled()) {
							log.info("多发执行结束，{}", JSON.toJSONString(result));
						}
					} catch (Exception e) {
						if (log.isErrorEnabled()) {
							log.error(ErrorMessages.format(ErrorMessages.MULTIPLEX_SEND_ERROR, new String[]{ExceptionUtils.getStackTrace(e)}));
						}
					}
				});

				// The message joins the dialects in list order with the source last; e.g. ORACLE
				// flagged with source MYSQL gives "ORACLE,MYSQL".
				return Result.successWithDataAndMessage(output,
						ErrorMessages.format(ErrorMessages.MULTIPLEX_SEND_SUCCESS, new String[]{targetDialects.stream().map(TargetDialectInfo::getTargetDialect).collect(Collectors.joining(","))}));
			}
		} catch (BeansException e) {
			if (log.isErrorEnabled()) {
				log.error(ErrorMessages.format(ErrorMessages.TRANSFORM_ERROR, new String[]{ExceptionUtils.getStackTrace(e)}));
			}
			return Result.failFormat(output, ErrorMessages.TRANSFORM_ERROR, new String[]{ExceptionUtils.getMessage(e)});
		}
		// Reached when no target asked for comparison; the output then has converted SQL but no
		// trace id.
		return Result.successWithDataAndMessage(output, ErrorMessages.NO_COMPARE_TRANSFORM_SUCCESS.getMsg());
	}


	/**
	 * Checks the request and normalizes every target entry in place (dialect name, schema name,
	 * bind placeholders), then dispatches to real or fake execution. The request object is
	 * mutated, so callers share those changes.
	 */
	public static Result<MultiplexOutPutDTO> multiplex(MultiplexInPutDTO multiplexInPut) {
		MultiplexOutPutDTO output = null;
		try {
			// check returns null on success, so both the null test and the code test are needed.
			Result<MultiplexOutPutDTO> checkResult = check(multiplexInPut);
			if (checkResult != null && checkResult.getCode() != 0) {
				return checkResult;
			}
			output = new MultiplexOutPutDTO();
			// Uppercased so that the equality test below compares each normalized target name with
			// an uppercase source name.
			multiplexInPut.setSourceDialect(multiplexInPut.getSourceDialect().toUpperCase());
			for (TargetDialectInfo targetDialectInPutInfo : multiplexInPut.getTargetDialectInfos()) {
				if (StringUtils.isBlank(targetDialectInPutInfo.getTargetDialect())) {
					return Result.fail(ErrorMessages.TARGET_DIALECT_NULL_ERROR);
				}
				DbDialect dbDialect = null;
				try {
					dbDialect = new DbDialect(targetDialectInPutInfo.getTargetDialect());
				} catch (Exception e) {
					return Result.failFormat(ErrorMessages.TARGET_DIALECT_TYPE_ERROR, new String[]{targetDialectInPutInfo.getTargetDialect()});
				}
				// Self-managed datasources must name their schema. Otherwise the hook supplies the
				// default schema for that dialect.
				if (StringUtils.isBlank(targetDialectInPutInfo.getSchemaName())) {
					if (MultiProperties.MULTI_DATASOURCE_SELF_MANAGE) {
						return Result.fail(ErrorMessages.TARGET_DIALECT_SCHEMA_NAME_NULL_ERROR);
					}
					String defaultSchemaName = MultiUnisqlConnectHookImpl.getDefaultSchemaName(dbDialect);
					targetDialectInPutInfo.setSchemaName(defaultSchemaName);
				}
				// Replaces the caller's spelling with DbDialect's string form, which later code
				// uses to rebuild DbDialect objects and to match the source.
				targetDialectInPutInfo.setTargetDialect(dbDialect.toString());
				// In real multiplex only the source entry's SQL and parameters are executed, so
				// other entries skip placeholder rewriting.
				if (multiplexInPut.getNeedTransform()
						&& !Objects.equals(multiplexInPut.getSourceDialect(), targetDialectInPutInfo.getTargetDialect())) {
					continue;
				}
				String sql = targetDialectInPutInfo.getSql();
				if (CollectionUtils.isNotEmpty(targetDialectInPutInfo.getSqlParameters())) {
					for (BindVariableDTO sqlParameter : targetDialectInPutInfo.getSqlParameters()) {
						if (StringUtils.isBlank(sqlParameter.getName())) {
							return Result.fail(ErrorMessages.BIND_VARIABLE_NAME_NULL_ERROR);
						}
						// Each named placeholder's first occurrence becomes "?" in list order;
						// e.g. "a=@a and b=@b" with parameters [a, b] becomes "a=? and b=?". The
						// list order must therefore match the positional order.
						sql = sql.replaceFirst("@" + sqlParameter.getName(), "?");
						// The JDBC type code must map to a known UniSqlType; UNKNOWN rejects the
						// request and names the bad type.
						UniSqlType uniSqlType = UniSqlType.getByJdbcType(sqlParameter.getType());

						if (Objects.equals(UniSqlType.UNKNOWN, uniSqlType)) {
							return Result.failFormat(ErrorMessages.BIND_VARIABLE_TYPE_ERROR, new String[]{sqlParameter.getType() + ""});
						}
					}
				}
				targetDialectInPutInfo.setSql(sql);
			}
			if (multiplexInPut.getNeedTransform()) {
				//统一SQL真多发
				Result<MultiplexOutPutDTO> result = doExecuteMultiplex(multiplexInPut, output);
				if (result != null && result.getCode() != 0) {
					return result;
				}
			} else {
				//伪多发
				Result<MultiplexOutPutDTO> result = doExecuteFakeMultiplex(multiplexInPut, output);
				if (result != null && result.getCode() != 0) {
					return result;
				}
				// Bulk mode two ends without a compare report, since none is fetched in that mode.
				if (multiplexInPut.getBulkMode() == BULK_MODE_TWO) {
					return Result.successWithDataAndMessage(output, ErrorMessages.COMPARE_SEND_SUCCESS.getMsg());
				}
			}
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error(ErrorMessages.format(ErrorMessages.MULTIPLEX_EXECUTE_ERROR, new String[]{ExceptionUtils.getStackTrace(e)}));
			}
			return Result.failFormat(output, ErrorMessages.MULTIPLEX_EXECUTE_ERROR, new String[]{ExceptionUtils.getMessage(e)});
		}
		// Reached when the compare lookup succeeded or was skipped for DDL.
		return Result.successWithDataAndMessage(output, ErrorMessages.COMPARE_RESULT_SUCCESS.getMsg());
	}


	/**
	 * Returns null when the request is valid, otherwise the first failed rule: needTransform set,
	 * bulk mode 1 or 2, mode 1 when transforming, and, when not transforming, a trace id plus a
	 * targetDialects list for mode 2. Last come a MySQL/Oracle source and a non-empty target list.
	 */
	private static Result<MultiplexOutPutDTO> check(MultiplexInPutDTO multiplexInPut) {
		if (Objects.isNull(multiplexInPut)) {
			return Result.fail(ErrorMessages.PARAM_NOT_NULL_ERROR);
		}
		if (Objects.isNull(multiplexInPut.getNeedTransform())) {
			return Result.fail(ErrorMessages.NEED_TRANSFORM_NULL_ERROR);
		}
		// Objects.equals treats a missing bulk mode as invalid instead of failing on unboxing.
		if (!Objects.equals(multiplexInPut.getBulkMode(), BULK_MODE_ONE)
				&& !Objects.equals(multiplexInPut.getBulkMode(), BULK_MODE_TWO)
		) {
			return Result.fail(ErrorMessages.BULK_MODE_ERROR);
		}
		if (multiplexInPut.getNeedTransform() && !Objects.equals(multiplexInPut.getBulkMode(), BULK_MODE_ONE)) {
			return Result.fail(ErrorMessages.BULK_MODE_ONE_ERROR);
		}


		if (!multiplexInPut.getNeedTransform()) {
			if (StringUtils.isBlank(multiplexInPut.getTraceId())) {
				return Result.fail(ErrorMessages.TRACE_ID_NULL_ERROR);
			}
			if (multiplexInPut.getBulkMode() == BULK_MODE_TWO
					&& CollectionUtils.isEmpty(multiplexInPut.getTargetDialects())) {
				return Result.fail(ErrorMessages.TARGET_DIALECTS_NULL_ERROR);
			}
		}
		if (!DbType.MYSQL.name().equalsIgnoreCase(multiplexInPut.getSourceDialect())
				&& !DbType.ORACLE.name().equalsIgnoreCase(multiplexInPut.getSourceDialect())) {
			return Result.failFormat(ErrorMessages.SOURCE_DIALECT_TYPE_ERROR, new String[]{multiplexInPut.getSourceDialect()});
		}
		if (CollectionUtils.isEmpty(multiplexInPut.getTargetDialectInfos())) {
			return Result.fail(ErrorMessages.TARGET_DIALECT_INFOS_NULL_ERROR);
		}
		return null;
	}

	/**
	 * 统一SQL多发
	 *
	 * @param multiplexInPutDTO
	 * @param output
	 * @return
	 */
	private static Result<MultiplexOutPutDTO> doExecuteMultiplex(MultiplexInPutDTO multiplexInPutDTO, MultiplexOutPutDTO output) {
		// Sends only the source entry's SQL through the source actuator, which fans it out to
		// every dialect in the target map under one trace id, then fetches the compare report.
		try {
			// Case-insensitive match; the first entry whose dialect equals the source supplies the
			// SQL and bind values.
			Optional<TargetDialectInfo> first = multiplexInPutDTO.getTargetDialectInfos().stream().filter(targetDialectInPut -> Objects.equals(multiplexInPutDTO.getSourceDialect().toUpperCase(), targetDialectInPut.getTargetDialect().toUpperCase())).findFirst();
			if (!first.isPresent()) {
				return Result.failFormat(ErrorMessages.SOURCE_INFO_NULL_ERROR, new String[]{multiplexInPutDTO.getSourceDialect()});
			}
			TargetDialectInfo sourceDialectsInPutInfo = first.get();
			String sourceSql = sourceDialectsInPutInfo.getSql();
			if (StringUtils.isBlank(sourceSql)) {
				return Result.fail(ErrorMessages.SOURCE_SQL_NULL_ERROR);
			}

			DbDialect sourceDbDialect = new DbDialect(multiplexInPutDTO.getSourceDialect());
			AbstractActuator actuator = CommonActuatorStrategy.getInstance().getActuator(sourceDbDialect);

			List<BindVariableDTO> sqlParameters = sourceDialectsInPutInfo.getSqlParameters();
			Object[] parameters = new Object[0];
			Map<Integer, Integer> parameterTypes = null;
			if (!CollectionUtils.isEmpty(sqlParameters)) {
				parameters = sqlParameters.stream().map(BindVariableDTO::getValue).toArray();
				// Maps zero-based position to JDBC type code; e.g. two parameters give {0: type0,
				// 1: type1}. It stays null when there are none.
				parameterTypes = IntStream.range(0, sqlParameters.size()).boxed().collect(Collectors.toMap(index -> index, index -> UniSqlType.getByJdbcType(sqlParameters.get(index).getType()).getJdbcType()));
			}
			String targetDialects;

			// Keeps request order. Duplicates, as judged by DbDialect equality, keep the first
			// schema name. The source entry itself is part of the map.
			LinkedHashMap<DbDialect, String> targetDialectSchemaNameMap = multiplexInPutDTO.getTargetDialectInfos().stream().collect(Collectors.toMap(info -> new DbDialect(info.getTargetDialect()), TargetDialectInfo::getSchemaName, (existing, replacement) -> existing, LinkedHashMap::new));
			String targetDialectSchemaNameMapKeyStr = targetDialectSchemaNameMap.entrySet().stream().map(entry -> entry.getKey().toString()).collect(Collectors.joining(","));

			// Only a lone source entry with no explicit targets falls back to the URL
			// configuration; requests from transformSql always carry at least two entries.
			if (CollectionUtils.isEmpty(multiplexInPutDTO.getTargetDialects()) && multiplexInPutDTO.getTargetDialectInfos().size() == 1) {
				if (MultiProperties.MULTI_DATASOURCE_SELF_MANAGE) {
					return Result.fail(ErrorMessages.TARGET_DIALECT_INFOS_ONLY_SOURCE_INFO_ERROR);
				}
				String sourceUrl = actuator.getTargetDbConfig().getUrl();
				// The target list is read from the multiplexTargetDialects property of the source
				// actuator's JDBC URL.
				String multiplexTargetDialects = Driver.parseUrl(sourceUrl).getProperty("multiplexTargetDialects");
				//检查多发的目标数据库是否有效，并纠正大小写
				if (StringUtils.isBlank(multiplexTargetDialects)) {
					throw new IllegalArgumentException(ErrorMessages.format(ErrorMessages.MULTIPLEX_TARGET_DIALECTS_NULL_ERROR, new String[]{sourceUrl}));
				}
				// Uppercased and split on commas; e.g. "oracle,mysql" gives ORACLE and MYSQL. Each
				// name must build a DbDialect, and names not already in the map are added with
				// their default schema.
				multiplexTargetDialects = multiplexTargetDialects.toUpperCase();
				Arrays.stream(multiplexTargetDialects.split(",")).forEach(targetDialect -> {
					DbDialect dbDialect;
					try {
						dbDialect = new DbDialect(targetDialect);
					} catch (IllegalArgumentException e) {
						throw new IllegalArgumentException(ErrorMessages.format(ErrorMessages.MULTIPLEX_TARGET_DIALECTS_ERROR, new String[]{sourceUrl, targetDialect}));
					}
					if (!targetDialectSchemaNameMap.containsKey(dbDialect)) {
						targetDialectSchemaNameMap.put(dbDialect, MultiUnisqlConnectHookImpl.getDefaultSchemaName(dbDialect));
					}
				});
				if (log.isInfoEnabled()) {
					log.info("真多发外部接口未指定多发哪几个目标库，使用默认配置项中指定的多发哪几个目标库[{}]", multiplexTargetDialects);
				}
			}else {
				if (log.isInfoEnabled()) {
					log.info("真多发外部接口指定了需要多发哪几个目标库，使用外部接口指定的哪几个目标库[{}]", targetDialectSchemaNameMapKeyStr);
				}
			}
			// Built from every key in the map, so the source dialect and any URL-derived dialects
			// are included.
			targetDialects = "&multiplexTargetDialects=" + targetDialectSchemaNameMap.keySet().stream().map(DbDialect::toString).collect(Collectors.joining(","));
			if (log.isDebugEnabled()) {
				log.debug("开始执行真多发：源方言[{}],要多发的数据库[{}],原始SQL[{}],绑定变量类型[{}],绑定变量值[{}]", multiplexInPutDTO.getSourceDialect(), targetDialects, sourceSql, parameterTypes, parameters);
			}
			// The id returned by the context, not the raw request id, is stored in the output and
			// passed to the actuator, so the compare lookup uses the same id.
			String traceId = MultiplexContext.setRealMultiplexTraceId(multiplexInPutDTO.getTraceId());
			output.setTraceId(traceId);
			actuator.doMultiplexExecutePrepared(targetDialects, targetDialectSchemaNameMap, sourceSql, parameters, parameterTypes, traceId);
			// The source SQL decides whether the lookup runs at all, since DDL skips it.
			Result<MultiplexOutPutDTO> compareResult = getCompareReportByTraceId(sourceSql, output);
			if (compareResult != null && compareResult.getCode() != 0) {
				return compareResult;
			}
		} catch (NoSuchElementException e) {
			if (log.isErrorEnabled()) {
				log.error(ExceptionUtils.getMessage(e), e);
			}
			return Result.fail(output, ErrorMessages.MULTIPLEX_SOURCE_DIALECT_DBNAME_NULL_ERROR.getCode(), ExceptionUtils.getMessage(e));
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error(ExceptionUtils.getMessage(e), e);
			}
			return Result.failFormat(output, ErrorMessages.MULTIPLEX_EXECUTE_ERROR, new String[]{ExceptionUtils.getMessage(e)});
		}
		// Null tells multiplex that execution and comparison succeeded.
		return null;
	}

	/**
	 * 伪多发
	 *
	 * @param multiplexInPutDTO
	 * @param output
	 * @return
	 */
	private static Result<MultiplexOutPutDTO> doExecuteFakeMultiplex(MultiplexInPutDTO multiplexInPutDTO, MultiplexOutPutDTO output) {
		try {
			// check has already required a non-blank trace id on this path, so it is reused
			// unchanged.
			String traceId = multiplexInPutDTO.getTraceId();
			output.setTraceId(traceId);
			if (log.isDebugEnabled()) {
				log.debug("needTransform=false时,bulkMode=[{}], 伪多发设置traceId为 [{}]", multiplexInPutDTO.getBulkMode(), traceId);
			}
			// sql collects the source entry's SQL for the compare lookup; it stays empty if no
			// entry matches the source dialect.
			String targetDialects, sql = "";

			// Mode two takes the target list from targetDialects; mode one takes it from every
			// entry, e.g. MYSQL and ORACLE give "&multiplexTargetDialects=MYSQL,ORACLE".
			if (multiplexInPutDTO.getBulkMode() == BULK_MODE_TWO) {
				targetDialects = "&multiplexTargetDialects=" + String.join(",", multiplexInPutDTO.getTargetDialects())
						.toUpperCase();
			} else {
				targetDialects = "&multiplexTargetDialects=" + multiplexInPutDTO.getTargetDialectInfos().stream().map(e -> e.getTargetDialect().toUpperCase()).collect(Collectors.joining(","));
			}
			List<MultiCompletableFuture> futures = new ArrayList<>();
			// Every entry, source included, runs its own SQL on the actuator for its own dialect.
			for (TargetDialectInfo targetDialectInfo : multiplexInPutDTO.getTargetDialectInfos()) {
				if (Objects.equals(multiplexInPutDTO.getSourceDialect().toUpperCase(),
						targetDialectInfo.getTargetDialect().toUpperCase())) {
					sql = targetDialectInfo.getSql();
				}
				String sourceSql = targetDialectInfo.getSql();
				// Aborts before later entries are submitted; futures already started are not
				// cancelled.
				if (StringUtils.isBlank(sourceSql)) {
					return Result.fail(ErrorMessages.SOURCE_SQL_NULL_ERROR);
				}
				DbDialect targetDbDialect = new DbDialect(targetDialectInfo.getTargetDialect());
				AbstractActuator actuator = CommonActuatorStrategy.getInstance().getActuator(targetDbDialect);
				List<BindVariableDTO> sqlParameters = targetDialectInfo.getSqlParameters();
				Object[] parameters = new Object[0];
				Map<Integer, Integer> parameterTypes;
				if (!CollectionUtils.isEmpty(sqlParameters)) {
					parameters = sqlParameters.stream().map(BindVariableDTO::getValue).toArray();
					parameterTypes = IntStream.range(0, sqlParameters.size()).boxed().collect(Collectors.toMap(index -> index, index -> UniSqlType.getByJdbcType(sqlParameters.get(index).getType()).getJdbcType()));
				} else {
					parameterTypes = null;
				}
				if (log.isDebugEnabled()) {
					log.debug("开始执行伪多发：源方言[{}],要多发的数据库方言[{}],当前执行数据库[{}],执行SQL[{}],绑定变量类型[{}],绑定变量值[{}]", multiplexInPutDTO.getSourceDialect(), targetDialects, targetDialectInfo.getTargetDialect(), sourceSql, parameterTypes, parameters);
				}
				// The pool key is the uppercase source and target pair, so executions for the same
				// pair share one executor.
				String targetKey = multiplexInPutDTO.getSourceDialect().toUpperCase() + "2" + targetDialectInfo.getTargetDialect().toUpperCase() + ":目标库伪多发异步执行";

				ExecutorService pool = MultiplexContext.getOrCreateTargetPool(targetKey);
				// parameters is reassigned above, so the lambda needs an effectively final copy.
				Object[] finalParameters = parameters;
				CompletableFuture<String> future = CompletableFuture.supplyAsync(() -> {
					if (log.isDebugEnabled()) {
						log.debug("伪多发源端[{}]到目标[{}]目标库异步执行处理开始，traceId [{}] SQL [{}]", multiplexInPutDTO.getSourceDialect(), targetDialectInfo.getTargetDialect(), traceId, sourceSql);
					}
					actuator.doExecutePreparedNoTransForm(targetDialects, targetDialectInfo.getSchemaName(), sourceSql, finalParameters, parameterTypes, multiplexInPutDTO.getNeedTransform(), traceId);
					if (log.isDebugEnabled()) {
						log.debug("伪多发源端[{}]到目标[{}]目标库异步执行处理结束，traceId [{}] SQL [{}]", multiplexInPutDTO.getSourceDialect(), targetDialectInfo.getTargetDialect(), traceId, sourceSql);
					}
					return String.format("伪多发源端[%s]到目标[%s]目标库异步执行处理完成", multiplexInPutDTO.getSourceDialect(), targetDialectInfo.getTargetDialect());
				}, pool);
				// The failure label names the pair, trace id and SQL, so the collected errors say
				// which target failed.
				String errKey = String.format("伪多发源端[%s]到目标[%s]目标库异步执行处理失败traceId [%s] SQL [%s]", multiplexInPutDTO.getSourceDialect(), targetDialectInfo.getTargetDialect(), traceId, sourceSql);
				MultiCompletableFuture multiCompletableFuture = new MultiCompletableFuture(errKey, future);
				futures.add(multiCompletableFuture);
			}
			if (log.isDebugEnabled()) {
				log.debug("伪多发开始同步等待源库以及目标库的异步执行是否都处理完毕,traceId [{}] ", traceId);
			}
			StringBuilder executeErrorReason = new StringBuilder();
			// Waits on every future in order before reporting, so the combined message lists each
			// failed target rather than only the first.
			for (MultiCompletableFuture future : futures) {
				try {
					if (future.getFuture() != null) {
						future.getFuture().get();
					}
				} catch (ExecutionException e) {
					if (log.isErrorEnabled()) {
						log.error("[{}],异常信息：{}", future.getTargetKey(), ExceptionUtils.getStackTrace(e));
					}
					executeErrorReason.append(String.format("[%s],异常信息：[%s]\n", future.getTargetKey(), ExceptionUtils.getMessage(e)));
				}
			}
			// Any failed target fails the whole call with all collected reasons.
			if (executeErrorReason.length() > 0) {
				return Result.failFormat(output, ErrorMessages.MULTIPLEX_EXECUTE_ERROR, new String[]{executeErrorReason.toString()});
			}
			if (multiplexInPutDTO.getBulkMode() == BULK_MODE_TWO) {
				return Result.successWithDataAndMessage(output, ErrorMessages.COMPARE_SEND_SUCCESS.getMsg());
			}
			// The compare lookup uses the source entry's SQL gathered in the loop.
			Result<MultiplexOutPutDTO> result = getCompareReportByTraceId(sql, output);
			if (result != null && result.getCode() != 0) {
				return result;
			}
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error(ExceptionUtils.getMessage(e), e);
			}
			return Result.failFormat(output, ErrorMessages.MULTIPLEX_EXECUTE_ERROR, new String[]{ExceptionUtils.getMessage(e)});
		}
		return null;
	}

	/**
	 * 根据traceId获取比对结果
	 *
	 * @param sql
	 * @param output
	 * @return
	 */
	private static Result<MultiplexOutPutDTO> getCompareReportByTraceId(String sql, MultiplexOutPutDTO output) {
		// DDL statements produce no comparison, so the lookup is skipped and null is returned.
		if (!Utils.isDDL(sql)) {
			// A compare service address is required for non-DDL SQL.
			if (StringUtils.isBlank(MultiProperties.getCompareServiceUrl())) {
				return Result.fail(output, ErrorMessages.COMPARE_SERVICE_URL_NULL_ERROR);
			}
			try {
				String compareReportUrl = MultiProperties.getCompareServiceUrl() + GET_COMPARE_REPORT_BY_TRACE_ID_URL;
				String message = JSON.toJSONString(MultiQueryResultDTO.createForTraceId(output.getTraceId()));
				// Posts a JSON body built from the output's trace id, with no extra headers.
				String json = HttpClientUtils.postJson(compareReportUrl, message, new HashMap<>(0));
				if (StringUtils.isBlank(json)) {
					return Result.fail(output,
							ErrorMessages.format(ErrorMessages.COMPARE_RESULT_FAIL, new String[]{compareReportUrl}));
				}
				Result result = JSON.parseObject(json, Result.class);
				// An unauthorized reply is recognized by its message text equalling the LTU0020
				// message, not by its code.
				if (ErrorMessages.LTU0020.getMsg().equals(result.getMessage())) {
					return Result.failFormat(output, ErrorMessages.COMPARE_SERVER_UNAUTHORIZED, new String[]{compareReportUrl});
				}
				// A difference reported by the service becomes a failure that names the service
				// address.
				if (ErrorMessages.COMPARE_RESULT_DIFF_ERROR.getCode() == result.getCode()) {
					return Result.failFormat(output, ErrorMessages.COMPARE_RESULT_DIFF_ERROR, new String[]{MultiProperties.getCompareServiceUrl()});
				}
				// Code 0 means the comparison succeeded, and null lets callers continue.
				if (result.getCode() == 0) {
					return null;
				}
				// Any other code and message from the service are passed through unchanged.
				return Result.fail(output, result.getCode(), result.getMessage());
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error(ErrorMessages.format(ErrorMessages.COMPARE_RESULT_QUERY_ERROR,
							new String[]{ExceptionUtils.getStackTrace(e)}));
				}
				return Result.failFormat(output, ErrorMessages.COMPARE_RESULT_QUERY_ERROR, new String[]{ExceptionUtils.getMessage(e)});
			}
		}
		return null;
	}

}
