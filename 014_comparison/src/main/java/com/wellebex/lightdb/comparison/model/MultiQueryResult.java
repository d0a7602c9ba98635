/*
 * Extends the shared query-result model with string forms of three of its typed fields, meant for
 * storage. Each string setter keeps the raw text and, when it is not blank, parses it into the
 * parent's typed field: JSON for the result set and the sync connection info, comma-separated text
 * for the target dialects. The string getters do not return the kept text; they rebuild it from
 * the typed fields, so they reflect any later change made through the parent's setters.
 * createForTraceId gives an instance with only the trace id set.
 */
package com.wellebex.lightdb.comparison.model;

import com.alibaba.fastjson2.JSON;
import com.wellebex.lightdb.unisql.model.ConnectionInfoDTO;
import com.wellebex.lightdb.unisql.model.MultiQueryResultDTO;
import com.wellebex.lightdb.unisql.model.MultiQueryResultSetDTO;
import com.wellebex.lightdb.unisql.utils.JsonUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 多数据库查询结果扩展类
 */
public class MultiQueryResult extends MultiQueryResultDTO {
    /**
     * 多目标方言，以逗号分隔的存储形式
     */
    private String multiTargetDialectsStr;
    /**
     * 多查询多数据库结果集，在db中的存储形式
     */
    private String multiQueryResultSetJson;

    /**
     * 同步连接信息，在db中的存储形式
     */
    private String syncConnectionInfoJson;

    /**
     * 创建时间
     */
    private Date createTime;

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /** 设置结果集JSON，并解析为结果集对象
     *
     * @param multiQueryResultSetJson
     */
    public void setMultiQueryResultSetJson(String multiQueryResultSetJson) {
        // The raw text is kept even when blank, but blank or null input leaves any earlier parsed
        // result set in place rather than clearing it.
        this.multiQueryResultSetJson = multiQueryResultSetJson;
        if(StringUtils.isNotBlank(multiQueryResultSetJson)){
            this.setMultiQueryResultSet(JSON.parseObject(multiQueryResultSetJson,MultiQueryResultSetDTO.class));
        }
    }
    public String getSyncConnectionInfoJson() {
        // Serializes the current typed connection info on each call instead of returning the
        // stored string.
        return JsonUtils.toJson(this.getSyncConnectionInfo());
    }

    /**
     * 设置同步连接信息JSON，并解析为连接信息对象
     *
     * @param syncConnectionInfoJson
     */
    public void setSyncConnectionInfoJson(String syncConnectionInfoJson) {
        this.syncConnectionInfoJson = syncConnectionInfoJson;
        if(StringUtils.isNotBlank(syncConnectionInfoJson)){
            this.setSyncConnectionInfo(JSON.parseObject(syncConnectionInfoJson,ConnectionInfoDTO.class));
        }
    }

    public String getMultiTargetDialectsStr() {
        // A null or empty collection gives "". Otherwise {"a","b"} gives "a,b", in the set's
        // iteration order.
        if(CollectionUtils.isNotEmpty(getMultiTargetDialects())){
            return String.join(",",getMultiTargetDialects());
        }
        return "";
    }

    public void setMultiTargetDialectsStr(String multiTargetDialectsStr) {
        this.multiTargetDialectsStr = multiTargetDialectsStr;
        if(StringUtils.isNotBlank(multiTargetDialectsStr)){
            // Split pieces go into a set without trimming, so "a,b,a" becomes {a,b} and "a, b"
            // keeps the leading space in " b". Blank input leaves the existing set untouched.
            this.setMultiTargetDialects(Arrays.stream(multiTargetDialectsStr.split(",")).collect(Collectors.toSet()));
        }
    }

    public static MultiQueryResult createForTraceId(String traceId) {
        MultiQueryResult multiQueryResult = new MultiQueryResult();
        multiQueryResult.setTraceId(traceId);
        return multiQueryResult;
    }

    /**
     * Prints the JSON strings as they were passed to the setters, not what the getters would
     * rebuild.
     */
    @Override
    public String toString() {
        return "MultiQueryResult{" +
                "multiQueryResultSetJson='" + multiQueryResultSetJson + '\'' +
                ", syncConnectionInfoJson='" + syncConnectionInfoJson + '\'' +
                ", createTime=" + createTime +
                '}';
    }
}
