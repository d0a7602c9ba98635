/*
 * Drives the console's administration routes through MockMvc as a logged-in session from
 * ConsoleTestSupport, then checks the JSON, the view name or the database rows reached through
 * JdbcTemplate. Codes and names carry the current time in milliseconds so repeated runs do not
 * collide with earlier rows. The user test deletes its rows in a finally block, and the approval
 * switch is turned back to 0 by a second call.
 */
package com.wellebex.lightdb.console;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.alibaba.fastjson.JSON;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * Administration: users, roles, resources, dictionary, system parameters and tenants, each listed
 * from the seeded rows; a user added with a role that holds no menus and an API grant, then deleted;
 * a role added and deleted, a twin and the deletion of a role in use refused; a button's approval switch; a dictionary added
 * and read back, and a twin item refused; a system parameter refused by its rule and saved, and
 * one with no row read as the caller's default; a tenant added and deleted by POST only.
 */
class ConsoleAdminTest extends ConsoleTestSupport {

    @Test
    void usersRolesAndResources() throws Exception {
        // login() returns a post-processor that puts the logged-in session on each request it is
        // added to.
        RequestPostProcessor session = login();
        mvc.perform(get("/tasystem/user/list").with(session)).andExpect(view().name("tasystem/user/list"));
        // The list routes take page and rows in the JSON body; the seeded admin user, admin role
        // and user:view resource must show up in the first page.
        postJson(session, "/tasystem/user/loadUserData", "{\"page\":1,\"rows\":10}")
                .andExpect(status().isOk()).andExpect(content().string(containsString("\"userName\":\"admin\"")));
        postJson(session, "/tasystem/role/loadRoleData", "{\"page\":1,\"rows\":10}")
                .andExpect(status().isOk()).andExpect(content().string(containsString("\"roleCode\":\"admin\"")));
        postJson(session, "/tasystem/resource/loadResources", "{\"page\":1,\"rows\":50}")
                .andExpect(status().isOk()).andExpect(content().string(containsString("user:view")));
    }

    @Test
    void userIsAddedWithARoleThatHoldsNoMenusAndDeleted() throws Exception {
        RequestPostProcessor session = login();
        JdbcTemplate jdbc = jdbc();
        String name = "t" + System.currentTimeMillis();
        // user ids and link ids apart, as on a used system
        jdbc.queryForObject("select nextval('tsys_user_role_id_seq')", Long.class);
        // The add page puts a requestToken in its model, and the edit post below sends it back
        // with the form.
        Object token = mvc.perform(get("/tasystem/user/add").with(session)).andReturn().getModelAndView().getModel().get("requestToken");
        // The API function row is inserted straight into the table, named after the user, and its
        // generated id is read back through returning id.
        Long api = jdbc.queryForObject("insert into tsys_api_function (tenant_code, api_function, api_function_name, api_action, ta_code)"
                + " values ('*', ?, 'test api', 'query', '*') returning id", Long.class, name);
        try {
            // The password goes through encrypt() before sending, the role is the seeded admin
            // role, and apiListIds grants the new API function.
            postJson(session, "/tasystem/user/edit", "{\"action\":\"add\",\"tenantCode\":\"*\",\"userName\":\"" + name
                    + "\",\"realName\":\"测试用户\",\"address\":\"\",\"plainPassword\":\"" + encrypt("Test@12345")
                    + "\",\"roleid\":\"" + jdbc.queryForObject("select id from tsys_role where role_code = 'admin'", Long.class)
                    + "\",\"apiListIds\":\"" + api + "\",\"requestToken\":\"" + token + "\"}").andExpect(jsonPath("$.success").value(true));
            // Exactly one link from the new user to the admin role, and below exactly one grant of
            // the new API function.
            assertThat(jdbc.queryForObject("select count(*) from tsys_user u join tsys_user_role ur on ur.user_id = u.id"
                    + " join tsys_role r on r.id = ur.role_id where u.user_name = ? and r.role_code = 'admin'", Integer.class, name)).isOne();
            assertThat(jdbc.queryForObject("select count(*) from tsys_user u join tsys_api_function_auth a on a.user_id = u.id"
                    + " where u.user_name = ? and a.api_function = ?", Integer.class, name, name)).isOne();

            // deleted with its own role links, and no other user's
            Long id = jdbc.queryForObject("select id from tsys_user where user_name = ?", Long.class, name);
            String links = "select count(*) from tsys_user_role where user_id <> ?";
            // Links of every other user are counted before the delete and compared after it.
            int others = jdbc.queryForObject(links, Integer.class, id);
            // A fresh token for the delete request is read from the parameters of the list answer.
            String userToken = JSON.parseObject(postJson(session, "/tasystem/user/loadUserData", "{\"page\":1,\"rows\":10}")
                    .andReturn().getResponse().getContentAsString()).getJSONObject("parameters").getString("requestToken");
            mvc.perform(post("/tasystem/user/delete").param("userId", String.valueOf(id)).param("requestToken", userToken).with(session))
                    .andExpect(status().isOk());
            assertThat(jdbc.queryForObject("select count(*) from tsys_user_role where user_id = ?", Integer.class, id)).isZero();
            assertThat(jdbc.queryForObject(links, Integer.class, id)).isEqualTo(others);
        } finally {
            // Runs even when an assertion fails, removing grant, API function, role links and user
            // in that order so nothing is left pointing at a removed row.
            jdbc.update("delete from tsys_api_function_auth where api_function = ?", name);
            jdbc.update("delete from tsys_api_function where api_function = ?", name);
            jdbc.update("delete from tsys_user_role where user_id in (select id from tsys_user where user_name = ?)", name);
            jdbc.update("delete from tsys_user where user_name = ?", name);
        }
    }

