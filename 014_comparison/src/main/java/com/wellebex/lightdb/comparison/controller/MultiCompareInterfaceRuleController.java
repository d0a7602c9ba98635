/*
 * Exposes HTTP endpoints to add, update, delete, query, page, cache, bulk-import and export
 * interface comparison rules. Rule storage, validation and caching go to the rule service, and
 * spreadsheet work goes to the Excel import and export services. Add, delete, update and import
 * set the data source to "default" through DBContextHolder before calling a service, and clear it
 * in a finally block on every exit path. Import runs a fixed chain: file name and size checks,
 * parsing into valid rules and errors, an error workbook whenever any error exists, a row cap, and
 * only then a save. Export and template download write an xlsx workbook straight to the servlet
 * response, or a small JSON body with code 1 when nothing can be produced.
 */
package com.wellebex.lightdb.comparison.controller;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.comparison.constants.CompareConstants;
import com.wellebex.lightdb.comparison.model.DropDownListValuesDTO;
import com.wellebex.lightdb.comparison.model.ImportResultDTO;
import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceRule;
import com.wellebex.lightdb.comparison.service.ExcelExportService;
import com.wellebex.lightdb.comparison.service.ExcelImportService;
import com.wellebex.lightdb.comparison.service.MultiCompareInterfaceRuleService;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.unisql.model.Result;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 接口数据比对管理Controller
 */
@RestController
@RequestMapping("/comparison/interface/rule")
public class MultiCompareInterfaceRuleController {

    /**
     * Stores the rules, validates them on add and update, serves paging and drop-down values, and
     * keeps the rule cache.
     */
    @Autowired
    private MultiCompareInterfaceRuleService ruleService;

    /**
     * Turns an uploaded workbook into an ImportResultDTO that holds the valid rules and the errors
     * found.
     */
    @Autowired
    private ExcelImportService excelImportService;

    /**
     * Builds the POI workbooks for the error report, the export and the blank import template.
     */
    @Autowired
    private ExcelExportService excelExportService;

    @Autowired
    private HttpServletRequest request;

    private static final Logger log = LoggerFactory.getLogger(MultiCompareInterfaceRuleController.class);

    // 最多导入3000条接口数据规则
    private static final int MAX_IMPORT_RULES = 3000;

    /**
     * 数据接口规则新增
     * @param rule 数据接口规则参数
     * @return
     */
    @PostMapping("/add")
    public Result addRule(@RequestBody MultiCompareInterfaceRule rule) {
        // Every return below, including the early null return, passes through the finally block,
        // so the routing set here is always cleared.
        DBContextHolder.setTargetDataSource("default");
        try {
            // A null body is refused before the service is called.
            if (rule == null) {
                return Result.fail("参数错误", "请求参数不能为空");
            }
            // Success is judged only by an empty error list in the returned DTO; otherwise
            // getFormattedErrorForAddOrUpdate joins the errors into one message.
            ImportResultDTO importResultDTO = ruleService.postRule(rule);
            if (importResultDTO.getErrors().isEmpty()) {
                return Result.successWithDataAndMessage("新增成功", "新增成功");
            } else {
                return Result.fail("新增失败", importResultDTO.getFormattedErrorForAddOrUpdate());
            }
        } finally {
            DBContextHolder.clearTargetDataSource();
        }
    }

    /**
     * 数据接口规则删除
     * @param id 主键
     * @return
     */
    @PostMapping("/delete/{id}")
    public Result deleteRule(@PathVariable Integer id) {
        DBContextHolder.setTargetDataSource("default");
        try {
            // The service's boolean maps straight to a success or failure Result, with one fixed
            // message each.
            boolean deleted = ruleService.deleteRule(id);
            return deleted ? Result.successWithDataAndMessage("删除成功", "删除成功") : Result.fail("删除失败", "删除失败");
        } finally {
            DBContextHolder.clearTargetDataSource();
        }
    }

