/*
 * Registers this application's configured app.name in the appNames set, reached through RedisUtil
 * under the "hsta:app:" prefix, once at startup.
 */
package com.wellebex.lightdb.config;

import com.wellebex.lightdb.utils.RedisUtil;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class AppNameProperties {
    @Autowired
    RedisUtil redisUtil;

    @Value("${app.name}")
    String appName;

    /**
     * Spring runs this after injection, so redisUtil and appName are already set when it runs.
     */
    @PostConstruct
    public void init() {
        // 将当前应用名登记到共享的 appNames 集合
        if (!redisUtil.hasKey("hsta:app:", "appNames")) {
            redisUtil.sSet("hsta:app:", "appNames", appName);
        } else {
            redisUtil.sSet("hsta:app:", "appNames", appName);
        }
    }
}