    @Test
    void roleIsAddedAndDeletedButNoTwinAndNotTheSystemRole() throws Exception {
        RequestPostProcessor session = login();
        String code = "T" + System.currentTimeMillis();
        String role = "{\"code\":\"" + code + "\",\"name\":\"测试角色\",\"description\":\"test\"}";
        // The same role code is sent twice: the first is stored, the second refused with the
        // role-code-exists message.
        postJson(session, "/tasystem/role/edit", role).andExpect(jsonPath("$.success").value(true));
        postJson(session, "/tasystem/role/edit", role).andExpect(jsonPath("$.error_info").value("角色代码已存在"));
        Long id = jdbc().queryForObject("select id from tsys_role where role_code = ?", Long.class, code);
        mvc.perform(post("/tasystem/role/delete").param("roleId", String.valueOf(id)).with(session))
                .andExpect(jsonPath("$.result").value(true));
        Long admin = jdbc().queryForObject("select id from tsys_role where role_code = 'admin'", Long.class);
        // The seeded admin role still has users, so its delete is refused with the
        // role-assigned-to-users message.
        mvc.perform(post("/tasystem/role/delete").param("roleId", String.valueOf(admin)).with(session))
                .andExpect(jsonPath("$.msg").value("角色已分配用户，不能删除！"));
    }

    @Test
    void approvalSwitchOfAButton() throws Exception {
        RequestPostProcessor session = login();
        // %s is filled with the verifyEnable value for the add button of the userList tab in the
        // system_user menu.
        String button = "{\"data\":{\"menuCode\":\"system_user\",\"verifyTabList\":[{\"tabCode\":\"userList\",\"buttonList\":"
                + "[{\"buttonBizCode\":\"add\",\"verifyEnable\":\"%s\"}]}]}}";
        postJson(session, "/tasystem/updateVerifyEnable", String.format(button, "1")).andExpect(jsonPath("$.data").value(true));
        postJson(session, "/tasystem/getVerifyEnableByMenuCode", "{\"data\":{\"menuCode\":\"system_user\"}}")
                .andExpect(jsonPath("$.data.verifyTabList[0].buttonList[0].verifyEnable").value("1"));
        // Sets the switch to 0 again once the read-back has seen 1.
        postJson(session, "/tasystem/updateVerifyEnable", String.format(button, "0")).andExpect(jsonPath("$.data").value(true));
        postJson(session, "/tasystem/resourceAuth/loadResourceAuthData", "{}").andExpect(status().isOk());
    }

