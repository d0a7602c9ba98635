/*
 * Calls the base services directly, each wrapped in TaBaseParameter or TaBaseQuery, and checks
 * their results against the database through JdbcTemplate and against Redis. The counter test
 * switches on the thread-bound SqlSession mode by adding a property source and telling BaseConfig
 * to re-read its settings. It then undoes both and closes the session in finally, so later tests
 * run in the normal mode. The other tests make keys unique with System.nanoTime() and delete the
 * error-log rows they create.
 */
package com.wellebex.lightdb.consolejobs;

import static org.assertj.core.api.Assertions.assertThat;

import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.api.SimpleLoginService;
import com.wellebex.lightdb.base.dto.SimpleLoginDto;
import com.wellebex.lightdb.base.model.SystemErrorLog;
import com.wellebex.lightdb.base.model.SystemJobLog;
import com.wellebex.lightdb.base.query.LoadUtilDataService;
import com.wellebex.lightdb.base.query.QueryUserService;
import com.wellebex.lightdb.tabase.license.api.SysLicMsgService;
import com.wellebex.lightdb.tabase.license.dto.SysLicMsgDto;
import com.wellebex.lightdb.tabase.meta.api.IdService;
import com.wellebex.lightdb.tabase.meta.api.TaSysParamService;
import com.wellebex.lightdb.tabase.meta.dto.CounterDTO;
import com.wellebex.lightdb.tabase.meta.dto.SysParamDTO;
import com.wellebex.lightdb.tabase.meta.model.Counter;
import com.wellebex.lightdb.tabase.service.InternalErrorLogService;
import com.wellebex.lightdb.tabase.service.InternalSystemLogService;
import com.wellebex.lightdb.utils.RedisUtil;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;

/**
 * The services the base's caches and interceptor call: counters, licence messages, system
 * parameters, the cache loaders, user lookups, the simple login and the internal log services.
 */
class BaseServicesTest extends ConsoleJobsTestSupport {

    @Autowired
    IdService idService;

    @Autowired
    SysLicMsgService sysLicMsgService;

    @Autowired
    TaSysParamService taSysParamService;

    @Autowired
    LoadUtilDataService loadUtilDataService;

    @Autowired
    QueryUserService queryUserService;

    @Autowired
    SimpleLoginService simpleLoginService;

    @Autowired
    InternalErrorLogService internalErrorLogService;

    @Autowired
    InternalSystemLogService internalSystemLogService;

    @Autowired
    RedisUtil redisUtil;

    @Autowired
    ConfigurableEnvironment environment;

    /**
     * IdService is an RPC service: its mapper comes from the thread's SqlSession, which
     * DBContextHolder opens only in the RPC mode (ta.enableSqlSessionThrough=true) and the RPC
     * filter closes after the call; the test runs it the same way.
     */
    @Test
    void countersHandOutBatches() {
        // addFirst gives this source priority over every other property source. configChanged()
        // makes BaseConfig read the new value instead of one it cached earlier.
        environment.getPropertySources().addFirst(new MapPropertySource("rpc-session", Collections.singletonMap("ta.enableSqlSessionThrough", "true")));
        BaseConfig.configChanged();
        try {
            fetchAndQueryCounters();
        } finally {
            // The source is removed before configChanged(), so the reload sees the normal setting
            // again. Only after that is the thread's session closed, as the RPC filter would do.
            environment.getPropertySources().remove("rpc-session");
            BaseConfig.configChanged();
            BusinessService.closeSession(true);
        }
    }

    private void fetchAndQueryCounters() {
        // The value is read first because earlier runs may already have moved the counter.
        long before = jdbc().queryForObject("select current_val from sys_counter where id = 1", Long.class);
        Counter counter = new Counter();
        counter.setId(1L);
        counter.setCurrentVal(before);
        // One batch advances the counter by 100, in both the returned DTO and the table. For
        // example, a stored 500 comes back as 600 and is stored as 600.
        assertThat(idService.fetchNextBatch(new TaBaseParameter<>(counter)).getData().getCurrentVal()).isEqualTo(before + 100);
        assertThat(jdbc().queryForObject("select current_val from sys_counter where id = 1", Long.class)).isEqualTo(before + 100);
        // The same counter object serves as the query filter, and the result must include the
        // counter named default.
        assertThat(idService.query(new TaBaseQuery<>(counter)).getData()).extracting(CounterDTO::getCounterName).contains("default");
    }

