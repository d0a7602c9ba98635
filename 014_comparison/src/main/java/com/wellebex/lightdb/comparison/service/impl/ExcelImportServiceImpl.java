/*
 * Turns the first sheet of an uploaded .xlsx workbook into interface-ignore rules, collecting
 * per-field errors instead of stopping at the first problem. parseExcel finds where data starts
 * and skips blank rows. For every other row it maps columns A to E into a rule through parseRow
 * and getCellValue, then passes the rule to validateRule. validateRule is also the check used for
 * rules added or edited one at a time. Errors and accepted rules all land in the ImportResultDTO
 * passed in. deduplicate is a separate step that keeps the first rule for each five-field key, so
 * callers run it after parsing.
 */
package com.wellebex.lightdb.comparison.service.impl;

import com.wellebex.lightdb.comparison.constants.CompareConstants;
import com.wellebex.lightdb.comparison.model.ImportError;
import com.wellebex.lightdb.comparison.model.ImportResultDTO;
import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceRule;
import com.wellebex.lightdb.comparison.service.ExcelImportService;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * Excel 导入服务实现类
 * 负责解析 Excel 文件、验证规则、去重等
 */
@Service
public class ExcelImportServiceImpl implements ExcelImportService {

    private static final Logger log = LoggerFactory.getLogger(ExcelImportServiceImpl.class);

    /**
     * 解析 Excel 文件并验证
     * 支持参考行检测：如果检测到参考行，从第三行开始读取；否则第一行为表头时从第二行开始，再否则从第一行开始
     *
     * @param file Excel 文件
     * @return 导入结果
     */
    @Override
    public ImportResultDTO parseExcel(MultipartFile file) {
        // Failures inside the try are reported as ImportError entries in this result rather than
        // thrown to the caller.
        ImportResultDTO result = new ImportResultDTO();

        // Try-with-resources closes both the workbook and the stream. Any failure while opening or
        // reading, such as a file that is not .xlsx, reaches the outer catch and becomes a "file"
        // error at row 0.
        try (InputStream is = file.getInputStream();
             Workbook workbook = new XSSFWorkbook(is)) {

            // 获取第一个工作表
            Sheet sheet = workbook.getSheetAt(0);
            if (sheet == null) {
                result.addError(new ImportError(0, "file", file.getOriginalFilename(),
                        "Excel 文件没有工作表"));
                return result;
            }

            // 检测参考行
            // 如果检测到参考行，从第三行（索引2）开始读取；第一行为表头时从第二行（索引1）开始；否则从第一行（索引0）开始
            int dataStartRow = detectDataStartRow(sheet);

            // 从数据起始行开始读取直到最后一行
            for (int i = dataStartRow; i <= sheet.getLastRowNum(); i++) {
                // getRow returns null for rows that were never written, so those are skipped like
                // blank rows, with no error.
                Row row = sheet.getRow(i);
                if (row == null || isEmptyRow(row)) {
                    // 空行跳过
                    continue;
                }

                // The per-row try keeps one malformed row from aborting the import; its exception
                // becomes a row-level error and the loop continues.
                try {
                    // 解析行
                    MultiCompareInterfaceRule rule = parseRow(row);

                    // 验证规则（会将错误添加到 result 中）
                    if (validateRule(rule, result, i + 1)) {
                        // Only rules with no validation error are kept. i + 1 turns the zero-based
                        // POI index into the row number a user sees in Excel, e.g. index 2 is
                        // reported as row 3.
                        result.addValidRule(rule);
                    }

                } catch (Exception e) {
                    // 解析失败
                    log.error("解析 Excel 第{}行失败", i + 1, e);
                    result.addError(new ImportError(i + 1, "row", "行数据", "解析失败：" + e.getMessage()));
                }
            }

        } catch (Exception e) {
            log.error("解析 Excel 文件失败: {}", file.getOriginalFilename(), e);
            // File-level errors use row 0, the same number validateRuleForAddOrUpdate uses for
            // errors not tied to a sheet row.
            result.addError(new ImportError(0, "file", file.getOriginalFilename(),
                    "文件解析失败：" + e.getMessage()));
        }

        return result;
    }

