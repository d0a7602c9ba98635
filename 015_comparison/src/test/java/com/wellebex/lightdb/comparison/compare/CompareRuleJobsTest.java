/*
 * Drives the compare-rule routes through the helpers of CompareJobsTestSupport, which post JSON
 * and hand back the parsed answer, and also calls two rule classes directly. Each test works in a
 * tenant named with a fresh random suffix, so counts and lists see only its own rules and start at
 * zero. The tests cover add, edit, list, count and delete; a dry run that stores nothing; the
 * option lists; and an xlsx round trip from the shipped template through import and back out
 * through export.
 */
package com.wellebex.lightdb.comparison.compare;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.comparison.strategy.CaseInsensitiveRule;
import com.wellebex.lightdb.comparison.strategy.CompareRule;
import com.wellebex.lightdb.comparison.strategy.SubPrecisionRule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;

/**
 * The compare rules of a tenant: kept through the page routes, tried out, listed in the drop-down
 * lists, and moved in and out as xlsx through the template the program ships.
 */
class CompareRuleJobsTest extends CompareJobsTestSupport {

    String tenant;

    @BeforeEach
    void tenant() {
        // Eight characters of a random UUID keep tenant names apart across tests and repeated
        // runs.
        tenant = "rule-" + UUID.randomUUID().toString().substring(0, 8);
    }

    /**
     * Type 3 on column name of cmp_acct, the type the dry run below answers with a lowercased
     * value.
     */
    JSONObject ignoreCaseRule() {
        return json("tenantName", tenant, "compareRuleType", 3, "compareRuleTableName", "cmp_acct", "compareRuleTableColumns", "name");
    }

    @Test
    void addEditListCountAndDelete() throws Exception {
        // A code of 0 means success, and data carries the stored rule with its new positive id.
        JSONObject added = postJson("/compare/addOrEditCompareRule", ignoreCaseRule());
        assertThat(added.getIntValue("code")).isZero();
        int id = added.getJSONObject("data").getIntValue("id");
        assertThat(id).isPositive();
        // the same rule twice in one tenant is refused
        assertThat(postJson("/compare/addOrEditCompareRule", ignoreCaseRule()).getString("message")).isEqualTo("该租户下已存在相同的比对规则");

        // Sending the id turns the same route into an edit of that rule rather than a second add.
        JSONObject edited = ignoreCaseRule();
        edited.put("id", id);
        edited.put("compareRuleTableColumns", "name,remark");
        assertThat(postJson("/compare/addOrEditCompareRule", edited).getIntValue("code")).isZero();

        // Paging goes in the query string while the tenant filter goes in the JSON body.
        JSONObject list = postJson("/compare/listCompareRule?pageNum=1&pageSize=10", json("tenantName", tenant));
        assertThat(list.getJSONArray("data")).hasSize(1);
        assertThat(list.getJSONArray("data").getJSONObject(0).getString("compareRuleTableColumns")).isEqualTo("name,remark");
        assertThat(postJson("/compare/countCompareRule", json("tenantName", tenant)).getIntValue("data")).isEqualTo(1);

        assertThat(postJson("/compare/deleteCompareRule", json("id", id)).getIntValue("code")).isZero();
        assertThat(postJson("/compare/countCompareRule", json("tenantName", tenant)).getIntValue("data")).isZero();
        // A second delete of the same id is refused with the rule-not-found message, and a rule
        // sent with only a tenant is refused for its missing type.
        assertThat(postJson("/compare/deleteCompareRule", json("id", id)).getString("message")).isEqualTo("比对规则不存在，操作失败");
        assertThat(postJson("/compare/addOrEditCompareRule", json("tenantName", tenant)).getString("message")).isEqualTo("比对规则类型不能为空");
    }

    @Test
    void testRuleAppliesItWithoutKeepingIt() throws Exception {
        // The rule travels inside the request next to a sample cell; the answer's data is that
        // cell after the rule is applied.
        JSONObject answer = postJson("/compare/testCompareRule", json("compareRuleVo", ignoreCaseRule(),
                "sourceValue", json("tenantName", tenant, "tableName", "cmp_acct", "columnName", "name", "inputValue", "AbC")));
        assertThat(answer.getIntValue("code")).isZero();
        assertThat(answer.getString("data")).isEqualTo("abc");
        // Count still 0: the dry run stored nothing.
        assertThat(postJson("/compare/countCompareRule", json("tenantName", tenant)).getIntValue("data")).isZero();
    }

    /** A null cell of a nullable column passes the ignore-case rule unchanged. */
    @Test
    void ignoreCaseRuleKeepsANullValue() {
        CompareRule.SourceValue cell = new CompareRule.SourceValue("cmp_acct", "name", null, null);
        new CaseInsensitiveRule(null, "cmp_acct", "name").applyRule(cell);
        assertThat(cell.getOutputValue()).isNull();
    }

    /** The precision 0 rule keeps a whole value beyond the int range. */
    @Test
    void precisionZeroRuleKeepsALargeWholeValue() {
        CompareRule.SourceValue cell = new CompareRule.SourceValue("cmp_acct", "amount", null, new BigDecimal("3000000000.0"));
        new SubPrecisionRule(null, 0).applyRule(cell);
        // 3000000000 exceeds Integer.MAX_VALUE of 2147483647; isEqualTo on a BigDecimal compares
        // scale as well, so the result must be exactly 3000000000 with scale 0.
        assertThat(cell.getOutputValue()).isEqualTo(new BigDecimal("3000000000"));
    }

