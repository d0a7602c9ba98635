/*
 * Exposes the comparison service over HTTP under /compare, with endpoints that list, count, delete
 * and recompute comparison reports, manage comparison rules, whitelist filters and column
 * settings, and move rules in and out of Excel files. Most handlers do at most a null check and
 * pass the request to one injected service, returning that service's Result unchanged. Query
 * results arrive through /upload/change/data, and /functionCallEnd starts report generation for a
 * trace id on a shared executor. /getCompareReportByTraceId instead polls until the aggregated
 * report for a trace id exists or a time limit runs out. The Excel export and the template
 * download write straight to the servlet response instead of returning a Result.
 */
package com.wellebex.lightdb.comparison.controller;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.comparison.config.ComparsionProperties;
import com.wellebex.lightdb.comparison.constants.CompareConstants;
import com.wellebex.lightdb.comparison.model.AggregatedCompareReportDTO;
import com.wellebex.lightdb.comparison.model.ColumnConfigVo;
import com.wellebex.lightdb.comparison.model.CompareDiffDataDTO;
import com.wellebex.lightdb.comparison.model.CompareRuleDTO;
import com.wellebex.lightdb.comparison.model.CompareRuleDropDownListValuesDTO;
import com.wellebex.lightdb.comparison.model.CompareRuleVo;
import com.wellebex.lightdb.comparison.model.DeleteCompareReportVO;
import com.wellebex.lightdb.comparison.model.DropDownListValuesDTO;
import com.wellebex.lightdb.comparison.model.ImportResultDTO;
import com.wellebex.lightdb.comparison.model.MultiCompareFilterVo;
import com.wellebex.lightdb.comparison.model.MultiCompareReport;
import com.wellebex.lightdb.comparison.model.MultiCompareReportDTO;
import com.wellebex.lightdb.comparison.model.ReComputeReportDTO;
import com.wellebex.lightdb.comparison.model.TestCompareRuleVo;
import com.wellebex.lightdb.comparison.service.ColumnConfigService;
import com.wellebex.lightdb.comparison.service.CompareRuleExcelExportService;
import com.wellebex.lightdb.comparison.service.CompareRuleExcelImportService;
import com.wellebex.lightdb.comparison.service.MultiCompareFilterService;
import com.wellebex.lightdb.comparison.service.MultiCompareReportService;
import com.wellebex.lightdb.comparison.service.MultiCompareRuleService;
import com.wellebex.lightdb.comparison.service.MultiQueryResultService;
import com.wellebex.lightdb.comparison.service.impl.MultiQueryResultServiceImpl;
import com.wellebex.lightdb.comparison.strategy.CompareRuleManager;
import com.wellebex.lightdb.unisql.constant.CompareReportStateEnum;
import com.wellebex.lightdb.unisql.constant.ErrorMessages;
import com.wellebex.lightdb.unisql.constant.Version;
import com.wellebex.lightdb.unisql.model.MultiQueryResultDTO;
import com.wellebex.lightdb.unisql.model.Result;
import com.wellebex.lightdb.unisql.utils.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.StringUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Stateless REST controller: every field is either a constant or a Spring-injected service, so one
 * instance can serve concurrent requests without keeping any per-request state.
 */
@RestController
@RequestMapping("/compare")
public class ComparisonController {

    public static final String SOURCE_VALUE = "sourceValue";

    private static final Logger log = LoggerFactory.getLogger(ComparisonController.class);

    /**
     * The services are injected by field, so they are set by the Spring container after
     * construction and are not available inside a constructor.
     */
    @Autowired
    private MultiCompareReportService compareReportService;
    @Autowired
    private MultiCompareRuleService compareRuleService;
    @Autowired
    private MultiQueryResultService multiQueryResultService;
    @Autowired
    private MultiCompareFilterService multiCompareFilterService;
    @Autowired
    private ColumnConfigService columnConfigService;

