/*
 * Liquidation-run variant of TaBaseParameter that adds string fields for instance, shard,
 * database, business flag, process, node, redo flag and slice.
 * TaBaseParameter.convertTaLiquidateParameter fills it by copying inherited properties only, so
 * these added fields start null there and must be set afterwards. Its clone keeps the subclass
 * type.
 */
package com.wellebex.lightdb.base;

import com.fasterxml.jackson.core.type.TypeReference;
import com.wellebex.lightdb.utils.JsonUtils;

/**
 * 日终参数
 * @param <T>
 */
public class TaLiquidateParameter<T> extends TaBaseParameter<T> implements Cloneable{

    private static final long serialVersionUID = 6334437043530817872L;

    /**
     * 日终实例id
     */
    private String instanceId;
    /**
     * 日终分库号
     */
    private String shardingNo;
    /**
     * 数据库实例号
     */
    private String databaseNo;

    /**
     * 日终业务参数
     */
    private String businFlag;

    /**
     * 日终流程编号
     */
    private String processId;

    /**
     * 日终节点编号
     */
    private String nodeCode;

    /**
     * 是否重做
     */
    private String isRedo;

    /**
     * 分片信息
     */
    private String slicedNo;

    @Override
    public TaLiquidateParameter<T> clone() {
        // Reads back as TaLiquidateParameter so the added fields survive; the inherited clone
        // would yield a plain TaBaseParameter. The payload field is private to the parent, hence
        // getData and setData.
        TaLiquidateParameter<T> res = JsonUtils.json2GenericObject(JsonUtils.toJson(this),new TypeReference<TaLiquidateParameter<T>>(){});
        if (getData() != null) {
            // With T erased, Jackson would rebuild data as a generic map or list, so it is re-read
            // with the runtime class of the current payload to keep its type.
            res.setData((T) JsonUtils.json2Object(JsonUtils.toJson(getData()), getData().getClass()));
        }
        return res;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getShardingNo() {
        return shardingNo;
    }

    public String getDatabaseNo() {
        return databaseNo;
    }

    public String getBusinFlag() {
        return businFlag;
    }

    public String getProcessId() {
        return processId;
    }

    public String getNodeCode() {
        return nodeCode;
    }

    public String getIsRedo() {
        return isRedo;
    }

    public String getSlicedNo() {
        return slicedNo;
    }

    public void setInstanceId(final String instanceId) {
        this.instanceId = instanceId;
    }

    public void setShardingNo(final String shardingNo) {
        this.shardingNo = shardingNo;
    }

    public void setDatabaseNo(final String databaseNo) {
        this.databaseNo = databaseNo;
    }

    public void setBusinFlag(final String businFlag) {
        this.businFlag = businFlag;
    }

    public void setProcessId(final String processId) {
        this.processId = processId;
    }

    public void setNodeCode(final String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setIsRedo(final String isRedo) {
        this.isRedo = isRedo;
    }

    public void setSlicedNo(final String slicedNo) {
        this.slicedNo = slicedNo;
    }
}
