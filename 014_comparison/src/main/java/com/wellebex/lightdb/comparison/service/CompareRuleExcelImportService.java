/*
 * Reads the first sheet of an uploaded .xlsx workbook into CompareRuleVo objects for a bulk import
 * of compare rules. parseExcel finds the header row with findHeaderRow and skips blank rows with
 * isRowEmpty. It turns each remaining row into a rule with parseRow, which reads every cell
 * through getCellValue, and passes the rule to the injected CompareRuleValidator. The validator
 * writes errors into the shared ImportResultDTO, and only rules that pass are added as valid. The
 * static label-to-code maps translate the Chinese labels and also supply the public name lists.
 * Any exception ends the whole import as a BaseException.
 */
package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.comparison.exception.BaseException;
import com.wellebex.lightdb.comparison.model.CompareRuleVo;
import com.wellebex.lightdb.comparison.model.ImportError;
import com.wellebex.lightdb.comparison.model.ImportResultDTO;
import com.wellebex.lightdb.unisql.utils.DbTypeSerializeUtil;

import java.io.InputStream;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class CompareRuleExcelImportService {

    private static final Logger log = LoggerFactory.getLogger(CompareRuleExcelImportService.class);

    @Autowired
    private CompareRuleValidator compareRuleValidator;

    /**
     * Number of leading columns that isEmptyRow scans (indices 0 to 6), which are the same cells
     * parseRow reads.
     */
    private static final int COLUMN_COUNT = 7; // Excel列数（7列：6个字段 + 比对报告是否展示）

    /**
     * 每次导入的数据量上限
     */
    public static final int MAX_IMPORT_ROWS = 3000;

    /**
     * Exact trimmed text that column 0 must hold for findHeaderRow to treat a row as the header.
     */
    private static final String HEADER_TENANT_NAME = "租户名称";

    /**
     * 规则类型名称到代码的映射
     */
    private static final Map<String, Integer> RULE_TYPE_NAME_TO_CODE = new LinkedHashMap<>();

    static {
        // Maps the label in column 1 to the rule type code set on the rule. Code 2 is the one
        // parseRow splits into source and target strings. A LinkedHashMap keeps insertion order,
        // so getRuleTypeNames lists the labels in this order.
        RULE_TYPE_NAME_TO_CODE.put("忽略表列规则", 1);
        RULE_TYPE_NAME_TO_CODE.put("替换规则", 2);
        RULE_TYPE_NAME_TO_CODE.put("忽略大小写规则", 3);
        RULE_TYPE_NAME_TO_CODE.put("精度截取规则", 4);
        RULE_TYPE_NAME_TO_CODE.put("字符串截取规则", 5);
        RULE_TYPE_NAME_TO_CODE.put("布尔转数字规则", 6);
        RULE_TYPE_NAME_TO_CODE.put("时间戳转字符串规则", 7);
        RULE_TYPE_NAME_TO_CODE.put("指定表列规则", 8);
        RULE_TYPE_NAME_TO_CODE.put("COUNT差异数据忽略查询规则", 9);
    }

    /**
     * 字段类型名称到代码的映射
     */
    private static final Map<String, Integer> COLUMN_TYPE_NAME_TO_CODE = new LinkedHashMap<>();

    static {
        // Only getColumnTypeNames reads this map. parseRow converts column 4 through
        // DbTypeSerializeUtil.getCodeByName instead.
        COLUMN_TYPE_NAME_TO_CODE.put("字符串", Types.VARCHAR);
        COLUMN_TYPE_NAME_TO_CODE.put("数值", Types.DECIMAL);
        COLUMN_TYPE_NAME_TO_CODE.put("浮点数", Types.DOUBLE);
        COLUMN_TYPE_NAME_TO_CODE.put("时间戳", Types.TIMESTAMP);
        COLUMN_TYPE_NAME_TO_CODE.put("日期", Types.DATE);
        COLUMN_TYPE_NAME_TO_CODE.put("时间", Types.TIME);
        COLUMN_TYPE_NAME_TO_CODE.put("CLOB", Types.CLOB);
        COLUMN_TYPE_NAME_TO_CODE.put("BLOB", Types.BLOB);
        COLUMN_TYPE_NAME_TO_CODE.put("二进制", Types.BINARY);
        COLUMN_TYPE_NAME_TO_CODE.put("其他", Types.OTHER);
    }

    /**
     * 解析Excel文件返回导入结果
     */
    public ImportResultDTO parseExcel(MultipartFile file) {
        // Shared collector for the whole parse: the validator appends errors to it and each
        // passing rule is added here. The try-with-resources below closes both the stream and the
        // workbook.
        ImportResultDTO result = new ImportResultDTO();
        try (InputStream is = file.getInputStream();
             Workbook workbook = new XSSFWorkbook(is)) {

            // Only the first sheet is read; any later sheets are ignored.
            Sheet sheet = workbook.getSheetAt(0);
            if (sheet == null) {
                result.addError(new ImportError(0, "整体", file.getOriginalFilename(), "Excel文件没有工作表"));
                return result;
            }

            // 智能定位标题行
            int headerRowIndex = findHeaderRow(sheet);
            // With no header row the method returns a single whole-file error instead of throwing.
            if (headerRowIndex < 0) {
                result.addError(new ImportError(0, "整体", file.getOriginalFilename(), "未找到标题行（第一列为\"租户名称\"的行）"));
                return result;
            }

            // Logged values are 1-based Excel row numbers: a header at index 2 logs as row 3, with
            // data starting at row 4.
            int dataStartRow = headerRowIndex + 1;
            log.info("智能定位标题行: {}, 数据起始行: {}", headerRowIndex + 1, dataStartRow + 1);

            // Counts every non-empty row toward MAX_IMPORT_ROWS, whether or not it later passes
            // validation.
            int validRuleCount = 0;

            for (int i = dataStartRow; i <= sheet.getLastRowNum(); i++) {

                // 检查数据量限制
                if (validRuleCount >= MAX_IMPORT_ROWS) {
                    // The check runs before the row is read. Once 3000 non-empty rows are counted,
                    // the next index throws even if that row is blank. The outer catch then
                    // rethrows the exception with its prefix added.
                    throw BaseException.of("导入数据量超过限制，最大支持" + MAX_IMPORT_ROWS + "条");
                }
                try {
                    Row row = sheet.getRow(i);
                    // Missing rows and all-blank rows are skipped and do not count toward the
                    // limit.
                    if (row == null || isRowEmpty(row)) {
                        log.debug("跳过空行: {}", i + 1);
                        continue;
                    }

                    validRuleCount++;

                    // 解析行数据为对象
                    CompareRuleVo rule = parseRow(row);

                    // 使用校验方法验证对象
                    if (compareRuleValidator.validate(rule, result, i + 1)) {
                        // 校验通过，添加到有效规则列表
                        result.addValidRule(rule);
                    }
                } catch (Exception e) {
                    // A failure on any one row stops the whole import instead of being recorded as
                    // an ImportError. The value i + 1 is the 1-based Excel row number.
                    log.error("解析Excel第{}行失败", i + 1, e);
                    throw  BaseException.of("解析Excel文件失败" + e.getMessage());
                }
            }

            log.info("解析完成，有效规则数: {}, 错误数: {}", result.getValidCompareRules().size(), result.getErrors().size());
            return result;

        } catch (Exception e) {
            log.error("解析Excel文件失败: {}", file.getOriginalFilename(), e);
            // Every Exception from any step, including the BaseExceptions thrown inside the loop,
            // reaches callers as a BaseException.
            throw  BaseException.of("解析Excel文件失败" + e.getMessage());
        }
    }

    /**
     * 智能定位标题行：查找第一列为"租户名称"的行
     *
     * @param sheet 工作表
     * @return 标题行索引，未找到返回-1
     */
    private int findHeaderRow(Sheet sheet) {
        // Scans from the top, so the first match wins; a repeated header further down is parsed as
        // a data row.
        for (int i = 0; i <= sheet.getLastRowNum(); i++) {
            Row row = sheet.getRow(i);
            if (row == null) {
                continue;
            }
            Cell firstCell = row.getCell(0);
            if (firstCell == null) {
                continue;
            }
            // getCellValue trims string cells, so surrounding spaces still match. A header placed
            // in any column other than 0 is not found.
            String cellValue = getCellValue(firstCell);
            if (HEADER_TENANT_NAME.equals(cellValue)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 判断Excel行是否为空
     * 空值检测逻辑：
     * 1. row == null -> 空
     * 2. 所有单元格的值都为空 -> 空
     * 3. 允许部分字段为空，只要不是整行都为空
     *
     * @param row 行对象
     * @return true-空行，false-非空行
     */
    private boolean isRowEmpty(Row row) {
        // 空值检测逻辑：所有单元格都为空才判定为空行
        if (row == null) {
            return true;
        }

        // 检查每个单元格是否有值
        for (int i = 0; i < row.getLastCellNum(); i++) {
            // getLastCellNum is one past the last cell, and -1 for a row with no cells, so such a
            // row is reported as empty.
            Cell cell = row.getCell(i);
            String value = getCellValue(cell);

            // 如果找到有值的单元格，则判定为非空行
            if (value != null && !value.trim().isEmpty()) {
                // A formula cell counts as content because getCellValue returns its formula text.
                return false;
            }
        }

        // 所有单元格都为空，判定为空行
        return true;
    }

    /**
     * 解析行数据
     */
    private CompareRuleVo parseRow(Row row) {
        CompareRuleVo rule = new CompareRuleVo();

        // 列0: 租户名称
        rule.setTenantName(getCellValue(row.getCell(0)));

        // 列1: 规则类型（中文转数字）
        String ruleTypeName = getCellValue(row.getCell(1));
        // A label missing from the map gives a null type code. The raw label is still kept in
        // compareRuleTypeStr.
        Integer ruleTypeCode = RULE_TYPE_NAME_TO_CODE.get(ruleTypeName);
        rule.setCompareRuleType(ruleTypeCode);
        rule.setCompareRuleTypeStr(ruleTypeName);

        // 列2: 对象名称
        rule.setCompareRuleTableName(getCellValue(row.getCell(2)));

        // 列3: 操作项
        rule.setCompareRuleTableColumns(getCellValue(row.getCell(3)));

        // 列4: 字段类型（中文转数字）
        String columnTypeName = getCellValue(row.getCell(4));

        // 使用DbTypeSerializeUtil.getCodeByName转换字段类型
        Integer columnTypeCode = DbTypeSerializeUtil.getCodeByName(columnTypeName);
        // An unrecognised column type leaves columnDataType unset, while the raw label is still
        // stored below.
        if (columnTypeCode != null) {
            rule.setColumnDataType(columnTypeCode);
        }
        rule.setColumnDataTypeStr(columnTypeName);

        // 列5: 规则配置值
        String ruleValue = getCellValue(row.getCell(5));
        rule.setCompareRuleValue(ruleValue);

        // 分拆替换规则配置值为 source:target 格式到单独字段
        // 兼容两种分隔符：§¢£§ 和 :
        if (Objects.nonNull(rule.getCompareRuleType()) && rule.getCompareRuleType().intValue() == 2 && StringUtils.isNotBlank(ruleValue)) {
            // §¢£§ is tried first, so 'a:b§¢£§c' gives source 'a:b'. Otherwise only the first
            // colon splits, so 'a:b:c' gives source 'a' and target 'b:c'.
            String[] parts;
            if (ruleValue.contains("§¢£§")) {
                parts = ruleValue.split("§¢£§");
            } else if (ruleValue.contains(":")) {
                parts = ruleValue.split(":", 2);
            } else {
                parts = new String[]{ruleValue};
            }
            // Trailing empty strings are dropped only when split has no limit. So 'abc§¢£§' yields
            // one part and the whole trimmed value becomes the source, while 'abc:' yields source
            // 'abc' and an empty target.
            if (parts.length >= 2) {
                rule.setReplaceRuleSourceStr(parts[0].trim());
                rule.setReplaceRuleTargetStr(parts[1].trim());
            } else {
                // With no separator the whole value becomes the source and the target is left
                // unset.
                rule.setReplaceRuleSourceStr(ruleValue.trim());
            }
        }

        // 列6: 比对报告是否展示
        String showReportStr = getCellValue(row.getCell(6));
        if (StringUtils.isNotBlank(showReportStr)) {
            // Only the exact texts 是 and 否 map to a boolean. A boolean-typed cell reads as "true"
            // or "false" and falls into the unrecognised branch.
            if ("是".equals(showReportStr)) {
                rule.setShowCompareReport(true);
            } else if ("否".equals(showReportStr)) {
                rule.setShowCompareReport(false);
            } else {

                // 无法识别的值，保持字符串供校验器生成错误
                rule.setShowCompareReportStr(showReportStr);
            }
        } else {
            // A blank cell sets null explicitly and leaves showCompareReportStr unset, unlike the
            // unrecognised-text branch.
            rule.setShowCompareReport(null);
        }

        return rule;
    }

    /**
     * 获取单元格的值，始终返回字符串类型
     */
    private String getCellValue(Cell cell) {
        // A missing cell gives an empty string rather than null, so callers can trim and compare
        // without null checks.
        if (cell == null) {
            return "";
        }

        switch (cell.getCellType()) {
            case STRING:
                return cell.getStringCellValue().trim();
            case NUMERIC:
                // 检查是否为日期格式
                if (DateUtil.isCellDateFormatted(cell)) {
                    // Date-formatted cells are rendered with Date.toString, not with the sheet's
                    // display format.
                    return cell.getDateCellValue().toString();
                } else {
                    // 数值格式，转换为字符串
                    cell.setCellType(CellType.STRING);
                    // Switching the cell type makes POI produce the number as text. As a side
                    // effect, the cell in the loaded workbook is changed.
                    return cell.getStringCellValue().trim();
                }
            case BOOLEAN:
                return String.valueOf(cell.getBooleanCellValue());
            case FORMULA:
                // Formula cells return the formula text, not its computed result.
                return cell.getCellFormula();
            default:
                // Blank, error and any other cell types read as an empty string.
                return "";
        }
    }

    /**
     * 检查Excel行是否为"空行"
     * 空行标识逻辑：所有7列都为空
     *
     * @param row Excel行对象
     * @return true-空行，false-有数据
     */
    private boolean isEmptyRow(Row row) {
        if (row == null) {
            return true;
        }

        // Unlike isRowEmpty, this checks only the first COLUMN_COUNT cells, so text in column 7 or
        // beyond does not make the row non-empty.
        for (int i = 0; i < COLUMN_COUNT; i++) {
            Cell cell = row.getCell(i);
            if (cell != null) {
                String value = getCellValue(cell);
                if (StringUtils.isNotBlank(value)) {
                    return false;  // 至少一列有值，不是空行
                }
            }
        }
        return true;  // 所有7列都为空，是空行
    }

    /**
     * 获取规则类型中文名称列表
     */
    public static List<String> getRuleTypeNames() {
        // Returns a new list in insertion order, so callers can change it without touching the
        // map.
        return new ArrayList<>(RULE_TYPE_NAME_TO_CODE.keySet());
    }

    /**
     * 获取字段类型名称列表
     */
    public static List<String> getColumnTypeNames() {
        // Same as getRuleTypeNames, but for the column type labels.
        return new ArrayList<>(COLUMN_TYPE_NAME_TO_CODE.keySet());
    }

}
