/*
 * Builds Apache POI XSSF workbooks for interface data rules in three forms: an export of given
 * rules, a fill-in template with sample rows, and a report of import errors. Each public method
 * creates a new workbook with one sheet, writes a styled header row, then data rows with a shared
 * bordered, wrap-text data style. It autosizes the columns last and returns the workbook unwritten
 * to the caller. The private style and cell helpers reach the workbook only through the argument
 * or the row passed in, so calls share no state.
 */
package com.wellebex.lightdb.comparison.service.impl;

import com.wellebex.lightdb.comparison.constants.CompareConstants;
import com.wellebex.lightdb.comparison.model.ImportError;
import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceRule;
import com.wellebex.lightdb.comparison.service.ExcelExportService;

import java.util.List;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Excel 导出服务实现类
 */
@Service
public class ExcelExportServiceImpl implements ExcelExportService {

    /**
     * Used only when adding dropdown validations to the template fails; the class has no other
     * fields, so each call works only on the workbook it creates.
     */
    private static final Logger logger = LoggerFactory.getLogger(ExcelExportServiceImpl.class);

    /**
     * Writes the header at row 0 and one rule per row from row 1, in list order. An empty list
     * yields a sheet with only the header.
     */
    @Override
    public Workbook generateExcel(List<MultiCompareInterfaceRule> rules) {
        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFSheet sheet = workbook.createSheet("接口数据规则");

        // 创建表头样式
        XSSFCellStyle headerStyle = createHeaderStyle(workbook);

        // 创建表头
        XSSFRow headerRow = sheet.createRow(0);
        createHeaderCell(headerRow, 0, "租户名称", headerStyle);
        createHeaderCell(headerRow, 1, "规则类型", headerStyle);
        createHeaderCell(headerRow, 2, "匹配规则", headerStyle);
        createHeaderCell(headerRow, 3, "URL", headerStyle);
        createHeaderCell(headerRow, 4, "对象", headerStyle);

        // 创建数据样式
        XSSFCellStyle dataStyle = createDataStyle(workbook);

        // 填充数据
        int rowNum = 1;
        for (MultiCompareInterfaceRule rule : rules) {
            XSSFRow row = sheet.createRow(rowNum++);
            createDataCell(row, 0, rule.getTenantName(), dataStyle);
            createDataCell(row, 1, rule.getRuleType(), dataStyle);
            createDataCell(row, 2, rule.getMatchingRule(), dataStyle);
            // A null URL or rule content is written as an empty string; the other three fields are
            // passed through unchanged.
            createDataCell(row, 3, rule.getUrl() != null ? rule.getUrl() : "", dataStyle);
            createDataCell(row, 4, rule.getRuleContent() != null ? rule.getRuleContent() : "", dataStyle);
        }

        // 自动调整列宽
        for (int i = 0; i < CompareConstants.COLUMN_COUNT; i++) {
            // Autosizing runs after all rows exist because it measures the content present at that
            // moment. The bound comes from CompareConstants, so columns past it are not resized.
            sheet.autoSizeColumn(i);
        }

        return workbook;
    }

