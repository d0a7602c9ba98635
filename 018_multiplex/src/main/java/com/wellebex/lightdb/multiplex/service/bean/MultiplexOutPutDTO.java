/*
 * Response holder that returns the source dialect, a per-target list of TargetDialectInfo (the
 * same type used on the input side) and a trace id. It has only accessors and toString, with no
 * logic of its own.
 */
package com.wellebex.lightdb.multiplex.service.bean;

import java.io.Serializable;
import java.util.List;

/**
 * jdbc查询输出类参数
 */
public class MultiplexOutPutDTO implements Serializable {

    /**
     * 接口返回源方言
     */
    private String sourceDialect;

    /**
     * 接口返回输出信息：目标的方言数据和执行结果数据
     */
    private List<TargetDialectInfo> targetDialectInfos;

    /**
     * 接口输出追踪ID
     */
    private String traceId;

    public String getSourceDialect() {
        return sourceDialect;
    }

    public void setSourceDialect(String sourceDialect) {
        this.sourceDialect = sourceDialect;
    }

    /**
     * Returns the stored list reference itself, so a caller that modifies the returned list
     * changes this object's contents.
     */
    public List<TargetDialectInfo> getTargetDialectInfos() {
        return targetDialectInfos;
    }

    public void setTargetDialectInfos(List<TargetDialectInfo> targetDialectInfos) {
        this.targetDialectInfos = targetDialectInfos;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public String toString() {
        return "MultiplexOutPutDTO{" +
                "sourceDialect='" + sourceDialect + '\'' +
                ", targetDialectInfos=" + targetDialectInfos +
                ", traceId='" + traceId + '\'' +
                '}';
    }
}