    @Test
    void licenceMessagesGoToRedis() {
        SysLicMsgDto dto = new SysLicMsgDto();
        dto.setAppName("consolejobs-test");
        assertThat(sysLicMsgService.updateLicMsg(new TaBaseParameter<>(dto)).getData()).isTrue();
        // The Redis namespace is built from the app.group and app.version settings, and the
        // message is stored under the key licMsg.
        String nameSpace = "ta:tabase:license:" + BaseConfig.getConfig("app.group") + ":" + BaseConfig.getConfig("app.version") + ":";
        assertThat(String.valueOf(redisUtil.get(nameSpace, "licMsg"))).contains("consolejobs-test");
    }

    @Test
    void systemParametersWantTenantItemAndValue() {
        SysParamDTO param = new SysParamDTO();
        param.setTenantCode("*");
        param.setParamItem("consolejobs_test");
        // The parameter has a tenant and an item but no value, so the service answers with code -1
        // instead of inserting it.
        assertThat(taSysParamService.insertSysParameter(new TaBaseParameter<>(param)).getCode()).isEqualTo("-1");
    }

    @Test
    void loadersUsersAndSimpleLogin() {
        // Each loader is asked for tenant "*" and must return data there.
        assertThat(loadUtilDataService.getDictData(new TaBaseParameter<>("*")).getData()).isNotEmpty();
        assertThat(loadUtilDataService.getUserData(new TaBaseParameter<>("*")).getData()).isNotEmpty();
        assertThat(loadUtilDataService.getRoleData(new TaBaseParameter<>("*")).getData()).isNotEmpty();

        SimpleLoginDto login = new SimpleLoginDto();
        login.setTenantCode("*");
        login.setUserName("admin");
        // The simple login takes only a tenant and a user name, no password, and returns the user
        // with its id.
        Long adminId = simpleLoginService.doSimpleLogin(new TaBaseParameter<>(login)).getData().getId();
        assertThat(adminId).isEqualTo((long) ConsoleUsers.adminId());
        // The nanoTime suffix makes the name unique, so no such user exists and the lookup fails
        // with its message.
        login.setUserName("nobody-" + System.nanoTime());
        assertThat(simpleLoginService.doSimpleLogin(new TaBaseParameter<>(login)).getMsg()).isEqualTo("不存在用户");

        Long roleId = jdbc().queryForObject(ConsoleUsers.ADMIN_ROLE_SQL, Long.class);
        // getUserByRoles maps a list of role ids to user ids; the admin's role has to give back
        // the admin's id.
        assertThat(queryUserService.getUserByRoles(new TaBaseParameter<>(Collections.singletonList(roleId))).getData()).contains(adminId);
    }

    @Test
    void errorAndJobLogsAreKept() {
        long nanos = System.nanoTime();
        SystemErrorLog error = new SystemErrorLog();
        error.setErrorCode("CJ-" + nanos);
        error.setErrorInfo("disk full");
        // The create call returns 1, the inserted row count, and fills the generated id into the
        // same object, which the next line reads.
        assertThat(internalErrorLogService.createSysErrorLog(new TaBaseParameter<>(error)).getData()).isEqualTo(1);
        long id = error.getId();
        assertThat(internalErrorLogService.selectOneSysErrorLog(new TaBaseParameter<>(id)).getData().getErrorInfo()).isEqualTo("disk full");
        internalErrorLogService.removeSysErrorLog(new TaBaseParameter<>(error));
        assertThat(jdbc().queryForObject("select count(*) from tsys_system_error_log where id = ?", Integer.class, id)).isZero();

        // The job log is checked by counting rows before and after, so the test assumes nothing
        // else writes to that table at the same time.
        int jobs = jdbc().queryForObject("select count(*) from tsys_system_job_log", Integer.class);
        SystemJobLog job = new SystemJobLog();
        job.setId("job-" + nanos);
        internalSystemLogService.saveSystemJobLog(new TaBaseParameter<>(job));
        assertThat(jdbc().queryForObject("select count(*) from tsys_system_job_log", Integer.class)).isEqualTo(jobs + 1);
    }

    @Test
    void errorLogsAreListedWithoutACodeFilter() {
        SystemErrorLog error = new SystemErrorLog();
        error.setErrorCode("CJ-" + System.nanoTime());
        error.setErrorInfo("disk full");
        internalErrorLogService.createSysErrorLog(new TaBaseParameter<>(error));
        try {
            // An empty SystemErrorLog sets no filter, so the row created just above guarantees the
            // list is not empty.
            assertThat(internalErrorLogService.selectAllSysErrorLog(new TaBaseQuery<>(new SystemErrorLog())).getData()).isNotEmpty();
        } finally {
            internalErrorLogService.removeSysErrorLog(new TaBaseParameter<>(error));
        }
    }
}