    /**
     * Lays out row 0 as instructions, row 1 as the header and rows 2 to 4 as samples, one for each
     * matching-rule value.
     */
    @Override
    public Workbook generateTemplate() {
        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFSheet sheet = workbook.createSheet("接口数据规则模板");

        // 创建表头样式
        XSSFCellStyle headerStyle = createHeaderStyle(workbook);
        // 必填列表头字体设为红色，无填充
        XSSFFont headerFont = workbook.createFont();
        // The style from createHeaderStyle keeps its alignment and borders, but gets a new red
        // bold 12-point font and no fill. This marks the first three header cells, which use it,
        // as required.
        headerFont.setBold(true);
        headerFont.setFontHeightInPoints((short) 12);
        headerFont.setColor(IndexedColors.RED.getIndex());
        headerStyle.setFont(headerFont);
        headerStyle.setFillForegroundColor(IndexedColors.WHITE.getIndex());
        headerStyle.setFillPattern(FillPatternType.NO_FILL);

        // 在第一行添加填写说明
        XSSFRow instructionRow = sheet.createRow(0);
        // 创建包含红色文字的单元格
        createInstructionCellWithRedMark(instructionRow, 0, "标记为", "红色", "为必填项，部分字段是因其他选项联动必填，可参考表头说明");
        // The \n breaks show as separate lines because createInstructionCell turns on text
        // wrapping.
        createInstructionCell(instructionRow, 1, "目前支持 1 种，通过下拉框进行选择。\n共 1 种类型：\n1.忽略接口数据规则");
        createInstructionCell(instructionRow, 2, "匹配规则共 3 种，通过下拉框进行选择。\n1.接口\n2.接口+对象\n3.对象");
        createInstructionCell(instructionRow, 3, "URL 路径（具体路径名或者*或者不填）");
        createInstructionCell(instructionRow, 4, "对象列表，多个对象可通过分号进行隔离");

        // 创建表头 - 第二行（前三列红色，后两列黑色）
        XSSFRow headerRow = sheet.createRow(1);
        createHeaderCell(headerRow, 0, "租户名称", headerStyle);
        createHeaderCell(headerRow, 1, "规则类型", headerStyle);
        createHeaderCell(headerRow, 2, "匹配规则", headerStyle);
        // Each createBlackHeaderStyle call adds a separate style and font to the workbook, so
        // these two cells get two identical styles.
        createHeaderCell(headerRow, 3, "URL", createBlackHeaderStyle(workbook));
        createHeaderCell(headerRow, 4, "对象", createBlackHeaderStyle(workbook));

        // 创建数据样式
        XSSFCellStyle dataStyle = createDataStyle(workbook);

        // 第一行数据：规则类型为"忽略接口数据"，匹配规则为"接口"，url为具体值，对象为*
        XSSFRow dataRow1 = sheet.createRow(2);
        // The three sample rows cover the interface, object and interface+object matching rules.
        // The last one shows several objects separated by semicolons, as the column 4 instruction
        // describes.
        createDataCell(dataRow1, 0, "租户 A", dataStyle);
        createDataCell(dataRow1, 1, "忽略接口数据", dataStyle);
        createDataCell(dataRow1, 2, "接口", dataStyle);
        createDataCell(dataRow1, 3, "/acm/system/logout.json", dataStyle);
        createDataCell(dataRow1, 4, "*", dataStyle);

        // 第二行数据：规则类型为"忽略接口数据"，匹配规则为"对象"，url为*，对象为具体对象名
        XSSFRow dataRow2 = sheet.createRow(3);
        createDataCell(dataRow2, 0, "租户 B", dataStyle);
        createDataCell(dataRow2, 1, "忽略接口数据", dataStyle);
        createDataCell(dataRow2, 2, "对象", dataStyle);
        createDataCell(dataRow2, 3, "*", dataStyle);
        createDataCell(dataRow2, 4, "instance_id", dataStyle);

        // 第三行数据：规则类型为"忽略接口数据"，匹配规则为"接口+对象"，url为具体路径，对象为具体对象名（多个时分号隔离）
        XSSFRow dataRow3 = sheet.createRow(4);
        createDataCell(dataRow3, 0, "租户 C", dataStyle);
        createDataCell(dataRow3, 1, "忽略接口数据", dataStyle);
        createDataCell(dataRow3, 2, "接口+对象", dataStyle);
        createDataCell(dataRow3, 3, "/acm/component/ParameterSet/authority/getList.json?componentType=ParameterSet", dataStyle);
        createDataCell(dataRow3, 4, "serviceAddress;lastModified", dataStyle);

        // 添加数据验证（下拉框）
        addDataValidation(sheet);

        // 自动调整列宽
        for (int i = 0; i < CompareConstants.COLUMN_COUNT; i++) {
            // Sizing runs after the instruction, header and sample rows are written, so all of
            // their text is measured.
            sheet.autoSizeColumn(i);
        }

        return workbook;
    }

