/*
 * Keeps a static, size-bounded LRU cache of script evaluators keyed by Integer and logs each
 * eviction.
 */
package com.wellebex.lightdb.utils;

import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;
import com.googlecode.concurrentlinkedhashmap.EvictionListener;

import java.util.concurrent.ConcurrentMap;

import org.codehaus.commons.compiler.IScriptEvaluator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 对象转换字符串工具类
 */
public class TaPojoStringConvertor {


    public static <T> String pojo2String(T t) {

        return null;
    }


    public static <T> T  string2Pojo(String str) {

        return null;
    }

    private  <T> String generateGetterJavaCode(T t){
        return null;
    }
    
    private  <T> String  generateSetterJavaCode(T t){
        return null;
    }
    
    
    private static final Logger log = LoggerFactory.getLogger(TaPojoStringConvertor.class);

    /**
     * Called when the cache drops an entry to stay within capacity; only the key is logged. With
     * the default weight of 1 per entry, the capacity of 1000 matches the 1000 in the log message.
     */
    private static EvictionListener<Integer, IScriptEvaluator> evictedListener =
            new EvictionListener<Integer, IScriptEvaluator>() {
                @Override
                public void onEviction(Integer key, IScriptEvaluator value) {
                    log.warn("缓存超过1000"+",表达式"+key+"被踢出缓存!");
                }
            };

    /**
     * LRU缓存
     */
    static ConcurrentMap<Integer, IScriptEvaluator> cache = new ConcurrentLinkedHashMap.Builder<Integer, IScriptEvaluator>()
            .listener(evictedListener)
            .maximumWeightedCapacity(1000)
            .build();

}