    /**
     * 检测 Excel 的数据起始行
     * 如果第一行是参考行，返回索引2（第三行）；第一行是表头时返回索引1（第二行）；否则返回索引0（第一行）
     *
     * @param sheet Excel 工作表
     * @return 数据起始行索引（从0开始）
     */
    private int detectDataStartRow(Sheet sheet) {
        // 检查第一行（索引0）是否包含参考行标识
        if (sheet.getLastRowNum() < 1) {
            // When no row exists past index 0, there is no room for a header plus data, so reading
            // starts at the first row.
            return 0; // 如果总行数少于2行，从第一行开始读取
        }

        // A missing first row cannot be tested for reference markers or header words, so reading
        // starts at index 0.
        Row firstRow = sheet.getRow(0);
        if (firstRow == null) {
            return 0; // 如果第一行为空，从第一行开始读取（可能没有参考行）
        }

        // 获取第一行的文本内容
        String firstRowText = getRowText(firstRow);

        // 判断第一行是否是参考行：检查是否包含参考行标识
        if (firstRowText.contains("参考表头说明") || firstRowText.contains("红色") ||
                firstRowText.contains("必填项") || firstRowText.contains("下拉框")) {
            // 第一行是参考行，第二行应该是表头，从第三行开始读取数据
            return 2;
        }

        // 如果第一行不是参考行，检查第一行是否是表头行
        // 如果第一行包含表头关键字（如"租户名称"、"规则类型"等），则第二行是数据起始行
        if (isHeaderRow(firstRow)) {
            // Reference markers are tested before header words, so a first row containing any
            // marker skips two rows regardless of its other content.
            return 1; // 第一行是表头，从第二行开始读取
        }

        // 默认从第一行开始读取（可能没有表头和参考行）
        return 0;
    }

    /**
     * 获取行的文本内容（用于检测参考行标识）
     */
    private String getRowText(Row row) {
        // Cell texts are joined without a separator, so markers are matched as substrings of the
        // joined text, e.g. cells "必填" and "项" still contain "必填项".
        StringBuilder sb = new StringBuilder();
        if (row == null) {
            return sb.toString();
        }
        // Only the first COLUMN_COUNT cells are read; text further right never triggers reference
        // detection.
        for (int i = 0; i < CompareConstants.COLUMN_COUNT; i++) { // 检查前5列
            Cell cell = row.getCell(i);
            if (cell != null) {
                sb.append(getCellValue(cell));
            }
        }
        return sb.toString();
    }

    /**
     * 判断是否是表头行
     */
    private boolean isHeaderRow(Row row) {
        if (row == null) {
            return false;
        }
        // All three cells must equal their header words exactly after getCellValue trims them. A
        // missing cell reads as "" and fails the match, and the row is then read as data.
        String tenantNameCell = getCellValue(row.getCell(0));
        String ruleTypeCell = getCellValue(row.getCell(1));
        String matchingRuleCell = getCellValue(row.getCell(2));

        // 检查是否包含表头关键字
        return "租户名称".equals(tenantNameCell) &&
                "规则类型".equals(ruleTypeCell) &&
                "匹配规则".equals(matchingRuleCell);
    }

    /**
     * 解析一行 Excel 数据
     *
     * @param row 行数据
     * @return 规则对象
     */
    private MultiCompareInterfaceRule parseRow(Row row) {
        // Columns are fixed by position. Missing cells become "" through getCellValue, so
        // validateRule's string checks see empty strings rather than null for rows from a sheet.
        MultiCompareInterfaceRule rule = new MultiCompareInterfaceRule();

        // 列顺序：租户名称 | 规则类型 | 匹配规则 | URL | 规则对象
        rule.setTenantName(getCellValue(row.getCell(0)));      // A列
        rule.setRuleType(getCellValue(row.getCell(1)));        // B列
        rule.setMatchingRule(getCellValue(row.getCell(2)));    // C列
        rule.setUrl(getCellValue(row.getCell(3)));             // D列
        rule.setRuleContent(getCellValue(row.getCell(4)));     // E列

        return rule;
    }

