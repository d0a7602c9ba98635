/*
 * Tells every RefreshCacheDataService bean in the Spring context to refresh, counts them for a log
 * line, and returns true whenever the loop finishes without an exception.
 */
package com.wellebex.lightdb.base.query;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SpringContextHolder;

import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 刷新缓存的服务
 */
@Component
public class RefreshCacheDataUtilServiceImpl implements RefreshCacheDataUtilService {

    private static Logger logger = LoggerFactory.getLogger(RefreshCacheDataUtilServiceImpl.class);

    /**
     * 刷新缓存的服务
     *
     * @return Boolean : 恒为true
     */
    @Override
    public ResultModel<Boolean> refreshData() {
        Map<String, RefreshCacheDataService> serviceMap = SpringContextHolder
                .getBeansOfType(RefreshCacheDataService.class);
        // Used only for the log message.
        int index = 0;
        if (MapUtils.isNotEmpty(serviceMap)) {
            for (Map.Entry<String, RefreshCacheDataService> entry : serviceMap.entrySet()) {
                RefreshCacheDataService dictService = entry.getValue();
                // An exception from one service ends the loop and propagates, so the remaining
                // services are not refreshed.
                dictService.refreshData();
                index++;
            }
            logger.info("缓存内容刷新{}个", index);
        } else {
            logger.warn("没有缓存内容刷新");
        }
        // Returns true even when no service was found.
        return new ResultModel<>(true);
    }
}
