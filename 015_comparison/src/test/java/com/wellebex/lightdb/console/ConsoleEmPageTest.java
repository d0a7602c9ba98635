/*
 * Each test logs in once through the shared support class and reuses that session. The shell test
 * checks only view names, so it fails only when a mapping resolves to a different view. The
 * approval test reads the msg field of two refusals: the logged-in admin named as approver, and a
 * user name that has no account.
 */
package com.wellebex.lightdb.console;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * EM page shells render their views; the approval check refuses the submitter as approver.
 */
class ConsoleEmPageTest extends ConsoleTestSupport {

    @Test
    void emShellsRender() throws Exception {
        RequestPostProcessor session = login();
        // Only this first request also checks the status; the other shells check the view name
        // alone.
        mvc.perform(get("/tasystem/emPage/homePage").with(session)).andExpect(status().isOk())
                .andExpect(view().name("tasystem/emPage/homePage"));
        mvc.perform(get("/tasystem/emPage/host/hostList").with(session)).andExpect(view().name("tasystem/emPage/host/hostList"));
        mvc.perform(get("/tasystem/emPage/clusterMonitoring/clusterList").with(session))
                .andExpect(view().name("tasystem/emPage/clusterMonitoring/clusterList"));
        mvc.perform(get("/tasystem/emPage/libraryMonitoring/libraryLeveList").with(session))
                .andExpect(view().name("tasystem/emPage/libraryMonitoring/libraryLeveList"));
    }

    @Test
    void approverMustDifferFromSubmitter() throws Exception {
        RequestPostProcessor session = login();
        // The submitter is the logged-in admin, so naming admin as approver gets the same-person
        // message even though the password "x" is wrong.
        postJson(session, "/authVerify/checkAuthVerify", "{\"data\":{\"userName\":\"admin\",\"password\":\"x\"}}")
                .andExpect(jsonPath("$.msg").value("提交人不能与授权人是同一人"));
        // A user name with no account gets a different message.
        postJson(session, "/authVerify/checkAuthVerify", "{\"data\":{\"userName\":\"nobody\",\"password\":\"x\"}}")
                .andExpect(jsonPath("$.msg").value("账号不存在"));
    }
}
