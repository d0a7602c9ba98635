/*
 * Serves HTTP endpoints for full-database sync tasks: create, read, update, delete, list and count
 * tasks, run a task, fetch its comparison report, test a database connection and read the source
 * table list live. Most endpoints log the request and return the
 * MultiCompareFullDatabaseSyncService Result unchanged. The list, count and table endpoints first
 * validate their input and return Result.fail without calling the service when a check fails.
 * getSyncTaskById builds its own map body and HTTP status. testConnect calls MultiJdbcUtils
 * directly instead of going through the service.
 */
package com.wellebex.lightdb.comparison.controller;

import com.wellebex.lightdb.comparison.enums.ErrorEnums;
import com.wellebex.lightdb.comparison.model.DataBaseInfoEntity;
import com.wellebex.lightdb.comparison.model.DropDownListValuesDTO;
import com.wellebex.lightdb.comparison.model.MultiCompareFullDatabaseSync;
import com.wellebex.lightdb.comparison.model.MultiCompareFullDatabaseSyncDTO;
import com.wellebex.lightdb.comparison.service.MultiCompareFullDatabaseSyncService;
import com.wellebex.lightdb.unisql.model.Result;
import com.wellebex.lightdb.unisql.utils.MultiJdbcUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 全库数据同步任务Controller
 *
 */
@RestController
@RequestMapping("/api/sync/task")
public class MultiCompareFullDatabaseSyncController
{
    /**
     * Shared logger for the request-received and failure messages of every endpoint.
     */
    private static final Logger logger = LoggerFactory.getLogger(MultiCompareFullDatabaseSyncController.class);

    /**
     * Injected service that holds the task logic; this controller adds only logging and input
     * checks.
     */
    @Autowired
    private MultiCompareFullDatabaseSyncService syncService;

    /**
     * 新增全库数据同步任务
     * @param syncTask 同步任务实体
     * @return 操作结果
     */
    @PostMapping("/add")
    public Result addSyncTask(@RequestBody MultiCompareFullDatabaseSync syncTask)
    {
        logger.info("接收新增全库数据同步任务请求: {}", syncTask);
        // No validation here; checking the new task's fields is left to the service.
        return syncService.addSyncTask(syncTask);
    }