    /**
     * 获取单元格值
     *
     * @param cell 单元格
     * @return 单元格值字符串
     */
    private String getCellValue(Cell cell) {
        if (cell == null) {
            return "";
        }

        // STRING values are trimmed, so " /api " is stored as "/api".
        switch (cell.getCellType()) {
            case STRING:
                return cell.getStringCellValue().trim();
            case NUMERIC:
                // 处理日期和数字
                if (DateUtil.isCellDateFormatted(cell)) {
                    // Date cells come back as Date.toString text, not in the format Excel
                    // displays.
                    return cell.getDateCellValue().toString();
                } else {
                    // 避免科学计数法
                    cell.setCellType(CellType.STRING);
                    // Switching the numeric cell to STRING changes the in-memory cell. The number
                    // is read as text rather than through getNumericCellValue, whose double would
                    // print 12345 as "12345.0".
                    return cell.getStringCellValue().trim();
                }
            case BOOLEAN:
                return String.valueOf(cell.getBooleanCellValue());
            case FORMULA:
                // A formula cell yields its expression text, not the computed value, so the
                // expression is what gets validated.
                return cell.getCellFormula();
            default:
                // Blank, error and any other cell types read as "".
                return "";
        }
    }

    /**
     * 判断是否为空行
     *
     * @param row 行数据
     * @return 是否空行
     */
    private boolean isEmptyRow(Row row) {
        if (row == null) {
            return true;
        }

        // A row is empty only when each of the first COLUMN_COUNT cells is missing or whitespace;
        // content further right is ignored.
        for (int i = 0; i < CompareConstants.COLUMN_COUNT; i++) {
            Cell cell = row.getCell(i);
            if (cell != null && StringUtils.isNotBlank(getCellValue(cell))) {
                return false;
            }
        }

        return true;
    }