    /**
     * 添加数据验证（下拉框）
     */
    private void addDataValidation(XSSFSheet sheet) {
        // Any failure here is logged and swallowed, so generateTemplate still returns a workbook,
        // just without dropdowns.
        try {
            // 获取数据验证帮助对象
            DataValidationHelper dvHelper = sheet.getDataValidationHelper();

            // 规则类型下拉框（第2列，索引1）
            DataValidationConstraint ruleTypeConstraint = dvHelper.createExplicitListConstraint(
                    new String[]{"忽略接口数据"});
            // 应用到第2列，行索引 1 至 100
            CellRangeAddressList ruleTypeRange = new CellRangeAddressList(1, 100, 1, 1);
            // CellRangeAddressList takes first row, last row, first column and last column. The
            // list therefore covers column 1 from row index 1 to 100, and later rows get no
            // dropdown.
            DataValidation ruleTypeValidation = dvHelper.createValidation(ruleTypeConstraint, ruleTypeRange);
            // With the error box on, Excel rejects a typed value that is not in the list instead
            // of accepting it.
            ruleTypeValidation.setShowErrorBox(true);
            sheet.addValidationData(ruleTypeValidation);

            // 匹配规则下拉框（第3列，索引2）
            DataValidationConstraint matchingRuleConstraint = dvHelper.createExplicitListConstraint(
                    new String[]{"接口", "接口+对象", "对象"});
            // 应用到第3列，行索引 1 至 100
            CellRangeAddressList matchingRuleRange = new CellRangeAddressList(1, 100, 2, 2);
            // Column 2 offers the three matching rules in the order given in the array, over the
            // same row indexes 1 to 100.
            DataValidation matchingRuleValidation = dvHelper.createValidation(matchingRuleConstraint, matchingRuleRange);
            matchingRuleValidation.setShowErrorBox(true);
            sheet.addValidationData(matchingRuleValidation);
        } catch (Exception e) {
            // 记录错误但不影响模板生成
            logger.warn("添加数据验证失败，跳过此功能", e);
        }
    }

    /**
     * Writes a red header with four columns, then one row per error in list order starting at row
     * 1.
     */
    @Override
    public Workbook generateErrorReport(List<ImportError> errors) {
        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFSheet sheet = workbook.createSheet("错误明细");

        // 创建表头样式（红色背景）
        XSSFCellStyle headerStyle = createHeaderStyle(workbook);
        // Only the fill changes on top of the base header style. A solid pattern is needed for the
        // foreground color to show at all.
        headerStyle.setFillForegroundColor(IndexedColors.RED.getIndex());
        headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        // 创建表头
        XSSFRow headerRow = sheet.createRow(0);
        createHeaderCell(headerRow, 0, "行号", headerStyle);
        createHeaderCell(headerRow, 1, "字段", headerStyle);
        createHeaderCell(headerRow, 2, "错误值", headerStyle);
        createHeaderCell(headerRow, 3, "错误信息", headerStyle);

        // 创建数据样式
        XSSFCellStyle dataStyle = createDataStyle(workbook);

        // 填充错误数据
        int rowNum = 1;
        for (ImportError error : errors) {
            XSSFRow row = sheet.createRow(rowNum++);
            // The row number is stored as text, so a value of 7 becomes the string "7" in a
            // string-typed cell rather than a numeric one.
            createDataCell(row, 0, String.valueOf(error.getRowNumber()), dataStyle);
            createDataCell(row, 1, error.getField(), dataStyle);
            createDataCell(row, 2, error.getValue(), dataStyle);
            createDataCell(row, 3, error.getErrorMessage(), dataStyle);
        }

        // 自动调整列宽
        for (int i = 0; i < CompareConstants.ERROR_REPORT_COLUMN_COUNT; i++) {
            // This uses its own bound because this sheet has four columns, not the five of the
            // rule sheets.
            sheet.autoSizeColumn(i);
        }

        return workbook;
    }

    /**
     * 创建表头样式
     */
    private XSSFCellStyle createHeaderStyle(XSSFWorkbook workbook) {
        // Each call makes a new style and font in the workbook, so the template and error report
        // can recolor the result without affecting other sheets. The result is bold 12-point text,
        // centered both ways, with thin borders on all sides.
        XSSFCellStyle style = workbook.createCellStyle();
        XSSFFont font = workbook.createFont();
        font.setBold(true);
        font.setFontHeightInPoints((short) 12);
        style.setFont(font);
        style.setAlignment(HorizontalAlignment.CENTER);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        style.setBorderTop(BorderStyle.THIN);
        style.setBorderBottom(BorderStyle.THIN);
        style.setBorderLeft(BorderStyle.THIN);
        style.setBorderRight(BorderStyle.THIN);
        return style;
    }

