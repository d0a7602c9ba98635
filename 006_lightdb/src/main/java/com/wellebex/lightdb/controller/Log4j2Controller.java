/*
 * REST endpoint /levelb, guarded by the Shiro permission default:view, that changes the Log4j 2
 * root logger level at run time. It accepts trace, debug, info, warn or error and returns
 * "success", or a failure message for any other value.
 */
package com.wellebex.lightdb.controller;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class Log4j2Controller {

    /**
     * 修改根日志的级别
     * @param level
     */
    @RequestMapping("/levelb")
    @RequiresPermissions("default:view")
    public String updateLogbackLevelj(@RequestParam("level") String level) throws Exception {
        String msg = "success";
        // Lowercasing lets "DEBUG" and "debug" match the same case.
        level = level.toLowerCase();
        LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
        Configuration config = ctx.getConfiguration();
        // The empty name selects the root logger's configuration.
        LoggerConfig loggerConfig = config.getLoggerConfig("");
        switch (level){
            case "trace":
                loggerConfig.setLevel(Level.TRACE);
                break;
            case "debug":
                loggerConfig.setLevel(Level.DEBUG);
                break;
            case "info":
                loggerConfig.setLevel(Level.INFO);
                break;
            case "warn":
                loggerConfig.setLevel(Level.WARN);
                break;
            case "error":
                loggerConfig.setLevel(Level.ERROR);
                break;
            default:
                // For an unknown value the level stays unchanged and only the returned message
                // reports the failure.
                msg = "日志级别修改失败！";
                break;
        }
        // Changing the LoggerConfig alone doesn't reach live loggers; updateLoggers applies it. It
        // also runs when the change failed, where it has no effect.
        ctx.updateLoggers();
        return msg;
    }
}