    // Excel导入导出服务
    @Autowired
    private CompareRuleExcelImportService compareRuleExcelImportService;
    @Autowired
    private CompareRuleExcelExportService compareRuleExcelExportService;

    /**
     * pageNum and pageSize are required query parameters and go to the service unchecked, so
     * paging bounds are whatever the service enforces.
     */
    @PostMapping("/getCompareReport")
    public Result<List<MultiCompareReportDTO>> getCompareReport(@RequestBody(required = false) MultiCompareReport compareReport,
                                                                @RequestParam("pageNum") int pageNum,
                                                                @RequestParam("pageSize") int pageSize) {
        // The body is declared optional, so a request without a body arrives here as null and gets
        // a fail Result instead of Spring's own request-body error.
        if (compareReport == null ) {
            return Result.fail("参数值不能为空");
        }

        return compareReportService.getCompareReportList(compareReport, pageNum, pageSize);
    }

    @PostMapping("/deleteCompareReport")
    public Result<Boolean> deleteCompareReport(@RequestBody DeleteCompareReportVO deleteCompareReportVO) {
        if (deleteCompareReportVO == null) {
            return Result.fail("参数值不能为空");
        }

        return compareReportService.deleteCompareReport(deleteCompareReportVO);
    }

    /**
     * Returns one page of the differing rows for the report with this id; the page arguments are
     * passed through as given.
     */
    @PostMapping("/getCompareReportDiffData")
    public Result<CompareDiffDataDTO> getCompareReportDiffData(@RequestParam("id") Integer id,
                                                               @RequestParam("pageNum") int pageNum,
                                                               @RequestParam("pageSize") int pageSize) {
        if (id == null) {
            return Result.fail("参数值不能为空");
        }

        return compareReportService.getCompareDiffData(id, pageNum, pageSize);
    }

    @PostMapping("/getCompareReportTables")
    public Result<List<String>> getCompareReportTables(@RequestParam("id") Integer id) {
        if (id == null) {
            return Result.fail("参数值不能为空");
        }

        return compareReportService.getCompareReportTables(id);
    }

    /**
     * Same optional-body handling as getCompareReport, so a count and a page list built from the
     * same filter object stay consistent.
     */
    @PostMapping("/getCompareReportCount")
    public Result<Long> getCompareReportCount(@RequestBody(required = false) MultiCompareReport compareReport) {
        if (compareReport == null ) {
            return Result.fail("参数值不能为空");
        }

        return compareReportService.getCompareReportCount(compareReport);
    }

    /**
     * Looks the report up only by the id taken from the body, so any other filter fields in the
     * body are ignored.
     */
    @PostMapping("/getCompareReportDetail")
    public Result<MultiCompareReportDTO>getCompareReportDetail(@RequestBody(required = false) MultiCompareReport compareReport) {
        MultiCompareReportDTO multiCompareReportDTO = compareReportService.getCompareReportById(compareReport.getId());
        return Result.successWithDataAndMessage(multiCompareReportDTO, "获取比对报告明细成功");
    }

    @PostMapping("/getCompareRules")
    public Result<HashMap<String, List<CompareRuleDTO>>> getCompareRules() {
        // Reads the static map held by CompareRuleManager directly, so the response shows whatever
        // rules are loaded there at the moment of the call, keyed by a string.
        HashMap<String, List<CompareRuleDTO>> tenantCompareRuleDTO = CompareRuleManager.tenantCompareRuleDTO;
        // An empty or null rule map is only logged as a warning; the call still reports success
        // and returns the map as it stands.
        if (tenantCompareRuleDTO == null || tenantCompareRuleDTO.isEmpty()) {
            log.warn("比对规则文件为空");
        }
        // The count argument is always 0 here, whatever the size of the map.
        return Result.successWithDataCountAndMessage(tenantCompareRuleDTO, 0, "获取比对规则成功");
    }

