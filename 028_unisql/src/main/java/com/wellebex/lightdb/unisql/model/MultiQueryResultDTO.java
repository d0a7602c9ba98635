/*
 * Holds one SQL statement's multi-database query record: the client SQL and its rewritten forms,
 * source and target dialects, compare kind, result set, connection info and app, tenant and user
 * metadata. Table names are normalized when set: surrounding quotes are stripped and comma lists
 * are sorted, so later comparisons see one canonical order. Derived strings come from joining
 * identity fields: a cache key, a spill file name and a grouping key. bestMatch and matchTableName
 * pair a record with one from a different target dialect by comparing these normalized table
 * lists. resetForAfterQuery and deepCopyFrom let a record be reused or cloned for an after-query
 * pass, and two volatile flags record whether reports were produced.
 */
package com.wellebex.lightdb.unisql.model;

import com.alibaba.fastjson2.annotation.JSONField;
import com.wellebex.lightdb.unisql.constant.CompareKindEnum;
import com.wellebex.lightdb.unisql.utils.SqlInfo;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Some fields have defaults. Both row counts start at 0, and multiQueryResultSet starts as an
 * empty MultiQueryResultSetDTO. A fresh instance therefore returns a non-null result set, while
 * hasColumnNames is false until column names are set.
 */
public class MultiQueryResultDTO {

  /**
   * Compiled once for buildSpillFileName. Every character outside the class (ASCII letters, digits
   * and the few listed marks) is matched. A colon or slash in any key part is replaced, so
   * "t1:a/b" becomes "t1_a_b".
   */
  private final static Pattern FILEPATH_SANITIZE_PATTERN = Pattern.compile("[^a-zA-Z0-9-_\\.]");

  /**
   * 主键
   */
  private Integer id;
  /**
   * 跟踪ID
   */
  private String traceId;
  /**
   * 是否真的复用
   */
  private Boolean realMultiplex;
  /**
   * 客户端SQL
   */
  private String bizSql;
  /**
   * 转换后的客户端SQL
   */
  private String transformedBizSql;
  /**
   * 原始的绑定变量替换后的SQL
   */
  private String rawBizBindVarReplacedSql;
  /**
   * 绑定变量替换后的SQL
   */
  private String bizBindVarReplacedSql;
  /**
   * SQL序号
   */
  private Integer bizSqlSequence;
  /**
   * SQL操作类型
   */
  private String bizSqlOperationType;
  /**
   * 源异构库
   */
  private String sourceDialect;
  /**
   * 目标异构库
   */
  private String targetDialect;
  /**
   * 是否源端消息
   */
  private Boolean sourceMessage;
  /**
   * 获取查询结果时的SQL
   */
  private String multiQuerySql;
  /**
   * 比较类型
   */
  private String compareKind;
  /**
   * 多端查询返回结果行数
   */
  private Integer multiQueryRowCount = 0;
  /**
   * 影响行数
   */
  private Integer bizSqlAffectedRows = 0;
  /**
   * 目标库结果集
   */
  private MultiQueryResultSetDTO multiQueryResultSet = new MultiQueryResultSetDTO();
  /**
   * 目标库链接信息
   */
  private ConnectionInfoDTO syncConnectionInfo;
  /**
   * 应用名称
   */
  private String appName;
  /**
   * 应用类型
   */
  private String appType;
  /**
   * 应用用户名
   */
  private String username;
  /**
   * SCHEMA名
   */
  private String schemaName;
  /**
   * 功能ID
   */
  private String functionId;
  /**
   * 执行时间
   */
  @JSONField(format = "yyyy-MM-dd HH:mm:ss")
  private Date bizSqlExecutionTime;
  /**
   * 业务语句参数
   */
  private String bizSqlParameters;
  /**
   * 消息类型
   */
  private String messageType;
  /**
   * 状态说明
   */
  private String statusDescription;
  /**
   * 业务资源
   */
  private String businessResource;
  /**
   * 客户端真实IP
   */
  private String clientRealIp;
  /**
   * 错误信息
   */
  private String errorReason;

