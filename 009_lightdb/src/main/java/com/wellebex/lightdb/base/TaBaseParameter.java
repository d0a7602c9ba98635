/*
 * Generic request wrapper that carries a payload of type T together with user name, password, code
 * and progress id. Copies are made in two ways: clone and cloneWithoutData write the object to
 * JSON with JsonUtils and read it back, while the convert methods use a cglib BeanCopier to move
 * same-named, same-typed properties into a new TaLiquidateParameter or TaBaseQuery. toString also
 * goes through JSON, so its output has the same shape as the serialized object minus one key.
 */
package com.wellebex.lightdb.base;

import com.fasterxml.jackson.core.type.TypeReference;
import com.wellebex.lightdb.base.model.SysParameter;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.utils.JsonUtils;

import java.util.Map;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.cglib.beans.BeanCopier;

/**
 * @param <T>
 */
public class TaBaseParameter<T> extends BaseParameter implements Cloneable{

    private static final long serialVersionUID = 6334437043530817872L;
    private T data;
    private String userName;
    private String password;
    private String taCode;
    private String logProgressBusinessId;

    public TaBaseParameter() {
        super();
    }

    public TaBaseParameter(T data) {
        this.data = data;
    }

    @Valid
    @NotNull
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public TaBaseParameter<T> clone() {
        // Deep copy via JSON, so nested data is not shared with the original; the generic T is
        // erased, so data is read again as its original class.
        TaBaseParameter<T> res = JsonUtils.json2GenericObject(JsonUtils.toJson(this),new TypeReference<TaBaseParameter<T>>(){});
        if (data != null) {
            res.setData((T) JsonUtils.json2Object(JsonUtils.toJson(data), data.getClass()));
        }
        return res;
    }

    /**
     * 将同名属性复制到新的日终参数对象
     */
    public TaLiquidateParameter<T> convertTaLiquidateParameter(){
        TaLiquidateParameter<T> taLiquidateParameter = new TaLiquidateParameter<>();
        // Without a converter, BeanCopier copies only properties readable on TaBaseParameter and
        // writable on the target with the same type, so the fields TaLiquidateParameter adds stay
        // null; because the source class is fixed, properties of a subclass instance are not read.
        BeanCopier copier = BeanCopier.create(TaBaseParameter.class, TaLiquidateParameter.class, false);
        copier.copy(this, taLiquidateParameter, null);
        return taLiquidateParameter;
    }

    /**
     * 将同名属性复制到新的查询对象,并设置默认分页
     */
    public TaBaseQuery<T> convertTaBaseQuery(){
        TaBaseQuery<T> rs = new TaBaseQuery<>();
        BeanCopier copier = BeanCopier.create(TaBaseParameter.class, TaBaseQuery.class, false);
        copier.copy(this, rs, null);
        // 尝试先从参数表获取默认值
        rs.setPageNum(BaseQuery.DEFAULT_PAGENUM);
        SysParameter param = ParamUtils.getParam("*", "pageSizeDefault");
        if (param != null) {
            rs.setPageSize(Integer.valueOf(param.getParamValue()));
        } else {
            rs.setPageSize(BaseQuery.DEFAULT_PAGESIZE);
        }
        return rs;
    }

    @Override
    public String toString() {
        // Output includes userName but not password: the JSON is read back as a map and password removed.
        Map<String, Object> json = JsonUtils.json2Object(JsonUtils.toJson(this), Map.class);
        json.remove("password");
        return JsonUtils.toJson(json);
    }

    /**
     * 克隆无业务参数对象
     */
    public TaBaseParameter cloneWithoutData() {
        // Raw TypeReference, so the payload would come back untyped, but it is set to null
        // straight after.
        TaBaseParameter res = JsonUtils.json2GenericObject(JsonUtils.toJson(this), new TypeReference<TaBaseParameter>() {});
        res.setData(null);
        return res;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTaCode() {
        return taCode;
    }

    public void setTaCode(String taCode) {
        this.taCode = taCode;
    }

    public String getLogProgressBusinessId() {
        return logProgressBusinessId;
    }

    public void setLogProgressBusinessId(String logProgressBusinessId) {
        this.logProgressBusinessId = logProgressBusinessId;
    }
}
