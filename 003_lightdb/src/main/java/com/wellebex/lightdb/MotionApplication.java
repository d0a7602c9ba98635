/*
 * Starts the motion web application with SpringApplicationBuilder; component scanning is limited
 * to two packages, and mapper interfaces come from motion.dao.
 */
package com.wellebex.lightdb;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;

/**
 * motion 迁移任务web应用：只扫描 motion 与 event 包（不含ETL引擎的启动器），配置文件为 motion.yml
 */
@SpringBootApplication(scanBasePackages = {"com.wellebex.lightdb.motion", "com.wellebex.lightdb.event"})
@MapperScan("com.wellebex.lightdb.motion.dao")
public class MotionApplication {

    public static void main(String[] args) {
        // Setting spring.config.name before run replaces the default name, so Boot reads only
        // motion.* config files.
        new SpringApplicationBuilder(MotionApplication.class).properties("spring.config.name=motion").run(args);
    }
}