    @Test
    void replaceRuleKeepsAValueThatIsNoString() throws Exception {
        JSONObject replaceRule = json("tenantName", tenant, "compareRuleType", 2, "compareRuleTableName", "cmp_acct",
                "compareRuleTableColumns", "amount", "replaceRuleSourceStr", "N", "replaceRuleTargetStr", "No");
        JSONObject answer = postJson("/compare/testCompareRule", json("compareRuleVo", replaceRule,
                "sourceValue", json("tenantName", tenant, "tableName", "cmp_acct", "columnName", "amount", "inputValue", 5)));
        assertThat(answer.getIntValue("code")).isZero();
        assertThat(answer.getString("data")).isEqualTo("5");
    }

    @Test
    void rulesAndDropDownLists() throws Exception {
        assertThat(postJson("/compare/getCompareRules", json()).getIntValue("code")).isZero();
        JSONObject lists = JSON.parseObject(perform(get("/compare/compareRuleDropDownListValues"))).getJSONObject("data");
        // The $SYS-ALL$ option heads the tenant list here and the state list of the report options
        // below.
        assertThat(lists.getJSONArray("tenantNameOpts").getJSONObject(0).getString("key")).isEqualTo("$SYS-ALL$");
        assertThat(lists.getJSONArray("compareRuleTypeOpts")).isNotEmpty();
        assertThat(lists.getJSONArray("columnDataTypeOpts")).isNotEmpty();
        JSONObject reportLists = JSON.parseObject(perform(get("/compare/getDistinctDropDownListValues"))).getJSONObject("data");
        assertThat(reportLists.getJSONArray("stateOpts").getJSONObject(0).getString("key")).isEqualTo("$SYS-ALL$");
        assertThat(reportLists.getJSONArray("targetDialectOpts")).isNotEmpty();
    }

    @Test
    void excelTemplateImportAndExport() throws Exception {
        byte[] template = performBytes(get("/compare/downloadCompareRuleTemplate"));
        byte[] filled;
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(template))) {
            Sheet sheet = book.getSheetAt(0);
            // The first header cell reads tenant name, and the header row spans seven columns.
            assertThat(sheet.getRow(0).getCell(0).getStringCellValue()).isEqualTo("租户名称");
            // getLastCellNum is one past the last cell index, so 7 means columns 0 to 6.
            assertThat(sheet.getRow(0).getLastCellNum()).isEqualTo((short) 7);
            // Row 1 is a replace rule whose value N:No holds source and target apart by a colon;
            // row 2 is an ignore-table-column rule naming cmp_acct:remark, with 否 (no) in the last
            // column.
            String[][] rows = {{tenant, "替换规则", "cmp_acct", "name", "", "N:No", ""},
                    {tenant, "忽略表列规则", "", "", "", "cmp_acct:remark", "否"}};
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r + 1);
                for (int i = 0; i < rows[r].length; i++) {
                    row.createCell(i).setCellValue(rows[r][i]);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            book.write(out);
            filled = out.toByteArray();
        }
        JSONObject imported = JSON.parseObject(perform(multipart("/compare/importCompareRule")
                .file(new MockMultipartFile("file", "rules.xlsx", "application/octet-stream", filled))));
        // The message reports success with two rules processed.
        assertThat(imported.getString("message")).isEqualTo("导入成功，共处理2条规则");
        // newest first
        JSONArray rules = postJson("/compare/listCompareRule?pageNum=1&pageSize=10", json("tenantName", tenant)).getJSONArray("data");
        // Newest first puts the ignore-table-column row, imported last, at index 0; it came in as
        // type 1 with showCompareReport false from its 否 cell.
        assertThat(rules.getJSONObject(0).getInteger("compareRuleType")).isEqualTo(1);
        assertThat(rules.getJSONObject(0).getBoolean("showCompareReport")).isFalse();
        JSONObject rule = rules.getJSONObject(1);
        assertThat(rule.getInteger("compareRuleType")).isEqualTo(2);
        // The colon of N:No is stored as the separator string seen here between source and target.
        assertThat(rule.getString("compareRuleValue")).isEqualTo("N§¢£§No");

        byte[] exported = performBytes(post("/compare/exportCompareRule").contentType(MediaType.APPLICATION_JSON)
                .content(json("tenantName", tenant).toJSONString()));
        // The export keeps the newest-first order from row 1, with 否 written back for the hidden
        // report.
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(exported))) {
            Row row = book.getSheetAt(0).getRow(1);
            assertThat(row.getCell(0).getStringCellValue()).isEqualTo(tenant);
            assertThat(row.getCell(1).getStringCellValue()).isEqualTo("忽略表列规则");
            assertThat(row.getCell(6).getStringCellValue()).isEqualTo("否");
            assertThat(book.getSheetAt(0).getRow(2).getCell(1).getStringCellValue()).isEqualTo("替换规则");
        }
        String nothing = perform(post("/compare/exportCompareRule").contentType(MediaType.APPLICATION_JSON)
                .content(json("tenantName", tenant + "-none").toJSONString()));
        // With no matching rule the export answers with a message instead of a workbook, hence the
        // text check.
        assertThat(nothing).contains("无符合条件的规则可导出");

        JSONObject wrongType = JSON.parseObject(perform(multipart("/compare/importCompareRule")
                .file(new MockMultipartFile("file", "rules.txt", "text/plain", "x".getBytes(StandardCharsets.UTF_8)))));
        // An upload that is not .xlsx is refused with an xlsx-only message.
        assertThat(wrongType.getString("message")).isEqualTo("仅支持上传 .xlsx 格式文件");
    }
}
