/*
 * Drives the notify module end to end. sendMsg is posted over HTTP as the admin, and the test then
 * checks the captured MAILS and DINGTALK bodies, the send log and the open task row. An event
 * handed straight to NotifyEventPublishService must leave a notify_send_log row. Notify users go
 * through their pages and the add, list, update and delete routes, while risk levels and templates
 * are driven through their services directly. Rows from different runs are told apart by a random
 * cron port or by a name carrying System.nanoTime, and the lookups filter on that value.
 */
package com.wellebex.lightdb.consolejobs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.notify.dto.NotifyMessageDto;
import com.wellebex.lightdb.notify.dto.NotifyRiskLevelDto;
import com.wellebex.lightdb.notify.dto.NotifyTemplateDto;
import com.wellebex.lightdb.notify.model.NotifyTemplate;
import com.wellebex.lightdb.notify.service.NotifyRiskLevelService;
import com.wellebex.lightdb.notify.service.NotifyTemplateService;
import com.wellebex.lightdb.notify.service.impl.NotifyEventPublishService;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Notify: alarms go out by mail and DingTalk to the console users and are logged; notify users,
 * risk levels and templates are kept; published notify events are sent.
 */
class NotifyJobsTest extends ConsoleJobsTestSupport {

    /**
     * Used to publish a NotifyMessageDto directly, without the sendMsg route, so the event path is
     * checked on its own.
     */
    @Autowired
    NotifyEventPublishService notifyEventPublishService;

    @Autowired
    NotifyRiskLevelService notifyRiskLevelService;

    @Autowired
    NotifyTemplateService notifyTemplateService;

    /**
     * Returns a random int from 10000 to 59999, since the upper bound of nextInt is exclusive;
     * callers use it as a cron port or as part of a name, so the rows they look up belong to their
     * own call.
     */
    static int freshPort() {
        return ThreadLocalRandom.current().nextInt(10000, 60000);
    }

    @Test
    void sendMsgMailsDingTalksAndLogs() throws Exception {
        // Runs before sendMsg because the mail and DingTalk checks below expect
        // ConsoleUsers.ADMIN_EMAIL and ADMIN_MOBILE in the sent bodies.
        ConsoleUsers.giveAdminContacts();
        int port = freshPort();
        // The port in the title ties the captured bodies to this call, because MAILS and DINGTALK
        // are matched with anyMatch and can hold messages from other sends.
        String title = "disk full " + port;
        // Risk level 4 is sent with interval 0; the checks below expect the log to report it with
        // contactType 3 and its risk level name, and one open task for the port.
        JSONObject answer = postJson("/notify/sendMsg", json("riskLevelCode", "4", "hostIp", "127.0.0.1", "cronPort", port,
                "interval", 0, "title", title, "content", "data directory at 95%"));
        assertThat(answer.getString("code")).isEqualTo("0");
        assertThat(MAILS).anyMatch(mail -> mail.contains(title) && mail.contains(ConsoleUsers.ADMIN_EMAIL));
        // Besides the title and the admin mobile, the DingTalk body must carry a sign= parameter.
        assertThat(DINGTALK).anyMatch(body -> body.contains("sign=") && body.contains(title) && body.contains(ConsoleUsers.ADMIN_MOBILE));

        JSONObject logs = postJson("/notify/getAllNotifySendLog", json("hostIp", "127.0.0.1:" + port, "pageNum", 1, "pageSize", 10));
        assertThat(logs.getJSONArray("data")).hasSize(1);
        assertThat(logs.getJSONArray("data").getJSONObject(0).getString("contactType")).isEqualTo("3");
        assertThat(logs.getJSONArray("data").getJSONObject(0).getString("riskLevelName")).isEqualTo("紧急");
        // sendMsg must also leave exactly one task with task_status 1 for this cron port.
        assertThat(jdbc().queryForObject("select count(*) from tsys_task where cron_port = ? and task_status = '1'", Integer.class, port)).isEqualTo(1);

        // an event published through NotifyEventPublishService is sent (logged) as well
        int eventPort = freshPort();
        NotifyMessageDto event = new NotifyMessageDto();
        event.setRiskLevelCode("1");
        event.setHostIp("127.0.0.1");
        event.setCronPort(eventPort);
        event.setInterval(0);
        event.setTitle("event " + eventPort);
        event.setContent("published");
        // The count is read straight after publish with no wait, so the test relies on the event
        // being logged before publish returns.
        notifyEventPublishService.publish(event);
        assertThat(jdbc().queryForObject("select count(*) from notify_send_log where cron_port = ?", Integer.class, eventPort)).isEqualTo(1);
    }

    @Test
    void sendLogQueryWantsHostAndPort() throws Exception {
        // A host without a port is answered with GEN-0006 and an empty host with GEN-0005, so the
        // two codes tell a missing port from a missing host.
        assertThat(postJson("/notify/getAllNotifySendLog", json("hostIp", "127.0.0.1")).getString("code")).isEqualTo("GEN-0006");
        assertThat(postJson("/notify/getAllNotifySendLog", json("hostIp", "")).getString("code")).isEqualTo("GEN-0005");
    }

