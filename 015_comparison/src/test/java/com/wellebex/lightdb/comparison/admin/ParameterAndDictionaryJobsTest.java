/*
 * Calls the config, global parameter and dictionary endpoints as the admin and checks both their
 * JSON answers and the rows they leave in the program's store, read through jdbc(). A random
 * tenant, parameter name or dictionary type keeps each test's rows apart from other data. Two
 * tests also call the injected DictionaryService and GlobalParameterService beans directly,
 * showing they answer from the same rows the endpoints wrote or read.
 */
package com.wellebex.lightdb.comparison.admin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.backman.dto.DictionaryRequestDto;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.service.DictionaryService;
import com.wellebex.lightdb.service.GlobalParameterService;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * /api/config (MultiCompareParamConfigController), /global/parameter/config
 * (GlobalParameterController) and /dictionary (DictionaryController), and the same services under
 * the monitoring library's interfaces.
 */
class ParameterAndDictionaryJobsTest extends AdminJobsTestSupport {

    @Autowired
    DictionaryService lemDictionaryService;

    @Autowired
    GlobalParameterService lemGlobalParameterService;

    @Test
    void tableColumnsAreSavedMergedAndQueriedPerTenant() throws Exception {
        String tenant = "pc-" + UUID.randomUUID();
        // The value names table t1 with columns a and b, in the table:columns form that the
        // refusals below enforce.
        JSONObject saved = postJson("/api/config/save", json("tenantName", tenant, "paramKey", "agent.tablecols", "paramValue", "t1:a,b;"));
        assertThat(saved.getIntValue("code")).isZero();
        // A second save for the same tenant and key merges with the first instead of replacing it,
        // leaving one config whose value contains both t1:a,b and t2:c.
        postJson("/api/config/save", json("tenantName", tenant, "paramKey", "agent.tablecols", "paramValue", "t2:c"));

        JSONArray configs = JSON.parseArray(perform(get("/api/config/query").param("tenantName", tenant)));
        assertThat(configs).hasSize(1);
        assertThat(configs.getJSONObject(0).getString("paramValue")).contains("t1:a,b").contains("t2:c");
    }

    @Test
    void malformedParametersAreRefused() throws Exception {
        String tenant = "pc-" + UUID.randomUUID();
        // Three refusals are checked in turn: a key other than agent.tablecols, a value without
        // exactly one colon, and an empty column name between two commas.
        assertThat(postJson("/api/config/save", json("tenantName", tenant, "paramKey", "other.key", "paramValue", "t1:a"))
                .getString("message")).isEqualTo("仅支持参数KEY：agent.tablecols");
        assertThat(postJson("/api/config/save", json("tenantName", tenant, "paramKey", "agent.tablecols", "paramValue", "t1"))
                .getString("message")).contains("必须包含且仅包含一个冒号");
        assertThat(postJson("/api/config/save", json("tenantName", tenant, "paramKey", "agent.tablecols", "paramValue", "t1:a,,b"))
                .getString("message")).contains("存在空的列名");
        // nothing was saved, so the tenant has no configuration
        mvc.perform(get("/api/config/query").param("tenantName", tenant).with(admin)).andExpect(status().isNotFound());
    }