    @Test
    void dictionaryIsAddedListedAndRefusesATwin() throws Exception {
        RequestPostProcessor session = login();
        String code = "T" + System.currentTimeMillis();
        // The row with item # creates the dictionary under this code, and the item 1 row is added
        // under the same code.
        String header = "{\"dictCode\":\"" + code + "\",\"dictItem\":\"#\",\"dictCaption\":\"test dictionary\"}";
        String item = "{\"dictCode\":\"" + code + "\",\"dictItem\":\"1\",\"dictCaption\":\"one\",\"orderNum\":\"1\"}";
        postJson(session, "/tasystem/dictionary/addItemAction", header).andExpect(jsonPath("$.result").value(true));
        postJson(session, "/tasystem/dictionary/addItemAction", item).andExpect(jsonPath("$.result").value(true));
        postJson(session, "/tasystem/dictionary/loadDictionaryData?searchKeyword=" + code, "{\"page\":1,\"rows\":10}")
                .andExpect(status().isOk()).andExpect(content().string(containsString(code)));
        // The same item sent again is refused with the item-already-exists message.
        postJson(session, "/tasystem/dictionary/addItemAction", item)
                .andExpect(jsonPath("$.result").value(false)).andExpect(jsonPath("$.msg").value("字典项已经存在"));
    }

    @Test
    void parametersCheckedByTheirRulesAndTenantsAddedAndDeleted() throws Exception {
        RequestPostProcessor session = login();
        // 9x fails the check of the passwordLimit parameter, whose message names its caption,
        // password valid days; 90 passes.
        postJson(session, "/tasystem/sysParameter/edit", "{\"passwordLimit\":\"9x\"}")
                .andExpect(jsonPath("$.msg").value("参数【密码有效天数】校验错误"));
        postJson(session, "/tasystem/sysParameter/edit", "{\"passwordLimit\":\"90\"}").andExpect(status().isOk());
        mvc.perform(get("/tasystem/sysParameter/loadData").with(session))
                .andExpect(status().isOk()).andExpect(content().string(containsString("passwordLimit")));
        // an item with no row gives the caller's default
        postJson(session, "/tasystem/sysParameter/getSysParameter", "{\"paramItem\":\"noSuchItem\",\"defaultValue\":\"7\"}")
                .andExpect(jsonPath("$.data").value("7"));
        mvc.perform(get("/system/tenant/list").with(session)).andExpect(view().name("system/tenant/list"));
        // changeTenant answers with the tenant it switched to, here *.
        mvc.perform(get("/system/tenant/changeTenant").param("tenantCode", "*").with(session))
                .andExpect(jsonPath("$.tenantCode").value("*"));
        JdbcTemplate jdbc = jdbc();
        String code = "T" + System.currentTimeMillis();
        // Adding a tenant is a POST that renders the edit view; the new row is then found by its
        // code.
        mvc.perform(post("/system/tenant/edit").param("tenantCode", code).param("tenantName", "测试租户").with(session))
                .andExpect(view().name("system/tenant/edit"));
        Long id = jdbc.queryForObject("select id from tsys_tenant where tenant_code = ?", Long.class, code);
        // a plain link (GET) deletes nothing
        mvc.perform(get("/system/tenant/delete").param("_tenantId", String.valueOf(id)).with(session));
        assertThat(jdbc.queryForObject("select count(*) from tsys_tenant where tenant_code = ?", Integer.class, code)).isOne();
        // Only POST removes the row, leaving the count at zero.
        mvc.perform(post("/system/tenant/delete").param("_tenantId", String.valueOf(id)).with(session))
                .andExpect(view().name("system/tenant/delete"));
        assertThat(jdbc.queryForObject("select count(*) from tsys_tenant where tenant_code = ?", Integer.class, code)).isZero();
    }
}
