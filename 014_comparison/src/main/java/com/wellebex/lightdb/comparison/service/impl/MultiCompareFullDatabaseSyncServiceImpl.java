/*
 * Manages full-database sync tasks through the mapper and runs each task as a separate Java
 * process. executeFullDatabaseSync checks the task and the environment, writes a properties file
 * into a fresh work directory, marks the row SYNCING and hands the run to a pool thread.
 * finishSync then reads result.info and the compare outcome and writes the final status back to
 * the same row. getCompareHtmlByTaskId later reads the HTML report from the work directory path
 * stored on the row. Listing adds host:port text taken from each JDBC URL.
 */
package com.wellebex.lightdb.comparison.service.impl;

import com.wellebex.lightdb.comparison.dao.MultiCompareFullDatabaseSyncMapper;
import com.wellebex.lightdb.comparison.enums.ErrorEnums;
import com.wellebex.lightdb.comparison.enums.SyncStatusEnum;
import com.wellebex.lightdb.comparison.model.DropDownListValuesDTO;
import com.wellebex.lightdb.comparison.model.KeyNamePair;
import com.wellebex.lightdb.comparison.model.MultiCompareFullDatabaseSync;
import com.wellebex.lightdb.comparison.model.MultiCompareFullDatabaseSyncDTO;
import com.wellebex.lightdb.comparison.service.MultiCompareFullDatabaseSyncService;
import com.wellebex.lightdb.comparison.util.EtlProcessUtils;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.unisql.model.Result;
import com.wellebex.lightdb.unisql.utils.ThreadPoolUtils;
import com.wellebex.lightdb.unisql.utils.UnisqlCommonUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Full-database sync tasks: stored in multi_compare_full_database_sync and run by the LightDB-ETL
 * program ($LIGHTDB_ETL_JAR) in a work directory under {user.dir}/logs/lightdb-etl, which also leaves the
 * data compare report (table_data_compare_*.html) there.
 */
@Service
public class MultiCompareFullDatabaseSyncServiceImpl implements MultiCompareFullDatabaseSyncService {

    private static final Logger log = LoggerFactory.getLogger(MultiCompareFullDatabaseSyncServiceImpl.class);

    /**
     * Resolved once, when the class loads, from the working directory at that moment.
     */
    private static final String ETL_WORK_BASE_DIR = Paths.get(System.getProperty("user.dir"), "logs", "lightdb-etl").toString();

    private static final String ETL_CONFIG_TEMPLATE_PATH = System.getProperty("user.dir") + "/config/etl_config_template.properties";

    private static final String DATA_COMPARE_HTML_PREFIX = "table_data_compare_";

    /**
     * The first alternative takes the text after "//", and the second takes the text after "@",
     * each up to the first "/", "?" or ";".
     */
    private static final Pattern HOST_PORT = Pattern.compile("//([^/?;]+)|@([^/?;]+)");

    @Autowired
    private MultiCompareFullDatabaseSyncMapper syncMapper;

    @Override
    public Result addSyncTask(MultiCompareFullDatabaseSync syncTask) {
        // Any status, create time or update time the caller sent is replaced. Both times come from
        // the same Date.
        syncTask.setSyncStatus(SyncStatusEnum.UNSYNCED.name());
        syncTask.setCreateTime(new Date());
        syncTask.setUpdateTime(syncTask.getCreateTime());
        syncMapper.insert(syncTask);
        return Result.successWithDataAndMessage(syncTask.getId(), "新增同步任务成功");
    }

    @Override
    public Integer addSyncTaskSelective(MultiCompareFullDatabaseSync syncTask) {
        // Inserts the caller's object as it is, with no status or times filled in, and returns the
        // mapper's result.
        return syncMapper.insertSelective(syncTask);
    }

    @Override
    public Result updateSyncTask(MultiCompareFullDatabaseSync syncTask) {
        // The existence check and the update are two separate calls, so a row deleted between them
        // yields success with nothing changed.
        if (syncTask.getId() == null || syncMapper.selectById(syncTask.getId()) == null) {
            return Result.fail("同步任务不存在");
        }
        syncTask.setUpdateTime(new Date());
        syncMapper.updateByIdSelective(syncTask);
        return Result.successWithoutData("修改同步任务成功");
    }