    /**
     * Returns a plain "success" or "failed" string instead of a Result, so a caller has to compare
     * the body text to learn the outcome.
     */
    @PostMapping("/upload/change/data")
    public String uploadChangeData(@RequestBody MultiQueryResultDTO multiQueryResult) {
        try {
            // Runs before both the debug log and the processing call, so both of them see the
            // object after unescapeHtml4 has been applied.
            multiQueryResult.unescapeHtml4();
            // The guard keeps the whole message from being serialized to JSON unless debug logging
            // is on.
            if (log.isDebugEnabled()) {
                log.debug("比对服务收到多发消息，traceId [{}] 源端方言 [{}] 目标端方言 [{}] 多发消息 [{}]", multiQueryResult.getTraceId(), multiQueryResult.getSourceDialect(),multiQueryResult.getTargetDialect(), JsonUtils.toJson(multiQueryResult));
            }
            multiQueryResultService.processMultiQueryResultMessage(multiQueryResult);
        } catch (Exception e) {
            log.error("来自http上送的sql变化数据，处理变化数据并处理相关任务过程中出现异常，trace_id=[{}],multiQueryResult=[{}], 异常信息 [{}]",
                    multiQueryResult.getTraceId(),JSON.toJSONString(multiQueryResult), ExceptionUtils.getStackTrace(e));
            return "failed";
        }
        return "success";
    }

    @PostMapping("/functionCallEnd")
    public String functionCallEnd(@RequestBody MultiQueryResultDTO multiQueryResult){
        // hasText needs at least one non-whitespace character, so a null, empty or blank trace id
        // gets "fail" and nothing is scheduled.
        if(StringUtils.hasText(multiQueryResult.getTraceId())){
            if (log.isDebugEnabled()) {
                log.debug("接收到网关发送的请求执行结束标记，开始生成比对报告 traceId [{}]", multiQueryResult.getTraceId());
            }
            // Generation runs on the static executor owned by MultiQueryResultServiceImpl, so
            // "success" only means the task was queued; its own outcome and errors never reach
            // this caller.
            MultiQueryResultServiceImpl.EXECUTOR.submit(() ->{
                multiQueryResultService.generateCompareReportByTraceId(multiQueryResult.getTraceId());
            });
            return "success";
        }
        return "fail";
    }

    /**
     * 阻塞等待比对报告明细
     *
     * @return 汇总差异结果
     */
    @PostMapping("/getCompareReportByTraceId")
    public Result<AggregatedCompareReportDTO> getCompareReportByTraceId(@RequestBody MultiQueryResultDTO changeData) {
        // An empty or null trace id fails at once with the trace-id error, without entering the
        // polling loop.
        if (StringUtils.isEmpty(changeData.getTraceId())) {
            return Result.fail(ErrorMessages.COMPARE_TRACE_ID_NULL_ERROR);
        }
        // System.nanoTime is monotonic, so the elapsed time is not thrown off by wall-clock
        // changes; the limit COMPARE_WAIT_MULTI_RESULT is compared against nanoseconds.
        long startTime = System.nanoTime();
        MultiQueryResultDTO queryResultDTO;
        AggregatedCompareReportDTO compareReportDTO;
        try {
            // Each pass builds a fresh query object for the trace id and asks for the aggregated
            // report; a null report means it is not ready yet and the loop goes on.
            while (System.nanoTime() - startTime < ComparsionProperties.COMPARE_WAIT_MULTI_RESULT) {
                try {
                    queryResultDTO = MultiQueryResultDTO.createForTraceId(changeData.getTraceId());
                    compareReportDTO = multiQueryResultService.generateAggregatedCompareReport(queryResultDTO);
                    if (Objects.nonNull(compareReportDTO)) {
                        // A success state returns a success Result with no data; any other state
                        // is mapped through CompareReportStateEnum to that state's own code and
                        // message.
                        if (CompareReportStateEnum.isSuccess(compareReportDTO.getState())) {
                            return Result.successWithoutData(ErrorMessages.COMPARE_RESULT_SUCCESS.getMsg());
                        }
                        CompareReportStateEnum stateEnum = CompareReportStateEnum.parse(compareReportDTO.getState());
                        return Result.fail(stateEnum.getCode(), stateEnum.getMsg());
                    }
                } catch (Exception e) {
                    throw e;
                }
                // Pauses 10 ms between attempts, so the service is asked roughly a hundred times
                // per second until the report appears or the deadline passes.
                Thread.sleep(10L);
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error(ErrorMessages.format(ErrorMessages.COMPARE_QUERY_RESULT_ERROR, changeData.getTraceId(), ExceptionUtils.getStackTrace(e)));
            }
            return Result.failFormat(ErrorMessages.COMPARE_QUERY_RESULT_ERROR, changeData.getTraceId(), ExceptionUtils.getMessage(e));
        }
        // Reached only when the loop ran out of time without getting a report.
        return Result.fail(ErrorMessages.COMPARE_RESULT_TIMEOUT_ERROR);
    }

