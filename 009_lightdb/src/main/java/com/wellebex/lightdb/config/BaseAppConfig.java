/*
 * Spring configuration that imports RedisConfig, registers the metadata utility beans, a container
 * customizer and a RestTemplate, and holds shared load-order numbers and AspectJ pointcut strings
 * for other components. The order constants are chained offsets from LOAD_ORDER_SPRING_CONTEXT, so
 * changing one base value shifts every constant derived from it.
 */
package com.wellebex.lightdb.config;

import com.wellebex.lightdb.listener.TaCustomContainerCustomizer;
import com.wellebex.lightdb.metadata.TaFieldNameUtils;
import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.metadata.cons.MenuUtils;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.metadata.cons.RoleUtils;
import com.wellebex.lightdb.metadata.cons.UserUtils;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.web.client.RestTemplate;

@Configuration
@Import(RedisConfig.class)
public class BaseAppConfig implements Ordered {
    /**
     * Lower values sort earlier under Spring's Ordered rules, so this check precedes everything
     * below.
     */
    public static final int LOAD_ORDER_JRESCLOUD_PROPERTIES_CHECK = -10000;

    public static final int LOAD_ORDER_SPRING_CONTEXT = -9900;

    /**
     * Worked values: -9900 + 90 = -9810, and the datasource register is -9800, so the single-TA
     * step comes before it.
     */
    public static final int LOAD_ORDER_SINGLE_TA = LOAD_ORDER_SPRING_CONTEXT + 90;

    public static final int LOAD_ORDER_DYNAMIC_DATASOURCE_REGISTER = LOAD_ORDER_SPRING_CONTEXT + 100;

    /**
     * -9800 + 50 = -9750, placing the datasource aspect after the register step and before the MTA
     * check at -9700.
     */
    public static final int LOAD_ORDER_DATASOURCE_AOP = LOAD_ORDER_DYNAMIC_DATASOURCE_REGISTER + 50;

    public static final int LOAD_ORDER_CHECK_MTA_CONFIG = LOAD_ORDER_SPRING_CONTEXT + 200;

    /**
     * -9700 + 50 = -9650; the later steps follow as std field data -9600, global metadata -9500,
     * global init -9400, base init -9300, sync -9200, process -9100.
     */
    public static final int LOAD_ORDER_MYBATIS = LOAD_ORDER_CHECK_MTA_CONFIG + 50;

    public static final int LOAD_ORDER_STD_FIELD_DATA = LOAD_ORDER_CHECK_MTA_CONFIG + 100;

    public static final int LOAD_ORDER_GLOBAL_METADATA = LOAD_ORDER_CHECK_MTA_CONFIG + 200;

    public static final int LOAD_ORDER_GLOBAL_INIT_DATA = LOAD_ORDER_GLOBAL_METADATA + 100;

    public static final int LOAD_ORDER_BASE_INIT_DATA = LOAD_ORDER_GLOBAL_INIT_DATA + 100;

    public static final int LOAD_ORDER_SYNC = LOAD_ORDER_BASE_INIT_DATA + 100;

    public static final int LOAD_ORDER_PROCESS = LOAD_ORDER_SYNC + 100;

    /**
     * Matches any method of any class whose name ends in Controller, at any package depth under
     * com.wellebex.lightdb.
     */
    public static final String AOP_PATH_TA_CONTROLLER = "execution(* com.wellebex.lightdb..*Controller.*(..))";

    public static final String AOP_PAGE_DESIGNER_DICT_TRANS_SERVICE = "execution(public * com.wellebex.lightdb.pagedesinger.service.PageDesignerServiceImpl.*(..))";

    /**
     * Four execution patterns joined by ||; the ..service.. pattern matches methods in any package
     * named service at any depth.
     */
    public static final String AOP_BEAN_METHOD_DATASOURCE_POINT = "execution(* com.wellebex.lightdb..service..*(..)) " +
            "|| execution(* com.wellebex.lightdb.base.query..*(..)) " +
            "|| execution(* com.wellebex.lightdb.job..*(..))" +
            "|| execution(* com.wellebex.lightdb.bpme.dao..*(..))";

    public static final String AOP_BEAN_AFTER_PROPERTIESSET_POINT = "execution(* com.wellebex.lightdb..service..afterPropertiesSet(..))";

    @Value("${app.name}")
    private String appName;

    @Value("${server.port}")
    private int appServerPort;

    /**
     * The trailing colon supplies an empty default, so startup does not fail when
     * dubbo.protocol.host is unset.
     */
    @Value("${dubbo.protocol.host:}")
    private String ipSegment;

    @Bean
    public TaCustomContainerCustomizer taCustomContainerCustomizer() {
        return new TaCustomContainerCustomizer();
    }

    @Bean
    public DictUtils dictUtils() {
        return new DictUtils();
    }

    @Bean
    @Order(LOAD_ORDER_BASE_INIT_DATA)
    public ParamUtils paramUtils() {
        return new ParamUtils();
    }

    @Bean
    public MenuUtils menuUtils() {
        return new MenuUtils();
    }

    @Bean
    public RoleUtils roleUtils() {
        return new RoleUtils();
    }

    @Bean
    public UserUtils userUtils() {
        return new UserUtils();
    }

    @Bean
    public TaFieldNameUtils fieldNameUtils() {
        return new TaFieldNameUtils();
    }

    @Bean
    RestTemplate restTemplate() {
        return new RestTemplate();
    }

    @Override
    public int getOrder() {
        // Gives this configuration class an order of -300.
        return -300;
    }

}
