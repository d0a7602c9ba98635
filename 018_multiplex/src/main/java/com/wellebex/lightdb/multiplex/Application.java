/*
 * Starts the Spring Boot application with scheduled tasks enabled, scanning the packages of
 * SpringContextUtils and of this class, and without automatic data source setup.
 */
package com.wellebex.lightdb.multiplex;

import com.wellebex.lightdb.dbabrun.util.SpringContextUtils;
import com.wellebex.lightdb.multiplex.service.utils.CommonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 待扫描包名
 **/
@SpringBootApplication(exclude = DataSourceAutoConfiguration.class,scanBasePackageClasses = {SpringContextUtils.class
        ,Application.class})
@EnableScheduling
public class Application {
    private static final Logger consoleLogger = LoggerFactory.getLogger("ConsoleLogger");

    /***
     * 主函数入口
     * @param args
     */
    public static void main(String[] args) {
        // The log path is printed to the console logger before Spring starts, so it shows even
        // when startup then fails.
        consoleLogger.info("详细日志路径为 {}", CommonUtils.getLogPath());
        SpringApplication.run(com.wellebex.lightdb.multiplex.Application.class,args);
    }
}
