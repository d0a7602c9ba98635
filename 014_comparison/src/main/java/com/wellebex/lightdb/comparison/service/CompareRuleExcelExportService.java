/*
 * Builds in-memory xlsx workbooks: one row per compare rule with a header row, or one row per
 * import error. The caller owns the returned Workbook and must write and close it.
 */
package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.comparison.model.CompareRuleVo;
import com.wellebex.lightdb.comparison.model.ImportError;
import com.wellebex.lightdb.unisql.utils.DbTypeSerializeUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.stereotype.Service;

/**
 * Writes compare rules to an xlsx workbook in the seven columns CompareRuleExcelImportService reads
 * back, and the errors of an import to an error report.
 */
@Service
public class CompareRuleExcelExportService {

    private static final List<String> HEADERS = Arrays.asList("租户名称", "规则类型", "对象名称", "操作项", "字段类型", "规则配置值", "比对报告是否展示");

    /**
     * Order matters: rule type n maps to entry n-1, so types 1 to 9 have names and any other value
     * gets an empty cell.
     */
    private static final List<String> RULE_TYPE_NAMES = Arrays.asList("忽略表列规则", "替换规则", "忽略大小写规则", "精度截取规则",
            "字符串截取规则", "布尔转数字规则", "时间戳转字符串规则", "指定表列规则", "COUNT差异数据忽略查询规则");

    public Workbook generateExcel(List<CompareRuleVo> rules) {
        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("比对规则");
        writeRow(sheet.createRow(0), HEADERS.toArray(new String[0]));
        // Wraps the shared map from DbTypeSerializeUtil in a new HashMap, so lookups here cannot
        // alter it. A missing or null column type gives an empty cell.
        Map<Integer, String> columnTypeNames = new HashMap<>(DbTypeSerializeUtil.allValidColumnDataType());
        int rowNum = 1;
        for (CompareRuleVo rule : rules) {
            Integer type = rule.getCompareRuleType();
            // Example: type 3 reads index 2, the case-ignoring rule name. A type of 0, 10 or null
            // writes "".
            String typeName = type != null && type >= 1 && type <= RULE_TYPE_NAMES.size() ? RULE_TYPE_NAMES.get(type - 1) : "";
            Boolean show = rule.getShowCompareReport();
            // A null show flag leaves the cell empty rather than writing 否, so a blank cell and
            // false stay apart in the sheet.
            writeRow(sheet.createRow(rowNum++), rule.getTenantName(), typeName, rule.getCompareRuleTableName(),
                    rule.getCompareRuleTableColumns(), columnTypeNames.getOrDefault(rule.getColumnDataType(), ""),
                    rule.getCompareRuleValue(), show == null ? "" : (show ? "是" : "否"));
        }
        return workbook;
    }

    public Workbook generateErrorReport(List<ImportError> errors) {
        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("错误明细");
        writeRow(sheet.createRow(0), "行号", "字段", "错误值", "错误信息");
        int rowNum = 1;
        for (ImportError error : errors) {
            writeRow(sheet.createRow(rowNum++), String.valueOf(error.getRowNumber()), error.getField(), error.getValue(), error.getErrorMessage());
        }
        return workbook;
    }

    /**
     * Every value becomes a text cell in column i, starting at 0. A null is written as "", so no
     * cell is left missing inside a row.
     */
    private static void writeRow(Row row, String... values) {
        for (int i = 0; i < values.length; i++) {
            row.createCell(i).setCellValue(values[i] == null ? "" : values[i]);
        }
    }
}
