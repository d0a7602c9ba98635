/*
 * Builds each controller directly and serves it through standalone MockMvc, with no Spring
 * context; the metadata service goes into a private field by reflection. The log-level test
 * changes the process-wide root logger, so it saves the earlier level and an after-each method
 * puts it back.
 */
package com.wellebex.lightdb.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.wellebex.lightdb.base.query.MetadataServiceImpl;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/**
 * 006's admin routes, through the controller classes (the web program serves them): the mapper and
 * service lookup, the sample fields without field metadata, and the root log level switch.
 */
class AdminControllersTest {

    /**
     * Null unless the log-level test ran, so the restore only happens after that test.
     */
    private Level saved;

    @AfterEach
    void restoreLevel() {
        if (saved != null) {
            LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
            // "" names the root logger config; updateLoggers passes the changed level on to the
            // live loggers.
            ctx.getConfiguration().getLoggerConfig("").setLevel(saved);
            ctx.updateLoggers();
        }
    }

    private static MockMvc metadata() {
        MetadataController controller = new MetadataController();
        ReflectionTestUtils.setField(controller, "metadataService", new MetadataServiceImpl());
        return MockMvcBuilders.standaloneSetup(controller).build();
    }

    @Test
    void mappersAndTheirSqlIdsAreFoundByName() throws Exception {
        MockMvc mvc = metadata();
        // The bean name is matched as a fragment, and the fully qualified mapper class must be
        // among the results.
        mvc.perform(get("/queryMapperOrService").param("beanName", "universal"))
                .andExpect(jsonPath("$.data", hasItem("com.wellebex.lightdb.base.mapper.UniversalMapper")));
        mvc.perform(get("/queryMethodOrSqlId").param("beanName", "com.wellebex.lightdb.base.mapper.UniversalMapper")
                        .param("methodOrSqlId", "stats"))
                .andExpect(jsonPath("$.data[0]").value("selectColumnStats"))
                .andExpect(jsonPath("$.data[1]").value("selectTableStats"));
    }

    @Test
    void sampleFieldsWithoutFieldMetadata() throws Exception {
        // Five sample fields come back, the fourth with dictionary code C0000.
        metadata().perform(get("/queryField"))
                .andExpect(jsonPath("$.data.length()").value(5))
                .andExpect(jsonPath("$.data[3].dictCode").value("C0000"));
    }

    @Test
    void rootLogLevelIsSwitched() throws Exception {
        LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
        saved = ctx.getConfiguration().getLoggerConfig("").getLevel();
        MockMvc mvc = MockMvcBuilders.standaloneSetup(new Log4j2Controller()).build();
        mvc.perform(get("/levelb").param("level", "WARN")).andExpect(content().string("success"));
        assertEquals(Level.WARN, ctx.getConfiguration().getLoggerConfig("").getLevel());
        // An unknown level name gives a body other than "success", and the check below shows the
        // level stayed WARN.
        mvc.perform(get("/levelb").param("level", "loud")).andExpect(content().string(not("success")));
        assertEquals(Level.WARN, ctx.getConfiguration().getLoggerConfig("").getLevel());
    }
}