    /**
     * 接口规则更新
     * @param rule 接口比对规则参数
     * @return
     */
    @PostMapping("/update")
    public Result<String> updateRule(@RequestBody MultiCompareInterfaceRule rule) {
        DBContextHolder.setTargetDataSource("default");
        try {
            // Update needs the id to find the stored rule, so a body without an id is refused
            // before any service call.
            if (rule == null || rule.getId() == null) {
                return Result.fail("参数错误", "规则 ID 不能为空");
            }
            // Same contract as add: the error list in the returned DTO decides the outcome.
            ImportResultDTO importResultDTO = ruleService.putRule(rule);
            if (importResultDTO.getErrors().isEmpty()) {
                return Result.successWithDataAndMessage("更新成功", "更新成功");
            } else {
                return Result.fail("更新失败", importResultDTO.getFormattedErrorForAddOrUpdate());
            }
        } finally {
            DBContextHolder.clearTargetDataSource();
        }
    }

    /**
     * 根据id主键查询接口比对规则
     * @param id 主键
     * @return
     */
    @GetMapping("/get/{id}")
    public Result<MultiCompareInterfaceRule> getRuleById(@PathVariable Integer id) {
        // Whatever the service returns is wrapped as success with no null check, so callers must
        // test the data themselves.
        MultiCompareInterfaceRule rule = ruleService.getRuleById(id);
        return Result.successWithDataAndMessage(rule, "根据 ID 查询单条规则");
    }

    /**
     * 分页查询接口比对规则
     * @param pageNum 当前页
     * @param pageSize 每页显示数
     * @param rule 条件查询参数
     * @return
     */
    @PostMapping("/page")
    public Result<List<MultiCompareInterfaceRule>> pageQuery(
            @RequestParam(defaultValue = "1") Integer pageNum,
            @RequestParam(defaultValue = "10") Integer pageSize,
            @RequestBody(required = false) MultiCompareInterfaceRule rule) {

        // Defaults give page 1 with 10 rows; rule is null when no body is sent, and the service
        // builds the whole Result, paging included.
        return ruleService.pageQuery(pageNum, pageSize, rule);
    }

    /**
     * 接口比对规则
     * 获取去重后的下拉选项
     * @return
     */
    @GetMapping("/getDistinctDropDownListValues")
    public Result<DropDownListValuesDTO> getDistinctDropDownListValues() {
        // The service builds the complete Result, so this endpoint adds no handling of its own.
        return ruleService.getDistinctDropDownListValuesForInterfaceRule();
    }


    /**
     * 比对规则缓存手动刷新
     * @return
     */
    @GetMapping("/cache/refresh")
    public Result<?> refreshCache() {
        // Any exception from the refresh becomes a failure Result carrying its message, instead of
        // an error status.
        try {
            ruleService.refreshCache();
            return Result.success("缓存手动刷新成功");
        } catch (Exception e) {
            return Result.fail("缓存刷新失败：" + e.getMessage());
        }
    }

    /**
     * 以租户为维度，获取租户下的缓存的规则
     * @param rule 比对规则参数
     * @return
     */
    @PostMapping("/rulesByTenant")
    public Result getRulesByTenant(@RequestBody(required = false) MultiCompareInterfaceRule rule) {
        try {
            // rule is null when no body is posted; failures surface as a failure Result with the
            // exception message.
            List<MultiCompareInterfaceRule> rulesByTenant = ruleService.getRulesByTenant(rule);
            return Result.successWithDataAndMessage(rulesByTenant, "获取租户下的缓存的数据接口规则");
        } catch (Exception e) {
            return Result.fail("获取租户下的缓存的数据接口规则失败：" + e.getMessage());
        }
    }

