/*
 * Exposes HTTP endpoints that accept uploaded interface response results and serve the comparison
 * results built from them. The upload endpoint stores the result through the service and calls
 * doCompareAndSave with the result's traceId only after saving succeeds. The paging, counting,
 * detail, regeneration and lookup endpoints pass their arguments straight to
 * InterfaceCompareService and return what it returns. Upload always answers with HTTP 200 and
 * reports success or failure through a code field inside the body.
 */
package com.wellebex.lightdb.comparison.controller;

import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceDetail;
import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceTotal;
import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceTotalDTO;
import com.wellebex.lightdb.comparison.model.MultiInterfaceResultDTO;
import com.wellebex.lightdb.comparison.service.InterfaceCompareService;
import com.wellebex.lightdb.unisql.model.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 接口结果比对服务接口Controller
 *
 */
@RestController
@RequestMapping("/comparison/interface")
public class InterfaceCompareController {
    /**
     * Only the upload endpoint logs; the other endpoints leave logging to the service.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(InterfaceCompareController.class);

    /**
     * Injected service that every endpoint in this controller delegates to.
     */
    @Autowired
    private InterfaceCompareService interfaceCompareService;

    /**
     * 上传接口响应数据的接口
     * @param result 接口响应结果实体（包含traceId和库方言）
     * @return 响应结果
     */
    @PostMapping("/upload")
    public ResponseEntity<Map<String, Object>> uploadInterfaceResult(@RequestBody MultiInterfaceResultDTO result) {
        // Capacity 3 matches the most keys ever put: code, message and traceId on the success
        // path.
        Map<String, Object> resultMap = new HashMap<>(3);
        // saveInterfaceResult and doCompareAndSave both run inside this try, so an exception from
        // either one is turned into a code 500 body instead of reaching the caller.
        try {
            // 1. 接收数据：调用Service保存数据
            boolean saveSuccess = interfaceCompareService.saveInterfaceResult(result);

            // 2. 构建响应结果
            String traceId = result.getTraceId();
            // The response fields are filled before doCompareAndSave is called, so if the
            // comparison throws, the catch overwrites code and message with 500 but the traceId
            // entry already put stays in the map.
            if (saveSuccess) {
                // 数据保存成功后，调用比对方法
                resultMap.put("code", 200);
                resultMap.put("message", "上传成功，已异步处理比对任务");
                resultMap.put("traceId", traceId);
                LOGGER.info("上传接口响应数据成功 - traceId：{}，库方言：{}", traceId, result.getSourceDialect());
                // 提交比对任务
                interfaceCompareService.doCompareAndSave(traceId);
            } else {
                // The failure path puts no traceId, so the body holds only code and message.
                resultMap.put("code", 500);
                resultMap.put("message", "上传失败，数据存储异常");
                LOGGER.error("上传接口响应数据失败 - traceId：{}", traceId);
            }
        } catch (Exception e) {
            // 捕获所有异常，以响应结果的形式返回错误信息
            LOGGER.error("上传接口响应数据异常", e);
            resultMap.put("code", 500);
            // String concatenation turns a null exception message into the text "null", for
            // example "上传异常：null".
            resultMap.put("message", "上传异常：" + e.getMessage());
        }

        // The HTTP status is 200 on every path, so callers must read the code field (200 or 500)
        // to tell success from failure.
        return ResponseEntity.ok(resultMap);
    }

    /**
     * 根据条件查询对比结果总表
     * @param interfaceTotal 查询条件：接口总表实体
     * @param pageNum 分页参数：当前页码
     * @param pageSize 分页参数：每页数据条数
     * @return 总表数据
     */
    @PostMapping("/page")
    public Result<List<MultiCompareInterfaceTotalDTO>> queryTotalCompareResult(@RequestBody(required = false) MultiCompareInterfaceTotalDTO interfaceTotal,
                                                                               @RequestParam("pageNum") int pageNum,
                                                                               @RequestParam("pageSize") int pageSize)
    {
        // The body is optional, so a null filter reaches the service unchanged; pageNum and
        // pageSize are not range-checked here.
        return interfaceCompareService.queryTotalCompareResult(interfaceTotal,pageNum,pageSize);
    }

    /**
     * 根据条件统计对比结果总表数量
     *
     * @param interfaceTotal 查询条件：接口总表实体
     * @return 总数
     */
    @PostMapping("/count")
    public Result<Long> getCompareReportCount(@RequestBody(required = false) MultiCompareInterfaceTotalDTO interfaceTotal)
    {
        // As with paging, a missing body passes a null filter to the service.
        return interfaceCompareService.countTotalCompareResult(interfaceTotal);
    }

    /**
     * 根据总表ID查询详情表数据
     * @param totalId 总表ID
     * @param pageNum 分页参数：当前页码
     * @param pageSize 分页参数：每页数据条数
     * @return 详情列表
     */
    @PostMapping("/detail")
    public Result<List<MultiCompareInterfaceDetail>> queryDetailCompareResult(@RequestParam("totalId") Long totalId,
                                                                              @RequestParam("pageNum") int pageNum,
                                                                              @RequestParam("pageSize") int pageSize) {
        return interfaceCompareService.queryDetailCompareResult(totalId,pageNum,pageSize);
    }

    /**
     * 根据traceId查询所有详情
     * @param traceId 接口请求traceId
     * @return 详情列表
     */
    @GetMapping("/detail/trace/{traceId}")
    public ResponseEntity<List<MultiCompareInterfaceDetail>> queryDetailByTraceId(@PathVariable String traceId) {
        List<MultiCompareInterfaceDetail> detailList = interfaceCompareService.queryDetailByTraceId(traceId);
        // Wraps whatever list the service returns in a 200 response, so an unknown traceId still
        // returns 200 with the service's result.
        return ResponseEntity.ok(detailList);
    }

    /**
     * 重新比对并生成报告的接口
     * @param traceId 接口结果数据的唯一标识
     * @return 重新比对的结果
     */
    @PostMapping("/regenerate")
    public Result<String> regenerateReport(@RequestParam String traceId) {
        // Delegates entirely to the service, which builds the success or failure Result.
        return interfaceCompareService.regenerateCompareReport(traceId);
    }

    /**
     * 根据traceId查询总表信息
     *
     * @param traceId 接口请求traceId
     * @return 接口比对总表实体
     */
    @GetMapping("/info")
    public Result<MultiCompareInterfaceTotal> queryTotalByTraceId(@RequestParam String traceId)
    {
        return interfaceCompareService.queryTotalByTraceId(traceId);
    }
}
