/*
 * Drives the page-designer endpoints through MockMvc as admin and checks both the reply fields
 * (data, code, msg, message) and, after writes, the database rows read back through jdbc(). The
 * tests that save a page, print settings or tsql build a unique code from System.nanoTime(). They
 * delete every row written under that code in a finally block, so a failed assertion leaves
 * nothing behind for the next run. The remaining tests work on the seeded pd_import_tabs page,
 * whose pdQueryImportTabs service and single 'in' component the assertions expect to exist.
 */
package com.wellebex.lightdb.pagedesigner;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MvcResult;

/**
 * TabController: rendering a designed page, the designer's saving, lookups and checks, the
 * users' query conditions and search settings, print settings, the SQL script and tsql.
 */
class TabAdminTest extends PageDesignerTestSupport {

    @Test
    void queryTabsRendersTheTemplateWithItsModel() throws Exception {
        // The reply is rendered HTML, so the checks look for text in the markup: the heading, the
        // component list serialized as JSON into the page, and the query service code.
        MvcResult result = mvc.perform(get("/pagedesigner/queryTabs").param("tabCode", "pd_import_tabs").with(admin))
                .andExpect(status().isOk()).andReturn();
        String html = result.getResponse().getContentAsString();
        assertThat(html).contains("<h1>导入模板</h1>", "\"fieldCode\":\"tabCode\"", "pdQueryImportTabs");
    }

    @Test
    void savePageQueryAndDeleteTab() throws Exception {
        // The nanoTime suffix gives each run a fresh code, so the first save takes the add path
        // and rows left by an interrupted run cannot collide with it.
        String tab = "pdsave" + System.nanoTime();
        JSONObject button = json("buttonCode", "query", "name", "查询", "tagGroup", "toolbar", "tabCode", tab,
                "requestServiceCode", "pdQueryImportTabs");
        JSONObject in = json("tabCode", tab, "fieldCode", "tabCode", "fieldName", "模板编码", "componentCode", "Input",
                "tagGroup", "in", "parentTagGroup", "in", "componentStatus", "1", "visible", true);
        // The save body nests a tabs array whose entry carries optType add plus its buttons and
        // input components; these land in tab_template, button and component, the three tables the
        // finally block clears.
        JSONObject page = json("tabs", new JSONArray(java.util.List.of(json("optType", "add", "tabCode", tab, "name", "保存测试",
                "templateCode", "/ta-template/list", "menuCode", tab, "taButtons", new JSONArray(java.util.List.of(button)),
                "inComponents", new JSONArray(java.util.List.of(in))))));
        try {
            assertThat(postJson("/savePage", json("data", page)).getBoolean("data")).isTrue();
            // Saving the same add payload again must be refused with code SP-1059 because the tab
            // code now exists.
            JSONObject again = postJson("/savePage", json("data", page));
            assertThat(again.getString("code")).isEqualTo("SP-1059");

            // The three lookups find the new code in different ways: paged by exact tabCode, as a
            // tree filtered by nameOrTabCode, and components by type tabCode with the code as
            // keyword. Each reads element 0, so each must return at least one hit.
            JSONArray tabs = postJson("/queryTabTemplatesByTabCode", json("pageNum", 1, "pageSize", 10, "data", json("tabCode", tab)))
                    .getJSONArray("data");
            assertThat(tabs.getJSONObject(0).getString("name")).isEqualTo("保存测试");
            JSONArray tree = postJson("/queryTabTemplates", json("data", json("nameOrTabCode", tab))).getJSONArray("data");
            assertThat(tree.getJSONObject(0).getString("tabCode")).isEqualTo(tab);
            JSONArray components = postJson("/queryComponents", json("data", json("type", "tabCode", "keyword", tab))).getJSONArray("data");
            assertThat(components.getJSONObject(0).getString("fieldCode")).isEqualTo("tabCode");

            // deleteTab reports one deleted template, and the count shows its components went with
            // it; on success the finally deletes find nothing left.
            assertThat(postJson("/deleteTab", json("data", json("tabCode", tab))).getInteger("data")).isEqualTo(1);
            assertThat(jdbc().queryForObject("select count(*) from component where tab_code = ?", Integer.class, tab)).isZero();
        } finally {
            // Runs even when an assertion fails, deleting by code in every table the save touched.
            jdbc().update("delete from tab_template where tab_code = ?", tab);
            jdbc().update("delete from component where tab_code = ?", tab);
            jdbc().update("delete from button where tab_code = ?", tab);
        }
    }