    /**
     * 验证规则对象，并将验证错误添加到 result 中
     * 这是所有规则验证的唯一入口，其他验证方法都委托给此方法，确保验证逻辑的一致性
     *
     * @param rule      规则对象
     * @param result    验证结果对象（用于收集验证错误）
     * @param rowNumber 行号（用于错误定位）
     * @return 验证结果
     */
    @Override
    public Boolean validateRule(MultiCompareInterfaceRule rule, ImportResultDTO result, Integer rowNumber) {
        if (rule == null) {
            // A null rule gets one "整体" error and returns before any field is read.
            result.addError(new ImportError(rowNumber, "整体", "", "规则对象不能为空"));
            return false;
        }

        // 1. 基础字段校验
        // 租户名称校验
        boolean isValid = true;

        // All three required checks run, so a row reports every missing field at once. The method
        // returns right after them if any failed, because the later branches need a non-blank
        // matching rule.
        if (!StringUtils.isNotBlank(rule.getTenantName())) {
            result.addError(new ImportError(rowNumber, "租户名称", "", "租户名称不能为空"));
            isValid = false;
        }

        // 规则类型校验
        if (!StringUtils.isNotBlank(rule.getRuleType())) {
            result.addError(new ImportError(rowNumber, "规则类型", "", "规则类型不能为空"));
            isValid = false;
        }

        // 匹配规则校验
        if (!StringUtils.isNotBlank(rule.getMatchingRule())) {
            result.addError(new ImportError(rowNumber, "匹配规则", "", "匹配规则不能为空"));
            isValid = false;
        }

        if (!isValid) {
            return isValid;
        }

        String matchingRule = rule.getMatchingRule();
        String url = rule.getUrl();
        String ruleContent = rule.getRuleContent();

        // 2. 规则类型校验：只允许"忽略接口数据"
        if (!"忽略接口数据".equals(rule.getRuleType())) {
            result.addError(new ImportError(rowNumber, "规则类型", rule.getRuleType(), "规则类型必须为'忽略接口数据'"));
            isValid = false;
        }

        // 3. 匹配规则校验：只允许 接口 | 对象 | 接口+对象
        if (!CompareConstants.VALID_MATCHING_RULES.contains(rule.getMatchingRule())) {
            // Rule type and matching-rule errors accumulate. If the matching rule is none of the
            // three allowed values, no branch below applies, so URL and rule content go unchecked.
            result.addError(new ImportError(rowNumber, "匹配规则", rule.getMatchingRule(), "匹配规则必须为'接口'、'接口+对象'或'对象'"));
            isValid = false;
        }

        // 4. 按匹配规则分场景校验 URL 和规则对象
        if ("接口".equals(matchingRule)) {
            // 场景一：匹配规则 = 接口

            // URL：必须有值，支持;分号分隔，必须以/开头，不能包含通配符*
            if (!StringUtils.isNotBlank(url)) {
                // URL checks form an else-if chain, so each URL yields at most one error: blank,
                // then separator format, then leading slash, then wildcard. E.g. "/a*" passes the
                // format check and fails only on the wildcard.
                result.addError(new ImportError(rowNumber, "URL", "", "匹配规则为接口时，URL 不能为空"));
                isValid = false;
            } else if (!validateSemicolonFormat(url)) {
                // 只支持;分号，不支持中文；分号、连续;;分号
                result.addError(new ImportError(rowNumber, "URL", url, "URL 格式错误！仅支持单个值或英文分号;分隔多个值，禁止使用中文分号、连续分号"));
                isValid = false;
            } else if (!validateUrlFormat(url)) {
                // 不能为*，且必须以/开头
                result.addError(new ImportError(rowNumber, "URL", url, "URL 格式错误！必须是有效的 URL 格式，示例：/api/user/list"));
                isValid = false;
            } else if (validateUrlWildcard(url)) {
                // 不能包含通配符*
                result.addError(new ImportError(rowNumber, "URL", url, "URL 格式错误！匹配规则为接口，URL 不能为通配符*"));
                isValid = false;
            }

            // 规则对象：只能为空或为通配符*
            if (StringUtils.isNotBlank(ruleContent) && !"*".equals(ruleContent)) {
                // In the 接口 case the rule content may be blank or exactly "*"; any other value is
                // an error.
                result.addError(new ImportError(rowNumber, "规则对象", ruleContent, "匹配规则为接口时，规则对象不能有值（通配符*除外）"));
                isValid = false;
            }

        } else if ("对象".equals(matchingRule)) {
            // 场景二：匹配规则 = 对象

            // URL：只能为空或为通配符*
            if (StringUtils.isNotBlank(url) && !"*".equals(url)) {
                // The 对象 case mirrors 接口: the URL must be blank or exactly "*", and the rule
                // content is required.
                result.addError(new ImportError(rowNumber, "URL", url, "匹配规则为对象时，URL 必须为空或通配符*"));
                isValid = false;
            }

            // 规则对象：必须有值，支持;分号分隔，不能包含通配符*
            if (!StringUtils.isNotBlank(ruleContent)) {
                result.addError(new ImportError(rowNumber, "规则对象", "", "匹配规则为对象时，规则对象不能为空"));
                isValid = false;
            } else if (!validateSemicolonFormat(ruleContent)) {
                // 只支持;分号，不支持中文；分号、连续;;分号
                result.addError(new ImportError(rowNumber, "规则对象", ruleContent, "规则对象格式错误！仅支持单个值或英文分号;分隔多个值，禁止使用中文分号、连续分号"));
                isValid = false;
            } else if (validateRuleContentWildcard(ruleContent)) {
                // 不能包含通配符*
                result.addError(new ImportError(rowNumber, "规则对象", ruleContent, "规则对象不能为通配符 [*]，匹配规则为对象时，规则对象不能为*"));
                // Any "*" inside the rule content fails, so "a*;b" is rejected even though it is
                // not the bare wildcard.
                isValid = false;
            }

        } else if ("接口+对象".equals(matchingRule)) {
            // 场景三：匹配规则 = 接口 + 对象

            // URL：必须有值，支持;分号分隔，必须以/开头，不能包含通配符*
            if (!StringUtils.isNotBlank(url)) {
                // 接口+对象 applies the 接口 URL rules and the 对象 rule-content rules together.
                result.addError(new ImportError(rowNumber, "URL", "", "匹配规则为接口 + 对象时，URL 不能为空"));
                isValid = false;
            } else if (!validateSemicolonFormat(url)) {
                // 只支持;分号，不支持中文；分号、连续;;分号
                result.addError(new ImportError(rowNumber, "URL", url, "URL 格式错误！仅支持单个值或英文分号;分隔多个值，禁止使用中文分号、连续分号"));
                isValid = false;
            } else if (!validateUrlFormat(url)) {
                // 不能为*，且必须以/开头
                result.addError(new ImportError(rowNumber, "URL", url, "URL 格式错误！必须是有效的 URL 格式，示例：/api/user/list"));
                isValid = false;
            } else if (validateUrlWildcard(url)) {
                // 不能包含通配符*
                result.addError(new ImportError(rowNumber, "URL", url, "URL 格式错误！匹配规则为接口 + 对象，URL 不能为通配符*"));
                isValid = false;
            }

            // 规则对象：必须有值，支持;分号分隔，不能包含通配符*
            if (!StringUtils.isNotBlank(ruleContent)) {
                result.addError(new ImportError(rowNumber, "规则对象", "", "匹配规则为接口 + 对象时，规则对象不能为空"));
                isValid = false;
            } else if (!validateSemicolonFormat(ruleContent)) {
                // 只支持;分号，不支持中文；分号、连续;;分号
                result.addError(new ImportError(rowNumber, "规则对象", ruleContent, "规则对象格式错误！仅支持单个值或英文分号;分隔多个值，禁止使用中文分号、连续分号"));
                isValid = false;
            } else if (validateRuleContentWildcard(ruleContent)) {
                // 不能包含通配符*
                result.addError(new ImportError(rowNumber, "规则对象", ruleContent, "规则对象不能为通配符 [*]，匹配规则为接口 + 对象时，规则对象不能为*"));
                isValid = false;
            }
        }

        // 6. 字段长度校验
        if (rule.getTenantName().length() > CompareConstants.TENANT_NAME_MAX_LENGTH) {
            // The tenant name is non-blank here because the earlier required check returned
            // otherwise. The length check runs even after value errors, so it is reported
            // alongside them. length() counts UTF-16 chars.
            result.addError(new ImportError(rowNumber, "租户名称", rule.getTenantName(), "租户名称长度不能超过 64 个字符"));
            isValid = false;
        }

        return isValid;
    }