    @Test
    void notifyUsersAreAddedListedUpdatedAndDeleted() throws Exception {
        // Each of the three pages must render the view of the same name and put dict and dictJson
        // in the model.
        for (String page : new String[] {"/notify/notifyuser", "/notify/notifyuser-add", "/notify/notifyuser-update"}) {
            mvc.perform(get(page).with(admin)).andExpect(status().isOk()).andExpect(view().name(page))
                    .andExpect(model().attributeExists("dict", "dictJson"));
        }
        // The name joins a random port and System.nanoTime, so listNotifyUser by this name finds
        // exactly one user.
        String name = "notify-" + freshPort() + "-" + System.nanoTime();
        JSONObject user = json("userName", name, "department", "dba", "email", name + "@localhost", "mobile", String.valueOf(System.nanoTime()));
        assertThat(postJson("/notify/addNotifyUser", user).getBoolean("result")).isTrue();
        // Posting the same user again is refused with ERROR-2008 instead of adding a second row.
        assertThat(postJson("/notify/addNotifyUser", user).getString("code")).isEqualTo("ERROR-2008");

        JSONObject listed = postJson("/notify/listNotifyUser", json("userName", name, "pageNum", 1, "pageSize", 10));
        assertThat(listed.getJSONArray("data")).hasSize(1);
        // Only the result flag of the add answer is checked, so the new id is taken from the list.
        String id = listed.getJSONArray("data").getJSONObject(0).getString("id");

        // Only department changes here; the row is then read back through JDBC to confirm that ops
        // was stored.
        assertThat(postJson("/notify/updateNotifyUser", json("id", id, "userName", name, "department", "ops")).getBoolean("result")).isTrue();
        assertThat(jdbc().queryForObject("select department from notify_user where id = ?", String.class, Long.valueOf(id))).isEqualTo("ops");

        // deleteNotifyUser takes a list of id objects; its answer is ignored and the row count is
        // checked instead.
        postJson("/notify/deleteNotifyUser", Collections.singletonList(json("id", id)));
        assertThat(jdbc().queryForObject("select count(*) from notify_user where id = ?", Integer.class, Long.valueOf(id))).isZero();
    }

    @Test
    void riskLevelsAndTemplatesAreKept() {
        NotifyRiskLevelDto level = new NotifyRiskLevelDto();
        // The code is T plus the last eight digits of System.nanoTime, because % binds before +;
        // for example, nanoTime 1234567890123 gives T67890123.
        level.setRiskLevelCode("T" + System.nanoTime() % 100000000);
        // A level that has only a code is refused; once name, contact type and interval are set it
        // is added, and a second add of the same code returns the duplicate message checked below.
        assertThat(notifyRiskLevelService.addNotifyRiskLevel(level).getResult()).isFalse();
        level.setRiskLevelName("test level");
        level.setContactType("0");
        level.setNotifyInterval(60);
        assertThat(notifyRiskLevelService.addNotifyRiskLevel(level).getResult()).isTrue();
        assertThat(notifyRiskLevelService.addNotifyRiskLevel(level).getMsg()).isEqualTo("该风险等级定义已存在！");
        NotifyRiskLevelDto query = new NotifyRiskLevelDto();
        query.setRiskLevelCode(level.getRiskLevelCode());
        List<NotifyRiskLevelDto> found = notifyRiskLevelService.getAllNotifyRiskLevel(query).getData();
        assertThat(found).hasSize(1);
        assertThat(found.get(0).getNotifyInterval()).isEqualTo(60);
        // The list the query returned is passed straight back for deletion, so the same query must
        // then find nothing.
        notifyRiskLevelService.delNotifyRiskLevel(new TaBaseParameter<>(found));
        assertThat(notifyRiskLevelService.getAllNotifyRiskLevel(query).getData()).isEmpty();

        NotifyTemplateDto template = new NotifyTemplateDto();
        template.setTemplateCode("tpl" + System.nanoTime());
        template.setTemplateName("disk alarm");
        template.setTemplateData("disk ${usage}");
        assertThat(notifyTemplateService.addNotifyTemplate(template).getResult()).isTrue();
        NotifyTemplateDto templateQuery = new NotifyTemplateDto();
        templateQuery.setTemplateCode(template.getTemplateCode());
        ResultModel<List<NotifyTemplate>> templates = notifyTemplateService.getAllNotifyTemplate(templateQuery);
        // The stored template data keeps the ${usage} placeholder exactly as written.
        assertThat(templates.getData()).extracting(NotifyTemplate::getTemplateData).containsExactly("disk ${usage}");
        NotifyTemplateDto delete = new NotifyTemplateDto();
        // Deletion goes by id alone, taken from the row the code query returned.
        delete.setId(templates.getData().get(0).getId());
        notifyTemplateService.delNotifyTemplate(new TaBaseParameter<>(Collections.singletonList(delete)));
        assertThat(notifyTemplateService.getAllNotifyTemplate(templateQuery).getData()).isEmpty();
    }
}
