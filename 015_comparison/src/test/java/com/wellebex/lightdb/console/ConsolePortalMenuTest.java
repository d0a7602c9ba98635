/*
 * Each test logs in on its own and checks results through MockMvc and direct JDBC against the
 * seeded tsys_menu rows. The add-and-rename test creates a menu with a timestamp code under
 * system_manage, finds its id by code, renames it, reads the menu data, and deletes it in finally.
 * The hidden-component test writes to system_user's hide_component column through the endpoint and
 * reads the column back. The cluster test first asserts that lem_instance_cluster_info is empty,
 * so the tree it checks is the one built with no instance.
 */
package com.wellebex.lightdb.console;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * Portal and menus: the workbench, the menu tree of the seeded menus, the workbench's menu tree
 * with no monitored cluster instance, a page menu added and renamed, the components hidden on a
 * menu (at most 20), and the menu list exported as Excel.
 */
class ConsolePortalMenuTest extends ConsoleTestSupport {

    @Test
    void portalAndMenuTree() throws Exception {
        RequestPostProcessor session = login();
        mvc.perform(get("/workbench/portal").with(session)).andExpect(view().name("workbench/portal"));
        mvc.perform(get("/tasystem/menu/list").with(session)).andExpect(view().name("tasystem/menu/list"));
        // The answer must contain the system menu code among the first-level menus.
        postJson(session, "/selectFirstMenu", "{}")
                .andExpect(status().isOk()).andExpect(content().string(containsString("\"menuCode\":\"system\"")));
        // The export takes the columns to write as key and title pairs; only the attachment file
        // name is checked, and it must end in .xlsx.
        postJson(session, "/tasystem/menu/exportMenuData", "{\"data\":{\"columns\":[{\"key\":\"menuName\",\"title\":\"菜单\"}]}}")
                .andExpect(header().string("Content-Disposition", containsString(".xlsx")));
    }

    @Test
    void workbenchMenuTreeWithNoClusterInstance() throws Exception {
        assertThat(jdbc().queryForObject("select count(*) from lem_instance_cluster_info", Integer.class)).isZero();
        mvc.perform(get("/tasystem/menu/loadTaTreeMenu").with(login()))
                .andExpect(jsonPath("$.code").value("0")).andExpect(jsonPath("$.data.menuList[0].menuCode").value("system"));
    }

    @Test
    void menuIsAddedAndRenamed() throws Exception {
        RequestPostProcessor session = login();
        JdbcTemplate jdbc = jdbc();
        // The millisecond timestamp keeps the code unique per run, so the lookup by code returns
        // one row.
        String code = "T" + System.currentTimeMillis();
        Long parentId = jdbc.queryForObject("select id from tsys_menu where menu_code = 'system_manage'", Long.class);
        try {
            // A body without an id makes edit create a menu under parentId.
            postJson(session, "/tasystem/menu/edit",
                    "{\"code\":\"" + code + "\",\"name\":\"测试页\",\"url\":\"/test\",\"parentId\":" + parentId + ",\"order\":\"9\"}")
                    .andExpect(status().isOk());
            Long id = jdbc.queryForObject("select id from tsys_menu where menu_code = ?", Long.class, code);
            // With an id and only a name, edit renames that menu; the menu data must then show the
            // new name.
            postJson(session, "/tasystem/menu/edit", "{\"id\":" + id + ",\"name\":\"测试页二\"}").andExpect(status().isOk());
            mvc.perform(get("/tasystem/menu/loadMenuData").with(session))
                    .andExpect(status().isOk()).andExpect(content().string(containsString("测试页二")));
        } finally {
            // Removes the test menu even when an assertion above fails.
            jdbc.update("delete from tsys_menu where menu_code = ?", code);
        }
    }

    @Test
    void hiddenComponentsAtMostTwenty() throws Exception {
        RequestPostProcessor session = login();
        JdbcTemplate jdbc = jdbc();
        // %s takes the quoted component names placed in comList.
        String menu = "{\"taCode\":\"*\",\"menuCode\":\"system_user\",\"comList\":[%s]}";
        postJson(session, "/tasystem/menu/editHideComponent", String.format(menu, "\"btnExport\"")).andExpect(status().isOk());
        // The single name is stored in hide_component exactly as sent.
        assertThat(jdbc.queryForObject("select hide_component from tsys_menu where menu_code = 'system_user'", String.class))
                .isEqualTo("btnExport");
        // "c0" plus c1 through c20 makes 21 names, one over the limit, so the save is refused with
        // the limit message.
        StringBuilder many = new StringBuilder("\"c0\"");
        for (int i = 1; i <= 20; i++) {
            many.append(",\"c").append(i).append('"');
        }
        postJson(session, "/tasystem/menu/editHideComponent", String.format(menu, many))
                .andExpect(jsonPath("$.msg").value("最大数量不能超过20个"));
        // An empty list is accepted as well.
        postJson(session, "/tasystem/menu/editHideComponent", String.format(menu, "")).andExpect(status().isOk());
        // the fields to hide come from the menu's page-designer page, which this menu has not
        postJson(session, "/tasystem/menu/loadHideComponent", "{\"taCode\":\"*\",\"menuCode\":\"system_user\"}")
                .andExpect(jsonPath("$.msg").value("该菜单暂不支持配置字段！"));
    }
}