    @GetMapping("/getDistinctDropDownListValues")
    public Result<DropDownListValuesDTO> getDistinctDropDownListValues() {
        return compareReportService.getDistinctDropDownListValues();
    }

    /**
     * One endpoint covers both create and update; the service decides which one applies from the
     * submitted rule.
     */
    @PostMapping("/addOrEditCompareRule")
    public Result<CompareRuleVo> addOrEditCompareRule(@RequestBody CompareRuleVo compareRuleReqVo) {
        return compareRuleService.addOrEditCompareRule(compareRuleReqVo);
    }

    @PostMapping("/deleteCompareRule")
    public Result<CompareRuleVo> deleteCompareRule(@RequestBody CompareRuleVo compareRuleVo) {
        return compareRuleService.deleteCompareRule(compareRuleVo);
    }

    /**
     * Uses the body as the filter and the query parameters for paging; countCompareRule takes the
     * same filter, so the two together give a page and its total.
     */
    @PostMapping("/listCompareRule")
    public Result<List<CompareRuleVo>> listCompareRule(@RequestBody CompareRuleVo compareRuleVo,
                                                       @RequestParam("pageNum") int pageNum,
                                                       @RequestParam("pageSize") int pageSize) {
        return compareRuleService.listCompareRule(compareRuleVo, pageNum, pageSize);
    }

    @PostMapping("/countCompareRule")
    public Result<Integer> countCompareRule(@RequestBody CompareRuleVo compareRuleVo) {
        return compareRuleService.countCompareRule(compareRuleVo);
    }

    /**
     * Delegates to the service and returns its Result unchanged, typed as Object.
     */
    @PostMapping("/testCompareRule")
    public Result<Object> testCompareRule(@RequestBody TestCompareRuleVo testCompareRuleVo) {
        return compareRuleService.testCompareRule(testCompareRuleVo);
    }

    @GetMapping("/compareRuleDropDownListValues")
    public Result<CompareRuleDropDownListValuesDTO> compareRuleDropDownListValues() {
        return compareRuleService.compareRuleDropDownListValues();
    }

    /**
     * Unlike the list and drop-down endpoints, the filter add and delete calls wrap the service in
     * a try block, so an exception becomes a fail Result with the exception message instead of an
     * error response.
     */
    @PostMapping("/addOrEditMultiCompareFilter")
    public Result<MultiCompareFilterVo> addOrEditMultiCompareFilter(@RequestBody MultiCompareFilterVo multiCompareFilterVo) {
        try {
            return multiCompareFilterService.addOrEditMultiCompareFilter(multiCompareFilterVo);
        } catch (Exception e) {
            log.error("新增或修改比对白名单失败", e);
            return Result.fail("操作失败：" + ExceptionUtils.getMessage(e));
        }
    }

