/*
 * Generic request wrapper split into a TaNewBaseParameterHeader head and a body of type T. clone
 * and cloneWithoutData copy it through a JSON round trip with JsonUtils, the latter then clearing
 * the body. toString emits the whole object, head and body, as JSON.
 */
package com.wellebex.lightdb.base;

import java.lang.reflect.Type;

import com.fasterxml.jackson.core.type.TypeReference;
import com.wellebex.lightdb.utils.JsonUtils;

/**
 * @param <T>
 */
public class TaNewBaseParameter<T> extends BaseParameter implements Cloneable{

    private static final long serialVersionUID = 6334437043530817872L;
    private TaNewBaseParameterHeader head;
    private T body;

    public TaNewBaseParameter() {
        super();
    }

    public TaNewBaseParameter(T body) {
        this.body = body;
    }

    @Override
    public TaNewBaseParameter<T> clone() {
        TaNewBaseParameter<T> res = JsonUtils.json2GenericObject(JsonUtils.toJson(this),new TypeReference<TaNewBaseParameter<T>>(){});
        if (body != null) {
            final Class<?> bodyType = body.getClass();
            // Anonymous TypeReference whose getType returns the body's runtime class, so Jackson
            // rebuilds the body as that class instead of the erased T.
            res.setBody(JsonUtils.json2GenericObject(JsonUtils.toJson(body), new TypeReference<T>() {
                @Override
                public Type getType() {
                    return bodyType;
                }
            }));
        }
        return res;
    }

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }

    /**
     * 克隆无业务参数对象
     */
    public TaNewBaseParameter cloneWithoutData() {
        TaNewBaseParameter res = JsonUtils.json2GenericObject(JsonUtils.toJson(this), new TypeReference<TaNewBaseParameter>() {});
        res.setBody(null);
        return res;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public TaNewBaseParameterHeader getHead() {
        return head;
    }

    public void setHead(TaNewBaseParameterHeader head) {
        this.head = head;
    }

}
