package com.wellebex.lightdb.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellebex.lightdb.LemTestConfig;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.manager.database.service.ScheduelTaskService;
import com.wellebex.lightdb.manager.database.service.ScheduelTaskServiceImpl;
import com.wellebex.lightdb.model.MissionEnum;
import com.wellebex.lightdb.model.SpringScheduledCron;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import javax.sql.DataSource;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The cron admin: the crons of one host and agent port are written from MissionEnum, then listed,
 * edited and looked up.
 */
@SpringJUnitConfig({LemTestConfig.class, ScheduelTaskServiceImpl.class, SpringScheduledTask.class})
@TestPropertySource(properties = "app.name=em")
class ScheduelTaskServiceImplTest {

    static final String HOST = "127.0.0.1";
    // Number of crons expected for one host and port; both the paged count and the count-only
    // count are checked against it.
    static final int HOST_CRONS = 8;

    @Autowired
    SpringScheduledTask springScheduledTask;

    @Autowired
    ScheduelTaskService service;

    @Autowired
    DataSource dataSource;

    int port;

    @BeforeEach
    void writeCrons() {
        // A random port in [20000, 60000) keeps this test's rows apart from other rows in the
        // shared spring_scheduled_cron table.
        port = ThreadLocalRandom.current().nextInt(20000, 60000);
        // Inserts the host only when it is absent, so repeated runs never add duplicate lem_host
        // rows for the same IP.
        new JdbcTemplate(dataSource).update("insert into lem_host (host_ip) select ? where not exists (select 1 from lem_host where host_ip = ?)", HOST, HOST);
        // The rows written here are read back later with status 1 and cron type 1.
        springScheduledTask.insertSpringScheduledCron(HOST, port, 1);
    }

    @AfterEach
    void dropCrons() {
        new JdbcTemplate(dataSource).update("delete from spring_scheduled_cron where host_ip = ? and cron_port = ?", HOST, port);
    }

    private ResultModel<List<SpringScheduledCron>> list(Integer pageSize, boolean onlyCount, String taskExplain) {
        SpringScheduledCron filter = new SpringScheduledCron();
        filter.setHostIp(HOST + ":" + port);
        filter.setTaskExplain(taskExplain);
        TaBaseQuery<SpringScheduledCron> query = new TaBaseQuery<>(filter);
        query.setPageNum(1);
        query.setPageSize(pageSize);
        // With onlyCount set, the result still carries the total count, which the count-only
        // assertion below relies on.
        query.setOnlyCount(onlyCount);
        return service.listByCondition(query);
    }

    @Test
    void listsTheHostCronsOfMissionEnum() {
        // Writing again replaces the rows instead of adding to them.
        springScheduledTask.insertSpringScheduledCron(HOST, port, 1);

        // Page size 5 returns five rows, while getCount reports all 8, so count is the filtered
        // total and not the page length.
        ResultModel<List<SpringScheduledCron>> page = list(5, false, null);
        assertEquals(5, page.getData().size());
        assertEquals(HOST_CRONS, page.getCount());
        assertEquals(HOST_CRONS, list(5, true, null).getCount());

        SpringScheduledCron first = page.getData().get(0);
        assertEquals(1, first.getStatus());
        assertEquals(1, first.getCronType());
        String explain = first.getTaskExplain();
        // Filtering by a description returns only rows whose description contains it, i.e. a
        // substring match.
        assertTrue(list(10, false, explain).getData().stream().allMatch(c -> c.getTaskExplain().contains(explain)));
    }

    @Test
    void editsACronExpression() {
        SpringScheduledCron cron = list(1, false, null).getData().get(0);
        cron.setCronExpression("0 0/7 * * * ?");
        ResultModel<Object> edited = service.updateSpringScheduledCron(new TaBaseParameter<>(cron));
        // Code "0" marks a successful update.
        assertEquals("0", edited.getCode());

        assertEquals("0 0/7 * * * ?", service.queryByCronId(cron.getCronId()).getCronExpression());
        // Looking up by cron key, bare host IP and port finds the same row as looking up by id.
        assertEquals(cron.getCronId(), service.queryByCornKeyAndHostIdAndCronPort(cron.getCronKey(), HOST, port).getCronId());

        cron.setCronExpression("every five minutes");
        // An expression that is not valid cron is refused with code LEH19, and the stored
        // expression stays 0 0/7 * * * ?.
        assertEquals("LEH19", service.updateSpringScheduledCron(new TaBaseParameter<>(cron)).getCode());
        assertEquals("0 0/7 * * * ?", service.queryByCronId(cron.getCronId()).getCronExpression());
    }

    @Test
    void refusesToScheduleACronWithoutItsTask() {
        // None of the agent's task classes is in this library, so every stored key is refused.
        assertThrows(IllegalArgumentException.class,
            () -> springScheduledTask.runSpringScheduledCron(HOST, port, 1, new ScheduledTaskRegistrar()));
    }
}