  /**
   * Overwrites any earlier text, unlike addErrorReason. resetForAfterQuery passes null here to
   * clear the previous error.
   */
  public void setErrorReason(String errorReason) {
    this.errorReason = errorReason;
  }

  /**
   * 服务器IP地址
   */
  private String multiAppHostIp;
  /**
   * 目标异构库
   */
  private Set<String> multiTargetDialects;
  /**
   * 租户信息
   */
  private String tenantName;
  /**
   * 事务id
   */
  private String transactionTag;
  /**
   * 表名，多表时有序排列
   */
  private String bizSqlTableName;
  /**
   * 状态
   */
  private String state;
  /**
   * 链接
   */
  private String url;
  /**
   * 是否已生成对比报告
   */
  private volatile Boolean compareReportGenerated;
  /**
   * 是否已生成汇总报告
   */
  private volatile Boolean aggregatedReportGenerated;

  /**
   * Only traceId is set. Every other field keeps its declared default, including the zero row
   * counts and the empty result set.
   */
  public static MultiQueryResultDTO createForTraceId(String traceId) {
    MultiQueryResultDTO resultDTO = new MultiQueryResultDTO();
    resultDTO.setTraceId(traceId);
    return resultDTO;
  }

  public String getTraceId() {
    return traceId;
  }

  public void setTraceId(String traceId) {
    this.traceId = traceId;
  }

  public Boolean getRealMultiplex() {
    return realMultiplex;
  }

  public void setRealMultiplex(Boolean realMultiplex) {
    this.realMultiplex = realMultiplex;
  }

  public String getBizSql() {
    return bizSql;
  }

  public void setBizSql(String bizSql) {
    this.bizSql = bizSql;
  }

  public String getTransformedBizSql() {
    return transformedBizSql;
  }

  public void setTransformedBizSql(String transformedBizSql) {
    this.transformedBizSql = transformedBizSql;
  }

  public Integer getBizSqlSequence() {
    return bizSqlSequence;
  }

  public void setBizSqlSequence(Integer bizSqlSequence) {
    this.bizSqlSequence = bizSqlSequence;
  }

  public String getBizSqlOperationType() {
    return bizSqlOperationType;
  }

  public void setBizSqlOperationType(String bizSqlOperationType) {
    this.bizSqlOperationType = bizSqlOperationType;
  }

  public String getSourceDialect() {
    return sourceDialect;
  }

  public void setSourceDialect(String sourceDialect) {
    this.sourceDialect = sourceDialect;
  }

  public String getTargetDialect() {
    return targetDialect;
  }

  public void setTargetDialect(String targetDialect) {
    this.targetDialect = targetDialect;
  }

  public String getMultiQuerySql() {
    return multiQuerySql;
  }

  public void setMultiQuerySql(String multiQuerySql) {
    this.multiQuerySql = multiQuerySql;
  }

  public String getCompareKind() {
    return compareKind;
  }

  public void setCompareKind(String compareKind) {
    this.compareKind = compareKind;
  }

  public Integer getMultiQueryRowCount() {
    return multiQueryRowCount;
  }

  public void setMultiQueryRowCount(Integer multiQueryRowCount) {
    this.multiQueryRowCount = multiQueryRowCount;
  }

  public Integer getBizSqlAffectedRows() {
    return bizSqlAffectedRows;
  }

  public void setBizSqlAffectedRows(Integer bizSqlAffectedRows) {
    this.bizSqlAffectedRows = bizSqlAffectedRows;
  }