    @Test
    void globalParametersAreAddedListedUpdatedAndDeleted() throws Exception {
        // Eight characters of a random UUID keep the name unique, so the list filter below finds
        // only this parameter.
        String name = "gp_" + UUID.randomUUID().toString().substring(0, 8);
        JSONObject item = json("parameterType", "sqlmonitor.ignoredFields", "parameterName", name, "parameterValue", "col_a", "parameterDesc", "it");
        // Each add, update, delete and list request wraps its item in a data object, and the
        // answer's result flag tells success.
        assertThat(postJson("/global/parameter/config/add", json("data", item)).getBooleanValue("result")).isTrue();
        // the same type, name and value again is refused
        assertThat(postJson("/global/parameter/config/add", json("data", item)).getBooleanValue("result")).isFalse();

        // Paging sits beside the data filter. Filtered by the unique name, exactly one row comes
        // back, and parameterTypeStr gives the display text of the type.
        JSONObject list = postJson("/global/parameter/config/list", json("pageNum", 1, "pageSize", 10, "data", json("parameterName", name)));
        JSONArray rows = list.getJSONArray("data");
        assertThat(rows).hasSize(1);
        assertThat(rows.getJSONObject(0).getString("parameterTypeStr")).isEqualTo("忽略表字段");
        Integer id = rows.getJSONObject(0).getInteger("id");

        // The same item, now with its id and a new value, is sent as an update; the direct select
        // confirms the stored column changed.
        item.put("id", id);
        item.put("parameterValue", "col_b");
        assertThat(postJson("/global/parameter/config/update", json("data", item)).getBooleanValue("result")).isTrue();
        assertThat(jdbc().queryForObject("select parameter_value from lem_global_parameter_config where id = ?", String.class, id)).isEqualTo("col_b");

        // the monitoring library's interface reaches the same service
        com.wellebex.lightdb.model.LemGlobalParameterConfig query = new com.wellebex.lightdb.model.LemGlobalParameterConfig();
        query.setParameterName(name);
        // The library's interface, queried by name, finds the one row written through the
        // endpoints.
        assertThat(lemGlobalParameterService.queryGlobalParameter(query)).hasSize(1);

        assertThat(postJson("/global/parameter/config/delete", json("data", json("id", id))).getBooleanValue("result")).isTrue();
        // A count of zero for the id shows the row itself was removed from the table.
        assertThat(jdbc().queryForObject("select count(*) from lem_global_parameter_config where id = ?", Integer.class, id)).isZero();
    }

    @Test
    void globalParametersFailingTheirChecksAreRefused() throws Exception {
        // no name: the insert checks of the model refuse it before the service runs
        JSONObject noName = postJson("/global/parameter/config/add", json("data", json("parameterType", "sqlmonitor.ignoredFields",
                "parameterValue", "a", "parameterDesc", "d")));
        // Code -1 with the model's message marks a request refused before the service ran.
        assertThat(noName.getIntValue("code")).isEqualTo(-1);
        assertThat(noName.getString("message")).contains("参数名不能为空");
        // a value that is not a table/column form is refused by the service
        JSONObject bad = postJson("/global/parameter/config/add", json("data", json("parameterType", "sqlmonitor.ignoredFields",
                "parameterName", "gp bad", "parameterValue", "?", "parameterDesc", "d")));
        assertThat(bad.getBooleanValue("result")).isFalse();
        // updating an id that does not exist
        assertThat(postJson("/global/parameter/config/update", json("data", json("id", -1, "parameterType", "sqlmonitor.ignoredFields",
                "parameterName", "x", "parameterValue", "y", "parameterDesc", "d"))).getBooleanValue("result")).isFalse();
    }

    @Test
    void dictionariesAreListedByType() throws Exception {
        String type = "it_" + UUID.randomUUID().toString().substring(0, 8);
        // Three entries of one new type, with sort values 2, 1 and 3; the third is marked
        // is_deleted '1'. The expected order is therefore B (sort 1), then A (sort 2), with C left
        // out.
        jdbc().update("insert into dictionary (code, type, name, value, sort, is_deleted) values (?, ?, '甲', 'A', 2, '0'), (?, ?, '乙', 'B', 1, '0'), (?, ?, '丙', 'C', 3, '1')",
                type + "1", type, type + "2", type, type + "3", type);

        // The type travels as the request parameter types, not as a JSON body.
        JSONObject answer = JSON.parseObject(perform(post("/dictionary/selectlist").param("types", type)));
        JSONArray entries = answer.getJSONArray("data");
        // the deleted entry is left out; sorted by sort
        assertThat(entries).hasSize(2);
        assertThat(entries.getJSONObject(0).getString("value")).isEqualTo("B");

        // the monitoring library's dictionary interface answers from the same dictionary
        DictionaryRequestDto request = new DictionaryRequestDto();
        request.setDictCode(type);
        TaBaseQuery<DictionaryRequestDto> query = new TaBaseQuery<>();
        query.setData(request);
        // The library's request carries the type as dictCode inside a TaBaseQuery. Each entry
        // returns the dictionary value as its key, along with its name, in the same order the
        // endpoint gives.
        ResultModel<List<DictEntry>> dict = lemDictionaryService.getDictEntries(query);
        assertThat(dict.getData()).extracting(DictEntry::getKey).containsExactly("B", "A");
        assertThat(dict.getData()).extracting(DictEntry::getName).containsExactly("乙", "甲");
    }
}
