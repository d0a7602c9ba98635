/*
 * Declares four remote counter operations marked with @CloudFunction: fetch the next cached batch,
 * reset by rule, increment-and-query, and plain query. Each returns its result wrapped in a
 * ResultModel. The two query forms return CounterDTO lists, so callers receive the live-value and
 * fetching state alongside each counter.
 */
package com.wellebex.lightdb.tabase.meta.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.tabase.meta.dto.CounterDTO;
import com.wellebex.lightdb.tabase.meta.model.Counter;

import java.util.List;

public interface IdService {
    /**
     * 获得下一批表计数器缓存值
     */
    @CloudFunction(value = "获取下一批计数器缓存值")
    ResultModel<Counter> fetchNextBatch(TaBaseParameter<Counter> parameter);

    /**
     * 计数器重置，根据规则自动
     */
    @CloudFunction(value = "计数器重置，根据规则自动")
    ResultModel<Boolean> recycle();

    /**
     * 对指定对象计数器做自增，并返回
     */
    @CloudFunction(value = "计数器查询并推进")
    ResultModel<List<CounterDTO>> incrAndQuery(TaBaseQuery<Counter> query);

    /**
     * 按条件查询计数器
     */
    @CloudFunction(value = "计数器查询")
    ResultModel<List<CounterDTO>> query(TaBaseQuery<Counter> query);
}