    /**
     * 验证分号分隔格式（只支持英文分号;）
     * 校验前先trim空值，校验规则：
     * 1. 禁止使用中文分号
     * 2. 按英文分号分割后，不能有空字符串
     * 3. 中间的连续分号会被拆分为空字符串，所以"a;;b"会被检测出来
     *
     * @param value 待验证的字符串
     * @return 是否通过验证
     */
    @Override
    public Boolean validateSemicolonFormat(String value) {
        // Blank values pass here; callers check presence separately before calling.
        if (!StringUtils.isNotBlank(value)) {
            return true; // 空值认为通过
        }

        String trimValue = value.trim();

        // 禁止使用中文分号
        if (trimValue.contains("；")) {
            // A full-width semicolon anywhere fails, even beside valid English separators.
            return false;
        }

        // 使用英文分号分割（不排除空值，以便检测出连续分号等情况）
        String[] parts = trimValue.split(";");

        // 检查所有分割部分都不为空
        for (String part : parts) {
            // "a;;b" splits to [a, "", b] and fails on the empty middle part; ";a" fails on its
            // leading empty part. String.split drops trailing empty strings, so "a;" splits to [a]
            // and passes. Parts are not trimmed, so " a ; b" passes.
            if (!StringUtils.isNotBlank(part)) {
                return false; // 存在空字符串则校验失败
            }
        }

        return true;
    }

