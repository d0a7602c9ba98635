/*
 * Drives ExceptionHandlerController through MockMvc, using a small controller whose one endpoint
 * throws the kind of exception the request asks for. Each test checks the JSON or the view that
 * the advice produces. Before each test, BaseConfig's static environment is swapped for a mock one
 * and configChanged is called; afterwards the saved environment is put back the same way, so no
 * test leaves its configuration behind. An Accept of JSON or the X-Requested-With header is
 * expected to give JSON, and a plain request the error view. The advice's error log service is a
 * stub that knows a single code.
 */
package com.wellebex.lightdb.exceptionhandler;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.base.api.ErrorLogService;
import com.wellebex.lightdb.base.model.SystemErrorLog;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.core.env.Environment;
import org.springframework.http.MediaType;
import org.springframework.mock.env.MockEnvironment;
import org.springframework.stereotype.Controller;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Errors of a controller turned into a JSON result for script requests and into the error page
 * otherwise; registered error codes take their text from the error log.
 */
class ExceptionHandlerControllerTest {

    @Controller
    static class FailingController {
        @GetMapping("/fail")
        public String fail(@RequestParam String kind) throws Exception {
            // The endpoint never returns normally; kind selects which exception reaches the
            // advice.
            if ("ta".equals(kind)) {
                // TA-0001 is the code the stub knows, so this message is expected to be replaced
                // by the stub's text.
                throw new TaException("TA-0001", "原始信息");
            }
            if ("sql".equals(kind)) {
                // The advice is expected to answer with its own database text, not this message.
                throw new SQLException("ORA-00942");
            }
            if ("jdbc".equals(kind)) {
                // The outer message names a JDBC connection failure, and the advice is expected to
                // answer with its connection text.
                throw new IllegalStateException("Could not get JDBC Connection", new RuntimeException("refused"));
            }
            // Any other kind falls through to here, and its message "boom" is expected to come
            // back as it is.
            throw new IllegalStateException("boom");
        }
    }

    /** The error log as 002's service would answer: one registered code. */
    static class RegisteredErrors implements ErrorLogService {
        @Override
        public ResultModel<List<SystemErrorLog>> getAllSysErrorLog(TaBaseQuery<SystemErrorLog> query) {
            // Only TA-0001 finds an entry. Any other code gets an empty list, which stands for an
            // unregistered code.
            if (!"TA-0001".equals(query.getData().getErrorCode())) {
                return new ResultModel<>(Collections.emptyList());
            }
            SystemErrorLog log = new SystemErrorLog();
            log.setErrorCode("TA-0001");
            log.setErrorInfo("登记的错误");
            log.setSolution("按手册处理");
            return new ResultModel<>(Collections.singletonList(log));
        }

        @Override
        public ResultModel<SystemErrorLog> loadSysErrorLog(TaBaseParameter<SystemErrorLog> p) {
            // The advice needs none of the remaining operations here, so a call would fail the
            // test at once.
            throw new UnsupportedOperationException();
        }

        @Override
        public ResultModel<Boolean> addSysErrorLog(TaBaseParameter<SystemErrorLog> p) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ResultModel<Boolean> updateSysErrorLog(TaBaseParameter<SystemErrorLog> p) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ResultModel<Boolean> delSysErrorLog(TaBaseParameter<List<SystemErrorLog>> p) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Rebuilt before each test around a fresh advice.
     */
    private MockMvc mvc;

    /**
     * The environment BaseConfig held before the test, put back in tearDown.
     */
    private Environment saved;

    @BeforeEach
    void setUp() {
        // The private static field is saved so that later tests in the same JVM do not see the
        // mock environment.
        saved = (Environment) ReflectionTestUtils.getField(BaseConfig.class, "staticEnv");
        ReflectionTestUtils.setField(BaseConfig.class, "staticEnv", new MockEnvironment().withProperty("app.name", "lightdb"));
        // Follows each swap of staticEnv, here and in tearDown, so that BaseConfig is told its
        // environment changed.
        BaseConfig.configChanged();
        ExceptionHandlerController advice = new ExceptionHandlerController();
        // Set directly on the field, since a standalone setup does no injection.
        advice.errorLogService = new RegisteredErrors();
        // Builds Spring MVC around this one controller without an application context, so the
        // advice has to be registered explicitly.
        mvc = MockMvcBuilders.standaloneSetup(new FailingController()).setControllerAdvice(advice).build();
    }

    @AfterEach
    void tearDown() {
        ReflectionTestUtils.setField(BaseConfig.class, "staticEnv", saved);
        BaseConfig.configChanged();
    }

    @Test
    void registeredErrorCodeAnswersWithItsText() throws Exception {
        // Accept alone, with no X-Requested-With, is expected to give JSON. The code is -1 for a
        // registered error, and msg and solution come from the stub, not from the exception.
        mvc.perform(get("/fail").param("kind", "ta").accept(MediaType.APPLICATION_JSON))
                .andExpect(content().contentTypeCompatibleWith(MediaType.APPLICATION_JSON))
                .andExpect(jsonPath("$.code").value("-1"))
                .andExpect(jsonPath("$.msg").value("登记的错误"))
                .andExpect(jsonPath("$.solution").value("按手册处理"))
                .andExpect(jsonPath("$.result").value(false));
    }

    @Test
    void databaseErrorHasItsOwnText() throws Exception {
        // Here only the header marks a script request, with no Accept, and JSON is still expected.
        mvc.perform(get("/fail").param("kind", "sql").header("X-Requested-With", "XMLHttpRequest"))
                .andExpect(jsonPath("$.msg").value("数据库操作异常"))
                .andExpect(jsonPath("$.solution").value("请联系管理员"));
    }

    @Test
    void lostConnectionIsReported() throws Exception {
        // The expected code is -1, with the connection-failure text rather than either exception's
        // own message.
        mvc.perform(get("/fail").param("kind", "jdbc").accept(MediaType.APPLICATION_JSON))
                .andExpect(jsonPath("$.code").value("-1"))
                .andExpect(jsonPath("$.msg").value("数据库连接失败，请检查数据库状态"));
    }

    @Test
    void otherErrorsUseTheGeneralCode() throws Exception {
        // An unrecognised error keeps its own message under the general code GEN-0001.
        mvc.perform(get("/fail").param("kind", "x").accept(MediaType.APPLICATION_JSON))
                .andExpect(jsonPath("$.code").value("GEN-0001"))
                .andExpect(jsonPath("$.msg").value("boom"));
    }

    @Test
    void pageRequestGetsTheErrorPage() throws Exception {
        // Neither JSON Accept nor the header: the error view is expected, with the message
        // prefixed in the model under "exception".
        mvc.perform(get("/fail").param("kind", "x"))
                .andExpect(view().name(ExceptionHandlerController.ERROR_VIEW))
                .andExpect(model().attribute("exception", "错误信息:boom"));
    }
}