    /**
     * 创建黑色表头样式
     */
    private XSSFCellStyle createBlackHeaderStyle(XSSFWorkbook workbook) {
        // Matches createHeaderStyle except for an explicit black font color. It is used where the
        // template's header style has been turned red.
        XSSFCellStyle style = workbook.createCellStyle();
        XSSFFont font = workbook.createFont();
        font.setBold(true);
        font.setFontHeightInPoints((short) 12);
        font.setColor(IndexedColors.BLACK.getIndex());
        style.setFont(font);
        style.setAlignment(HorizontalAlignment.CENTER);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        style.setBorderTop(BorderStyle.THIN);
        style.setBorderBottom(BorderStyle.THIN);
        style.setBorderLeft(BorderStyle.THIN);
        style.setBorderRight(BorderStyle.THIN);
        return style;
    }

    /**
     * 创建包含红色文字的说明单元格
     */
    private void createInstructionCellWithRedMark(XSSFRow row, int column, String prefix, String redText, String suffix) {
        // The style and font are taken from the row's own workbook, so no workbook argument is
        // needed; every call adds one new style and two new fonts.
        XSSFCell cell = row.createCell(column);
        XSSFCellStyle style = row.getSheet().getWorkbook().createCellStyle();
        XSSFFont font = row.getSheet().getWorkbook().createFont();
        font.setFontHeightInPoints((short) 10);
        style.setFont(font);
        style.setWrapText(true);
        style.setVerticalAlignment(VerticalAlignment.TOP);

        // 使用富文本格式，设置部分文字为红色
        XSSFRichTextString richText = new XSSFRichTextString(prefix + redText + suffix);
        XSSFFont redFont = row.getSheet().getWorkbook().createFont();
        redFont.setFontHeightInPoints((short) 10);
        redFont.setColor(IndexedColors.RED.getIndex());
        // The end index of applyFont is exclusive. With prefix "标记为" (3 characters) and redText
        // "红色" (2 characters), characters 3 and 4 turn red and the rest keeps the cell style's
        // 10-point font.
        richText.applyFont(prefix.length(), prefix.length() + redText.length(), redFont);

        cell.setCellValue(richText);
        cell.setCellStyle(style);
    }

    /**
     * 创建数据样式
     */
    private XSSFCellStyle createDataStyle(XSSFWorkbook workbook) {
        // No font is set, so data cells use the workbook's default font. Wrapping lets long values
        // such as full URLs break across lines.
        XSSFCellStyle style = workbook.createCellStyle();
        style.setAlignment(HorizontalAlignment.LEFT);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        style.setBorderTop(BorderStyle.THIN);
        style.setBorderBottom(BorderStyle.THIN);
        style.setBorderLeft(BorderStyle.THIN);
        style.setBorderRight(BorderStyle.THIN);
        style.setWrapText(true);
        return style;
    }

    /**
     * 创建表头单元格
     */
    private void createHeaderCell(XSSFRow row, int column, String value, XSSFCellStyle style) {
        // Writes a string value and applies the caller's style object as is, so cells passed the
        // same style share it.
        XSSFCell cell = row.createCell(column);
        cell.setCellValue(value);
        cell.setCellStyle(style);
    }

    /**
     * 创建数据单元格
     */
    private void createDataCell(XSSFRow row, int column, String value, XSSFCellStyle style) {
        // Same steps as createHeaderCell; the separate method only names the data use.
        XSSFCell cell = row.createCell(column);
        cell.setCellValue(value);
        cell.setCellStyle(style);
    }

    /**
     * 创建说明单元格（顶部对齐，自动换行）
     */
    private void createInstructionCell(XSSFRow row, int column, String value) {
        // Each instruction cell gets its own new style and font: 10-point black, wrapped and
        // top-aligned, so multi-line text starts at the top of the cell.
        XSSFCell cell = row.createCell(column);
        cell.setCellValue(value);
        XSSFCellStyle style = row.getSheet().getWorkbook().createCellStyle();
        XSSFFont font = row.getSheet().getWorkbook().createFont();
        font.setFontHeightInPoints((short) 10);
        font.setColor(IndexedColors.BLACK.getIndex());
        style.setFont(font);
        style.setWrapText(true);
        style.setVerticalAlignment(VerticalAlignment.TOP);
        cell.setCellStyle(style);
    }
}