    @Test
    void savingWithoutButtonsRemovesTheOldOnes() throws Exception {
        String tab = "pdbtn" + System.nanoTime();
        // Starts with one stored button so the later edit has something to remove.
        JSONObject saved = json("optType", "add", "tabCode", tab, "name", "按钮测试", "templateCode", "/ta-template/list", "menuCode", tab,
                "taButtons", new JSONArray(java.util.List.of(json("buttonCode", "query", "name", "查询", "tagGroup", "toolbar", "tabCode", tab))));
        try {
            postJson("/savePage", json("data", json("tabs", new JSONArray(java.util.List.of(saved)))));
            // The same object is resent as an edit with an empty taButtons array; an empty list
            // must delete the stored buttons rather than leave them, which the zero count checks.
            saved.put("optType", "edit");
            saved.put("taButtons", new JSONArray());
            assertThat(postJson("/savePage", json("data", json("tabs", new JSONArray(java.util.List.of(saved))))).getBoolean("data")).isTrue();
            assertThat(jdbc().queryForObject("select count(*) from button where tab_code = ?", Integer.class, tab)).isZero();
        } finally {
            jdbc().update("delete from tab_template where tab_code = ?", tab);
            jdbc().update("delete from button where tab_code = ?", tab);
        }
    }

    @Test
    void queryConditionsAndSearchComponentsPerUser() throws Exception {
        String name = "c" + System.nanoTime();
        // The saved condition's id comes back in data and is what the delete call below names.
        Long id = postJson("/pagedesigner/setQueryCondition", json("tabCode", "pd_import_tabs",
                "data", json("tabCode", "pd_import_tabs", "queryName", name, "formData", json("tabCode", "x")))).getLong("data");
        JSONArray saved = postJson("/pagedesigner/queryUserQueryCondition", json("data", json("tabCode", "pd_import_tabs")))
                .getJSONArray("data");
        // The unique name is searched in the whole serialized list, so the check does not depend
        // on where the new condition sits among the user's others.
        assertThat(saved.toJSONString()).contains(name);
        postJson("/pagedesigner/delQueryCondition", json("tabCode", "pd_import_tabs", "data", json("id", id, "tabCode", "pd_import_tabs")));
        assertThat(jdbc().queryForObject("select count(*) from page_query where id = ?", Integer.class, id)).isZero();

        // The seeded page must have a single 'in' component for this one-value query; its id is
        // saved and then queried back as the user's search component.
        Long componentId = jdbc().queryForObject("select id from component where tab_code = 'pd_import_tabs' and tag_group = 'in'", Long.class);
        postJson("/pagedesigner/setSearchComponents", json("tabCode", "pd_import_tabs",
                "data", json("profileCustomType", 1, "componentIds", new JSONArray(java.util.List.of(componentId)))));
        // The query sends the same profileCustomType and ids as the save, and the first entry
        // returned must carry that component id.
        JSONArray search = postJson("/pagedesigner/queryUserSearchComponents", json("tabCode", "pd_import_tabs",
                "data", json("profileCustomType", 1, "componentIds", new JSONArray(java.util.List.of(componentId))))).getJSONArray("data");
        assertThat(search.getJSONObject(0).getLong("componentId")).isEqualTo(componentId);
    }

    @Test
    void validationsAndLookups() throws Exception {
        // A known service code validates true and an unknown one false; the sys-field check is
        // exercised only with a name that does not exist.
        assertThat(postJson("/validateService", json("data", "pdQueryImportTabs")).getBoolean("data")).isTrue();
        assertThat(postJson("/validateService", json("data", "pdNoSuchService")).getBoolean("data")).isFalse();
        assertThat(postJson("/validateSysField", json("data", "no_such_field_x")).getBoolean("data")).isFalse();
        assertThat(postJson("/getAllDataSource", json()).getJSONArray("data")).contains("default");
        // the parameter parser it calls (010 SqlParser.parseConditions) is left unimplemented by its authors
        JSONObject parsed = postJson("/getComponentsByParseSql", json("data",
                json("sql", "select tab_code, name from tab_template where tab_code = #{tabCode}", "dataSource", "default")));
        assertThat(parsed.getString("message")).contains("需要重新实现");
        // An empty sql is rejected with code -1.
        assertThat(postJson("/getComponentsByParseSql", json("data", json("sql", ""))).getString("code")).isEqualTo("-1");
    }