    @Override
    public Integer updateSyncTaskSelective(MultiCompareFullDatabaseSync syncTask) {
        return syncMapper.updateByIdSelective(syncTask);
    }

    @Override
    public Result deleteSyncTaskById(Integer id) {
        // A delete count of 0 covers both a missing id and a row that is already gone.
        if (syncMapper.deleteById(id) == 0) {
            return Result.fail("同步任务不存在");
        }
        return Result.successWithoutData("删除同步任务成功");
    }

    @Override
    public MultiCompareFullDatabaseSync getSyncTaskById(Integer id) {
        return syncMapper.selectById(id);
    }

    @Override
    public Result<List<MultiCompareFullDatabaseSyncDTO>> listSyncTasks(MultiCompareFullDatabaseSync queryParam, Integer current, Integer pageSize) {
        // The offset is (current - 1) * pageSize, computed in long so it cannot overflow int. For
        // example, current 3 and pageSize 20 skip 40 rows. A null current or pageSize throws a
        // NullPointerException when unboxed.
        List<MultiCompareFullDatabaseSync> tasks = syncMapper.selectList(queryParam, pageSize, (long) (current - 1) * pageSize);
        List<MultiCompareFullDatabaseSyncDTO> dtos = tasks.stream().map(task -> {
            MultiCompareFullDatabaseSyncDTO dto = new MultiCompareFullDatabaseSyncDTO();
            BeanUtils.copyProperties(task, dto);
            dto.setSourceIpPort(hostPort(task.getSourceJdbcUrl()));
            dto.setTargetIpPort(hostPort(task.getTargetJdbcUrl()));
            return dto;
        }).collect(Collectors.toList());
        return Result.success(dtos);
    }

    @Override
    public Result<Long> getSyncTaskCount(MultiCompareFullDatabaseSync queryParam) {
        return Result.success(syncMapper.getSyncTaskCount(queryParam));
    }

    @Override
    public Result<DropDownListValuesDTO> getDistinctDropDownListValues() {
        DropDownListValuesDTO dto = new DropDownListValuesDTO();
        // Options follow the declaration order of SyncStatusEnum, with the enum name as key.
        List<KeyNamePair> statusOpts = Arrays.stream(SyncStatusEnum.values())
                .map(status -> new KeyNamePair(status.name(), status.getDescription()))
                .collect(Collectors.toList());
        dto.setStateOpts(statusOpts);
        return Result.success(dto);
    }