    @PostMapping("/deleteMultiCompareFilter")
    public Result<MultiCompareFilterVo> deleteMultiCompareFilter(@RequestBody MultiCompareFilterVo multiCompareFilterVo) {
        try {
            return multiCompareFilterService.deleteMultiCompareFilter(multiCompareFilterVo);
        } catch (Exception e) {
            log.error("删除比对白名单失败", e);
            return Result.fail("删除比对白名单失败：" + ExceptionUtils.getMessage(e));
        }
    }

    @PostMapping("/listMultiCompareFilter")
    public Result<List<MultiCompareFilterVo>> listMultiCompareFilter(@RequestBody MultiCompareFilterVo multiCompareFilterVo,
                                                                     @RequestParam("pageNum") int pageNum,
                                                                     @RequestParam("pageSize") int pageSize) {
        return multiCompareFilterService.listMultiCompareFilter(multiCompareFilterVo, pageNum, pageSize);
    }

    @GetMapping("/multiCompareFilterDropDownListValues")
    public Result<CompareRuleDropDownListValuesDTO> multiCompareFilterDropDownListValues() {
        return multiCompareFilterService.multiCompareFilterDropDownListValues();
    }

    /**
     * The body is optional and passed on even when null, so the service must handle a missing
     * report.
     */
    @PostMapping("/reComputeCompareReport")
    public Result<Integer> reComputeCompareReport(@RequestBody(required = false) MultiCompareReport compareReport) {
        return compareReportService.reComputeCompareReport(compareReport);
    }

    /**
     * Pairs with reComputeCompareReport: the returned integer is the progress value the service
     * reports for a recompute, also with an optional body.
     */
    @PostMapping("/getComputeCompareReportProgress")
    public Result<Integer> getComputeCompareReportProgress(@RequestBody(required = false) ReComputeReportDTO reComputeReport) {
        return compareReportService.getReComputeCompareReportProcess(reComputeReport);
    }

    @PostMapping("/getSystemVersion")
    public Result<String> getSystemVersion() {
        return Result.success(Version.iteratorVersion());
    }

    @PostMapping("/addOrEditColumnConfig")
    public Result<ColumnConfigVo> addOrEditColumnConfig(@RequestBody @Validated ColumnConfigVo columnConfigVo) {
        return columnConfigService.addOrEditColumnConfig(columnConfigVo);
    }

    @PostMapping("/getColumnConfig")
    public Result<ColumnConfigVo> getColumnConfig(@RequestBody @Validated ColumnConfigVo columnConfigVo) {
        return columnConfigService.getColumnConfig(columnConfigVo);
    }