  public String getAppName() {
    return appName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public String getAppType() {
    return appType;
  }

  public void setAppType(String appType) {
    this.appType = appType;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getSchemaName() {
    return schemaName;
  }

  public void setSchemaName(String schemaName) {
    this.schemaName = schemaName;
  }

  public String getFunctionId() {
    return functionId;
  }

  public void setFunctionId(String functionId) {
    this.functionId = functionId;
  }

  public Date getBizSqlExecutionTime() {
    return bizSqlExecutionTime;
  }

  public void setBizSqlExecutionTime(Date bizSqlExecutionTime) {
    this.bizSqlExecutionTime = bizSqlExecutionTime;
  }

  public String getBizSqlParameters() {
    return bizSqlParameters;
  }

  public void setBizSqlParameters(String bizSqlParameters) {
    this.bizSqlParameters = bizSqlParameters;
  }

  public String getMessageType() {
    return messageType;
  }

  public void setMessageType(String messageType) {
    this.messageType = messageType;
  }

  public String getErrorReason() {
    return errorReason;
  }

  /**
   * A blank existing value (null, empty or whitespace only) is replaced outright. Otherwise the
   * new text is appended after a CRLF and a fixed label, so "e1" then "e2" gives
   * "e1\r\n额外的异常信息：e2". A null argument appended to non-blank text becomes the literal "null".
   */
  public void addErrorReason(String errorReason) {
    if (StringUtils.isNotBlank(this.errorReason)) {
      this.errorReason = this.errorReason + "\r\n额外的异常信息：" + errorReason;
    } else {
      this.errorReason = errorReason;
    }
  }

  public String getStatusDescription() {
    return statusDescription;
  }

  public void setStatusDescription(String statusDescription) {
    this.statusDescription = statusDescription;
  }

  /**
   * Same accumulation as addErrorReason, but joined by a bare CRLF: "s1" then "s2" gives
   * "s1\r\ns2". A blank existing value is discarded.
   */
  public void addStatusDescription(String statusDescription) {
    if (StringUtils.isNotBlank(this.statusDescription)) {
      this.statusDescription = this.statusDescription + "\r\n" + statusDescription;
    } else {
      this.statusDescription = statusDescription;
    }
  }

  public String getBusinessResource() {
    return businessResource;
  }

  public void setBusinessResource(String businessResource) {
    this.businessResource = businessResource;
  }

  public String getClientRealIp() {
    return clientRealIp;
  }

  public void setClientRealIp(String clientRealIp) {
    this.clientRealIp = clientRealIp;
  }

  public String getMultiAppHostIp() {
    return multiAppHostIp;
  }

  public void setMultiAppHostIp(String multiAppHostIp) {
    this.multiAppHostIp = multiAppHostIp;
  }

  public Set<String> getMultiTargetDialects() {
    return multiTargetDialects;
  }

  public void setMultiTargetDialects(Set<String> multiTargetDialects) {
    this.multiTargetDialects = multiTargetDialects;
  }

  public String getTenantName() {
    return tenantName;
  }

  public void setTenantName(String tenantName) {
    this.tenantName = tenantName;
  }

  public String getTransactionTag() {
    return transactionTag;
  }

  public void setTransactionTag(String transactionTag) {
    this.transactionTag = transactionTag;
  }

  public String getBizSqlTableName() {
    return bizSqlTableName;
  }

  public void setBizSqlTableName(String bizSqlTableName) {
    // Requires more than two characters, so a lone pair of quotes is kept as is. "\"t1\"" (length
    // 4) becomes t1.
    if (StringUtils.length(bizSqlTableName) > 2
        && bizSqlTableName.charAt(0) == '"'
        && bizSqlTableName.charAt(bizSqlTableName.length() - 1) == '"') {
      bizSqlTableName = bizSqlTableName.substring(1, bizSqlTableName.length() - 1);
    }
    // Sorting runs after quote stripping, so "\"b,a\"" ends up as "a,b".
    bizSqlTableName = sortTableNames(bizSqlTableName);
    this.bizSqlTableName = bizSqlTableName;
  }

  /**
   * Public and static so callers can normalize a table list the same way the setter does. Null,
   * blank and single names come back unchanged.
   */
  public static String sortTableNames(String bizSqlTableName) {
    // 对多表进行排序
    if (StringUtils.isNotBlank(bizSqlTableName) && bizSqlTableName.indexOf(",") > 0) {
      // TreeSet sorts by natural, case-sensitive String order and drops duplicates, without
      // trimming. "b,a,b" gives "a,b", while "b, a" gives " a,b" because the space sorts first.
      TreeSet<String> treeSet = new TreeSet<>();
      for (String singleTable : bizSqlTableName.split(",")) {
        treeSet.add(singleTable);
      }
      bizSqlTableName = String.join(",", treeSet);
    }
    return bizSqlTableName;
  }

  public String getBizBindVarReplacedSql() {
    return bizBindVarReplacedSql;
  }

  public void setBizBindVarReplacedSql(String bizBindVarReplacedSql) {
    this.bizBindVarReplacedSql = bizBindVarReplacedSql;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * multiTargetDialects is printed under the label multiDbTypes. Several fields, such as id, state
   * and statusDescription, do not appear here.
   */
  @Override
  public String toString() {
    return "MultiQueryResultDTO{" +
        "traceId='" + traceId + '\'' +
        ", realMultiplex=" + realMultiplex +
        ", bizSql='" + bizSql + '\'' +
        ", transformedBizSql='" + transformedBizSql + '\'' +
        ", bizSqlSequence=" + bizSqlSequence +
        ", bizSqlOperationType='" + bizSqlOperationType + '\'' +
        ", sourceDialect='" + sourceDialect + '\'' +
        ", targetDialect='" + targetDialect + '\'' +
        ", multiQuerySql='" + multiQuerySql + '\'' +
        ", compareKind='" + compareKind + '\'' +
        ", multiQueryRowCount=" + multiQueryRowCount +
        ", bizSqlAffectedRows=" + bizSqlAffectedRows +
        ", multiQueryResultSet=" + multiQueryResultSet +
        ", syncConnectionInfo=" + syncConnectionInfo +
        ", appName='" + appName + '\'' +
        ", appType='" + appType + '\'' +
        ", username='" + username + '\'' +
        ", schemaName='" + schemaName + '\'' +
        ", functionId='" + functionId + '\'' +
        ", bizSqlExecutionTime=" + bizSqlExecutionTime +
        ", bizSqlParameters='" + bizSqlParameters + '\'' +
        ", messageType='" + messageType + '\'' +
        ", errorReason='" + errorReason + '\'' +
        ", multiAppHostIp='" + multiAppHostIp + '\'' +
        ", multiDbTypes=" + multiTargetDialects +
        ", tenantName='" + tenantName + '\'' +
        ", transactionTag='" + transactionTag + '\'' +
        ", url='" + url + '\'' +
        '}';
  }

  /**
   * Turns HTML entities back into characters, for example "a &gt; 1" into "a > 1". This applies to
   * the SQL text fields, the error reason and the connection URL. Null fields stay null.
   * rawBizBindVarReplacedSql and statusDescription are not touched.
   */
  public void unescapeHtml4() {
    bizSql = StringEscapeUtils.unescapeHtml4(bizSql);
    multiQuerySql = StringEscapeUtils.unescapeHtml4(multiQuerySql);
    transformedBizSql = StringEscapeUtils.unescapeHtml4(transformedBizSql);
    bizBindVarReplacedSql = StringEscapeUtils.unescapeHtml4(bizBindVarReplacedSql);
    multiQuerySql = StringEscapeUtils.unescapeHtml4(multiQuerySql);
    errorReason = StringEscapeUtils.unescapeHtml4(errorReason);
    // The connection URL is only rewritten when connection info is present, so a record without it
    // is accepted.
    if (Objects.nonNull(getSyncConnectionInfo())) {
      ConnectionInfoDTO connectionInfo = getSyncConnectionInfo();
      connectionInfo.setUrl(StringEscapeUtils.unescapeHtml4(connectionInfo.getUrl()));
    }
  }

  /**
   * Joins five identity fields with ':', for example "t1:app:src:AFTER_QUERY:3". A null sequence
   * prints as "null" under %d rather than failing, and the same holds for the string parts.
   */
  public String buildCacheKey() {
    return String.format("%s:%s:%s:%s:%d", traceId, appName, sourceDialect, compareKind, bizSqlSequence);
  }

  /**
   * Uses the cache-key fields plus target dialect and schema, joined with '_'. The result is then
   * passed through FILEPATH_SANITIZE_PATTERN, so colons, slashes and spaces all become '_' and the
   * name contains no path separators.
   */
  public String buildSpillFileName() {
    String rawFileName = String.format(
      "%s_%s_%s_%s_%d_%s_%s",
      traceId,
      appName,
      sourceDialect,
      compareKind,
      bizSqlSequence,
      targetDialect,
      schemaName);
    return FILEPATH_SANITIZE_PATTERN.matcher(rawFileName).replaceAll("_");
  }

  /**
   * String.join writes null parts as "null". Unlike buildCacheKey, sourceDialect is left out, so
   * records that differ only in source dialect share one group.
   */
  public String groupByAppNameCompareKindSqlSequence() {
    return String.join(":", traceId, appName, compareKind, String.valueOf(bizSqlSequence));
  }

  /**
   * Derived from the dialects rather than the sourceMessage field. It is true when source and
   * target dialect are equal, including when both are null.
   */
  public boolean isSourceMessage() {
    return Objects.equals(sourceDialect, targetDialect);
  }

  /**
   * A null flag counts as not yet generated. Records whose compare kind
   * CompareKindEnum.isBeforeQuery accepts never ask for an aggregated report.
   */
  public Boolean needGenerateAggregatedReport() {
    return !Boolean.TRUE.equals(aggregatedReportGenerated)
      && !CompareKindEnum.isBeforeQuery(compareKind);
  }

  public void setAggregatedReportGenerated(Boolean aggregatedReportGenerated) {
    this.aggregatedReportGenerated = aggregatedReportGenerated;
  }

  /**
   * A null flag reads as false.
   */
  public boolean isCompareReportGenerated() {
    return Boolean.TRUE.equals(compareReportGenerated);
  }

  public void setCompareReportGenerated(boolean compareReportGenerated) {
    this.compareReportGenerated = compareReportGenerated;
  }

  public String getRawBizBindVarReplacedSql() {
    return rawBizBindVarReplacedSql;
  }

  public void setRawBizBindVarReplacedSql(String rawBizBindVarReplacedSql) {
    this.rawBizBindVarReplacedSql = rawBizBindVarReplacedSql;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public MultiQueryResultSetDTO getMultiQueryResultSet() {
    return multiQueryResultSet;
  }

  public void setMultiQueryResultSet(MultiQueryResultSetDTO multiQueryResultSet) {
    this.multiQueryResultSet = multiQueryResultSet;
  }

  public ConnectionInfoDTO getSyncConnectionInfo() {
    return syncConnectionInfo;
  }

  public void setSyncConnectionInfo(ConnectionInfoDTO syncConnectionInfo) {
    this.syncConnectionInfo = syncConnectionInfo;
  }

  /**
   * True only when connection info exists and its URL, username and password are all non-blank.
   * Whitespace-only values count as missing.
   */
  public boolean hasValidConnectionInfo() {
    return Objects.nonNull(syncConnectionInfo)
      && StringUtils.isNotBlank(syncConnectionInfo.getUrl())
      && StringUtils.isNotBlank(syncConnectionInfo.getUsername())
      && StringUtils.isNotBlank(syncConnectionInfo.getPassword());
  }

  /**
   * False both for a null result set and for one whose column name list is null or empty.
   */
  public boolean hasColumnNames() {
    return Objects.nonNull(multiQueryResultSet) && CollectionUtils.isNotEmpty(multiQueryResultSet.getColumnNames());
  }

  /**
   * Reuses the record for the after-query pass. Identity fields such as traceId, appName, dialects
   * and sequence are kept, while state and error are cleared. The compare kind, execution time,
   * query SQL and result set are replaced, and sqlInfo must not be null.
   */
  public void resetForAfterQuery(SqlInfo sqlInfo) {
    setState(null);
    setErrorReason(null);
    setCompareKind(CompareKindEnum.AFTER_QUERY.name());
    setBizSqlExecutionTime(new Date());
    setMultiQuerySql(sqlInfo.getAfterSql());
    setMultiQueryResultSet(new MultiQueryResultSetDTO());
    // Set to null rather than the declared default 0, which marks the count as not yet known for
    // this pass.
    setMultiQueryRowCount(null);
  }

  /**
   * Returns null for null input. Scalar fields are copied by reference through the setters. The
   * result set, connection info and dialect set get new container objects, so later changes to
   * those lists and sets on src do not show up in dst.
   */
  public static MultiQueryResultDTO deepCopyFrom(MultiQueryResultDTO src) {
    if (src == null) return null;
    MultiQueryResultDTO dst = new MultiQueryResultDTO();
    dst.setId(src.getId());
    dst.setTraceId(src.getTraceId());
    dst.setRealMultiplex(src.getRealMultiplex());
    dst.setBizSql(src.getBizSql());
    dst.setTransformedBizSql(src.getTransformedBizSql());
    dst.setRawBizBindVarReplacedSql(src.getRawBizBindVarReplacedSql());
    dst.setBizBindVarReplacedSql(src.getBizBindVarReplacedSql());
    dst.setBizSqlSequence(src.getBizSqlSequence());
    dst.setBizSqlOperationType(src.getBizSqlOperationType());
    dst.setSourceDialect(src.getSourceDialect());
    dst.setTargetDialect(src.getTargetDialect());
    dst.setMultiQuerySql(src.getMultiQuerySql());
    dst.setCompareKind(src.getCompareKind());
    dst.setMultiQueryRowCount(src.getMultiQueryRowCount());
    dst.setBizSqlAffectedRows(src.getBizSqlAffectedRows());

    // nested objects
    if (src.getMultiQueryResultSet() != null) {
      // Only entered when src has a result set. Otherwise dst keeps the empty result set from its
      // own field initializer rather than null.
      MultiQueryResultSetDTO s = src.getMultiQueryResultSet();
      MultiQueryResultSetDTO d = new MultiQueryResultSetDTO();
      d.setBizSqlTableName(s.getBizSqlTableName());
      if (s.getColumnNames() != null) d.setColumnNames(new java.util.ArrayList<>(s.getColumnNames()));
      if (s.getColumnDataTypes() != null) d.setColumnDataTypes(new java.util.ArrayList<>(s.getColumnDataTypes()));
      if (s.getDataRows() != null) d.setDataRows(new java.util.ArrayList<>(s.getDataRows()));
      dst.setMultiQueryResultSet(d);
    }
    if (src.getSyncConnectionInfo() != null) {
      // The URL, username and password are copied into a new ConnectionInfoDTO, so
      // hasValidConnectionInfo gives the same answer on the copy.
      ConnectionInfoDTO s = src.getSyncConnectionInfo();
      ConnectionInfoDTO d = new ConnectionInfoDTO();
      d.setUrl(s.getUrl());
      d.setUsername(s.getUsername());
      d.setPassword(s.getPassword());
      dst.setSyncConnectionInfo(d);
    }

    dst.setAppName(src.getAppName());
    dst.setAppType(src.getAppType());
    dst.setUsername(src.getUsername());
    dst.setSchemaName(src.getSchemaName());
    dst.setFunctionId(src.getFunctionId());
    dst.setBizSqlExecutionTime(src.getBizSqlExecutionTime());
    dst.setBizSqlParameters(src.getBizSqlParameters());
    dst.setMessageType(src.getMessageType());
    dst.setErrorReason(src.getErrorReason());
    dst.setMultiAppHostIp(src.getMultiAppHostIp());
    dst.setStatusDescription(src.getStatusDescription());
    dst.setBusinessResource(src.getBusinessResource());
    dst.setClientRealIp(src.getClientRealIp());
    // Copied into a new HashSet. A null set stays null.
    if (src.getMultiTargetDialects() != null) dst.setMultiTargetDialects(new java.util.HashSet<>(src.getMultiTargetDialects()));
    dst.setTenantName(src.getTenantName());
    dst.setTransactionTag(src.getTransactionTag());
    // Goes through setBizSqlTableName, so quote stripping and sorting run again on the already
    // stored value.
    dst.setBizSqlTableName(src.getBizSqlTableName());
    dst.setState(src.getState());
    // Reads the field directly to keep a null flag null, so needGenerateAggregatedReport behaves
    // the same on the copy.
    dst.setAggregatedReportGenerated(src.aggregatedReportGenerated);
    // Goes through isCompareReportGenerated, so a null flag on src becomes false on dst.
    dst.setCompareReportGenerated(src.isCompareReportGenerated());
    dst.setUrl(src.getUrl());
    return dst;
  }

  /**
   * Matches a record for the same statement from another target. Table lists must match after
   * removing all double quotes, and the app, compare kind, source dialect, tenant and username
   * must be equal. The target dialect must differ, so a record never matches one with its own
   * target. target must not be null.
   */
  public boolean bestMatch(MultiQueryResultDTO target) {
    String bizSqlTableName = target.getBizSqlTableName();
    String appName = target.getAppName();
    String compareKind = target.getCompareKind();
    String sourceDialect = target.getSourceDialect();
    String tenantName = target.getTenantName();
    String username = target.getUsername();
    String targetDialect = target.getTargetDialect();
    return matchTableName(StringUtils.replace(bizSqlTableName, "\"", ""), StringUtils.replace(this.bizSqlTableName, "\"", ""))
      && Objects.equals(appName, this.appName)
      && Objects.equals(compareKind, this.compareKind)
      && Objects.equals(sourceDialect, this.sourceDialect)
      && Objects.equals(tenantName, this.tenantName)
      && Objects.equals(username, this.username)
      && !Objects.equals(targetDialect, this.targetDialect);
  }

  public static boolean matchTableName(String firstTableName, String secondTableName) {
    // When either side is blank, plain equality decides: null against null is true, but null
    // against "" is false.
    if (StringUtils.isBlank(firstTableName) || StringUtils.isBlank(secondTableName)) {
      return Objects.equals(firstTableName, secondTableName);
    }

    // Two single names must be exactly equal, with case and spaces significant. dual is not
    // filtered out on this path.
    if (firstTableName.indexOf(",") == -1 && secondTableName.indexOf(",") == -1) {
      return Objects.equals(firstTableName, secondTableName);
    } else {
      // Once either side has a comma, both are split, sorted and deduplicated, and dual and
      // sys_dummy are dropped. "dual,t1" against "t1" gives [t1] and [t1], which is true; "b,a,a"
      // against "a,b" is also true.
      List<String> first = Arrays.stream(firstTableName.split(","))
        .sorted()
        .distinct()
        .filter(MultiQueryResultDTO::removeSysTable)
        .collect(Collectors.toList());
      List<String> second = Arrays.stream(secondTableName.split(","))
        .sorted()
        .distinct()
        .filter(MultiQueryResultDTO::removeSysTable)
        .collect(Collectors.toList());
      return Objects.equals(
        String.join(",", first),
        String.join(",", second));
    }
  }

  /**
   * Names are compared exactly, so only the lowercase spellings are removed.
   */
  private static Set<String> SYS_TABLES = new HashSet<>();

  static {
    SYS_TABLES.add("dual");
    SYS_TABLES.add("sys_dummy");
  }

  /**
   * Used as a stream filter: it returns true to keep a name, and false for dual and sys_dummy.
   */
  private static boolean removeSysTable(String tableName) {
    return !SYS_TABLES.contains(tableName);
  }
}
