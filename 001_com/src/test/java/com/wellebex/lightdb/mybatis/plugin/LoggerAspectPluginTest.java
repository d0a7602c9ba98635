/*
 * Inserts a field definition through the mapper and checks what reaches the mocked log service. A
 * test opens a log by putting a TaBaseParameter, whose session carries a log id, into
 * BusinessMinService.threadLocal before the insert. Each run first selects "default" and runs the
 * schema script, then clears the thread local, deletes the row and clears the source name
 * afterwards. The trail is checked with Mockito verify and a five-second timeout, so the log
 * service may be called off the test thread. A log id of 0 must produce no call at all.
 */
package com.wellebex.lightdb.mybatis.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.BusinessMinService;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.model.SystemLogDetail;
import com.wellebex.lightdb.base.model.SystemLogFieldDetailDTO;
import com.wellebex.lightdb.base.service.SystemLogDataServiceImpl;
import com.wellebex.lightdb.config.BaseServiceAppConfig;
import com.wellebex.lightdb.config.RedisConfig;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.datasource.DynamicDataSourceRegister;
import com.wellebex.lightdb.security.ConfigPasswordEncryptor;
import com.wellebex.lightdb.tabase.meta.mapper.SysFieldDefinitionMapper;
import com.wellebex.lightdb.tabase.meta.model.SysFieldDefinition;
import com.wellebex.lightdb.tabase.service.InternalSystemLogService;
import com.wellebex.lightdb.utils.RedissonManager;

import java.util.List;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.context.PropertyPlaceholderAutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Import;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.test.context.TestPropertySource;

/**
 * The MyBatis audit plugin: an insert through a mapper method marked @InsertLog (BaseMapper.insert), made while an
 * operation log is open, sends the inserted row to the system log service (the console's, 002,
 * stands in here as a mock) as a detail with one row per field.
 */
@SpringBootTest(classes = LoggerAspectPluginTest.Config.class)
@TestPropertySource(locations = "classpath:jrescloud.properties")
class LoggerAspectPluginTest {

    /**
     * Unlike the data source test, this context adds Redis auto-configuration, RedisConfig,
     * Redisson and the system log data service.
     */
    @Configuration
    @EnableAspectJAutoProxy(proxyTargetClass = true)
    @EnableConfigurationProperties
    @ImportAutoConfiguration({PropertyPlaceholderAutoConfiguration.class, RedisAutoConfiguration.class})
    @Import({BaseConfig.class, ConfigPasswordEncryptor.class, SpringContextHolder.class, BaseServiceAppConfig.class,
            RedisConfig.class, RedissonManager.class, SystemLogDataServiceImpl.class})
    static class Config {
    }

    /**
     * Replaces the real bean so calls are recorded for verify and no remote service is reached.
     */
    @MockBean
    private InternalSystemLogService internalSystemLogService;

    @Autowired
    private SysFieldDefinitionMapper mapper;

    @Autowired
    @Qualifier(DynamicDataSourceRegister.TARGET_DATA_SOURCE)
    private DataSource targetDataSource;

    /**
     * JUnit builds a new instance per test, so each test inserts and later deletes its own field
     * name.
     */
    private final String field = "audit_" + System.nanoTime();

    @BeforeEach
    void setUp() {
        DBContextHolder.setTargetDataSource("default");
        new ResourceDatabasePopulator(new ClassPathResource("db/lightdb-base-postgresql.sql")).execute(targetDataSource);
        // An unstubbed mock would return null here; the stub hands back a result holding 99.
        when(internalSystemLogService.createSystemLogDetail(any())).thenReturn(new ResultModel<>(99L));
    }

    @AfterEach
    void tearDown() {
        // Removing the parameter keeps a log opened in one test from covering inserts made later
        // on this thread.
        BusinessMinService.threadLocal.remove();
        new JdbcTemplate(targetDataSource).update("delete from tsys_field_definition where field_name = ?", field);
        DBContextHolder.clearTargetDataSource();
    }

    /**
     * The Chinese description is checked later as one of the recorded after-contents.
     */
    private SysFieldDefinition definition() {
        SysFieldDefinition definition = new SysFieldDefinition();
        definition.setFieldName(field);
        definition.setFieldDescribe("基金代码");
        definition.setDictCode("C0001");
        return definition;
    }

    /**
     * Only the username and the log id are set on the session; the generic type String is not
     * used.
     */
    private static void openLog(long logId) {
        SessionBean session = new SessionBean();
        session.setUsername("admin");
        session.setLogId(logId);
        TaBaseParameter<String> param = new TaBaseParameter<>();
        param.setSessionBean(session);
        BusinessMinService.threadLocal.set(param);
    }

    @Test
    @SuppressWarnings("unchecked")
    void insertUnderAnOpenLogWritesItsTrail() {
        openLog(7L);
        // One row inserted, as MyBatis reports it.
        assertEquals(1, mapper.insert(definition()));

        ArgumentCaptor<TaBaseParameter<SystemLogDetail>> detail = ArgumentCaptor.forClass(TaBaseParameter.class);
        // Waits up to five seconds for the detail call, then captures its argument.
        verify(internalSystemLogService, timeout(5000)).createSystemLogDetail(detail.capture());
        // Log id 7 from openLog is carried into the detail.
        assertEquals(7L, detail.getValue().getData().getSystemlogId().longValue());
        // The SQL id ends with the mapper statement name, so the package prefix is not checked.
        assertTrue(detail.getValue().getData().getSqlId().endsWith("SysFieldDefinitionMapper.insert"));

        ArgumentCaptor<TaBaseParameter<List<SystemLogFieldDetailDTO>>> fields = ArgumentCaptor.forClass(TaBaseParameter.class);
        verify(internalSystemLogService, timeout(5000)).createSystemLogFieldDetail(fields.capture());
        // After-contents are compared as strings via String.valueOf.
        List<String> values = fields.getValue().getData().stream()
                .map(f -> String.valueOf(f.getAfterContent())).collect(Collectors.toList());
        assertTrue(values.contains(field), values.toString());
        assertTrue(values.contains("基金代码"), values.toString());
    }

    @Test
    void insertWithoutAnOpenLogWritesNoTrail() throws Exception {
        // Log id 0 counts as no open log.
        openLog(0L);
        assertEquals(1, mapper.insert(definition()));
        // Waits half a second so a delayed send would be seen before verifying; a send later than
        // that would go unnoticed.
        Thread.sleep(500);
        verify(internalSystemLogService, never()).createSystemLogDetail(any());
    }
}