    /**
     * 批量导入
     * 接受上传的Excel文件，调用Service解析文件内容，并进行规则验证
     * @param file 批量导入文件
     * @return
     */
    @PostMapping("/import")
    public Result<?> importRules(@RequestParam("file") MultipartFile file, HttpServletRequest request) {
        // The routing set here is cleared in the finally block, whether the import succeeds, is
        // refused or throws.
        DBContextHolder.setTargetDataSource("default");
        try {
            // 文件类型检查
            String filename = file.getOriginalFilename();
            // A null name or any extension other than .xlsx is refused before the file is read;
            // the match ignores case, so REPORT.XLSX passes.
            if (filename == null || !filename.toLowerCase().endsWith(".xlsx")) {
                return Result.fail("仅支持上传 .xlsx 格式文件");
            }

            // 检查文件大小（10MB）
            if (file.getSize() > CompareConstants.MAX_FILE_SIZE) {
                return Result.fail("文件大小不能超过10MB");
            }

            // The size has already been checked against CompareConstants.MAX_FILE_SIZE, so only
            // files within the limit reach the parser.
            log.info("开始解析上传的 Excel 文件 {}，大小: {} bytes", filename, file.getSize());
            // Parsing only sorts rows into valid rules and errors; nothing is written to the
            // database at this stage.
            ImportResultDTO importResult = excelImportService.parseExcel(file);

            // 空结果检查
            if (importResult == null) {
                // A null DTO would break every check below, so it ends the request here.
                log.error("Excel 解析服务返回空结果");
                return Result.fail("系统异常，解析服务返回空结果");
            }

            log.info("Excel 文件解析完成，成功提取 {} 条规则记录，{} 条错误记录",
                    importResult.getValidRules().size(),
                    importResult.getErrors().size());

            // 数据完整性检查
            if (importResult.getErrors().isEmpty() && importResult.getValidRules().isEmpty()) {
                // Neither valid rules nor errors means the sheet held no data to import.
                return Result.fail("Excel 文件中没有有效数据");
            }

            // 错误记录处理
            if (importResult.hasErrors()) {
                // Any single error stops the whole import, even when other rows were valid: no
                // rule is saved, and the caller gets an error workbook.
                Workbook errorWorkbook = excelExportService.generateErrorReport(importResult.getErrors());
                if (errorWorkbook == null) {
                    log.error("生成错误报告失败：Workbook 为空");
                    return Result.fail("系统异常，无法生成错误报告");
                }

                // 使用 try-with-resources 自动关闭流
                try (Workbook wb = errorWorkbook) {
                    // 将 Workbook 转换为字节数组
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The report is serialized into memory; try-with-resources closes the workbook
                    // once writing ends.
                    wb.write(baos);
                    byte[] bytes = baos.toByteArray();
                    // The DTO stores the report as Byte[], so each primitive byte is boxed in
                    // turn; an n-byte report becomes an n-element Byte array.
                    Byte[] errorReport = new Byte[bytes.length];
                    for (int i = 0; i < bytes.length; i++) {
                        errorReport[i] = bytes[i];
                    }
                    importResult.setErrorReport(errorReport); // 设置为 Byte[] 类型
                }

                String formattedErrors = importResult.getFormattedErrors();
                // The report bytes travel as the data of a failure Result, together with the
                // formatted error text as its message.
                return Result.fail(
                        importResult.getErrorReport(),
                        String.format("导入失败，失败详细信息如下\n%s", formattedErrors)
                );
            }

            // 有效规则检查

            if (importResult.getValidRules().isEmpty()) {
                // Defensive check: after the earlier checks, an empty list here would mean errors
                // existed that hasErrors() did not report.
                log.warn("导入处理逻辑异常：无错误但有效规则列表为空");
                return Result.fail("系统异常，有效规则列表为空");
            }

            // 限制最多导入3000条数据的检查
            if (importResult.getValidRules().size() > MAX_IMPORT_RULES) {
                // The cap counts valid rules only and is applied before any save: 3001 valid rows
                // are refused and none are stored, while exactly 3000 pass.
                return Result.fail(String.format("最多导入%d条接口数据规则，当前文件包含%d条有效规则",
                        MAX_IMPORT_RULES, importResult.getValidRules().size()));
            }

            // 保存到数据库
            int importedCount = ruleService.importRules(importResult.getValidRules());
            // The count returned by the service, not the size of the parsed list, is reported as
            // imported.
            return Result.successWithDataAndMessage(
                    importedCount,
                    String.format("导入成功，共导入%d条规则", importedCount)
            );

        } catch (Exception e) {
            // Exceptions from parsing, report writing or saving all become a failure Result with
            // the exception message.
            log.error("导入接口数据规则失败", e);
            return Result.fail("系统异常，请稍后重试: " + e.getMessage());
        } finally {
            DBContextHolder.clearTargetDataSource();
        }
    }

