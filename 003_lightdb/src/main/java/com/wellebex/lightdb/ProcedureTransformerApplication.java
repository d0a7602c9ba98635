/*
 * Starts a Spring Boot application that scans only the core and event subpackages and turns off
 * automatic DataSource and MyBatis setup.
 */
package com.wellebex.lightdb;

import org.mybatis.spring.boot.autoconfigure.MybatisAutoConfiguration;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;

/**
 * With these exclusions, Spring Boot does not build a DataSource or MyBatis beans from properties
 * by itself.
 */
@SpringBootApplication(scanBasePackages = {"com.wellebex.lightdb.core",
    "com.wellebex.lightdb.event"}
    , exclude = {MybatisAutoConfiguration.class
    , DataSourceAutoConfiguration.class})
public class ProcedureTransformerApplication {


  public static void main(String[] args) {
    // Passes the command-line arguments through to Spring, where they can override configuration
    // properties.
    SpringApplication.run(ProcedureTransformerApplication.class, args);
  }

}