    /**
     * 导入比对规则Excel文件
     *@return 导入结果
     */
    @PostMapping("/importCompareRule")
    public Result<?> importCompareRule(@RequestParam("file") MultipartFile file) {

        // The checks run in order: extension, size, parse, empty content, parse errors, then
        // saving; the first one that fails ends the request with its own message.
        try {
            // 1. 文件校验（格式 + 大小）
            String filename = file.getOriginalFilename();
            // The extension test is case-insensitive, so "rules.XLSX" passes, while a missing name
            // or an old .xls file is rejected before any parsing.
            if (filename == null || !filename.toLowerCase().endsWith(".xlsx")) {
                return Result.fail("仅支持上传 .xlsx 格式文件");
            }
            if (file.getSize() > CompareConstants.MAX_FILE_SIZE) { // 10MB 限制
                return Result.fail("文件大小不能超过10MB");
            }

            // 2. 调用导入解析服务
            ImportResultDTO importResult = compareRuleExcelImportService.parseExcel(file);
            // 3. 处理解析结果
            if (importResult == null) {
                log.error("比对规则 Excel 解析服务返回空结果");
                return Result.fail("导入失败，解析服务返回空结果");
            }

            // A file with no errors and no valid rules is treated as having no usable data rather
            // than as a success.
            if (importResult.getErrors().isEmpty() && importResult.getValidCompareRules().isEmpty()) {
                return Result.fail("Excel 文件中没有有效数据");
            }

            // 3.1 有错误：生成错误报告并返回
            if (importResult.hasErrors()) {
                // The error workbook is closed by try-with-resources after it is written into
                // memory, so only the bytes are kept.
                try (Workbook errorWorkbook = compareRuleExcelExportService.generateErrorReport(importResult.getErrors())) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    errorWorkbook.write(baos);
                    byte[] bytes = baos.toByteArray();
                    // setErrorReport takes boxed Byte values, so each primitive byte is copied one
                    // by one; a 5,000-byte report becomes 5,000 Byte elements.
                    Byte[] errorReport = new Byte[bytes.length];
                    for (int i = 0; i < bytes.length; i++) {
                        errorReport[i] = bytes[i];
                    }
                    importResult.setErrorReport(errorReport);
                }
                String formattedErrors = importResult.getFormattedErrors();

                // The fail Result carries the report bytes as its data alongside a message that
                // lists the formatted errors, so the client can show both.
                return Result.fail(importResult.getErrorReport(), String.format("导入失败，失败详细信息如下\n%s", formattedErrors));
            }

            // 3.2 无错误：处理有效规则
            if (importResult.getValidCompareRules().isEmpty()) {
                log.warn("导入处理逻辑异常：无错误但有效规则列表为空");
                return Result.fail("导入失败，有效规则列表为空");
            }

            // 4. 保存有效规则（调用业务服务）
            ImportResultDTO importResultDTO = compareRuleService.importRules(importResult.getValidCompareRules());
            int importedCount = importResultDTO.getValidCompareRules().size();

            return Result.successWithDataAndMessage(importedCount, String.format("导入成功，共处理%d条规则", importedCount));

        } catch (Exception e) {
            // Any exception in the steps above, parsing included, is logged and returned as a fail
            // Result with its message, so the request never ends with an unhandled error.
            log.error("导入比对规则失败", e);
            return Result.fail("导入失败，请稍后重试: " + e.getMessage());
        }
    }

    /**
     * 导出比对规则Excel文件
     * @param filterParams 筛选条件（与列表查询参数一致）
     * @param response HTTP响应对象（用于返回文件流）
     */
    @PostMapping("/exportCompareRule")
    public void exportCompareRule(@RequestBody CompareRuleVo filterParams, HttpServletResponse response) {
        // Success sends the workbook bytes; every failure sends a JSON body with code 1 and no
        // status is set, so the error is signalled only by the body.
        try {
            // 1. 检查导出数据量
            Result<Integer> countResult = compareRuleService.countCompareRule(filterParams);
            // A null Result, a non-zero code or a missing count are all treated as a failed count.
            if (countResult == null || countResult.getCode() != 0 || countResult.getData() == null) {
                log.error("统计比对规则数量失败");
                response.setContentType("application/json");
                response.setCharacterEncoding("UTF-8");
                // The JSON error bodies here are written as-is, so the client receives plain JSON.
                response.getWriter().write("{\"code\":1,\"message\":\"统计数据失败，请稍后重试\"}");
                return;
            }

            int totalCount = countResult.getData();
            // At most 3000 rules per export; for example a filter that matches 3001 rules is
            // refused and the message includes the count 3001.
            if (totalCount > 3000) {
                response.setContentType("application/json");
                response.setCharacterEncoding("UTF-8");
                response.getWriter().write("{\"code\":1,\"message\":\"导出数据量过大（共" + totalCount + "条），请调整筛选条件后再导出，单次最多导出3000条数据\"}");
                return;
            }

            // 2. 调用导出服务获取所有符合条件的规则
            List<CompareRuleVo> rules = compareRuleService.exportRules(filterParams);
            // A null list is logged and replaced by an empty list, so it ends in the same "nothing
            // to export" reply as an empty result.
            if (rules == null) {
                log.error("导出服务返回 null 规则列表");
                rules = Collections.emptyList();
            }

            if (rules.isEmpty()) {
                response.setContentType("application/json");
                response.setCharacterEncoding("UTF-8");
                response.getWriter().write("{\"code\":1,\"message\":\"无符合条件的规则可导出\"}");
                return;
            }

            // 3. 生成Excel工作簿
            Workbook workbook = compareRuleExcelExportService.generateExcel(rules);

            if (workbook == null) {
                log.error("Excel 生成服务返回空工作簿");
                response.setContentType("application/json");
                response.setCharacterEncoding("UTF-8");
                response.getWriter().write("{\"code\":1,\"message\":\"导出异常，Excel 生成失败\"}");
                return;
            }

            // 4. 设置响应头（流式返回文件）
            String fileName = "比对规则_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH-mm-ss")) + ".xlsx";

            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            // URLEncoder encodes a space as "+", which a filename* value would not turn back into
            // a space, so it is replaced with %20; the space between date and time thus becomes
            // %20.
            response.setHeader("Content-Disposition",
                    "attachment; filename*=UTF-8''" + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20"));
            // 设置缓存控制
            response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "0");

            // 5. 流式写入响应
            try (Workbook wb = workbook) {
                wb.write(response.getOutputStream());
            }

        } catch (Exception e) {
            log.error("导出比对规则失败", e);
            // 确保错误响应正确返回，只在响应未提交时才写入
            try {
                // Once workbook bytes have been flushed the headers are already sent, so a JSON
                // error can only be written while the response is still uncommitted.
                if (!response.isCommitted()) {
                    response.setContentType("application/json");
                    response.setCharacterEncoding("UTF-8");
                    response.getWriter().write("{\"code\":1,\"message\":\"导出失败，请查询服务端日志\"}");
                } else {
                    log.error("响应已提交，无法返回错误信息");
                }
            } catch (Exception ex) {
                log.error("写入错误响应失败", ex);
            }
        }
    }

    /**
     * 下载比对规则导入模板
     */
    @GetMapping("/downloadCompareRuleTemplate")
    public void downloadCompareRuleTemplate(HttpServletResponse response) {
        try {
            // The template is loaded from the classpath, so it has to be packaged with the
            // application under template/comparerule.
            ClassPathResource resource = new ClassPathResource("template/comparerule/比对规则导入模板.xlsx");
            if (!resource.exists()) {
                log.error("模板文件不存在");
                // A missing template gives HTTP 404 plus the same code-1 JSON body shape the other
                // error replies use.
                response.setStatus(HttpServletResponse.SC_NOT_FOUND);
                response.setContentType("application/json;charset=UTF-8");
                response.getWriter().write("{\"code\":1,\"message\":\"模板文件不存在\"}");
                return;
            }

            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");

            // Same %20 fix as the export, so the non-ASCII file name survives in the filename*
            // parameter.
            String encodedFileName = URLEncoder.encode("比对规则导入模板.xlsx", "UTF-8").replace("+", "%20");
            response.setHeader("Content-Disposition", "attachment; filename*=UTF-8''" + encodedFileName);
            response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");

            // Both streams are closed by try-with-resources; closing the response output stream
            // ends the response body.
            try (InputStream is = resource.getInputStream();
                 OutputStream os = response.getOutputStream()) {

                // Copies in 4096-byte chunks until read returns -1, so the whole file is never
                // held in memory.
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = is.read(buffer)) != -1) {
                    os.write(buffer, 0, bytesRead);
                }
                os.flush();
            }
        } catch (Exception e) {
            log.error("下载比对规则模板失败", e);
            // 如果响应已经提交，则不能再设置响应头
            try {
                // Any failure, an I/O error during the copy included, is reported as 404 with a
                // JSON body, but only while headers have not yet been sent.
                if (!response.isCommitted()) {
                    response.setStatus(HttpServletResponse.SC_NOT_FOUND);
                    response.setContentType("application/json");
                    response.setCharacterEncoding("UTF-8");
                    response.getWriter().write("{\"code\":1,\"message\":\"下载失败\"}");
                }
            } catch (Exception ex) {
                log.error("写入错误响应失败", ex);
            }
        }
    }
}
