/*
 * Carries the diff rows of one partition: a count, an id and a MultiQueryDataDiffResultDTO. The
 * result can be given either directly or as a JSON string, which is parsed at once into the same
 * field.
 */
package com.wellebex.lightdb.comparison.model;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 比对差异信息集合
 */

public class CompareDiffDataDTO {

    /**
     * 每个分区对应的差异数据条数
     */
    private Long totalCount;

    /**
     * 比对服务id
     */
    private Integer id;

    /**
     * 一个分区内所有的差异数据
     */
    private MultiQueryDataDiffResultDTO diffResult;

    /**
     * 差异数据的JSON形式，仅用于写入时解析为diffResult
     */
    @JsonIgnore
    @JSONField(serialize = false)
    private String diffResultJson;

    public Long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public MultiQueryDataDiffResultDTO getDiffResult() {
        return diffResult;
    }

    public void setDiffResult(MultiQueryDataDiffResultDTO diffResult) {
        this.diffResult = diffResult;
    }

    /**
     * Parses with fastjson2 straight into diffResult, so this and setDiffResult overwrite each
     * other.
     */
    public void setDiffResultJson(String diffResultJson){
        this.diffResult = JSON.parseObject(diffResultJson,MultiQueryDataDiffResultDTO.class);
    }

    /**
     * Reading the JSON form always throws, so it is write-only; the serialize=false flag keeps
     * fastjson2 from calling this getter when writing the object.
     */
    @JSONField(serialize = false)
    public String getDiffResultJson(){
        throw new RuntimeException("diffResultJson 不能序列化");
    }

    @Override
    public String toString() {
        return "CompareDiffDataDTO{" +
                "totalCount=" + totalCount +
                ", id=" + id +
                ", diffResult=" + diffResult +
                '}';
    }
}
