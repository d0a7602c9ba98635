/*
 * Starts the whole application context on a random port and checks that two web security manager
 * beans exist under separate names; if the context fails to start, the test fails before either
 * assertion runs.
 */
package com.wellebex.lightdb.comparison;

import static org.assertj.core.api.Assertions.assertThat;

import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

/**
 * The web back end starts as ComparisonApplication joins it, on the local PostgreSQL and Redis.
 */
@SpringBootTest(classes = ComparisonApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ComparisonApplicationTest {

    @Autowired
    ApplicationContext context;

    @Test
    void contextStarts() {
        // getBean by name throws when no bean has that name, so each line also proves the bean is
        // registered under exactly this name.
        assertThat(context.getBean("securityManager")).isInstanceOf(DefaultWebSecurityManager.class);
        assertThat(context.getBean("clientSecurityManager")).isInstanceOf(DefaultWebSecurityManager.class);
    }
}