    /**
     * 验证规则对象（单条规则添加/更新时使用）
     * 此方法委托给 validateRule，确保所有验证逻辑（包括长度校验）都在同一处理，保持一致性
     *
     * @param rule 规则对象
     * @return 验证结果
     */
    @Override
    public ImportResultDTO validateRuleForAddOrUpdate(MultiCompareInterfaceRule rule) {
        ImportResultDTO result = new ImportResultDTO();
        // 委托给 validateRule 方法，确保所有验证逻辑一致
        validateRule(rule, result, 0);
        return result;
    }

    /**
     * 验证 URL 格式
     * 只支持以/开头且不为纯斜杠的 URL，不支持通配符*
     *
     * @param url URL 字符串
     * @return 是否通过验证
     */
    private Boolean validateUrlFormat(String url) {
        if (!StringUtils.isNotBlank(url)) {
            return false;
        }

        // The whole string is checked, not each semicolon-separated value, so in "/a;b" only the
        // first value's leading slash is examined.
        String trimUrl = url.trim();

        // 不能为通配符*
        if ("*".equals(trimUrl)) {
            return false;
        }

        // 必须以 / 开头，且长度大于1，不能纯斜杠
        if (trimUrl.startsWith("/")) {
            // The length and regex checks reject bare slashes: "/api" passes, while "/" and "///"
            // fail.
            return trimUrl.length() > 1 && !trimUrl.matches("^/+$");
        }
        // 不以/开头的格式都不允许
        return false;
    }

    /**
     * 去重：相同租户名称+规则类型+匹配规则+URL+规则对象的规则只保留第一条
     *
     * @param rules 规则列表
     * @return 去重后的规则列表
     */
    @Override
    public List<MultiCompareInterfaceRule> deduplicate(List<MultiCompareInterfaceRule> rules) {
        // LinkedHashMap keeps the first rule for each key and preserves input order in the
        // returned list.
        Map<String, MultiCompareInterfaceRule> uniqueMap = new LinkedHashMap<>();

        for (MultiCompareInterfaceRule rule : rules) {
            // 构建去重 key
            String key = buildDeduplicationKey(rule);

            // 只保留第一条
            if (!uniqueMap.containsKey(key)) {
                uniqueMap.put(key, rule);
            } else {
                log.info("跳过重复规则: {}", key);
            }
        }

        return new ArrayList<>(uniqueMap.values());
    }

    /**
     * 构建去重 key
     *
     * @param rule 规则对象
     * @return 去重 key
     */
    private String buildDeduplicationKey(MultiCompareInterfaceRule rule) {
        // Null and blank URL or rule content both become "", so they share a key. Other fields go
        // in as-is, making keys case- and whitespace-sensitive, e.g. "T|忽略接口数据|对象||x".
        return String.format("%s|%s|%s|%s|%s",
                rule.getTenantName(),
                rule.getRuleType(),
                rule.getMatchingRule(),
                StringUtils.isNotBlank(rule.getUrl()) ? rule.getUrl() : "",
                StringUtils.isNotBlank(rule.getRuleContent()) ? rule.getRuleContent() : ""
        );
    }

    /**
     * 验证 URL 是否包含通配符
     *
     * @param url URL 字符串
     * @return 是否包含通配符
     */
    private boolean validateUrlWildcard(String url) {
        // Any "*" anywhere in the string counts, not only a value that is exactly "*".
        return url.contains("*");
    }

    /**
     * 验证规则对象是否包含通配符
     *
     * @param ruleContent 规则对象字符串
     * @return 是否包含通配符
     */
    private boolean validateRuleContentWildcard(String ruleContent) {
        return ruleContent.contains("*");
    }
}