    @Test
    void printInfoIsSavedAndQueried() throws Exception {
        String tab = "pdprint" + System.nanoTime();
        try {
            // The save returns the new row's id, which the query by printType and tabCode must
            // hand back together with the title.
            Long id = postJson("/savePrintInfo", json("data", json("printType", "1", "tabCode", tab, "printTitle", "标题", "printStatus", "1")))
                    .getLong("data");
            JSONObject info = postJson("/queryPrintInfo", json("data", json("printType", "1", "tabCode", tab))).getJSONObject("data");
            assertThat(info.getLong("id")).isEqualTo(id);
            assertThat(info.getString("printTitle")).isEqualTo("标题");
            // Without tabCode the save is refused with a msg instead of writing a row.
            assertThat(postJson("/savePrintInfo", json("data", json("printType", "1"))).getString("msg")).isEqualTo("参数错误,tabCode不能为空");
        } finally {
            jdbc().update("delete from print_info where tab_code = ?", tab);
        }
    }

    @Test
    void sqlDownloadWritesTheTemplateScript() throws Exception {
        // Sent through mvc rather than postJson because a successful download is a SQL script, not
        // JSON. The body is decoded as UTF-8 explicitly, since the script may hold non-ASCII text.
        MvcResult result = mvc.perform(post("/sqlDownload").with(admin).contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(json("data", json("tabCode", "pd_import_tabs", "dbType", "mysql")))))
                .andExpect(status().isOk()).andReturn();
        String sql = result.getResponse().getContentAsString(StandardCharsets.UTF_8);
        // The script must insert the template, its buttons and its components, with the page and
        // service codes written as quoted SQL literals.
        assertThat(sql).contains("insert into tab_template", "'pd_import_tabs'", "insert into button", "insert into component",
                "'pdQueryImportTabs'");
        // For an unknown tab the same endpoint answers with a JSON message naming the code.
        assertThat(postJson("/sqlDownload", json("data", json("tabCode", "pdNoSuchTab"))).getString("message")).isEqualTo("页面模板pdNoSuchTab不存在");
    }

    @Test
    void tsqlIsAddedQueriedAndEdited() throws Exception {
        String code = "pdtsql" + System.nanoTime();
        try {
            JSONObject added = postJson("/addTsql", json("data", json("sqlCode", code, "dataSource", "default", "sqlContent", "select 1")));
            // The first add returns code 0, and adding the same sqlCode a second time returns -1.
            assertThat(added.getString("code")).isEqualTo("0");
            assertThat(postJson("/addTsql", json("data", json("sqlCode", code, "dataSource", "default", "sqlContent", "select 1")))
                    .getString("code")).isEqualTo("-1");
            assertThat(postJson("/hasTsqlCode", json("data", json("sqlCode", code))).getBoolean("data")).isTrue();
            // After the edit the query must show the new content under the same code.
            postJson("/editTsql", json("data", json("sqlCode", code, "sqlContent", "select 2", "dataSource", "default")));
            JSONArray list = postJson("/queryTsqlCode", json("data", json("sqlCode", code))).getJSONArray("data");
            assertThat(list.getJSONObject(0).getString("sqlContent")).isEqualTo("select 2");
            // A body with only sqlCode, lacking dataSource and sqlContent, is refused with a msg.
            assertThat(postJson("/addTsql", json("data", json("sqlCode", code))).getString("msg")).isEqualTo("入参不正确");
        } finally {
            // Rows are removed from both tsql and show_service, each keyed by the generated code.
            jdbc().update("delete from tsql where sql_code = ?", code);
            jdbc().update("delete from show_service where service_code = ?", code);
        }
    }

    @Test
    void templateViewsRender() throws Exception {
        // Each view must answer with status 200; the rendered content is not checked.
        for (String view : new String[] {"free-query", "detail-print", "list-print"}) {
            mvc.perform(get("/ta-template/" + view).with(admin)).andExpect(status().isOk());
        }
    }
}
