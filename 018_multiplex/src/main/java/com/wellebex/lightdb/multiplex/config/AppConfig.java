/*
 * Registers the object returned by CommonActuatorStrategy.getInstance() as a Spring bean, so
 * injection points share that existing instance rather than getting a new one.
 */
package com.wellebex.lightdb.multiplex.config;

import com.wellebex.lightdb.multiplex.service.dbactuator.CommonActuatorStrategy;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Spring相关bean注册
 */
@Configuration
public class AppConfig {
    @Bean
    public CommonActuatorStrategy commonActuatorStrategy() {
        return CommonActuatorStrategy.getInstance();
    }
}
