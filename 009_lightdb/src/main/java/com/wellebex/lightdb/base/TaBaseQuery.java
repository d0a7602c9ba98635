/*
 * Generic query wrapper carrying a payload of type T with paging, ordering, count-only, file type
 * and server time fields. Paging defaults are resolved in the getters rather than stored, so
 * anything that reads through the getters, including the JSON round trip in clone, sees the
 * defaults. convertTaBaseParameter moves same-named properties back into a TaBaseParameter, and
 * paging and ordering have no counterpart there, so they are dropped.
 */
package com.wellebex.lightdb.base;

import com.fasterxml.jackson.core.type.TypeReference;
import com.wellebex.lightdb.base.model.SysParameter;
import com.wellebex.lightdb.metadata.cons.GlobalCons;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.utils.JsonUtils;

import java.util.Optional;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.cglib.beans.BeanCopier;

public class TaBaseQuery<T> extends BaseParameter implements Cloneable{

    private T data;
    private Integer pageNum;
    private Integer pageSize;
    private Boolean onlyCount; //是否只统计数量
    private String order;
    @Deprecated
    private boolean count;
    @Deprecated
    private String orderBy;
    private String sort;
    private String fileType;
    private String serverTime;

    public TaBaseQuery() {
        super();
    }

    public TaBaseQuery(T data) {
        this.data = data;
    }

    @Deprecated
    public boolean isCount() {
        return count;
    }

    public void setCount(boolean count) {
        this.count = count;
    }

    public Integer getPageNum() {
        // Null and 0 both fall back to GlobalCons.PAGING.DEFAULT_PAGE_NUM: null gives the default,
        // 0 gives the default, 3 gives 3; a negative value is returned as set.
        Integer pageNum = Optional.ofNullable(this.pageNum).orElse(GlobalCons.PAGING.DEFAULT_PAGE_NUM);
        pageNum = pageNum == 0 ? GlobalCons.PAGING.DEFAULT_PAGE_NUM : pageNum;
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getPageSize() {
        // Null or 0 is resolved again on every call, to the table parameter under "*" and
        // pageSizeDefault if present, else BaseQuery.DEFAULT_PAGESIZE, while the field stays
        // unchanged; a non-integer parameter value throws NumberFormatException.
        if (this.pageSize == null || this.pageSize == 0) {
            SysParameter param = ParamUtils.getParam("*", "pageSizeDefault");
            if (param != null) {
                return Integer.valueOf(param.getParamValue());
            }
            return BaseQuery.DEFAULT_PAGESIZE;
        }
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    @Valid
    @NotNull
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    @Override
    public TaBaseQuery<T> clone(){
        // JSON round trip goes through the getters, so a null or zero page number or size becomes
        // the default in the clone. The generic T is erased, so data is read again as its original class.
        TaBaseQuery<T> res = JsonUtils.json2GenericObject(JsonUtils.toJson(this), new TypeReference<TaBaseQuery<T>>(){});
        if (data != null) {
            res.setData((T) JsonUtils.json2Object(JsonUtils.toJson(data), data.getClass()));
        }
        return res;
    }

    /**
     * 将同名属性复制到新的参数对象
     */
    public TaBaseParameter<T> convertTaBaseParameter(){
        TaBaseParameter<T> taBaseParameter = new TaBaseParameter<>();
        // BeanCopier without a converter copies only properties that have a getter here and a
        // same-typed setter on TaBaseParameter; among the fields shown in both classes only data
        // matches.
        BeanCopier copier = BeanCopier.create(TaBaseQuery.class, TaBaseParameter.class, false);
        copier.copy(this, taBaseParameter, null);
        return taBaseParameter;
    }

    public Boolean isOnlyCount() {
        // A null flag collapses to false, so callers always get a non-null Boolean.
        return onlyCount != null && onlyCount == true;
    }

    public void setOnlyCount(Boolean onlyCount) {
        this.onlyCount = onlyCount;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(final String fileType) {
        this.fileType = fileType;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(final String serverTime) {
        this.serverTime = serverTime;
    }
}
