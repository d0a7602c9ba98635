/*
 * Tests the /compare routes for a tenant's compare whitelist, a user's report column config and
 * the system version, calling them as the logged-in admin of the support class. Each test gets a
 * fresh tenant name from @BeforeEach, which keeps its rows apart because the tests share one
 * database and one running program. Most answers are told apart by their message text, so these
 * checks depend on the exact wording the routes return.
 */
package com.wellebex.lightdb.comparison.compare;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.comparison.service.impl.MultiQueryResultServiceImpl;
import com.wellebex.lightdb.unisql.constant.Version;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The compare whitelist of a tenant, the report columns a user shows, and the system version.
 */
class CompareFilterAndConfigJobsTest extends CompareJobsTestSupport {

    /**
     * Reassigned before every test, so rows from one test never meet another's checks.
     */
    String tenant;

    @BeforeEach
    void tenant() {
        // Eight characters of a UUID after the prefix give a tenant name unique to the run.
        tenant = "filter-" + UUID.randomUUID().toString().substring(0, 8);
    }

    @Test
    void whitelistAddEditListAndDelete() throws Exception {
        // id 0 marks a new entry; the same body is posted twice to check the duplicate guard.
        JSONObject filter = json("id", 0, "tenantName", tenant, "sourceType", "ORACLE",
                "bizSqlOperationType", List.of("SELECT", "UPDATE"), "showCompareReport", false);
        assertThat(postJson("/compare/addOrEditMultiCompareFilter", filter).getString("message")).isEqualTo("新增比对白名单成功");
        // The second identical add is refused, so a tenant gets only one whitelist for this
        // source.
        assertThat(postJson("/compare/addOrEditMultiCompareFilter", filter).getString("message")).isEqualTo("该租户白名单已存在");
        // The id is read from the table because the add answer is only checked by its message.
        int id = jdbc().queryForObject("select id from multi_compare_filter where tenant_name = ?", Integer.class, tenant);

        // With the real id set, the same route edits the entry instead of adding one.
        filter.put("id", id);
        filter.put("bizSqlOperationType", List.of("SELECT", "INSERT", "DELETE"));
        assertThat(postJson("/compare/addOrEditMultiCompareFilter", filter).getString("message")).isEqualTo("更新比对白名单成功");

        JSONObject list = postJson("/compare/listMultiCompareFilter?pageNum=1&pageSize=10", json("tenantName", tenant));
        assertThat(list.getIntValue("count")).isEqualTo(1);
        // The edited operation types come back in the order they were sent.
        assertThat(list.getJSONArray("data").getJSONObject(0).getJSONArray("bizSqlOperationType")).containsExactly("SELECT", "INSERT", "DELETE");
        JSONObject lists = JSON.parseObject(perform(get("/compare/multiCompareFilterDropDownListValues"))).getJSONObject("data");
        assertThat(lists.getJSONArray("tenantNameOpts").toJavaList(JSONObject.class)).anyMatch(o -> tenant.equals(o.getString("key")));
        assertThat(lists.getJSONArray("sourceTypeOpts")).hasSize(3);

        // Deletion is by id together with tenant and source type.
        assertThat(postJson("/compare/deleteMultiCompareFilter", json("id", id, "tenantName", tenant, "sourceType", "ORACLE"))
                .getString("message")).isEqualTo("删除比对白名单成功");
        assertThat(postJson("/compare/listMultiCompareFilter?pageNum=1&pageSize=10", json("tenantName", tenant)).getIntValue("count")).isZero();
        // The reserved all-tenants name is refused as a tenant, with no id given.
        assertThat(postJson("/compare/addOrEditMultiCompareFilter", json("tenantName", "$SYS-ALL$", "sourceType", "MYSQL",
                "bizSqlOperationType", List.of("SELECT"), "showCompareReport", true)).getString("message")).isEqualTo("租户名称不能为$SYS-ALL$或全部");
    }

    @Test
    void deletingByIdAndTenantDropsTheCachedWhitelist() throws Exception {
        assertThat(postJson("/compare/addOrEditMultiCompareFilter", json("id", 0, "tenantName", tenant, "sourceType", "ORACLE",
                "bizSqlOperationType", List.of("SELECT"), "showCompareReport", false)).getString("message")).isEqualTo("新增比对白名单成功");
        int id = jdbc().queryForObject("select id from multi_compare_filter where tenant_name = ?", Integer.class, tenant);
        // Adding also caches the entry in a static map keyed tenant:sourceType, e.g.
        // filter-1a2b3c4d:ORACLE.
        assertThat(MultiQueryResultServiceImpl.COMPARE_FILTER_FILTER_MAP).containsKey(tenant + ":ORACLE");

        // No sourceType is sent, yet the cached ORACLE key must still go once the row is deleted
        // by id and tenant.
        assertThat(postJson("/compare/deleteMultiCompareFilter", json("id", id, "tenantName", tenant)).getString("message"))
                .isEqualTo("删除比对白名单成功");
        assertThat(MultiQueryResultServiceImpl.COMPARE_FILTER_FILTER_MAP).doesNotContainKey(tenant + ":ORACLE");
    }

    @Test
    void columnConfigIsKeptPerTenantAndUser() throws Exception {
        // Ids 3, 1, 3 are sent so the read below can show duplicates dropped with first order
        // kept: 3 then 1.
        JSONObject config = json("id", 0, "tenantName", tenant, "username", "user-it", "selectColumnIdsVo", List.of(3, 1, 3));
        JSONObject added = postJson("/compare/addOrEditColumnConfig", config);
        assertThat(added.getIntValue("code")).isZero();
        // The add returns the new row, so its id is positive.
        assertThat(added.getJSONObject("data").getIntValue("id")).isPositive();
        assertThat(postJson("/compare/addOrEditColumnConfig", config).getString("message")).isEqualTo("租户的列标题规则已存在");

        JSONObject got = postJson("/compare/getColumnConfig", json("tenantName", tenant, "username", "user-it")).getJSONObject("data");
        assertThat(got.getJSONArray("selectColumnIdsVo")).containsExactly(3, 1);

        // A non-zero id makes the route edit; the next read for the same user must show only 2.
        config.put("id", 1);
        config.put("selectColumnIdsVo", List.of(2));
        assertThat(postJson("/compare/addOrEditColumnConfig", config).getIntValue("code")).isZero();
        got = postJson("/compare/getColumnConfig", json("tenantName", tenant, "username", "user-it")).getJSONObject("data");
        assertThat(got.getJSONArray("selectColumnIdsVo")).containsExactly(2);

        // A user with no config gets an empty one with id 0, not an error.
        JSONObject none = postJson("/compare/getColumnConfig", json("tenantName", tenant, "username", "nobody")).getJSONObject("data");
        assertThat(none.getIntValue("id")).isZero();
        // A missing username is refused with a message.
        assertThat(postJson("/compare/getColumnConfig", json("tenantName", tenant)).getString("message")).isEqualTo("用户名不能为空");
    }

    @Test
    void systemVersion() throws Exception {
        // The route must answer exactly what Version.iteratorVersion() returns.
        assertThat(postJson("/compare/getSystemVersion", json()).getString("data")).isEqualTo(Version.iteratorVersion());
    }
}