    /**
     * 导出接口数据规则
     * @param filterParams 筛选条件
     * @param response
     */
    @GetMapping("/export")
    public void exportRules(@ModelAttribute MultiCompareInterfaceRule filterParams, HttpServletResponse response) {
        // Every path ends with either an xlsx stream or a small JSON body with code 1; the method
        // returns nothing through Spring.
        try {
            // 获取符合条件的规则
            List<MultiCompareInterfaceRule> rules = ruleService.exportRules(filterParams);
            // A null list is treated like an empty one, so both lead to the JSON reply saying
            // there is nothing to export.
            if (rules == null) {
                log.error("导出服务返回 null 规则列表");
                rules = Collections.emptyList();
            }

            // 空数据检查
            if (rules.isEmpty()) {
                // No rows produce JSON rather than an empty workbook, so the client must check the
                // content type before saving a file.
                response.setContentType("application/json");
                response.setCharacterEncoding("UTF-8");
                response.getWriter().write("{\"code\":1,\"message\":\"无符合条件的规则可导出\"}");
                return;
            }

            // 生成 Excel
            Workbook workbook = excelExportService.generateExcel(rules);
            if (workbook == null) {
                log.error("Excel 生成服务返回空工作簿");
                response.setContentType("application/json");
                response.setCharacterEncoding("UTF-8");
                response.getWriter().write("{\"code\":1,\"message\":\"系统异常，Excel 生成失败\"}");
                return;
            }

            // 设置响应头
            String fileName = "比对规则_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH-mm-ss")) + ".xlsx";
            // The file name carries the current time as yyyy-MM-dd HH-mm-ss, which keeps colons
            // out of it. It is percent-encoded in UTF-8 for filename*, and '+' is swapped for %20
            // because URLEncoder turns spaces into '+', so the space between date and time arrives
            // as %20.
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            // 编码成能预防 HTTP 响应拆分/HTTP 标头注入的形式。
            response.setHeader("Content-Disposition",
                    "attachment; filename*=UTF-8''" + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20"));
            // This header and the next two stop browsers and proxies from caching the download.
            response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "0");

            // 写入响应流
            try (Workbook wb = workbook) {
                // Writing to the servlet stream can commit the response, and after that a failure
                // can no longer switch to a JSON error.
                wb.write(response.getOutputStream());
            }

        } catch (Exception e) {
            log.error("导出接口数据规则失败", e);
            try {
                // Only an uncommitted response can still take a new content type and body;
                // otherwise the error is only logged.
                if (!response.isCommitted()) {
                    response.setContentType("application/json");
                    response.setCharacterEncoding("UTF-8");
                    // JSON.toJSONString quotes and escapes the message, so quotes or line breaks
                    // in e.getMessage() cannot break the JSON body.
                    response.getWriter().write("{\"code\":1,\"message\":" + JSON.toJSONString("导出失败：" + e.getMessage()) + "}");
                } else {
                    log.error("响应已提交，无法返回错误信息");
                }
            } catch (Exception ex) {
                // Errors while writing the error body are only logged, so the endpoint never
                // throws.
                log.error("写入错误响应失败", ex);
            }
        }
    }

    /**
     * 下载模板
     * @param response
     */
    @GetMapping("/template")
    public void downloadTemplate(HttpServletResponse response) {
        try {
            // Uses the same fallbacks as export: a null workbook or an exception produces a JSON
            // body with code 1 while the response is still uncommitted.
            Workbook workbook = excelExportService.generateTemplate();
            if (workbook == null) {
                log.error("Excel 模板生成服务返回空工作簿");
                response.setContentType("application/json");
                response.setCharacterEncoding("UTF-8");
                response.getWriter().write("{\"code\":1,\"message\":\"系统异常，模板生成失败\"}");
                return;
            }

            // 设置响应头
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            // The fixed file name is percent-encoded as UTF-8, with spaces as %20, for the
            // filename* parameter.
            String encodedFileName = URLEncoder.encode("比对规则导入模板.xlsx", "UTF-8").replace("+", "%20");

            response.setHeader("Content-Disposition", "attachment; filename*=UTF-8''" + encodedFileName);
            response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");;
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "0");;

            // 写入响应流
            try (Workbook wb = workbook) {
                // The stream write can commit the response, so later failures only reach the log.
                wb.write(response.getOutputStream());
            }

        } catch (Exception e) {
            log.error("下载模板失败", e);
            try {
                // Only an uncommitted response can still take the JSON error body.
                if (!response.isCommitted()) {
                    response.setContentType("application/json");
                    response.setCharacterEncoding("UTF-8");
                    response.getWriter().write("{\"code\":1,\"message\":" + JSON.toJSONString("下载失败：" + e.getMessage()) + "}");
                } else {
                    log.error("响应已提交，无法返回错误信息");
                }
            } catch (Exception ex) {
                log.error("写入错误响应失败", ex);
            }
        }
    }

}