    /**
     * 根据ID查询全库数据同步任务
     * @param id 任务ID
     * @return 操作结果
     */
    @GetMapping("/{id}")
    public ResponseEntity<Map<String, Object>> getSyncTaskById(@PathVariable Integer id)
    {
        // Unlike the Result-returning endpoints, this one builds a plain map with a success flag
        // and sets the HTTP status itself.
        try
        {
            logger.info("接收查询全库数据同步任务请求, ID: {}", id);
            MultiCompareFullDatabaseSync syncTask = syncService.getSyncTaskById(id);

            // 构建响应结果
            Map<String, Object> result = new HashMap<>();
            if (syncTask != null)
            {
                result.put("success", true);
                result.put("data", syncTask);
            }
            else {
                result.put("success", false);
                result.put("message", "未找到ID为" + id + "的任务");
            }
            return new ResponseEntity<>(result, HttpStatus.OK);
        }
        catch (Exception e)
        {
            logger.error("查询全库数据同步任务失败", e);
            Map<String, Object> error = new HashMap<>();
            error.put("success", false);
            error.put("message", "查询失败: " + e.getMessage());
            // Only an exception thrown by the service lookup produces HTTP 500, with the exception
            // message appended to the text.
            return new ResponseEntity<>(error, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * 查询全库数据同步任务列表
     * @param syncTask 条件
     * @param pageNo 页码
     * @param pageSize 每页数量
     * @return 任务列表
     */
    @PostMapping("/list")
    public Result<List<MultiCompareFullDatabaseSyncDTO>> listSyncTasks(@RequestBody MultiCompareFullDatabaseSync syncTask,
                                                                       @RequestParam("pageNum") int pageNo,
                                                                       @RequestParam("pageSize") int pageSize)
    {
        // The checks run in order and the first failure is returned, so pageNum 0 with pageSize 0
        // yields only "页码不能小于1".
        if (null == syncTask)
        {
            return Result.fail("参数值不能为空");
        }
        // Both paging values must be at least 1 before the service is called.
        if (pageNo <= 0)
        {
            return Result.fail("页码不能小于1");
        }
        if (pageSize <= 0)
        {
            return Result.fail("每页显示数量不能小于1");
        }
        logger.info("接收查询全库数据同步任务列表请求, 条件: {}, pageNo: {}, pageSize: {}", syncTask, pageNo, pageSize);
        return syncService.listSyncTasks(syncTask, pageNo, pageSize);
    }

    /**
     * 更新全库数据同步任务
     * @param syncTask 同步任务实体
     * @return 操作结果
     */
    @PostMapping("/edit")
    public Result updateSyncTask(@RequestBody MultiCompareFullDatabaseSync syncTask)
    {
        logger.info("接收更新全库数据同步任务请求, ID: {}, 内容: {}", syncTask.getId(), syncTask);
        // Validating the task, including its id, is left to the service.
        return syncService.updateSyncTask(syncTask);
    }

    /**
     * 删除全库数据同步任务
     * @param id 任务ID
     * @return 操作结果
     */
    @PostMapping("/delete/{id}")
    public Result deleteSyncTask(@PathVariable Integer id)
    {
        logger.info("接收删除全库数据同步任务请求, ID: {}", id);
        return syncService.deleteSyncTaskById(id);
    }

    /**
     * 测试数据库连接
     * @param dataBaseInfoEntity 数据库连接信息
     * @return 连接测试结果
     */
    @PostMapping("/test/connect")
    public Result testConnect(@RequestBody DataBaseInfoEntity dataBaseInfoEntity)
    {
        // Logs the URL and user name but leaves the password out of the log.
        logger.info("测试数据库连接, 数据库url:{},用户名:{}", dataBaseInfoEntity.getDatabaseUrl(), dataBaseInfoEntity.getUserName());
        // A false result from the connection check becomes a failure carrying the
        // DB_ERROR_DB_CONNECT message; success returns a message with no data.
        if (!MultiJdbcUtils.checkDataBaseConnection(dataBaseInfoEntity.getDatabaseUrl(), dataBaseInfoEntity.getUserName(), dataBaseInfoEntity.getUserPassword()))
        {
            return Result.fail(ErrorEnums.DB_ERROR_DB_CONNECT.getErrorMsg());
        }
        return Result.successWithoutData("测试数据库连接成功");
    }

    /**
     * 执行全库数据同步任务
     * @param id 任务ID
     * @return 执行结果
     */
    @PostMapping("/execute/{id}")
    public Result executeSyncTask(@PathVariable Integer id)
    {
        logger.info("接收执行全库数据同步任务请求, 任务id: {}", id);
        // Running the task, and the shape of the Result it reports, are decided entirely by the
        // service.
        return syncService.executeFullDatabaseSync(id);
    }

    /**
     * 获取所有去重后的下拉框的值
     * @return 下拉框的值
     */
    @GetMapping("/getDistinctDropDownListValues")
    public Result<DropDownListValuesDTO> getDistinctDropDownListValues()
    {
        return syncService.getDistinctDropDownListValues();
    }

    /**
     * 查询同步任务总数
     * @param syncTask 查询条件
     * @return 任务总数
     */
    @PostMapping("/getSyncTaskCount")
    public Result<Long> getSyncTaskCount(@RequestBody(required = false) MultiCompareFullDatabaseSync syncTask)
    {
        // The body is declared optional here, so this null check is what stops a missing body from
        // reaching the service.
        if (null == syncTask)
        {
            return Result.fail("参数值不能为空");
        }
        return syncService.getSyncTaskCount(syncTask);
    }

    /**
     * 根据任务ID获取比对报告信息
     *
     * @param taskId 任务ID
     * @return 比对报告信息
     */
    @GetMapping("/getCompareHtml/{taskId}")
    public Result getCompareHtml(@PathVariable("taskId") Integer taskId) {
        // Looks up the report by task id and returns the service's Result as is.
        return syncService.getCompareHtmlByTaskId(taskId);
    }

    /**
     * 实时查询源库表列表
     *
     * @param syncTask 包含源库连接信息的对象 (dialect, url, username, password, schema)
     * @return 表名列表
     */
    @PostMapping("/getTables")
    public Result<List<String>> getTables(@RequestBody(required = false) MultiCompareFullDatabaseSync syncTask) {
        // The body is optional and is logged before any check, so each field read is guarded by a
        // ternary that logs "null" for a missing body; the password is never logged.
        logger.info("获取表列表请求, Dialect:{}, URL:{}, Schema:{}",
                (syncTask != null ? syncTask.getSourceDialect() : "null"),
                (syncTask != null ? syncTask.getSourceJdbcUrl() : "null"),
                (syncTask != null ? syncTask.getSourceDbSchema() : "null"));

        if (syncTask == null) {
            return Result.fail("参数值不能为空");
        }
        // Checks run in order, first the body, then the dialect, then the four connection fields;
        // StringUtils.isBlank treats null, empty and whitespace-only values all as missing.
        if (StringUtils.isBlank(syncTask.getSourceDialect())) {
            return Result.fail("必须指定源库类型 (sourceDialect)");
        }
        // All four values (URL, user name, password and schema) must be present, since the table
        // list is read live from the source database.
        if (StringUtils.isBlank(syncTask.getSourceJdbcUrl())
                || StringUtils.isBlank(syncTask.getSourceUsername())
                || StringUtils.isBlank(syncTask.getSourcePassword())
                || StringUtils.isBlank(syncTask.getSourceDbSchema())) {
            return Result.fail("源库连接信息(URL/用户名/密码/Schema)不能为空");
        }

        // Unlike the other delegating endpoints, this one catches service exceptions and returns
        // them as Result.fail with the exception message, so a bad connection does not surface as
        // a server error.
        try {
            List<String> tableNames = syncService.getTableListBySyncTask(syncTask);
            return Result.success(tableNames);
        } catch (Exception e) {
            logger.error("获取表列表失败", e);
            return Result.fail("获取表列表失败: " + e.getMessage());
        }
    }
}