    /**
     * Marks the task SYNCING and runs the ETL program in the background; the task ends SUCCESS,
     * FAILURE, or MIGRATION_SUCCESS_COMPARISON_FAILURE when the data moved but differs.
     */
    @Override
    public Result executeFullDatabaseSync(Integer id) {
        MultiCompareFullDatabaseSync task = syncMapper.selectById(id);
        if (task == null) {
            return Result.fail("同步任务不存在");
        }
        // This only blocks a second run while the stored status is SYNCING. Two calls that both
        // read the status before either writes SYNCING can both go on.
        if (SyncStatusEnum.SYNCING.name().equals(task.getSyncStatus())) {
            return Result.fail("同步任务正在执行中，请勿重复提交");
        }
        // A null result means the ETL jar environment passed the check. Any other Result is the
        // failure returned to the caller.
        Result envCheckResult = EtlProcessUtils.checkEnvLightdbEtlJar();
        if (envCheckResult != null) {
            return envCheckResult;
        }
        int port = UnisqlCommonUtils.findRandomAvailablePort();
        if (port == -1) {
            return Result.fail(ErrorEnums.NO_RANDOM_PORT_ERROR.getErrorMsg());
        }
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Work directories are named by time and id, such as "<yyyyMMdd_HHmmss>_fullsync_7" for
        // task 7. Two runs of one task in the same second share a directory.
        String workDirName = String.format("%s_fullsync_%d", timestamp, id);
        Path workDir = Paths.get(ETL_WORK_BASE_DIR, workDirName);
        Path configPath = workDir.resolve("etl_config_" + timestamp + ".properties");
        try {
            Files.createDirectories(workDir);
            Files.write(configPath, buildEtlConfig(task).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            log.error("创建ETL配置文件失败：{}", configPath, e);
            return Result.fail("创建ETL配置文件失败：" + e.getMessage());
        }
        // Uses a fresh object so the selective update sets only status, work dir and last sync
        // time, and leaves the task's other columns as they are.
        MultiCompareFullDatabaseSync running = new MultiCompareFullDatabaseSync();
        running.setId(id);
        running.setSyncStatus(SyncStatusEnum.SYNCING.name());
        running.setEtlWorkDir(workDir.toString());
        running.setLastSyncTime(new Date());
        syncMapper.updateByIdSelective(running);

        // The jar is given as a $-prefixed variable name, not its value, so it resolves only if
        // the command runner expands environment variables.
        String command = String.format("java -Dspring.config.location=\"%s\" -Dserver.port=%d -jar $%s",
                configPath, port, EtlProcessUtils.ENV_LIGHTDB_ETL_JAR);
        log.info("执行全库数据同步任务 [{}]，命令：{}", id, command);
        // The method returns before the run ends. The outcome is visible only through the row's
        // status and result fields.
        ThreadPoolUtils.submit(() -> finishSync(id, command, workDirName, workDir));
        return Result.successWithoutData("同步任务已开始执行");
    }

    private void finishSync(Integer id, String command, String workDirName, Path workDir) {
        // runs on an executor thread, where no data source is chosen yet
        DBContextHolder.setTargetDataSource("default");
        // Holds only the id and the outcome fields, so the final selective update does not
        // overwrite the work dir or last sync time written at start.
        MultiCompareFullDatabaseSync done = new MultiCompareFullDatabaseSync();
        done.setId(id);
        try {
            String commandError = UnisqlCommonUtils.executeClientCommandForEtlDataSync(command, workDirName);
            StringBuffer resultContent = new StringBuffer();
            Path resultFile = workDir.resolve("result.info");
            // result.info is read only when the command reported no error. A missing file leaves
            // resultContent empty, and checkEtlResult then judges that empty text.
            if (commandError == null && Files.exists(resultFile)) {
                EtlProcessUtils.readResultFile(resultFile.toString(), resultContent);
            }
            Result syncResult = commandError != null ? Result.fail(commandError) : EtlProcessUtils.checkEtlResult(resultContent.toString());
            // A non-zero code means failure. On code 0 the data moved, and the separate compare
            // step decides between SUCCESS and MIGRATION_SUCCESS_COMPARISON_FAILURE.
            if (syncResult.getCode() != 0) {
                done.setSyncStatus(SyncStatusEnum.FAILURE.name());
                done.setSyncResult(syncResult.getMessage());
            } else {
                Result compareResult = EtlProcessUtils.handleDataCompareResult(workDir.toString());
                done.setSyncStatus(compareResult.getCode() == 0 ? SyncStatusEnum.SUCCESS.name() : SyncStatusEnum.MIGRATION_SUCCESS_COMPARISON_FAILURE.name());
                done.setSyncResult(compareResult.getMessage());
            }
        } catch (Exception e) {
            // Any Exception from the run or from the result handling is stored as FAILURE with its
            // message, so the task leaves SYNCING.
            log.error("全库数据同步任务 [{}] 执行失败", id, e);
            done.setSyncStatus(SyncStatusEnum.FAILURE.name());
            done.setSyncResult(e.getMessage());
        }
        // The update time is set on every path, and this single update writes the final status.
        done.setUpdateTime(new Date());
        syncMapper.updateByIdSelective(done);
    }

    private String buildEtlConfig(MultiCompareFullDatabaseSync task) throws IOException {
        Map<String, String> config = new LinkedHashMap<>();
        // Template entries load first, so the task values put below replace any keys they share.
        // LinkedHashMap keeps the template order and appends new keys at the end.
        if (new File(ETL_CONFIG_TEMPLATE_PATH).isFile()) {
            config.putAll(EtlProcessUtils.readTemplateToMap(ETL_CONFIG_TEMPLATE_PATH));
        }
        config.put("etl.global.sourceDatabase", task.getSourceDialect());
        config.put("etl.global.targetDatabase", task.getTargetDialect());
        config.put("etl.global.transferSchemas", task.getSourceDbSchema());
        // A blank target schema falls back to the source schema, so data lands in a schema of the
        // same name.
        config.put("etl.global.targetSchemas", StringUtils.defaultIfBlank(task.getTargetDbSchema(), task.getSourceDbSchema()));
        config.put("etl.source.jdbc.url", task.getSourceJdbcUrl());
        config.put("etl.source.jdbc.username", task.getSourceUsername());
        config.put("etl.source.jdbc.password", task.getSourcePassword());
        config.put("etl.target.jdbc.url", task.getTargetJdbcUrl());
        config.put("etl.target.jdbc.username", task.getTargetUsername());
        config.put("etl.target.jdbc.password", task.getTargetPassword());
        if (StringUtils.isNotBlank(task.getSyncTables())) {
            // Set only when tables are listed. Otherwise the template's own value, if any, stays
            // in place.
            config.put("etl.global.includeTableRegexp", "/*table*/" + task.getSyncTables());
        }
        StringBuilder content = new StringBuilder();
        // Null values are written as empty strings. Only backslashes are doubled, so "a\b" is
        // written as "a\\b", and a properties reader gets "a\b" back.
        config.forEach((key, value) -> content.append(key).append(" = ").append(escapePropertyValue(StringUtils.defaultString(value))).append("\n"));
        return content.toString();
    }

    private static String escapePropertyValue(String value) {
        return value == null ? null : value.replace("\\", "\\\\");
    }

    @Override
    public Result getCompareHtmlByTaskId(Integer id) {
        MultiCompareFullDatabaseSync task = syncMapper.selectById(id);
        if (task == null) {
            return Result.fail("同步任务不存在");
        }
        // The path comes from the stored row, so a task that has never run, and has no work dir,
        // gives no report.
        String html = findAndReadDataCompareHtml(task.getEtlWorkDir());
        // isEmpty treats both null and an empty file as "no report".
        if (StringUtils.isEmpty(html)) {
            return Result.fail("未找到数据比对报告");
        }
        return Result.success(html);
    }

    @Override
    public List<String> getTableListBySyncTask(MultiCompareFullDatabaseSync syncTask) {
        List<String> tables = new ArrayList<>();
        // Opens a direct connection with the source credentials and closes the result set and the
        // connection on exit. The catalog is not used to narrow the search, "%" matches every
        // name, and the type filter keeps only TABLE, which excludes views. A SQLException is
        // rethrown unchecked.
        try (Connection connection = DriverManager.getConnection(syncTask.getSourceJdbcUrl(), syncTask.getSourceUsername(), syncTask.getSourcePassword());
             ResultSet rs = connection.getMetaData().getTables(null, syncTask.getSourceDbSchema(), "%", new String[]{"TABLE"})) {
            while (rs.next()) {
                tables.add(rs.getString("TABLE_NAME"));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return tables;
    }

    /**
     * The newest table_data_compare_*.html of the ETL work directory, or null when there is none.
     */
    public static String findAndReadDataCompareHtml(String etlWorkDir) {
        // A blank path, or a path that is not a directory, returns null without touching the file
        // system further.
        if (StringUtils.isBlank(etlWorkDir) || !Files.isDirectory(Paths.get(etlWorkDir))) {
            return null;
        }
        try (Stream<Path> files = Files.list(Paths.get(etlWorkDir))) {
            // Files.list is not recursive, so only files directly in the work directory are
            // considered.
            Optional<Path> html = files
                    .filter(path -> path.getFileName().toString().startsWith(DATA_COMPARE_HTML_PREFIX) && path.getFileName().toString().endsWith(".html"))
                    .max(Comparator.comparing(path -> path.getFileName().toString()));
            // The whole file is read into memory and decoded as UTF-8.
            return html.isPresent() ? new String(Files.readAllBytes(html.get()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            // Read errors are logged and turned into null, so the caller sees the same result as
            // "no report".
            log.error("读取数据比对报告失败：{}", etlWorkDir, e);
            return null;
        }
    }

    private static String hostPort(String jdbcUrl) {
        if (jdbcUrl == null) {
            return null;
        }
        Matcher matcher = HOST_PORT.matcher(jdbcUrl);
        if (!matcher.find()) {
            return null;
        }
        return matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
    }
}
